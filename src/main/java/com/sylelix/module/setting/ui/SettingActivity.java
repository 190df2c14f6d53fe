/*
 * Shows a settings screen with a toolbar and a back button, plus a list with two entries: account
 * settings and permission settings. The adapter reports taps back to this activity. The activity
 * routes each tap by the item's title. Account settings opens only for a logged-in user and
 * otherwise sends the user to login. Permission settings opens a second-level settings screen and
 * passes it the tapped title.
 */
package com.sylelix.module.setting.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.arouter.BaseRouterService;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.utils.UserUtils;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.setting.R;
import com.sylelix.module.setting.adapter.SettingInputAdapter;
import com.sylelix.msetting.export.SettingServiceUtil;
import com.sylelix.msetting.export.SettingUtil;
import com.sylelix.msetting.export.bean.InputSwitch;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/setting/main")
public class SettingActivity extends BaseActivity implements SettingInputAdapter.ItemViewListener
        , SettingInputAdapter.ItemChangeListener {

    private SettingInputAdapter settingInputAdapter;

    private String from;

    private RecyclerView recycleView;

    private boolean isOpenPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        initView();
    }

    /**
     * The toolbar is installed with setSupportActionBar before getSupportActionBar is called.
     * Calling it first would give no action bar on which to set the title.
     */
    private void initView() {
        ToolbarWidget toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setTitle("设置");
        toolBar.setTitleColor(getResources().getColor(R.color.c_black));
        toolBar.setNavigationIcon(R.mipmap.common_back_black_icon);
        toolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImmersionBar.with(this)
                .navigationBarEnable(true)
                .barColor(R.color.white)
                .init();

        recycleView = findViewById(R.id.setting_recycler_view);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        settingInputAdapter = new SettingInputAdapter(this);
        recycleView.setAdapter(settingInputAdapter);

        // Both listeners are attached before the rows are supplied, so every tap on a row reaches
        // onItemClick below.
        settingInputAdapter.setItemViewListener(this);
        settingInputAdapter.setItemChangeListener(this);

        // These titles are the exact strings onItemClick switches on. Changing a title here
        // without changing its case there leaves the row doing nothing when tapped.
        List<InputSwitch> inputSwitches = new ArrayList<>();
        inputSwitches.add(SettingUtil.getInputSwitch(2, "账号设置", "", false, false, false));
        inputSwitches.add(SettingUtil.getInputSwitch(2, "权限设置", "", false, false, false));
        settingInputAdapter.setInputSwitchs(inputSwitches);

        getIntentData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOpenPermission){
            isOpenPermission = false;
        }
    }

    private void getIntentData() {
        from = getIntent().getStringExtra("ACTION_FROM");
    }

    @Override
    public void onItemClick(int position, InputSwitch inputSwitch) {
        // The switch has no default branch, so any title not listed is ignored. A user who is not
        // logged in gets the login screen, which is handed the "/account/setting" route string.
        switch (inputSwitch.getTitle()) {
            case "账号设置":
                if (UserUtils.isLogin()){
                    SettingServiceUtil.navigateAccountSettingActivity();
                }else {
                    BaseRouterService.navigateLoginActivity(true, "/account/setting");
                }
                break;
            case "权限设置":
                SettingServiceUtil.navigateSecondSettingActivity(inputSwitch.getTitle());
                break;
        }
    }

    @Override
    public void onItemChange(int position, boolean isSelected, InputSwitch inputSwitch) {
    }
}
