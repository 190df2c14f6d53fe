/*
 * Keeps the signed-in user's profile, session and various server-supplied settings in the default
 * KVStorage under fixed string keys. Static fields cache the user id, token, mobile number and
 * remaining speed count. The force overloads reload a cache from storage when it is empty or when
 * force is true, while the setters write the cache and storage together. Login data comes in
 * through saveCoinAccountData, which hands the profile to saveUserData. That method writes the
 * identity fields at once and the rest on a background thread. isLogin treats a non-empty stored
 * mobile as signed in, and clearUserData resets the core fields to empty strings.
 */
package com.sylelix.lib.utils;

import android.text.TextUtils;

import com.sylelix.innocommon.http.ThreadPoolProxyFactory;
import com.sylelix.innocommon.pb.InnoCommon;
import com.sylelix.lib.base.bean.BindsInfo;
import com.sylelix.lib.base.bean.CoinAccountInfo;
import com.sylelix.lib.base.bean.CoinInfo;
import com.sylelix.lib.base.bean.LoginData;

import java.util.Calendar;
import java.util.List;

public class UserUtils {
    /**
     * Storage keys; each getter and setter pair below reads and writes one of them, so changing a
     * key's value would orphan data already saved under the old one.
     */
    private static String USERID = "USERID";
    private static String USER_LEFT_SPEED_COUNT = "USER_LEFT_SPEED_COUNT";         //用户剩余加速次数缓存
    private static String NICKNAME = "NICKNAME";
    private static String PORTRAIT = "PORTRAIT";
    private static String GENDER = "USER_GENDER";
    private static String BIRTHDAY = "USER_BIRTHDAY";
    private static String NickFee = "USER_NICK_FEE";            //昵称修改 用户条件
    private static String TOKEN = "TOKEN";
    private static String IS_OLD_LOGIN = "IS_OLD_LOGIN";         //是否登陆过
    private static String MOBILE = "MOBILE";
    private static String INVITERCODE = "INVITERCODE";
    private static String INVITERCODE_COIN = "INVITERCODE_COIN";
    private static String ACCOUNT = "ACCOUNT";
    private static String ACTIVITIES = "ACTIVITIES";
    private static String USER_BINDS = "USER_BINDS";
    private static String USER_TASK = "USER_TASK";
    private static String USER_ALL_INPUT_KEY = "USER_ALL_INPUT_KEY";
    private static String USER_INPUT_KEY = "USER_INPUT_KEY";
    private static String USER_INPUT_UPDATED_KEY = "USER_INPUT_UPDATED";
    /**
     * In-memory copy of the TOKEN entry; it is public, so code that assigns it directly bypasses
     * storage.
     */
    public static String authToken;//用户token
    private static String userId;//用户id
    public static String aMobile;//用户手机号
    /**
     * Starts at 0 and is only filled by getLeftSpeedCount(true) or setLeftSpeedCount.
     */
    private static int sLeftSpeedCount;//用户剩余加速次数


    private static String FEEDBACK_TAG = "FEEDBACK_TAG";// 反馈列表本地缓存

    private static String OSSENDPOINT = "OSSENDPOINT";
    private static String OSSBUCKET = "OSSBUCKET";
    private static String OSSACCESSKEYID = "OSSACCESSKEYID";
    private static String OSSACCESSKEYSECRET = "OSSACCESSKEYSECRET";

    private static String USAGEACCESSTITLE = "USAGEACCESSTITLE";

    private static String ANDROIDWHITELISTENABLETAG = "ANDROIDWHITELISTENABLETAG";
    private static String ANDROIDWHITELISTDISABLETAG = "ANDROIDWHITELISTDISABLETAG";

    private static String WECHATSERIESSWITCH = "WECHATSERIESSWITCH";

    public static void refresh() {
        // Reloads only the user id cache; the token and mobile caches are left as they are.
        getUserId(true);
    }

    public static String getUserId() {
        return getUserId(false);
    }

    public static String getUserId(boolean force) {

        // An empty id counts as not cached, so while nothing is stored, every call reads storage
        // again.
        if (TextUtils.isEmpty(userId) || force) {
            userId = KVStorage.getDefault().getString(USERID, "");
        }
        return userId;
    }

    public static void setUserid(String val) {
        userId = val;
        // Cache and storage are updated together, so later getUserId calls agree whether forced or
        // not.
        KVStorage.getDefault().saveString(USERID, val);
    }

    public static String getToken(boolean force) {

        if (TextUtils.isEmpty(authToken) || force) {
            authToken = KVStorage.getDefault().getString(TOKEN, "");
        }
        return authToken;
    }

    public static String getToken() {
        // Reads storage directly and neither uses nor updates the authToken cache, unlike
        // getToken(boolean).
        String xToken = KVStorage.getDefault().getString(TOKEN, "");
        return xToken;
    }

    public static void setToken(String tk) {
        authToken = tk;
        KVStorage.getDefault().saveString(TOKEN, tk);
    }

    public static String getMobile() {
        // Storage read that ignores aMobile; isLogin relies on this version.
        String xMobile = KVStorage.getDefault().getString(MOBILE, "");
        return xMobile;
    }

    public static String getMobile(boolean force) {

        // The cached mobile is reloaded only when it is empty or forced, so a stored value written
        // without setMobile is not seen until then.
        if (TextUtils.isEmpty(aMobile) || force)
            aMobile = KVStorage.getDefault().getString(MOBILE, "");

        return aMobile;
    }

    public static void setMobile(String mb) {
        aMobile = mb;
        KVStorage.getDefault().saveString(MOBILE, mb);
    }

    public static String getNickname() {
        return KVStorage.getDefault().getString(NICKNAME, "");
    }

    public static void setNickname(String val) {
        KVStorage.getDefault().saveString(NICKNAME, val);
    }

    public static void setGender(int val) {
        KVStorage.getDefault().saveInt(GENDER, val);
    }

    public static int getGender() {
        // Returns -1 when no gender has been stored.
        return KVStorage.getDefault().getInt(GENDER, -1);
    }

    public static void setBirthDay(String val) {
        KVStorage.getDefault().saveString(BIRTHDAY, val);
    }

    public static String getBirthDay() {
        return KVStorage.getDefault().getString(BIRTHDAY, "");
    }

    public static void setNickNameFee(String val) {
        KVStorage.getDefault().saveString(NickFee, val);
    }

    public static String getNickFee() {
        return KVStorage.getDefault().getString(NickFee, "");
    }

    public static boolean isLogin() {
        String mobile = UserUtils.getMobile();
        // Login state comes only from the stored mobile number, not from the token or user id;
        // saveUserData clears the mobile when the login data has none.
        return !StringUtils.isEmpty(mobile);
    }

    //是否登陆过
    public static boolean isOldLogin() {
        // Set by saveUserData when a mobile is present, and reset nowhere in this class, including
        // clearUserData.
        return KVStorage.getDefault().getBoolean(IS_OLD_LOGIN, false);
    }

    public static void setOldLogin() {
        KVStorage.getDefault().saveBoolean(IS_OLD_LOGIN, true);
    }

    public static void saveCoinAccountData(final CoinAccountInfo data) {
        if (data != null) {
            if (data.userMobileInfoResp != null) {
                saveUserData(data.userMobileInfoResp);
            }
            // accountInfo is saved as JSON under ACCOUNT and read back as a CoinInfo by
            // getAccountObject.
            setAccount(JsonUtil.jsonFromObject(data.accountInfo));
            //设置手机号登陆的账号绑定的第三方信息
            setUserBinds(data.usePartnerInfoList);
        }
    }

    public static void saveUserData(final LoginData loginData) {
        // Prefixing "" turns the id into a String; the result is never empty, so this check always
        // passes and the id always reaches InnoCommon.
        if (!TextUtils.isEmpty("" + loginData.getUserId())) {
            InnoCommon.setUserId("" + loginData.getUserId());
        }
        setUserid("" + loginData.getUserId());
        // Token, nickname and portrait are overwritten only when the new value is non-empty, so
        // earlier values survive a login payload that omits them.
        if (!TextUtils.isEmpty(loginData.getToken())) {
            setToken(StringUtils.noNull(loginData.getToken()));
        }
        if (!TextUtils.isEmpty(loginData.getNickName())) {
            setNickname(StringUtils.noNull(loginData.getNickName()));
        }

        if (!TextUtils.isEmpty(loginData.getPortrait())) {
            setPortrait(StringUtils.noNull(loginData.getPortrait()));
        }
        
        // Unlike the fields above, a missing mobile clears the stored one, which makes isLogin
        // return false; a present mobile also sets the old-login flag.
        if (!TextUtils.isEmpty(loginData.getMobile())) {
            setMobile(StringUtils.noNull(loginData.getMobile()));
            UserUtils.setOldLogin();
        } else {
            setMobile("");
        }
        // These fields are written on a pool thread, so a read right after saveUserData returns
        // may still see the previous inviter code, gender, birthday or fee.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                setInviterCode(loginData.getInviterCode());
                setGender(loginData.getUserGender());
                // A birthday of 0 is skipped, leaving the stored one; any other value is stored as
                // text formatted yyyy-MM-dd by TimeUtils.
                if (loginData.getUserBirthday() != 0) {
                    setBirthDay(TimeUtils.formatDate(loginData.getUserBirthday(), "yyyy-MM-dd"));
                }
                if (!TextUtils.isEmpty(loginData.getUsernameUpdateFee())) {
                    setNickNameFee(loginData.getUsernameUpdateFee());
                }
            }
        });
    }

    public static void setUserBinds(List<BindsInfo> data) {
        // The whole list becomes one JSON string that replaces the previous entry.
        final String bindsStr = JsonUtil.jsonFromObject(data);
        KVStorage.getDefault().saveString(USER_BINDS, bindsStr);
    }

    public static List<BindsInfo> getUserBinds() {
        String bindsStr = KVStorage.getDefault().getString(USER_BINDS, "");
        // Parsed back into BindsInfo objects on every call; nothing is cached in memory.
        return JsonUtil.readJsonArray(bindsStr, BindsInfo.class);
    }

    /**
     * 是不是同一天
     *
     * @param time1 时间毫秒值1
     * @param time2 时间毫秒值2
     * @return 是否同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        // Both calendars use the device's default time zone, so 23:59 and 00:01 of the next local
        // day give false; comparing the year as well keeps equal day numbers from different years
        // apart.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        calendar2.setTimeInMillis(time2);
        return (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)) && (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR));
    }

    public static void setLeftSpeedCount(int count) {
        sLeftSpeedCount = count;
        KVStorage.getDefault().saveInt(USER_LEFT_SPEED_COUNT, count);
    }

    public static int getLeftSpeedCount(boolean force) {

        // Without force, the cached count is returned as it is, even if it was never loaded and is
        // still 0.
        if (force)
            sLeftSpeedCount = KVStorage.getDefault().getInt(USER_LEFT_SPEED_COUNT, 0);

        return sLeftSpeedCount;
    }

    public static String getPortrait() {
        return KVStorage.getDefault().getString(PORTRAIT, "");
    }

    public static void setPortrait(String val) {
        KVStorage.getDefault().saveString(PORTRAIT, val);
    }

    public static String getInviterCode() {
        return KVStorage.getDefault().getString(INVITERCODE, "");
    }

    public static void setInviterCode(String val) {
        KVStorage.getDefault().saveString(INVITERCODE, val);
    }

    public static CoinInfo getAccountObject() {
        String val = KVStorage.getDefault().getString(ACCOUNT, "");
        // An empty entry, as written by clearUserData, yields null rather than an empty CoinInfo.
        if (TextUtils.isEmpty(val))
            return null;
        return JsonUtil.objectFromJson(val, CoinInfo.class);
    }

    public static void setAccount(String val) {
        KVStorage.getDefault().saveString(ACCOUNT, val);
    }

    /**
     * 清除用户信息
     */
    public static void clearUserData() {
        // Only these fields and the id, token and mobile caches are reset; gender, birthday,
        // nickname fee, binds, the old-login flag, the speed count and the OSS and other settings
        // stay in place.
        setUserid("");
        setToken("");
        setNickname("");
        setPortrait("");
        setAccount("");
        setInviterCode("");
        setMobile("");
    }

    // 反馈列表本地缓存
    public static String getFeedbackTag() {
        return KVStorage.getDefault().getString(FEEDBACK_TAG, "");
    }

    public static void setFeedbackTag(String val) {
        KVStorage.getDefault().saveString(FEEDBACK_TAG, val);
    }

    /**
     * OSS values are stored and returned as strings, and are empty when never set.
     */
    public static String getOssEndpoint() {
        return KVStorage.getDefault().getString(OSSENDPOINT, "");
    }

    public static void setOssEndpoint(String val) {
        KVStorage.getDefault().saveString(OSSENDPOINT, val);
    }

    public static String getOssBucket() {
        return KVStorage.getDefault().getString(OSSBUCKET, "");
    }

    public static void setOssBucket(String val) {
        KVStorage.getDefault().saveString(OSSBUCKET, val);
    }

    public static String getOssAccessKeyId() {
        return KVStorage.getDefault().getString(OSSACCESSKEYID, "");
    }

    public static void setOssAccessKeyId(String val) {
        KVStorage.getDefault().saveString(OSSACCESSKEYID, val);
    }

    public static String getOssAccessKeySecret() {
        return KVStorage.getDefault().getString(OSSACCESSKEYSECRET, "");
    }

    public static void setOssAccessKeySecret(String val) {
        KVStorage.getDefault().saveString(OSSACCESSKEYSECRET, val);
    }



    public static String getUsageaccessTitle() {
        return KVStorage.getDefault().getString(USAGEACCESSTITLE, "");
    }

    public static void setUsageaccessTitle(String val) {
        KVStorage.getDefault().saveString(USAGEACCESSTITLE, val);
    }

    public static String getAndroidWhiteListEnableTag() {
        return KVStorage.getDefault().getString(ANDROIDWHITELISTENABLETAG, "");
    }

    public static void setAndroidWhiteListEnableTag(String val) {
        KVStorage.getDefault().saveString(ANDROIDWHITELISTENABLETAG, val);
    }

    public static String getAndroidWhiteListDisableTag() {
        return KVStorage.getDefault().getString(ANDROIDWHITELISTDISABLETAG, "");
    }

    public static void setAndroidWhiteListDisableTag(String val) {
        KVStorage.getDefault().saveString(ANDROIDWHITELISTDISABLETAG, val);
    }



    public static int getWechatSeriesSwitch() {
        // Returns 0 when the switch has never been stored.
        return KVStorage.getDefault().getInt(WECHATSERIESSWITCH, 0);
    }

    public static void setWechatSeriesSwitch(int val) {
        KVStorage.getDefault().saveInt(WECHATSERIESSWITCH, val);
    }

    public static String getFeedbackTag(String tag) {
        // Maps the feedback type keys suggest, error, lack and permission to display labels; an
        // empty or unrecognised tag gets the unknown-type label. This is unrelated to the stored
        // value read by getFeedbackTag().
        if(!StringUtils.isEmpty(tag)){
            if (tag.equals("suggest")) {
                return "产品建议";
            }else if (tag.equals("error")) {
                return "故障";
            }else if (tag.equals("lack")) {
                return "内容吐槽";
            }else if (tag.equals("permission")) {
                return "权限设置";
            }
        }

        return "未知类型";
    }
}
