/*
 * Extends SmartRefreshLayout so each instance installs a header at construction, and lets callers
 * switch between two header kinds or a two-level header built from a config. The listener is
 * stored, so it reaches a two-level header whether it is set before or after
 * setTwoLevelRefreshType. Turning refresh on or off also turns over-scroll dragging on or off, and
 * auto-refresh always uses fixed animation values.
 */
package com.norvarel.qukan.ui.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norvarel.qukan.ui.refresh.headview.MyHeadView;
import com.norvarel.qukan.ui.refresh.headview.TwoHeadView;
import com.norvarel.qukan.ui.refresh.headview.twolevel.TwoLevelHeaderView;
import com.norvarel.qukan.ui.refresh.headview.twolevel.TwoLevelRefreshConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CustomRefreshLayout extends SmartRefreshLayout {


    /**
     * 刷新头view类型
     */
    private int refreshType = 0;
    RefreshHeader refreshHeadView = null;
    /**
     * Kept so setTwoLevelRefreshType can attach it again whenever it installs or updates a
     * two-level header.
     */
    private OnRefreshStateListener mOnRefreshStateListener;

    public CustomRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeadView();
    }


    /**
     * Runs during construction with refreshType 0, so the starting header is a MyHeadView, 60dp
     * tall.
     */
    private void addHeadView() {
        refreshHeadView = getHeadView(refreshType);
        setRefreshHeader(refreshHeadView);
        setHeaderHeight(60.0F);

        setEnableOverScrollBounce(false);//关闭越界回弹功能
        setEnableOverScrollDrag(false);//关闭越界拖动(仿苹果effect效果)

    }
    /**
     * Type 1 gives a TwoHeadView; 0 and any other value give a MyHeadView. The result is also
     * written to refreshHeadView, so callers that only compare must restore that field.
     */
    private RefreshHeader getHeadView(int type){
        switch (type){
            case 0:{
                refreshHeadView = new MyHeadView(getContext());

                break;
            }
            case 1:{
                refreshHeadView = new TwoHeadView(getContext());

                break;
            }
            default:{
                refreshHeadView = new MyHeadView(getContext());

            }
        }
        return refreshHeadView;
    }

    /**
     * Only a MyHeadView header is affected; other header kinds ignore the call.
     */
    public void setLoadingBg(int res) {
        if (refreshHeadView != null && refreshHeadView instanceof MyHeadView) {
            ((MyHeadView) refreshHeadView).setLoadingBg(res);
        }
    }
    /**
     * If the candidate matches the installed header's class, the field is reset and nothing is
     * replaced; for example, a current MyHeadView with type 5 stays in place.
     */
    public void setRefreshType(int type){
        RefreshHeader refreshHeader = getRefreshHeader();
        RefreshHeader refreshHeadView = getHeadView(type);
        // 避免重复设置同样header view
        if (refreshHeader!=null&&refreshHeadView!=null&&refreshHeader.getClass() == refreshHeadView.getClass()){
            this.refreshHeadView = refreshHeader;
            return;
        }
        // Builds a second instance, so refreshHeadView points at the header actually installed.
        setRefreshHeader(getHeadView(type));
    }

    public void setTwoLevelRefreshType(TwoLevelRefreshConfig twoLevelRefreshConfig){
        // A null config or an empty floor cover leaves the header unchanged.
        if (twoLevelRefreshConfig != null && !TextUtils.isEmpty(twoLevelRefreshConfig.getFloorCover())){
            RefreshHeader refreshHeader = getRefreshHeader();
            // An existing two-level header is updated in place rather than replaced.
            if (refreshHeader instanceof TwoLevelHeaderView){
                ((TwoLevelHeaderView) refreshHeader).setRefreshData(twoLevelRefreshConfig);
            }else {
                TwoLevelHeaderView twoLevelHeaderView = new TwoLevelHeaderView(getContext());
                twoLevelHeaderView.setRefreshData(twoLevelRefreshConfig);
                setRefreshHeader(twoLevelHeaderView);
                refreshHeadView = twoLevelHeaderView;
            }
            // Passes a listener that was set earlier to the header that was just built.
            setOnRefreshStateListener(mOnRefreshStateListener);
        }
    }

    public void setOnRefreshStateListener(OnRefreshStateListener onRefreshStateListener){
        mOnRefreshStateListener = onRefreshStateListener;
        RefreshHeader refreshHeader = getRefreshHeader();
        // With any other header the listener is only stored for later.
        if (refreshHeader instanceof TwoLevelHeaderView){
            ((TwoLevelHeaderView) refreshHeader).setOnRefreshStateListener(onRefreshStateListener);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        // This overrides the over-scroll drag setting from addHeadView whenever refresh is
        // toggled.
        setEnableOverScrollDrag(enabled);
        return super.setEnableRefresh(enabled);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return super.finishRefresh();
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(400);
    }

    @Override
    public boolean autoRefresh(int autoRefreshAnimationDuration) {
        // 动画参数固定，不随传入时长变化
        return autoRefresh(
                300,
                250,
                1.19F,
                false
        );
    }
}
