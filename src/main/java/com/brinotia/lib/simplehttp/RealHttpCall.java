package com.brinotia.lib.simplehttp;

import java.io.IOException;

/**
 * Runs its request through SimpleHttp's connection stack, blocking the calling thread.
 */
class RealHttpCall implements HttpCall {
    private final HttpRequest mRequest;

    RealHttpCall(HttpRequest request) {
        mRequest = request;
    }

    @Override
    public HttpResponse execute() throws IOException {
        // Needs SimpleHttp.init to have run first; before it the stack is null.
        return SimpleHttp.instance().getStack().performRequest(mRequest);
    }
}
