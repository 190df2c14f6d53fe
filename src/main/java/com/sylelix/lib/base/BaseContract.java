package com.sylelix.lib.base;

/**
 * The view and presenter of the app's MVP screens. BaseActivity creates the presenter, attaches
 * the activity as its view in onCreate and detaches it in onDestroy.
 */
public interface BaseContract {

    interface BaseView {
    }

    class BasePresenter<V extends BaseView> {
        protected V mView;
        /**
         * volatile so background work can check it after detachView without locking.
         */
        protected volatile boolean mIsOnDestroy;

        public void attachView(V view) {
            mView = view;
            mIsOnDestroy = false;
        }

        public void detachView() {
            mIsOnDestroy = true;
            // getView() returns null from here until the next attachView.
            mView = null;
        }

        public V getView() {
            return mView;
        }
    }
}
