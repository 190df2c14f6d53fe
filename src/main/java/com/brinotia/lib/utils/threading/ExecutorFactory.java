/*
 * Hands out shared and new Executors and runs a two-step pipeline in which a preparing function
 * runs on a worker executor and its result or failure is delivered through MAIN_EXECUTOR.
 * prepare(IPrepare) wraps the function in a MyCompose, and post schedules it, defaulting to the
 * shared background pool when no executor is given.
 */
package com.brinotia.lib.utils.threading;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {

    /**
     * Sized from the CPU count; on 4 processors the core size is 3 and the maximum 8.
     */
    private static final int BACKGROUND_MAX_THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2;
    private static final int BACKGROUND_CORE_THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() - 1;

    private static final String POOL_BACKGROUND = "background";

    private static final Executor MAIN_EXECUTOR = new MainExecutor();
    private static final Executor BACKGROUND_EXECUTOR = new ThreadPoolExecutor(BACKGROUND_CORE_THREAD_POOL_SIZE, BACKGROUND_MAX_THREAD_POOL_SIZE,
            0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(POOL_BACKGROUND));

    /**
     * 获取后台线程执行器
     */
    public static Executor background() {
        return BACKGROUND_EXECUTOR;
    }

    /**
     * 获取主线程执行器
     */
    public static Executor main() {
        return MAIN_EXECUTOR;
    }

    /**
     * 新建线程执行器
     */
    public static Executor isolate(String name) {
        return new ThreadExecutor(name);
    }

    /**
     * 新建单线程池
     */
    public static Executor single(String name) {
        // Each call builds a new pool with one thread and an unbounded queue, so its tasks run one
        // at a time in submission order.
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
    }

    /**
     * 新建固定最大线程数的线程池
     */
    public static Executor fixedSizePool(String name, int maxThread) {
        return new ThreadPoolExecutor(1, maxThread, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
    }

    public interface IPrepare<T> {
        T prepare() throws Throwable;
    }

    public interface IAction<T> {
        void onAction(final T data);

        void onError(final Throwable error);
    }

    public static class MyCompose<T> {
        private IPrepare<T> mPrepare;

        public void prepare(IPrepare<T> prepare) {
            this.mPrepare = prepare;
        }

        public IPrepare<T> getPrepare() {
            return mPrepare;
        }

        public void post(final IAction<T> action) {
            post(null, action);
        }

        /**
         * mPrepare is read when the task runs, so prepare must have been set; a null one throws
         * NullPointerException inside the try and reaches action.onError. One of onAction or
         * onError is posted per run.
         */
        public void post(Executor executor, final IAction<T> action) {
            (executor == null ? ExecutorFactory.background() : executor).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final T data = mPrepare.prepare();
                        ExecutorFactory.main().execute(new Runnable() {
                            @Override
                            public void run() {
                                action.onAction(data);
                            }
                        });
                    } catch (final Throwable error) {
                        error.printStackTrace();
                        ExecutorFactory.main().execute(new Runnable() {
                            @Override
                            public void run() {
                                action.onError(error);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shortcut that builds a MyCompose already holding the function, e.g. prepare(() ->
     * load()).post(action).
     */
    public static <T> MyCompose<T> prepare(IPrepare<T> prepare) {
        MyCompose<T> compose = new MyCompose<>();
        compose.prepare(prepare);
        return compose;
    }
}
