package com.jk.retrofit.download;

/**
 * One download: its URL, and the folder and file name it is saved under.
 */
public class DownloadInfo {
    /**
     * The URL is fixed; the file name and folder may be set later and stay null until then.
     */
    private final String url;
    private String fileName;
    private String destFilePath;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDestFilePath() {
        return destFilePath;
    }

    public void setDestFilePath(String destFilePath) {
        this.destFilePath = destFilePath;
    }
}
