/*
 * Shows a non-scrolling list of daily tasks and handles taps according to each task's status.
 * Completed tasks ignore taps, status 2 shows a reward ad, and any other status goes through jump
 * to start the task. setData hides the widget when there are no tasks; otherwise it stores the
 * listener and fills the adapter. For the video task, jump subscribes the widget to the default
 * EventBus so that an ad close or error event shows a follow-up ad and then unsubscribes.
 * currentTaskByClick carries the tapped task from the click to the close event.
 */
package com.sylelix.commercial.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylelix.cash.export.CashServiceUtil;
import com.sylelix.commercial.adapter.MkDailyTaskAdapter;
import com.sylelix.commercial.export.bean.DailyTaskBean;
import com.sylelix.commercial.export.bean.TaskBean;
import com.sylelix.commercial.ui.task.BaseTaskViewComponent;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.base.listener.AdMonitorAction;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.base.service.BaseService;
import com.sylelix.lib.bi.CountUtil;
import com.sylelix.lib.event.OnAdCloseEvent;
import com.sylelix.lib.event.OnAdErrorEvent;
import com.sylelix.lib.utils.Logger;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: <每日任务组件>
 */
public class DailyTaskWidget extends BaseTaskViewComponent {
    /**
     * Set on every tap and read by onAdClosed to decide whether a follow-up ad is shown. It is
     * cleared there once that ad is requested.
     */
    private TaskBean currentTaskByClick;
    /**
     * Stored only by setData when tasks exist, and invoked when the status-2 reward ad closes so
     * the caller can reload the task data.
     */
    private FeatHomeListener _featHomeListener;


    public DailyTaskWidget(Context context) {
        this(context, null);
    }

    public DailyTaskWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyTaskWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        tvTaskHeadTitle.setText("每日任务");
    }


    @Override
    protected void initAdapter() {
        baseTaskAdapter = new MkDailyTaskAdapter();
        // Vertical scrolling and nested scrolling are turned off, so the list does not scroll on
        // its own and its rows move with whatever contains the widget.
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        taskRecyclerView.setNestedScrollingEnabled(false);
        taskRecyclerView.setAdapter(baseTaskAdapter);
        baseTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    TaskBean taskBean = (TaskBean) baseTaskAdapter.getItem(position);
                    currentTaskByClick = taskBean;
                    Map<String, Object> map = new HashMap<>();
                    map.put("taskID", taskBean.id);
                    // Turns status into a button code: status 3 gives 2, status 1 gives 0, and any
                    // other status gives 1. For example, status 2 yields 1.
                    map.put("btn", 3 == taskBean.status ? 2 : 1 == taskBean.status ? 0 : 1);
                    CountUtil.doClick(2, 20);
                    // 已完成不可点
                    if (3 == taskBean.status) return;
                    // 距离下次刷新时间 不可点
                    if ("G8_WATCH_VIDEO".equals(taskBean.code) && taskBean.countDown != 0 && 1 == taskBean.status) {
                        ToastUtils.showSafeToast(getContext(), "时间未到");
                        return;
                    }
                    // 领取奖励
                    if (2 == taskBean.status) {
                        // Reward ad carrying the task id with task type 4. When it closes, the
                        // listener, if one is set, is asked to refetch so the list shows the
                        // updated status.
                        AdSolt adSolt = new AdSolt.Builder(getContext(), "act_chapingqingli_2")
                                .setTaskId(taskBean.id)
                                .setTaskType(4)
                                .setAdListener(new AdMonitorAction() {
                                    @Override
                                    public void onAdClosed() {
                                        if (_featHomeListener != null) {
                                            _featHomeListener.onFeatchData();
                                        }
                                    }
                                })
                                .build();
                        BaseServiceUtil.navigateBisAdService().showAd(1, adSolt);
                    } else { // 任务去做
                        // Reached by any status other than 2 or 3 that the video countdown check
                        // did not block.
                        jump(taskBean);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 是否加载 相应数据控制
     */
    public void setData(DailyTaskBean dailyTaskBean, FeatHomeListener listener) {
        // A null bean, a null list or an empty list hides the widget and returns early, keeping
        // the previous listener and adapter data.
        if (dailyTaskBean == null || dailyTaskBean.taskList == null || dailyTaskBean.taskList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        _featHomeListener = listener;
        setVisibility(View.VISIBLE);
        baseTaskAdapter.setNewData(dailyTaskBean.taskList);
    }

    public void jump(TaskBean taskBean) {
        // Switching on a String throws NullPointerException when code is null. When jump is called
        // from the item click, the surrounding try catches it. Codes that match no case do
        // nothing.
        switch (taskBean.code) {
            case "G8_WATCH_VIDEO": // 每日看视频
                AdSolt adSolt = new AdSolt.Builder(getContext(), "act_jilirenwu_1").setTaskType(0).build();
                BaseServiceUtil.navigateBisAdService().showAd(2, adSolt);
                // Registers after requesting the ad, so the close or error event from that ad
                // reaches onAdClosed or onAdErrorEvent.
                EventBus.getDefault().register(this);
                break;
            case "CPC_WITHDRAW": // 提现
                // A user who is not logged in is sent to login with the withdrawal route as the
                // target. A logged-in user goes straight to the cash screen.
                if (!UserUtils.isLogin()) {
                    BaseRouterService.navigateLoginActivity(true, "/cash/withdrawal");
                } else {
                    CashServiceUtil.navigateCashActivity("");
                }
                break;
            case "D_DEVICE_CLEAN":
                BaseService baseService = BaseServiceUtil.navigateCleanService();//根据依赖注入找到了service
                // The clean service lookup may return null, and in that case the tap has no
                // effect.
                if (baseService != null) {
                    baseService.navigateCleanTrash();
                }
                break;
            case "D_DEVICE_DETECT":
                BaseService baseService2 = BaseServiceUtil.navigateCleanService();
                if (baseService2 != null) {
                    baseService2.navigateSpeedUp();
                }
                break;
        }
    }

    /**
     * 广告关闭，每日看视频获取奖励
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClosed(OnAdCloseEvent event) {
        Logger.i("taskLog---->"," daily video by close");
        // Acts only when the last tapped task is the video task. Any other close event is logged
        // and ignored, and the widget stays registered.
        if (currentTaskByClick != null && "G8_WATCH_VIDEO".equals(currentTaskByClick.code)) {
            AdSolt adSolt = new AdSolt.Builder(getContext(), "act_renwujltccp_2")
                    .setTaskType(8)
                    .setAdListener(new AdMonitorAction() {
                        @Override
                        public void onAdClosed() {
                            Logger.i("taskLog---->","daily pop by close");
                        }
                    })
                    .build();
            BaseServiceUtil.navigateBisAdService().showAd(1, adSolt);
            // Clearing the task and unregistering keeps later ad close events from showing the
            // follow-up ad again.
            currentTaskByClick = null;
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 广告错误
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdErrorEvent(OnAdErrorEvent event) {
        // A limit error gives task type 1, and any other error gives 2.
        int pop = event.isLimitError ? 1 : 2;
        AdSolt adSolt = new AdSolt.Builder(getContext(), "act_renwujltccp_2")
                .setTaskType(pop)
                .setAdListener(new AdMonitorAction() {
                    @Override
                    public void onAdClosed() {
                    }
                })
                .build();
        BaseServiceUtil.navigateBisAdService().showAd(1, adSolt);
        // Unregisters whichever task was tapped, without checking currentTaskByClick.
        EventBus.getDefault().unregister(this);
    }
}
