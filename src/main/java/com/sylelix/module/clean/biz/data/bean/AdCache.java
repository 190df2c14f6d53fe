/*
 * Ad cache entry in the junk tree; deleting it removes the directory at filePath through
 * FileUtils.deleteDir.
 */
package com.sylelix.module.clean.biz.data.bean;

import com.sylelix.module.clean.biz.data.utils.FileUtils;

/**
 * 广告缓存
 **/

public class AdCache extends JunkNode{

    @Override
    public boolean delete() {
        return FileUtils.deleteDir(filePath);
    }

    /**
     * All four fields come from the caller; packageName and adviceType stay null.
     */
    public AdCache(String label,int iconResId,long wrapperSize,String filePath){
        this.label = label;
        this.iconResId = iconResId;
        this.wrapperSize = wrapperSize;
        this.filePath = filePath;
    }

}
