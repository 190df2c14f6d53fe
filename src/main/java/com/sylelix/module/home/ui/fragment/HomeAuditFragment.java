/*
 * Shows a reduced home screen whose clean, virus, temperature, speed and clear entries each open a
 * cleaning screen through CleanServiceUtil, beside a HomeClearWidget that shows a score.
 * onViewCreated wires the clicks, sets the toolbar, asks the widget to compute its score and then
 * registers with the default EventBus. onDestroyView unregisters. While registered, each
 * CleanTrashEvent recomputes the score, so the display follows cleanups finished on other screens.
 */
package com.sylelix.module.home.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.lib.base.BaseFragment;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.mclean.export.CleanServiceUtil;
import com.sylelix.mclean.export.event.CleanTrashEvent;
import com.sylelix.module.home.R;
import com.sylelix.module.home.ui.widget.HomeClearWidget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/home/auditfragment")
public class HomeAuditFragment extends BaseFragment {

    /**
     * Filled in onViewCreated before initData and the EventBus registration, so both score calls
     * find it set.
     */
    private HomeClearWidget mClearWidget;

    @Override
    protected int getLayoutId() {
        return R.layout.home_audit_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClearWidget = view.findViewById(R.id.home_clear_progress_view);
        view.findViewById(R.id.clean_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanServiceUtil.navigateCleanTrash();
            }
        });
        // 查杀
        view.findViewById(R.id.home_fun_virus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanServiceUtil.navigateKillVirus();
            }
        });
        // 温度
        view.findViewById(R.id.home_fun_temperature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanServiceUtil.navigateTemperature();
            }
        });
        // 加速
        view.findViewById(R.id.home_fun_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanServiceUtil.navigateSpeedUp();
            }
        });
        view.findViewById(R.id.home_fun_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanServiceUtil.navigateCleanTrash();
            }
        });

        initData();

        // The isRegistered check stops a second onViewCreated on the same instance from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(HomeAuditFragment.this)) {
            EventBus.getDefault().register(HomeAuditFragment.this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view stops events from reaching mClearWidget once its view is
        // gone.
        if (EventBus.getDefault().isRegistered(HomeAuditFragment.this)) {
            EventBus.getDefault().unregister(HomeAuditFragment.this);
        }
    }

    @Override
    protected void findToolBar(View view) {
        mToolBar= view.findViewById(R.id.tool_bar);

    }

    private void initData() {
        // Needs mToolBar to be set by findToolBar before onViewCreated calls this method. The
        // toolbar shows the app name and hides its navigation icon.
        mToolBar.setTitle(getString(R.string.app_name));
        mToolBar.setNavigationIconVisibility(View.GONE);
        startClearAnimator();
    }


    private void startClearAnimator() {
        mClearWidget.calculateScore();
    }

    /**
     * Delivered on the main thread whatever thread posted the event, so the widget can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanTrashEvent(CleanTrashEvent event) {
        mClearWidget.calculateScore();
    }
}
