/*
 * Generic second-level settings list whose rows are chosen by the title passed in the
 * KEY_INPUTSWITCH_TITLE extra. For "权限设置" it builds four permission switch rows, and tapping any
 * row starts SettingPermissionUtil. For any other title the list stays empty. Switch changes
 * reported by the adapter are written back into the matching list item.
 */
package com.sylelix.module.setting.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.setting.R;
import com.sylelix.module.setting.adapter.SettingInputAdapter;
import com.sylelix.msetting.export.SettingPermissionUtil;
import com.sylelix.msetting.export.SettingUtil;
import com.sylelix.msetting.export.bean.InputSwitch;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/setting/second")
public class SecondSettingActivity extends BaseActivity implements com.sylelix.module.setting.adapter.SettingInputAdapter.ItemViewListener, com.sylelix.module.setting.adapter.SettingInputAdapter.ItemChangeListener {

	/**
	 * Intent extra key a caller sets to pick both the toolbar title and the list content.
	 */
	public static final String KEY_INPUTSWITCH_TITLE = "KEY_INPUTSWITCH_TITLE";
	private List<InputSwitch> inputSwitchList = new ArrayList<InputSwitch>();
	private RecyclerView recycleView;
	private SettingInputAdapter settingInputAdapter;

	private boolean isJumpToSettingOverLays = false;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		initData();
	}

	protected void initViews() {
		// title must be read before initData runs, because getData switches on it; a switch on a
		// null String throws NullPointerException, so callers must supply the extra.
		title = getTitleData();
		ToolbarWidget toolBar = (ToolbarWidget) findViewById(R.id.tool_bar);
		setSupportActionBar(toolBar);
		getSupportActionBar().setTitle(title);
		toolBar.setTitleColor(getResources().getColor(R.color.c_black));
		toolBar.setNavigationIcon(R.mipmap.common_back_black_icon);
		toolBar.setNavigationListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Unlike the other setting screens, the navigation bar is included in ImmersionBar styling
		// here.
		ImmersionBar.with(this).navigationBarEnable(true).barColor(R.color.white).init();

		recycleView = (RecyclerView) findViewById(R.id.setting_recycler_view);
		recycleView.setLayoutManager(new LinearLayoutManager(this));
		settingInputAdapter = new SettingInputAdapter(this);
		recycleView.setAdapter(settingInputAdapter);
		settingInputAdapter.setItemViewListener(this);
		settingInputAdapter.setItemChangeListener(this);
	}

	private String getTitleData() {
		return getIntent().getStringExtra(KEY_INPUTSWITCH_TITLE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void initData() {
		getData();
		if (inputSwitchList != null) {
			settingInputAdapter.setInputSwitchs(inputSwitchList);
		}
	}

	@Override
	public void onItemClick(int position, InputSwitch inputSwitch) {
		switch (title) {
			case "权限设置":
				isJumpToSettingOverLays = false;
				new SettingPermissionUtil(this).start();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemChange(int position, boolean change, InputSwitch inputSwitch) {
		// position is taken as an index into the same list handed to the adapter in initData.
		inputSwitchList.get(position).setSwitchStatus(change);
	}

	private void getData() {
		switch (title) {
			case "权限设置":
				initPermissionData();
				break;
			default:
				break;
		}
	}

	private void initPermissionData() {
		// Clearing first keeps a repeated call from adding the four rows twice.
		inputSwitchList.clear();
		// The four rows differ only in label and in the fourth argument, which is true only for
		// the app-list row.
		inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许查看电话信息", "", false, false, true));
		inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许访问信息位置", "", false, false, true));
		inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许使用文件存储和访问", "", false, false, true));
		inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许读取应用列表", "", true, false, true));
	}

}
