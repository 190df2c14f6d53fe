/*
 * Shows a network status message in one of two modes chosen by setType. Progress mode animates a
 * cycling dotted text and ignores outside touches, while error mode shows a fixed message and
 * cancels on an outside touch. The animator is started by setType or show and stopped by dismiss,
 * cancel, detach or a switch to error mode. It may show on any page, and in any conflict it sends
 * fightResult(2) to the other dialog and returns 3, whatever the other dialog's level.
 */
package com.norvarel.qukan.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Menu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.qukan.common.R;
import com.norvarel.qukan.pop.DialogConstraintImp;
import com.norvarel.qukan.pop.QKPageConfig;

/**
 * 网络提示dialog
 */
public class NetNoticeDialog extends BaseDialog {
    public static final int TYPE_PROGRESS = 0;
    public static final int TYPE_ERROR = 1;
    /**
     * Starts in progress mode, so show animates even if setType was never called.
     */
    private int mType = TYPE_PROGRESS;
    private ValueAnimator va;
    private TextView textContent;
    private String[] connectingTexts = new String[]{"连接中", "连接中.", "连接中..", "连接中..."};
    private Context context;

    public NetNoticeDialog(@NonNull Context context) {
        this(context, R.style.TransDialog);
    }

    public NetNoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The layout is inflated in the constructor, so textContent exists before setType or show
        // can use it.
        onCreateView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public Context getDialogContext() {
        return context;
    }

    /**
     * Values other than the two types are stored but change neither the text nor the animation.
     */
    public void setType(int type) {
        mType = type;
        if (type == TYPE_PROGRESS) {
            setCanceledOnTouchOutside(false);
            textContent.setText("努力连接中...");
            startAnim();
        } else if (type == TYPE_ERROR) {
            setCanceledOnTouchOutside(true);
            stopAnim();
            textContent.setText("网络不给力哦...");
        }

    }

    private void startAnim() {
        stopAnim();
        // Counts 0 to 4 over one second and repeats forever; value % 4 maps the final 4 back to
        // index 0, so the texts cycle through indexes 0, 1, 2, 3, 0.
        va = ValueAnimator.ofInt(0, 4);
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                textContent.setText(connectingTexts[value % 4]);
            }
        });
        va.setDuration(1000);
        va.start();
    }

    private void stopAnim() {
        if (va != null) {
            va.cancel();
            va = null;
        }
    }

    private void onCreateView() {
        setContentView(R.layout.dialog_net_notice);
        textContent = (TextView) findViewById(R.id.dialognn_text_content);
    }

    /**
     * True when given a context other than the one this dialog was built with.
     */
    public boolean isDead(Context iContext) {
        return !context.equals(iContext);
    }

    @Override
    public void show() {
        if (mType == TYPE_PROGRESS) {
            startAnim();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        stopAnim();
        super.dismiss();
    }

    @Override
    public void cancel() {
        stopAnim();
        super.cancel();
    }

    @Override
    public void cancelReal() {
        cancel();
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public int getPriorityLevel() {
        return 1;
    }

    @Override
    public int fightOther(DialogConstraintImp other) {
        other.fightResult(2);
        return 3;
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.v("onDetachedFromWindow");
        // Stops the endless animator so it no longer updates the text once the window is gone.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        Logger.v("onPanelClosed");
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    @Override
    public DialogConstraintImp buildReal(Context newContext) {
        return null;
    }
}
