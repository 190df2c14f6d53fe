/*
 * Leftover file entry in the junk tree; deleting it removes the directory at filePath through
 * FileUtils.deleteDir.
 */
package com.sylelix.module.clean.biz.data.bean;

import com.sylelix.module.clean.biz.data.utils.FileUtils;

public class ResidualFile extends JunkNode {

    @Override
    public boolean delete() {
        return FileUtils.deleteDir(filePath);
    }

    /**
     * Sets the label, icon, size and path; packageName and adviceType stay null.
     */
    public ResidualFile(String label,int iconResId,long wrapperSize,String filePath){
        this.label = label;
        this.iconResId = iconResId;
        this.wrapperSize = wrapperSize;
        this.filePath = filePath;
    }

}
