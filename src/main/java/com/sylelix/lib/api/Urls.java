package com.sylelix.lib.api;

import android.content.Context;
import android.text.TextUtils;

import com.sylelix.innocommon.utils.ServiceAddress;
import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.lib.utils.KVStorage;
import com.jk.retrofit.RetrofitClient;

public final class  Urls {
    public static final String SM_DOMAIN_BS_PRODUCT = "http://sm.backend.example/";
    public static final String SM_DOMAIN_BS_TEST = "http://sm-qa.backend.example/";
    public static final String SM_DOMAIN_BS_PRE = "http://sm-inner-pre.backend.example/";

    public static final String SM_MAIN_URL = SM_DOMAIN_BS_TEST + "sm-main/";

    public static String tuid, tk;
    public static final String SM_TASK_URL = SM_DOMAIN_BS_TEST + "sm-task/";

    public static final String SM_USER_AGREEMENT = "";  //用户使用协议
    public static final String SM_PRIVACY_POLICY = "";  //隐私协议

    private static String baseDomain;


    public static String getTk(Context context) {
        if (!TextUtils.isEmpty(tk)) {
            return tk;
        }
        return InnoMain.checkInfo(context);
    }

    public static String getTuId(Context context) {
        if (!TextUtils.isEmpty(tuid)) {
            return tuid;
        }
        return InnoMain.loadTuid(context);
    }

    public static void initDomain() {
        baseDomain = KVStorage.getDefault().getString("SM_BASE_DOMAIN", SM_DOMAIN_BS_TEST);
    }

    public static String getBaseDomain() {
        return baseDomain;
    }

    public static void saveBaseDomain(String domain) {
        Urls.baseDomain = domain;
        KVStorage.getDefault().saveString("SM_BASE_DOMAIN", domain);
        RetrofitClient instance = RetrofitClient.getInstance();
        instance.updateDomain(ApiServices.SM_MAIN, getMainUrl());
        instance.updateDomain(ApiServices.SM_TASK, getTaskUrl());
        ServiceAddress.setAddress(getBaseUrl() + "inno/");
    }

    public static String getBaseUrl() {
        return baseDomain;
    }


    public static String getMainUrl() {
        return baseDomain + "sm-main/";
    }

    public static String getTaskUrl() {
        return baseDomain + "sm-task/";
    }

}
