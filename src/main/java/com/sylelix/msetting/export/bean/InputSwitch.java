/*
 * Parcelable bean for one setting row, built by SettingUtil and carried between screens. Its
 * fields are written and read back in one fixed order.
 */
package com.sylelix.msetting.export.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InputSwitch implements Parcelable {
    /**
     * SettingUtil loads the stored switch state only when this is 3.
     */
    private int type;
    private boolean switchStatus;// switch开启状态
    private String title;// 标题
    private String desc;// 描述
    private boolean isNeedSwitchStatus;// 是否需要显示switch开关
    private boolean isNeedSubTitle;// 是否需要显示子标题
    private String saveKey;// 存储key
    private boolean isShowRedPoint; //是否显示红点

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isNeedSwitchStatus() {
        return isNeedSwitchStatus;
    }

    public void setNeedSwitchStatus(boolean needSwitchStatus) {
        isNeedSwitchStatus = needSwitchStatus;
    }

    public String getSaveKey() {
        return saveKey;
    }

    public void setSaveKey(String saveKey) {
        this.saveKey = saveKey;
    }

    public boolean isNeedSubTitle() {
        return isNeedSubTitle;
    }

    public void setNeedSubTitle(boolean needSubTitle) {
        isNeedSubTitle = needSubTitle;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }

    public InputSwitch() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Inserting or reordering a field
     * on one side only shifts every later value.
     */
    protected InputSwitch(Parcel in) {
        type = in.readInt();
        // Booleans travel as a byte: any non-zero value reads as true, and writeToParcel writes 1
        // or 0.
        switchStatus = in.readByte() != 0;
        title = in.readString();
        desc = in.readString();
        isNeedSwitchStatus = in.readByte() != 0;
        isNeedSubTitle = in.readByte() != 0;
        saveKey = in.readString();
        isShowRedPoint = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added here and in the Parcel constructor at the same position.
        dest.writeInt(type);
        dest.writeByte((byte) (switchStatus ? 1 : 0));
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeByte((byte) (isNeedSwitchStatus ? 1 : 0));
        dest.writeByte((byte) (isNeedSubTitle ? 1 : 0));
        dest.writeString(saveKey);
        dest.writeByte((byte) (isShowRedPoint ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<InputSwitch> CREATOR = new Creator<InputSwitch>() {
        @Override
        public InputSwitch createFromParcel(Parcel in) {
            return new InputSwitch(in);
        }

        @Override
        public InputSwitch[] newArray(int size) {
            return new InputSwitch[size];
        }
    };
}
