package com.norvarel.qukan.lib.account;

import com.norvarel.framework.http.basic.HttpConfig;

/**
 * The account server's addresses, on the framework's base URL (HttpConfig.baseUrl).
 */
class InnerConstant {

    /**
     * Built once when the class first loads, so HttpConfig must have its base URL before any
     * account request uses these; a later change is not picked up.
     */
    static final String URL_TELEPHONE_LOGIN = url("account/login_tel");
    static final String URL_OAUTH_BIND_TEL = url("account/bind_tel");
    static final String URL_OAUTH_BIND_WECHAT = url("account/bind_wechat");
    static final String URL_USER_LOGIN = url("account/login");
    static final String URL_USER_FIND_PWD = url("account/find_pwd");
    static final String URL_TELEPHONE_SMS_MODIFY_PWD = url("account/modify_pwd");
    static final String URL_USER_LOGOUT = url("account/logout");
    static final String URL_USER_MODIFY = url("account/modify");
    static final String URL_GET_MEMBER_INFO = url("account/member_info");

    private static String url(String path) {
        return HttpConfig.getInstance().getUrl(path);
    }
}
