package com.sylelix.account.export;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sylelix.lib.thread.DefaultPoolExecutor;

/**
 * Runs a task off the main thread and hands its result or its exception back on the main thread,
 * unless the activity is finishing by then.
 */
public class SugarTask {

    public interface TaskDescription {
        Object onBackground();
    }

    public interface FinishListener {
        void onFinish(Object result);
    }

    public interface BrokenListener {
        void onBroken(Exception e);
    }

    private final Activity activity;
    private TaskDescription task;
    private FinishListener finishListener;
    private BrokenListener brokenListener;

    private SugarTask(Activity activity) {
        this.activity = activity;
    }

    public static SugarTask with(Activity activity) {
        return new SugarTask(activity);
    }

    public SugarTask assign(TaskDescription task) {
        this.task = task;
        return this;
    }

    public SugarTask finish(FinishListener listener) {
        finishListener = listener;
        return this;
    }

    public SugarTask broken(BrokenListener listener) {
        brokenListener = listener;
        return this;
    }

    /**
     * Call assign before execute, because task is not checked for null.
     */
    public void execute() {
        // The handler is built on the caller's thread but bound to the main looper, so execute may
        // be called from any thread.
        Handler main = new Handler(Looper.getMainLooper());
        DefaultPoolExecutor.getInstance().execute(() -> {
            Object result = null;
            Exception error = null;
            try {
                result = task.onBackground();
            } catch (Exception e) {
                error = e;
            }
            // These are effectively final copies, which the lambda below needs in order to capture
            // the values.
            Object done = result;
            Exception failed = error;
            main.post(() -> {
                // A result that arrives after the activity started finishing is dropped, so
                // listeners never touch a closing activity.
                if (activity.isFinishing()) {
                    return;
                }
                if (failed != null) {
                    if (brokenListener != null) {
                        brokenListener.onBroken(failed);
                    }
                } else if (finishListener != null) {
                    finishListener.onFinish(done);
                }
            });
        });
    }
}
