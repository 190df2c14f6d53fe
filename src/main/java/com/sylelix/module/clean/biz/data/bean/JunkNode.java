/*
 * Base class for deletable junk entries in the Node tree, adding a file path, icon resource,
 * package name and advice type. By default delete removes filePath through FileUtils.deleteDir and
 * getIcon loads iconResId. Subclasses override either method when their data lives elsewhere. A
 * Parcel constructor reads the fields back in a fixed order.
 */
package com.sylelix.module.clean.biz.data.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.biz.data.utils.DrawableUtils;
import com.sylelix.module.clean.biz.data.utils.FileUtils;

import java.io.Serializable;

/**
 * 描述：垃圾节点
 */

public class JunkNode extends Node implements Serializable{

    protected String filePath; // 存放文件的地址
    protected int iconResId;// 这是文件的图标
    protected String packageName; //应用的包名
    /**
     * Stays null until setAdviceType is called; no constructor sets it.
     */
    protected AdviceType adviceType; // 建议删除，不建议删除
    //逻辑处理
    public boolean delete() {
        return FileUtils.deleteDir(filePath);
    }

    public Drawable getIcon() {
        // 0 means no resource, so an entry without an icon id yields null.
        if (iconResId != 0) {
            return DrawableUtils.getDrawable(BaseApp.getContext(), iconResId);
        }
        return null;
    }

    public JunkNode() {
    }

    public JunkNode(int id, int pid, String label) {
        super(id, pid, label);
    }

    /**
     * Reads filePath, iconResId, packageName, id, pid, label and wrapperSize in that order, so a
     * writer must use the same order or the fields shift. adviceType and children are not read
     * back.
     */
    protected JunkNode(Parcel in) {
        filePath = in.readString();
        iconResId = in.readInt();
        packageName = in.readString();
        id = in.readInt();
        pid = in.readInt();
        label = in.readString();
        wrapperSize = in.readLong();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public AdviceType getAdviceType() {
        return adviceType;
    }

    public void setAdviceType(AdviceType adviceType) {
        this.adviceType = adviceType;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
