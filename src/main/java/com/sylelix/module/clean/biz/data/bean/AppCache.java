/*
 * Groups one app's junk entries under its label, package and icon; delete asks each entry to
 * delete itself.
 */
package com.sylelix.module.clean.biz.data.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

public class AppCache {

    public String label;
    public String packageName;
    public long wrapperSize; // 缓存垃圾的占用空间（累加）
    public Drawable icon;

    public List<JunkNode> junkNodes;

    public void delete(){
        // A null or empty list does nothing, and each entry's delete result is ignored.
        if (junkNodes!=null && junkNodes.size()>0){
            for (JunkNode junkNode:junkNodes){
                junkNode.delete();
            }
        }
    }

}
