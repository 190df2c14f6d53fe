package com.norvarel.framework.http;

import com.norvarel.framework.http.basic.RetrofitHttpService;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Request set-up for RequestManager and JFObservable.
 */
public class RequestUtils {

    /** Builds the default Retrofit service from the current HttpConfig (HttpContext.build). */
    public static RetrofitHttpService createRetrofitService() {
        // A new RequestManager is made on each call.
        return new RequestManager().getDefaultService();
    }

    public static class Builder {
        /** The Activity or Fragment whose lifecycle ends the request; may be null. */
        public LifecycleProvider context;
    }
}
