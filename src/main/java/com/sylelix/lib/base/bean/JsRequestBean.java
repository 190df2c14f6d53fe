package com.sylelix.lib.base.bean;

import java.util.Map;

/**
 * The H5 page's requestApi call: a path on the app's server, the method, its parameters and the JS
 * callback that gets the raw answer.
 */
public class JsRequestBean {
    public String url;
    public String method;
    public Map<String, String> params;
    public String callback;
}
