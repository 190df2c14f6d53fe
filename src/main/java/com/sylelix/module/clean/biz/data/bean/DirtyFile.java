package com.sylelix.module.clean.biz.data.bean;

import com.sylelix.module.clean.biz.data.utils.FileUtils;

/**
 * A junk rule's hit: a labelled path of a package. A relative path is taken under external storage.
 */
public class DirtyFile {
    private final String label;
    private final String packageName;
    private final String path;
    private final boolean relative;

    /**
     * This constructor treats the path as absolute.
     */
    public DirtyFile(String label, String packageName, String absolutePath) {
        this(label, packageName, absolutePath, false);
    }

    public DirtyFile(String label, String packageName, String path, boolean relative) {
        this.label = label;
        this.packageName = packageName;
        this.path = path;
        this.relative = relative;
    }

    public String getLabel() {
        return label;
    }

    public String getAbsolutePath() {
        // A relative path is joined to EXTERNAL_ROOT_PATH by plain concatenation, with no
        // separator added. packageName has no getter.
        return relative ? FileUtils.EXTERNAL_ROOT_PATH + path : path;
    }
}
