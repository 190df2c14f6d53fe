package com.sylelix.account.export.bean;

import java.io.File;

/**
 * One slot of the feedback image list: the "add" tile, or a picked image with its local file and
 * the URL that shows it.
 */
public class FeedbackImgItem {
    /**
     * This is a plain mutable holder. Nothing here keeps isAdd, file and url consistent, so
     * callers set them together.
     */
    private boolean isAdd;
    private File file;
    private String url;

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
