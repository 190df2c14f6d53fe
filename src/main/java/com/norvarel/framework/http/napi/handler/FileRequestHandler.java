package com.norvarel.framework.http.napi.handler;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a 2xx body to the file dir/name, reporting progress as it goes; another status fails.
 */
public abstract class FileRequestHandler extends HttpRequestHandler.DefaultHttpRequestHandler<File> {

    private final File file;

    public FileRequestHandler(String dir, String name) {
        file = new File(dir, name);
    }

    @Override
    public File dispatchResponse(HttpRequest request, HttpResponse response) throws Throwable {
        if (response.statusCode() / 100 != 2) throw new IOException("HTTP " + response.statusCode());
        file.getParentFile().mkdirs();
        long total = response.contentLength();
        long written = 0;
        try (InputStream in = response.resource().openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                written += n;
                onDownloadProgress(request, written, total);
            }
        }
        return file;
    }
}
