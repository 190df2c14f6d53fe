package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.http.napi.util.Util;

import java.util.List;

/**
 * Per-request settings: the parameters added to every request, and the timeouts in milliseconds.
 */
public abstract class Configure {

    public List<NameValuePair> basicParams() {
        return Util.getBasicParams();
    }

    /** NAPIModule signs the request's parameters (HttpManager.sign, as "sign"); callers that fetch a URL as given opt out. */
    public boolean needSign() {
        return true;
    }

    public int connectTimeout() {
        return 15000;
    }

    public int readTimeout() {
        return 15000;
    }

    public int writeTimeout() {
        return 15000;
    }

    public static class CommonConfigure extends Configure {
    }

    /**
     * For requests whose parameters are already packed into qdata, basic ones included.
     */
    public static class NewEncodeConfigure extends Configure {
        @Override
        public List<NameValuePair> basicParams() {
            return null;
        }
    }
}
