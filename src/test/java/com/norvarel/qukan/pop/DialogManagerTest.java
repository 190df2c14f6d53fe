package com.norvarel.qukan.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.norvarel.qukan.dialog.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /**
     * A dialog whose priority the test sets. Only getPriority is overridden.
     */
    static class Pop extends BaseDialog {
        private final int priority;

        Pop(Context context, int priority) {
            super(context);
            this.priority = priority;
        }

        @Override
        public int getPriority() {
            return priority;
        }
    }

    @Test
    public void queuedDialogsShowByPriorityAsEachIsDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Pop first = new Pop(activity, 1);
        Pop high = new Pop(activity, 9);
        Pop low = new Pop(activity, 5);
        Pop middle = new Pop(activity, 7);
        DialogManager.showDialog(activity, first);
        assertTrue(first.isShowing());
        // Newcomers wait behind the one showing.
        DialogManager.showDialog(activity, high);
        DialogManager.showDialog(activity, low);
        DialogManager.showDialog(activity, middle);
        assertFalse(high.isShowing());

        // The next dialog shows only after the main looper is idled.
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting dialogs come out highest priority first, not in queue order: 9, then 7, then 5.
        assertTrue(high.isShowing());
        high.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(middle.isShowing());
        assertFalse(low.isShowing());
        middle.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(low.isShowing());
        // With the other dialogs dismissed, the priority-5 dialog is the top one on the global
        // page.
        assertEquals(low, DialogManager.getInstance().getTopShow(new QKPageConfig.GlobalPage()));
    }
}
