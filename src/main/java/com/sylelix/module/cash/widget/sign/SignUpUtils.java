/*
 * Static helpers for the daily sign-in feature: they launch a rewarded ad, remember whether
 * today's sign-in dialog was shown, and pick a seven-day window of sign-in entries.
 * checkLocalSignStatus and updateLocalSignStatus share one JSON-encoded SignTimeBean stored in
 * key-value storage under IS_SHOW_SIGNUP_EVERYDAY_DIALOG. A record written today with isShow true
 * stops the dialog until the day changes.
 */
package com.sylelix.module.cash.widget.sign;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.base.router.BaseServiceUtil;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.utils.TimeUtils;

import java.util.List;

/**
 * @ClassName: SignUpUtils
 */

public final class SignUpUtils {

    public static final String IS_SHOW_SIGNUP_EVERYDAY_DIALOG = "IS_SHOW_SIGNUP_EVERYDAY_DIALOG";


    /**
     * Builds an ad slot for adPlace that carries the double flag and task type, then hands it to
     * the ad service together with adType.
     */
    public static void lookVideoForSignUpDouble(Context context, boolean isDouble, int adType, int taskType, String adPlace) {
        AdSolt solt = new AdSolt.Builder(context, adPlace)
                .setIsDouble(isDouble)
                .setTaskType(taskType)
                .build();
        BaseServiceUtil.navigateBisAdService().showAd(adType, solt);
    }

    /**
     * Returns true when no record exists or the record's time is not today; otherwise returns the
     * inverse of isShow. For example, a record saved today with isShow true gives false.
     */
    public static boolean checkLocalSignStatus() {
        String json = KVStorage.getDefault().getString(IS_SHOW_SIGNUP_EVERYDAY_DIALOG, "");
        if (TextUtils.isEmpty(json)) {
            return true;
        }
        SignTimeBean signTimeBean = new Gson().fromJson(json, SignTimeBean.class);

        //判断是否是同一天
        if (!TimeUtils.isToDay(signTimeBean.signTimes)) {
            return true;
        }
        return !signTimeBean.isShow;
    }

    /**
     * The record is stamped with the current time, so the check on the same day reads isShow and
     * the next day ignores it.
     */
    public static void updateLocalSignStatus(boolean isShow) {
        SignTimeBean signTimeBean = new SignTimeBean();
        signTimeBean.isShow = isShow;
        signTimeBean.signTimes = System.currentTimeMillis();
        String json = new Gson().toJson(signTimeBean);
        KVStorage.getDefault().saveString(IS_SHOW_SIGNUP_EVERYDAY_DIALOG, json);
    }

    /**
     * 获取当前的数据
     */
    public static List<SignUpInfo> getSignDays(int size, List<SignUpInfo> signUps) {
        // Stays 0 when no entry is both today and signed, which selects the first seven entries.
        int currentDay = 0;

        for (SignUpInfo signUpInfo : signUps) {
            if (signUpInfo.today && signUpInfo.hasSignUp) {
                currentDay = signUpInfo.days;
                break;
            }
        }

        List<SignUpInfo> currentSignUps;
        // Picks seven entries with today's day fifth: size 30 and currentDay 10 give subList(6,
        // 13). Day 4 or below gives the first seven, and day size-3 or above gives the last seven.
        // The list must hold at least seven entries, and the result is a subList view backed by
        // signUps.
        if (currentDay <= 4) {
            currentSignUps = signUps.subList(0, 7);
        } else if (currentDay >= size - 3) {
            currentSignUps = signUps.subList(size - 7, size);
        } else {
            currentSignUps = signUps.subList(currentDay - 4, currentDay + 3);
        }
        return currentSignUps;
    }

}
