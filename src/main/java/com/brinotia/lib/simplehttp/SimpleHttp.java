package com.brinotia.lib.simplehttp;

import android.content.Context;

/**
 * Entry of the small HTTP client: init once with the app context, then build each request with
 * ready(); calls run on the caller's thread through the connection stack made at init.
 */
public class SimpleHttp {
    /**
     * One process-wide client; its stack stays null until init runs.
     */
    private static final SimpleHttp INSTANCE = new SimpleHttp();
    private UrlConnectionStack mStack;

    public static SimpleHttp instance() {
        return INSTANCE;
    }

    public static RequestBuilder ready() {
        return new RequestBuilder();
    }

    /**
     * Must run before any call executes; calling again replaces the stack for later calls.
     */
    public void init(Context context) {
        mStack = BrinotiaUrlConnectionStackFactory.getUrlConnectionStack(context);
    }

    UrlConnectionStack getStack() {
        return mStack;
    }
}
