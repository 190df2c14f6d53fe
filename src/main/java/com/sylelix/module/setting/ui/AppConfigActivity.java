/*
 * Test configuration screen, reached from the About screen's hidden row. It has a checkbox for the
 * audit-mode state kept by MockLocationManager and a single-choice list of three API base URLs.
 * Nothing is stored until Save is tapped. Save writes the checkbox state and, if an entry is
 * selected, the chosen base URL, then closes the screen. Leaving through the back icon keeps the
 * previous settings.
 */
package com.sylelix.module.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.lib.api.Urls;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.utils.MockLocationManager;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.setting.R;
import com.sylelix.module.setting.adapter.UrlInfoAdapter;
import com.sylelix.msetting.export.bean.UrlInfo;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/setting/appconfig")
public class AppConfigActivity extends BaseActivity {
    private UrlInfoAdapter adapter;
    private RecyclerView recyclerView;
    private TextView saveView;
    private CheckBox auditModeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_app_config);
        initViews();
    }

    protected void initViews() {
        ToolbarWidget toolBar = (ToolbarWidget) findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setTitle("测试配置");
        toolBar.setTitleColor(getResources().getColor(R.color.c_black));
        toolBar.setNavigationIcon(R.mipmap.common_back_black_icon);
        toolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImmersionBar.with(this).titleBar(toolBar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .barColor(R.color.white).init();

        auditModeCheckBox=(CheckBox) findViewById(R.id.enable_check_guoshen);
        // The checkbox starts from the stored status; its change listener does nothing, so
        // toggling alone stores nothing until Save.
        auditModeCheckBox.setChecked(MockLocationManager.isEnableGuoShenStatus());
        auditModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        saveView = (TextView) findViewById(R.id.save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MockLocationManager.updateGuoShenStatus(auditModeCheckBox.isChecked());
                // With no selection, the stored base domain is left as it was.
                UrlInfo selectedItem=adapter.getSelectedItem();
                if(selectedItem!=null)
                Urls.saveBaseDomain(selectedItem.getBaseUrl());
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.url_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initUrlData();
    }

    private void initUrlData() {
        String baseDomain=Urls.getBaseDomain();
        List<UrlInfo> dataList=new ArrayList<>();
        UrlInfo urlInfo1=new UrlInfo("http://qa.api.example/");
        urlInfo1.setUrlFlag(1);
        UrlInfo urlInfo2=new UrlInfo("http://pre.api.example/");
        urlInfo2.setUrlFlag(2);
        UrlInfo urlInfo3=new UrlInfo("http://api.example/");
        urlInfo3.setUrlFlag(0);
        UrlInfo selectedUrlInfo=null;

        if(("http://qa.api.example/").equals(baseDomain)){
            selectedUrlInfo=urlInfo1;
        }else if(("http://pre.api.example/").equals(baseDomain)){
            selectedUrlInfo=urlInfo2;
        }else{
            selectedUrlInfo=urlInfo3;
        }

        dataList.add(urlInfo1);
        dataList.add(urlInfo2);
        dataList.add(urlInfo3);

         // The adapter field is also read by the Save handler; initUrlData runs at the end of
         // initViews, so the adapter exists before Save can be tapped. setSelected comes after the
         // list is handed to the adapter so it marks one of these three objects.
         adapter = new UrlInfoAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setSelected(selectedUrlInfo);
    }


}
