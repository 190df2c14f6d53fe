/*
 * Queues app dialogs in one process-wide list ordered by priority and decides which of them
 * appears on the current page. showDialog works out the page's target view, asks the new dialog to
 * contest the dialog now on top, and then queues or shows it based on that answer. Each queued
 * dialog carries a dismiss listener that leads back to onDialogDismissed, which drops it and shows
 * the next one that fits the page. Two static flags shared by all callers gate this: isBlocked
 * keeps queueing but suppresses showing, while isBlockedAndClean empties the queue and records the
 * dropped dialogs' class names so later instances of those classes are refused.
 */
package com.norvarel.qukan.pop;

import android.app.Activity;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.qukan.pop.model.BoxLocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 调度弹窗管理类
 */

public class DialogManager {

    /**
     * Writes the static flag, so it affects every caller of the singleton; while true, dialogs are
     * still queued but showReal is skipped in showDialog, onPageChange and onDialogDismissed.
     */
    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    /**
     * While true, showDialog, onPageChange and onDialogDismissed skip their normal handling and
     * call cleanAndSignDialog instead, which empties the queue and blacklists the dialogs'
     * classes.
     */
    public void setBlockedAndClean(boolean isBlockedAndClean) {
        this.isBlockedAndClean = isBlockedAndClean;
    }

    private volatile static boolean isBlocked = false;

    public boolean isIsBlocked() {
        return isBlocked;
    }

    public boolean isIsBlockedAndClean() {
        return isBlockedAndClean;
    }

    private volatile static boolean isBlockedAndClean = false;

    private static DialogManager INSTANCE;

    /**
     * Lazily creates the single instance; synchronized so two threads cannot build two managers,
     * which also means the constructor's config load starts only once.
     */
    public static synchronized DialogManager getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        } else {
            INSTANCE = new DialogManager();
            return INSTANCE;
        }
    }

    /**
     * Empties the queue without recording class names, unlike cleanAndSignDialog, so the same
     * dialog classes can still be shown later.
     */
    public void clearCardList() {
        if (dialogList != null) {
            if (!dialogList.isEmpty()) {
                dialogList.clear();
            }
        }
    }


    private static final String KEY_DIALOG_SHOW_CONFIG = "key_dialog_show_config";

    private volatile BoxLocationModel boxLocationModel;


    /**
     * Pending and shown dialogs, kept in descending priority order by addDialog, so index 0 holds
     * the highest priority; getTopShow and the show loops rely on this order.
     */
    private List<DialogConstraintImp> dialogList;

    /**
     * Canonical class names of dialogs dropped while isBlockedAndClean was set; showDialog rejects
     * any dialog whose class is listed, and nothing in this class removes entries.
     */
    private List<String> cleanedDialogList;

    /**
     * One listener instance shared by all queued dialogs, so removeDialog can detach it by
     * reference.
     */
    private DialogConstraintImp.OnDismissListener dismissListener = (activity, dialog) -> {
        onDialogDismissed(activity, dialog);
    };


    private DialogManager() {
        this.dialogList = new ArrayList<>();
        this.cleanedDialogList = new ArrayList<>();
        // Reads the saved config off the calling thread; until this finishes
        // getPageTargetViewConfig may return null, and the volatile field makes the result visible
        // to other threads.
        ThreadUtil.getInstance().execute(() -> {
            boxLocationModel = JSONUtils.toObj((String) PreferenceUtil.getParam(App.get(), KEY_DIALOG_SHOW_CONFIG, ""), BoxLocationModel.class);
        });
    }

    /**
     * Static and synchronized on the class, so concurrent requests reach the list one at a time.
     * It returns without effect for a null activity, a dialog already queued, or a dialog whose
     * class was blacklisted.
     */
    public static synchronized void showDialog(Activity activity, DialogConstraintImp dialog) {
        if (activity == null) {
            return;
        }
        DialogManager instance = DialogManager.getInstance();
        if (isBlockedAndClean) {
            instance.cleanAndSignDialog(dialog);
            return;
        }

        if (!instance.cleanedDialogList.isEmpty()) {
            if (instance.cleanedDialogList.contains(dialog.getClass().getCanonicalName())) {
                return;
            }
        }
        if (instance.dialogList.contains(dialog)) return;

        QKPageConfig.TargetView target = DialogManager.getDialogTargetViewByContext(activity);
        boolean canShow = dialog.checkCanShow(target);

        // The top is the highest-priority queued dialog that fits this page and is not hidden; if
        // there is none, the new dialog is queued without a contest.
        DialogConstraintImp top = instance.getTopShow(target);

        if (instance.dialogList.isEmpty() || top == null) {
            instance.addDialog(dialog);
            if (canShow && !isBlocked) dialog.showReal(activity);
            return;
        }

        // The new dialog decides the result: 1 queues it without showing, 2 queues and shows it,
        // and any other value leaves it out of the queue. Only this path reports the result back
        // through fightResult.
        int result = instance.fight(top, dialog);
        switch (result) {
            case 1:
                instance.addDialog(dialog);
                break;
            case 2:
                instance.addDialog(dialog);
                if (canShow && !isBlocked) dialog.showReal(activity);
                break;
        }
        dialog.fightResult(result);
    }

    /**
     * Records the incoming dialog's class and the class of every queued dialog, then clears the
     * queue; the names are not checked before adding, so duplicates can build up.
     */
    private void cleanAndSignDialog(DialogConstraintImp dialog) {
        DialogManager instance = DialogManager.getInstance();
        if (dialog != null)
            instance.cleanedDialogList.add(dialog.getClass().getCanonicalName());
        if (instance.dialogList != null) {
            if (!instance.dialogList.isEmpty()) {
                for (DialogConstraintImp imp : instance.dialogList) {
                    instance.cleanedDialogList.add(imp.getClass().getCanonicalName());
                }
                instance.dialogList.clear();
            }
        }


    }

    /**
     * Shows a queued dialog that fits the new page. The walk starts at the front: a dialog that is
     * not hidden stops the walk, since something is already on screen. Among hidden dialogs, the
     * first one that fits and is not blocked is shown, and the walk ends.
     */
    public void onPageChange(Activity activity) {
        if (isBlockedAndClean) {
            cleanAndSignDialog(null);
            return;
        }
        QKPageConfig.TargetView targetView = DialogManager.getDialogTargetViewByContext(activity);

        for (int i = 0; i < dialogList.size(); i++) {
            DialogConstraintImp imp = dialogList.get(i);
            if (!imp.isHide()){
                break;
            }else {
                if (imp.checkCanShow(targetView) && !isBlocked) imp.showReal(activity);
                else continue;
                break;
            }
        }

    }

    /**
     * Activities that implement TargetView describe their own page; any other activity falls back
     * to a fresh GlobalPage.
     */
    private static QKPageConfig.TargetView getDialogTargetViewByContext(Activity activity) {
        QKPageConfig.TargetView targetView = new QKPageConfig.GlobalPage();
        if (activity instanceof QKPageConfig.TargetView) {
            targetView = (QKPageConfig.TargetView) activity;
        }
        return targetView;
    }

    public DialogConstraintImp getTopShow(QKPageConfig.TargetView targetView) {
        for (int i = 0; i < dialogList.size(); i++) {
            DialogConstraintImp imp = dialogList.get(i);
            if (imp.checkCanShow(targetView) && !imp.isHide()) return imp;
        }
        return null;
    }

    /**
     * Registers the shared dismiss listener first, so that closing the dialog later reaches
     * onDialogDismissed. Because the comparison accepts equal priorities, a new dialog lands after
     * existing dialogs of the same priority.
     */
    private void addDialog(DialogConstraintImp dialog) {
        dialog.addOnDismissListener(dismissListener);
        boolean hasAddOne = false;
        // Scans from the lowest priority upward, pruning nulls along the way. For example, with
        // priorities [9,5,3] and a new 7, the scan passes 3 and 5, finds 9-7 ≥ 0, and appends
        // after 9 to give [9,7,5,3]. Never landing means the dialog goes to the front.
        for (int i = dialogList.size() - 1; i >= 0; i--) {
            if (dialogList.get(i) == null) {
                dialogList.remove(i);
            } else {
                if (dialogList.get(i).getPriority() -
                        dialog.getPriority() >= 0) {
                    dialogList.add(i + 1, dialog);
                    hasAddOne = true;
                    break;
                }
            }
        }

        if (!hasAddOne) {
            dialogList.add(0, dialog);
        }
    }

    public void removeDialog(DialogConstraintImp dialog) {
        dialog.removeCusDismissListener(dismissListener);
        dialogList.remove(dialog);
    }

    /**
     * Removes and returns the top dialog for the activity's page only when it is an instance of
     * clz; when no dialog is on top, isInstance(null) is false and null is returned.
     */
    public DialogConstraintImp removeIfTopShow(Activity activity, Class clz) {
        DialogConstraintImp topDialog = getTopShow(DialogManager.getDialogTargetViewByContext(activity));
        if (clz.isInstance(topDialog)) {
            removeDialog(topDialog);
            return topDialog;
        }
        return null;
    }

    // 新弹窗与当前顶部弹窗比较，由新弹窗给出结果
    private int fight(DialogConstraintImp oldDialog, DialogConstraintImp newDialog) {
        return newDialog.fightOther(oldDialog);
    }


    /**
     * Returns the in-memory model, which may still be null while the constructor's background load
     * is running.
     */
    public BoxLocationModel getPageTargetViewConfig() {
        return boxLocationModel;
    }

    /**
     * Updates memory at once so readers see the new model immediately, and writes the JSON to
     * preferences on a background thread.
     */
    public void saveDialogShowConfig(final BoxLocationModel boxLocation) {
        this.boxLocationModel = boxLocation;
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.setParam(App.get(), KEY_DIALOG_SHOW_CONFIG, JSONUtils.toJSON(boxLocation));
            }
        });

    }


    /**
     * Reached through the dismiss listener. After removing the dismissed dialog, it shows the
     * highest-priority queued dialog that fits the current page; unlike onPageChange, it does not
     * check isHide. Nothing more is shown if the queue is empty or the activity is null or
     * finishing.
     */
    final void onDialogDismissed(Activity activity, DialogConstraintImp dialog) {
        if (isBlockedAndClean) {
            cleanAndSignDialog(null);
            return;
        }
        removeDialog(dialog);
        if (dialogList == null || dialogList.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        QKPageConfig.TargetView targetView = getDialogTargetViewByContext(activity);

        for (int i = 0; i < dialogList.size(); i++) {
            DialogConstraintImp imp = dialogList.get(i);

            if (!imp.checkCanShow(targetView)) {
                continue;
            }
            if (!isBlocked) {
                imp.showReal(activity);
            }
            break;
        }
    }


    public interface DialogStateCallback {
        void stateCallback(int state);
    }


}
