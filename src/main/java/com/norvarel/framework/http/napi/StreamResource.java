package com.norvarel.framework.http.napi;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface StreamResource extends Closeable {

    InputStream openStream() throws IOException;

    /** The body's length, -1 when unknown. */
    long size();
}
