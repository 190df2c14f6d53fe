package com.norvarel.framework.http.old;

import android.util.SparseArray;

/**
 * The registry of request codes and their Response classes.
 */
public class HttpApiManager {

    private static final SparseArray<Response> APIS = new SparseArray<>();

    public static synchronized void addApi(int type, Response response, boolean firstFromDiskCache) {
        APIS.put(type, response);
    }

    /** Null for a code that nothing registered. */
    public static synchronized Response getResponse(int type) {
        return APIS.get(type);
    }
}
