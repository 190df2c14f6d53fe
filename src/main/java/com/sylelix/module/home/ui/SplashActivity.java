/*
 * Gates entry to the app. On launches where the policy flag is not stored, a policy dialog
 * appears. Declining it finishes the activity. Accepting it may request phone and storage
 * permissions first, and then stores the flag and continues. navigateHome makes sure anti-cheat
 * initialisation has finished before loading high-level config. After the config request it opens
 * HomeActivity and closes the splash, whether the request succeeded or failed.
 */
package com.sylelix.module.home.ui;

import android.os.Build;
import android.os.Bundle;

import com.sylelix.ad.LockScreenUtils;
import com.sylelix.lib.api.ApiServices;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.base.bean.AppConfig;
import com.sylelix.lib.bi.CheatInitListener;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.mhome.export.HomeServiceUtil;
import com.sylelix.module.home.R;
import com.sylelix.module.home.ui.dialog.SplashPolicyDialog;
import com.sylelix.module.home.utils.HomeBiUtils;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Stored boolean; its false default means the policy dialog appears until the user accepts
     * once.
     */
    static final String ACCESS_POLICY_KEY = "access_policy_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
    }


    private void initView() {
        HomeBiUtils.appStartMode();
        // Start mode is logged before the branch, so it is recorded whether or not the dialog is
        // shown.
        if (!KVStorage.getDefault().getBoolean(ACCESS_POLICY_KEY, false)) {
            SplashPolicyDialog splashPolicyDialog = new SplashPolicyDialog(this);
            splashPolicyDialog.setClickListener(new SplashPolicyDialog.OnClickListener() {
                @Override
                public void onDisallowClick() {
                    finish();
                }

                @Override
                public void onAccessClick() {
                    //动态权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        List<String> permissionList = phoneAndStoragePermissions();
                        // Only missing permissions are requested; when the list is empty, the flag
                        // is saved and the app proceeds directly.
                        if (permissionList.size() > 0) {
                            checkPhoneAndStoragePermission(permissionList);
                        }
                        else {
                            KVStorage.getDefault().saveBoolean(ACCESS_POLICY_KEY, true);
                            navigateHome();
                        }
                    }
                    else {
                        KVStorage.getDefault().saveBoolean(ACCESS_POLICY_KEY, true);
                        navigateHome();
                    }

                }
            });
            splashPolicyDialog.show();
        }
        else {
            navigateHome();
        }
    }

    @Override
    protected void phoneAndStoragePermissionResult() {
        // Runs once the permission request completes. It stores the accepted flag and continues,
        // so later launches skip the dialog.
        super.phoneAndStoragePermissionResult();
        KVStorage.getDefault().saveBoolean(ACCESS_POLICY_KEY, true);
        navigateHome();
    }

    private void navigateHome() {
        // Before anti-cheat initialisation finishes, config loading and the other startup services
        // wait for its callback; afterwards only config and, if needed, feed video are started.
        if (!BaseApp.getContext().isInitCheat) {
            BaseApp.getContext().initAntispam(new CheatInitListener() {
                @Override
                public void onCheatInitFinish() {
                    initConfig();
                    initVD();
                }
            });
        }
        else {
            initConfig();
            // The guard avoids initialising feed video twice when a previous path has already done
            // it.
            if (!BaseApp.getContext().isInitFeedVideo){
                BaseApp.getContext().initFeedVideo();
            }

        }
    }


    /**
     * Starts upgrade, ads, feed video and the lock screen adapter, and is called only from the
     * anti-cheat completion callback.
     */
    private void initVD() {
        BaseApp.getContext().initUpgrade();
        BaseApp.getContext().initAd(BaseApp.getContext());
        BaseApp.getContext().initFeedVideo();
        LockScreenUtils.lockScreenAwakenAdapter();

    }

    private void initConfig() {
        // Both callbacks call gotoMain, so a network failure still reaches the home screen, just
        // without the refreshed config map.
        SMApiTools.request(ApiCreateServices.create(ApiServices.class).getHighLevelConfig(), new OnHttpResponseListener<List<AppConfig>>() {
            @Override
            public void onSuccess(List<AppConfig> data) {
                ConfigUtil.fillConfigMap(data);
                gotoMain();
            }

            @Override
            public void onFailure(int code, String message) {
                gotoMain();
            }
        });
    }

    private void gotoMain() {
        // The splash finishes right after launching home, so back navigation from home does not
        // return here.
        HomeServiceUtil.navigateHomeActivity();
        finish();
    }
}
