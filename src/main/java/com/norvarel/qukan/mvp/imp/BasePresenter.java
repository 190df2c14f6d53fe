/*
 * A Fragment that acts as presenter: it obtains a model controller, builds its page view inside a
 * base layout that also holds a tips container, and registers itself as the controller's observer.
 * Controller events become Handler messages that call showView, which maps the controller status
 * to the content view or to a tip view from TipViewBuilder. Lifecycle callbacks are forwarded to
 * the page view. Several of them remove the fragment through back whenever isInvalid reports no
 * controller, status 0 or an unusable activity. On save the controller is parceled under
 * PAGE_MODEL, and on creation it is looked up again under that key.
 */
package com.norvarel.qukan.mvp.imp;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norvarel.qukan.common.R;
import com.norvarel.qukan.mvp.Model;
import com.norvarel.qukan.mvp.TipViewBuilder;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView, MC extends BaseModelCtrl> extends Fragment implements Model.ModelObserver {

    public static final String PAGE_MODEL = BasePresenter.class.getName() + ".Page.Model";
    private ViewGroup tipsViewGroup;
    private View contentView;
    private ModelEventHandler modelEventHandler;
    private boolean viewCreated;
    MC modelCtrl;
    private TipViewBuilder tipsViewBuilder;
    V view;

    public V getMVPView() {
        return view;
    }

    public MC getModelCtrl() {
        return modelCtrl;
    }

    protected abstract V createPageView();

    protected abstract MC createModelCtrl(Uri uri) throws IllegalArgumentException, UnsupportedOperationException;

    protected abstract MC reuseModel(MC modelCtrl);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookup order is saved state, then fragment arguments, then the activity intent
        // extras; the first bundle holding PAGE_MODEL is restored, otherwise a new controller is
        // built from the intent data Uri.
        try {
            // 依次从保存的状态、Fragment 参数、Activity Intent 中查找已保存的 Model
            if (savedInstanceState == null || !savedInstanceState.containsKey(PAGE_MODEL)) {
                savedInstanceState = getArguments();
            }

            if (savedInstanceState == null || !savedInstanceState.containsKey(PAGE_MODEL)) {
                savedInstanceState = getActivity().getIntent().getExtras();
            }

            if (savedInstanceState != null && savedInstanceState.containsKey(PAGE_MODEL)) {
                restoreViewState(savedInstanceState);
            } else {
                modelCtrl = createModelCtrl(getActivity().getIntent().getData());
            }
        } catch (Exception e) {
            // Any failure, including the exceptions createModelCtrl declares, removes the fragment
            // and returns before the handler is created, so the null checks in onDataChanged and
            // onStatusChanged drop later model callbacks.
            e.printStackTrace();
            back();
            return;
        }

        modelEventHandler = new ModelEventHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (isInvalid()) {
            back();
            return null;
        }

        final View parent = inflater.inflate(R.layout.fragment_base, container, false);
        tipsViewGroup = parent.findViewById(R.id.fragment_base_tip);

        view = createPageView();

        if (view == null) {
            back();
            return null;
        }

        contentView = view.createView(inflater, container);

        if (contentView == null) {
            back();
            return null;
        }

        // The content view is inserted at index 0 with the tips group's layout params, so it is
        // drawn beneath the tips container and fills the same area.
        ViewGroup.LayoutParams params = tipsViewGroup.getLayoutParams();
        ((ViewGroup) parent).addView(contentView, 0, params);

        view.bindViews(contentView);

        // Here savedInstanceState is the onCreateView argument, not the bundle found in onCreate,
        // so view state is restored only on a real recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey(PAGE_MODEL)) {
            view.restoreViewState(modelCtrl.getExtras());
        }

        viewCreated = true;

        // Registration comes after the view exists because the handler drops messages while view
        // is null; the controller keeps only a weak reference to this fragment.
        modelCtrl.registerModelObserver(this);

        viewCreated = true;

        tipsViewBuilder = new TipViewBuilder(checkActivity());

        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing viewCreated turns showView and showTipView into no-ops until the view is
        // rebuilt; the presenter stays registered, but only weakly.
        viewCreated = false;
        if (view != null) {
            view.onViewDestroy();
        }
        if (modelCtrl != null) {
            modelCtrl.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveViewState(outState);
        super.onSaveInstanceState(outState);
    }

    void saveViewState(Bundle outState) {

        if (modelCtrl == null) {
            return;
        }

        // The controller goes into outState before the view saves anything, so it is stored even
        // when no view was created.
        outState.putParcelable(PAGE_MODEL, modelCtrl);

        if (view == null) {
            return;
        }

        view.saveViewState(modelCtrl.getExtras());
        view.saveViewState(outState);
    }

    void restoreViewState(Bundle savedInstanceState) {
        BaseModelCtrl restoredModelCtrl = savedInstanceState.getParcelable(PAGE_MODEL);
        // reuseModel may return a different controller than the parceled one, and whichever it
        // returns is marked restored; in onCreate the view does not exist yet, so onCreateView
        // restores the view later.
        modelCtrl = reuseModel((MC) restoredModelCtrl);
        modelCtrl.setRestored();
        if (view != null) {
            view.restoreViewState(modelCtrl.getExtras());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (isInvalid()) {
            back();
            return;
        }

        if (view != null) {
            view.onViewStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isInvalid()) {
            back();
            return;
        }

        if (view != null) {
            view.onViewResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isInvalid()) {
            back();
            return;
        }

        if (view != null) {
            view.onViewPause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (view != null) {
            view.onViewStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (view != null) {
            view.onViewDestroy();
        }

        if (modelEventHandler != null) {
            modelEventHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isInvalid()) {
            back();
        }
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (isInvalid()) {
            back();
        }
    }

    /**
     * Does nothing when the activity is unusable or the view is not created; a non-null view from
     * createTipsViewByModelState takes priority over the status switch.
     */
    protected void showView() {

        if (checkActivity() == null) {
            return;
        }

        if (!viewCreated) {
            return;
        }

        int state = modelCtrl.getStatus();

        View tipsView;
        tipsView = createTipsViewByModelState(state);

        if (tipsView != null) {

            showTipView(tipsView);

        } else {

            // Example: status 2 shows the content, 1 the builder's empty view, 12 loading, 13
            // server error and 14 network error; 11 and 15 to 17 leave the screen unchanged; 0 or
            // any other value removes the fragment. With the builder shown, the tip builders
            // return null, and showTipView(null) shows the content view instead.
            switch (state) {

                case 0:
                    back();
                    break;

                case 2:
                    showContentView();
                    break;

                case 1:
                    showTipView(tipsViewBuilder.buildEmptyView());
                    break;

                case 12:
                    showTipView(tipsViewBuilder.buildLoading(null));
                    break;

                case 13:
                    showTipView(tipsViewBuilder.buildServerError(null, this));
                    break;

                case 14:
                    showTipView(tipsViewBuilder.buildNetError(null, this));
                    break;

                case 11:
                case 15:
                case 16:
                case 17:
                    break;

                default:
                    back();
                    break;
            }

        }
    }

    View createTipsViewByModelState(int state) {
        return null;
    }

    /**
     * 主界面显示
     */
    private void showContentView() {
        contentView.setVisibility(View.VISIBLE);

        if (!viewCreated) {
            return;
        }

        showTipView(null);

        if (view != null) {
            view.updateView();
        }
    }

    /**
     * 提示视图显示，传 null 时显示主界面
     *
     * @param tipView
     */
    protected final void showTipView(View tipView) {

        // A null tip hides the tips container and shows the content. A tip already inside the
        // container is only made visible again; otherwise the container is emptied and the tip is
        // added, centered, at wrap-content size.
        if (tipsViewGroup == null || contentView == null) {
            return;
        }

        if (!viewCreated) {
            return;
        }

        if (tipView == null) {
            tipsViewGroup.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            return;
        }

        boolean hasAdded = false;

        int childCount = tipsViewGroup.getChildCount();

        for (int index = 0; index < childCount; index++) {
            View child = tipsViewGroup.getChildAt(index);
            if (child == tipView) {
                hasAdded = true;
                break;
            }
        }

        if (!hasAdded) {
            tipsViewGroup.removeAllViews();

            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            tipsViewGroup.addView(tipView, layoutParams);
        }
        tipsViewGroup.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * True when there is no controller, its status is 0, or checkActivity finds the activity
     * unusable.
     */
    public boolean isInvalid() {
        return modelCtrl == null || modelCtrl.getStatus() == 0 || checkActivity() == null;
    }

    public void back() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public Activity checkActivity() {
        Activity a = getActivity();

        // Finishing or restricted activities count as unusable, and from API 17 so do destroyed
        // ones; an error from isDestroyed is ignored and the activity is returned.
        if (a == null || a.isFinishing() || a.isRestricted()) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                if (a.isDestroyed()) {
                    return null;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        return a;
    }

    @Override
    public void onDataChanged(Model.ModelChangeEvent changeEvent) {
        if (modelEventHandler == null) {
            return;
        }

        final Message message = new Message();
        message.what = ModelEventHandler.DATA_CHANGE_MSG;
        message.obj = changeEvent;


        // On the main thread the message is dispatched at once; otherwise it is queued on the
        // handler's looper, which belongs to the thread that ran onCreate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            modelEventHandler.dispatchMessage(message);
        } else {
            modelEventHandler.sendMessage(message);
        }
    }

    @Override
    public void onStatusChanged(Model.ModelStatusChangeEvent statusChangeEvent) {
        if (modelEventHandler == null) {
            return;
        }

        final Message message = new Message();
        message.what = ModelEventHandler.STATUS_CHANGE_MSG;
        message.obj = statusChangeEvent;

        // Status changes are always queued, even on the main thread, so they run after the current
        // call returns.
        modelEventHandler.sendMessage(message);
    }

    /**
     * 处理 Model 数据变化和状态变化消息的 Handler
     */
    private static class ModelEventHandler extends Handler {

        private static final int DATA_CHANGE_MSG = 1;
        private static final int STATUS_CHANGE_MSG = 2;

        WeakReference<? extends BasePresenter<?, ?>> basePresenterRef;

        private ModelEventHandler(final BasePresenter<?, ?> basePresenter) {
            basePresenterRef = new WeakReference<>(basePresenter);
        }

        /**
         * dispatchMessage is overridden, so the synchronous path and queued messages run the same
         * code. It drops the message when the presenter has been collected or has no view. Status
         * messages refresh the whole view, data messages pass their event to updateView, and
         * unknown codes return before the default Handler dispatch.
         */
        @Override
        public void dispatchMessage(Message msg) {
            BasePresenter basePresenter = basePresenterRef.get();

            if (basePresenter == null || basePresenter.view == null) {
                return;
            }

            switch (msg.what) {

                case STATUS_CHANGE_MSG:

                    // 先处理模型状态发生的变化
                    basePresenter.showView();

                    // 然后处理模型数据的变化
                    basePresenter.view.updateView();

                    break;

                case DATA_CHANGE_MSG:
                    basePresenter.showView();
                    Model.ModelChangeEvent changeEvent = (Model.ModelChangeEvent) msg.obj;
                    basePresenter.view.updateView(changeEvent);
                    break;

                default:
                    return;
            }

            super.dispatchMessage(msg);
        }
    }
}
