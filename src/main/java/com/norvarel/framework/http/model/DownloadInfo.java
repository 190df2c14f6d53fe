package com.norvarel.framework.http.model;

/**
 * A download and its progress; with breakPoint set, DownManager keeps it as JSON so the download
 * can resume.
 */
public class DownloadInfo {

    public String url;
    public String savePath;
    public String tempPath;
    public String tempProgressPath;
    public long contentLength;
    public long readLength;
    public boolean breakPoint;
    /** Save and call back on the subscribing thread. */
    public boolean sync;
}
