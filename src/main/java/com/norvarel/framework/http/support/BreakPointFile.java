package com.norvarel.framework.http.support;

import com.norvarel.framework.core.security.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;

/**
 * A download that resumes: the bytes go to a temp file beside the target, named by the MD5 of the
 * URL, which is renamed to the target when complete. A 200 reply to the range request means the
 * server can't resume, told to onError as a NullPointerException with no call.
 */
public abstract class BreakPointFile {

    private final File dir;
    private final String name;
    private final File temp;
    private final long breakPoint;

    public BreakPointFile(String url, String dir, String name, long breakPoint) {
        this.dir = new File(dir);
        this.name = name;
        this.temp = new File(dir, MD5Utils.getMD5Code(url));
        this.breakPoint = breakPoint;
    }

    public abstract void inProgress(float progress, long total, int id);

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    public File save(InputStream in, long contentLength, int statusCode) throws IOException {
        if (statusCode == 200) {
            onError(null, new NullPointerException("range not supported"), 0);
            return temp;
        }
        if (statusCode != 206) throw new IOException("HTTP " + statusCode);
        dir.mkdirs();
        long total = breakPoint + contentLength;
        long done = breakPoint;
        try (OutputStream out = new FileOutputStream(temp, true)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                inProgress(done / (float) total, total, 0);
            }
        }
        File file = new File(dir, name);
        file.delete();
        if (!temp.renameTo(file)) throw new IOException("rename failed: " + file);
        return file;
    }
}
