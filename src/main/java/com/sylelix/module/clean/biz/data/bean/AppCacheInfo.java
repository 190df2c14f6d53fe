/*
 * App cache entry in the junk tree that removes the directory at filePath when deleted.
 */
package com.sylelix.module.clean.biz.data.bean;

import com.sylelix.module.clean.biz.data.utils.FileUtils;

/**
 * 应用缓存
 **/

public class AppCacheInfo extends JunkNode{

    /**
     * packageName stays unset, so the inherited getIcon depends on iconResId alone.
     */
    public AppCacheInfo(String label,int iconResId,long wrapperSize,String filePath){
        this.label = label;
        this.iconResId = iconResId;
        this.wrapperSize = wrapperSize;
        this.filePath = filePath;
    }

    @Override
    public boolean delete() {
        return FileUtils.deleteDir(filePath);
    }
}
