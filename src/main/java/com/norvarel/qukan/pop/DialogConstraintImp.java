package com.norvarel.qukan.pop;

import android.app.Activity;
import android.content.Context;

/**
 * A dialog that DialogManager queues by priority. When a new one arrives while another shows, the
 * new one's fightOther decides: 1 queues it, 2 queues and shows it, anything else drops it; it
 * tells the other its fate through fightResult (1 hide, 3 close).
 */
public interface DialogConstraintImp {

    void showReal(Context context);

    void cancelReal();

    boolean isHide();

    void fightResult(int level);

    void addOnDismissListener(OnDismissListener dismissListener);

    void removeCusDismissListener(OnDismissListener dismissListener);

    /**
     * Asked with the page that would show the dialog; by default every page accepts it.
     */
    default boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    /** Higher comes first in the queue. */
    default int getPriority() {
        return 0;
    }

    default int getPriorityLevel() {
        return 1;
    }

    /** By default the newcomer waits its turn. */
    default int fightOther(DialogConstraintImp other) {
        return 1;
    }

    /** A copy of this dialog for another context, or null when it has none. */
    default DialogConstraintImp buildReal(Context newContext) {
        return null;
    }

    /**
     * The activity is passed along with the dialog, so one listener can serve several dialogs.
     */
    interface OnDismissListener {
        void onDismiss(Activity activity, DialogConstraintImp dialog);
    }
}
