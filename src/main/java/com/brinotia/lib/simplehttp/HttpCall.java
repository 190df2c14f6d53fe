package com.brinotia.lib.simplehttp;

import java.io.IOException;

/**
 * A prepared request; execute blocks the caller and throws IOException on network failure.
 */
public interface HttpCall {
    HttpResponse execute() throws IOException;
}
