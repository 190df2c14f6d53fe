package com.norvarel.qkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.norvarel.qkui.dialog.QKDialog;
import com.norvarel.qkui.dialog.callback.IDialogNormalListener;
import com.norvarel.qukan.ui.refresh.CustomRefreshLayout;
import com.norvarel.qukan.ui.refresh.headview.MyHeadView;
import com.norvarel.qukan.ui.refresh.headview.twolevel.TwoLevelHeaderView;
import com.norvarel.qukan.ui.refresh.headview.twolevel.TwoLevelRefreshConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QkUiTest {

    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void everyDialogTypeShowsAndTheNormalOneAnswersItsButtons() {
        // Types 1001 to 1008 inclusive make eight dialogs. Each is dismissed before the next is
        // built, so only one window shows at a time.
        for (int type = 1001; type <= 1008; type++) {
            QKDialog dialog = new QKDialog.Builder(activity, type).setTitle("t" + type).setDesc("d").build();
            dialog.show();
            assertTrue(type + "", dialog.isShowing());
            dialog.dismiss();
        }
        List<String> clicks = new ArrayList<>();
        QKDialog normal = new QKDialog.Builder(activity, 1001).setTitle("title").setPositiveTxt("ok")
                .setDialogNormalListener(new IDialogNormalListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, TextView tvView) {
                        clicks.add(tvView.getText().toString());
                        // The dialog is checked as closed below only because this listener
                        // dismisses it.
                        dialog.dismiss();
                    }
                }).build();
        normal.show();
        TextView title = normal.findViewById(R.id.qkui_dialog_tv_title);
        assertEquals("title", title.getText().toString());
        normal.getPositiveTextView().performClick();
        // Lets any work the click posted to the main looper run before the recorded clicks are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", clicks.toString());
        assertFalse(normal.isShowing());
    }

    @Test
    public void refreshLayoutTakesItsHeaders() {
        CustomRefreshLayout layout = new CustomRefreshLayout(activity);
        assertTrue(layout.getRefreshHeader() instanceof MyHeadView);
        // Setting a two-level config must replace the default MyHeadView header.
        layout.setTwoLevelRefreshType(TwoLevelRefreshConfig.newInstance("http://cover.example/a.png"));
        assertTrue(layout.getRefreshHeader() instanceof TwoLevelHeaderView);
    }
}
