/*
 * Parcelable description of an app item: display text, urls, size, package and checksum, and
 * string lists for stages named imp, clk, download begin and end, and installation begin and end.
 * It also holds a list of CPCAct entries, an amount id, a source code and an ongoing-task flag.
 * The Parcel constructor and writeToParcel must handle the same 23 fields in the same order and
 * with the same primitive types. The remaining methods are plain getters and setters with no
 * checks.
 */
package com.sylelix.cash.export.bean.cpc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CPCAppList implements Parcelable {

    private String interactionType;
    private String title;
    private String desc;
    private String url;
    private String cUrl;
    private int width;
    private int height;
    private List<String> imp;
    private List<String> clk;
    private String appName;
    private String appPackage;
    private String appMd5;
    private long appSize;
    private String appLogo;
    private String longDesc;
    private List<String> downloadBeginMonitor;
    private List<String> installationBeginMonitor;
    private List<String> downloadEndMonitor;
    private List<String> installationEndMonitor;
    /**
     * Each element is a CPCAct, which carries its own time and url list; the element is written
     * and read through CPCAct's own Parcelable methods.
     */
    private List<CPCAct> activationUrl;
    private String amountId;//金额id
    private String apkSource;//广告来源 3穿山甲  4广点通 99聚合
    /**
     * Public and written to the Parcel as a single byte, 1 or 0, because this code writes no
     * boolean directly.
     */
    public boolean isOnGoingTask;

    /**
     * Leaves every field at its default: null strings and lists, zero numbers and false, so a
     * caller must fill fields through the setters.
     */
    public CPCAppList(){}

    /**
     * Mirrors writeToParcel step by step; adding a field means inserting the read here at the same
     * position as the write there, or every later field is read shifted.
     */
    protected CPCAppList(Parcel in) {
        interactionType = in.readString();
        title = in.readString();
        desc = in.readString();
        url = in.readString();
        cUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        // createStringArrayList returns null when a null list was written, so imp, clk and the
        // four stage lists can be null after unparcelling.
        imp = in.createStringArrayList();
        clk = in.createStringArrayList();
        appName = in.readString();
        appPackage = in.readString();
        appMd5 = in.readString();
        // Read as a long to match writeLong; reading an int here would misalign the remaining 11
        // fields.
        appSize = in.readLong();
        appLogo = in.readString();
        longDesc = in.readString();
        downloadBeginMonitor = in.createStringArrayList();
        installationBeginMonitor = in.createStringArrayList();
        downloadEndMonitor = in.createStringArrayList();
        installationEndMonitor = in.createStringArrayList();
        // Uses CPCAct.CREATOR to rebuild each element, which pairs with writeTypedList in
        // writeToParcel.
        activationUrl = in.createTypedArrayList(CPCAct.CREATOR);
        amountId = in.readString();
        apkSource = in.readString();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        isOnGoingTask = in.readByte() != 0;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getcUrl() {
        return cUrl;
    }

    public void setcUrl(String cUrl) {
        this.cUrl = cUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<String> getImp() {
        return imp;
    }

    public void setImp(List<String> imp) {
        this.imp = imp;
    }

    public List<String> getClk() {
        return clk;
    }

    public void setClk(List<String> clk) {
        this.clk = clk;
    }

    /**
     * Reads the same appName field as getAppName, so both accessor pairs stay in sync.
     */
    public String getApp_name() {
        return appName;
    }

    /**
     * Writes the same field as setAppName; whichever setter is called last wins.
     */
    public void setApp_name(String app_name) {
        this.appName = app_name;
    }

    public String getAppPackage() {
        return appPackage;
    }

    /**
     * Stores into appPackage despite the underscore parameter name, which only differs in
     * spelling.
     */
    public void setAppPackage(String app_package) {
        this.appPackage = app_package;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long app_size) {
        this.appSize = app_size;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public List<String> getDownloadEndMonitor() {
        return downloadEndMonitor;
    }

    public void setDownloadEndMonitor(List<String> downloadEndMonitor) {
        this.downloadEndMonitor = downloadEndMonitor;
    }

    public List<String> getInstallationEndMonitor() {
        return installationEndMonitor;
    }

    public void setInstallationEndMonitor(List<String> installationEndMonitor) {
        this.installationEndMonitor = installationEndMonitor;
    }

    /**
     * The order here defines the Parcel layout that the Parcel constructor reads back, so any
     * change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(interactionType);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(cUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeStringList(imp);
        dest.writeStringList(clk);
        dest.writeString(appName);
        dest.writeString(appPackage);
        dest.writeString(appMd5);
        // writeLong keeps the full 64-bit size; it must stay paired with readLong in the
        // constructor.
        dest.writeLong(appSize);
        dest.writeString(appLogo);
        dest.writeString(longDesc);
        dest.writeStringList(downloadBeginMonitor);
        dest.writeStringList(installationBeginMonitor);
        dest.writeStringList(downloadEndMonitor);
        dest.writeStringList(installationEndMonitor);
        // writeTypedList calls each CPCAct's writeToParcel in turn, so that layout becomes part of
        // this one.
        dest.writeTypedList(activationUrl);
        dest.writeString(amountId);
        dest.writeString(apkSource);
        // Encodes the boolean as 1 for true and 0 for false, matching the nonzero check on read.
        dest.writeByte((byte) (isOnGoingTask ? 1 : 0));
    }
    /**
     * Parcelable requires a public static field named CREATOR, which is used to rebuild instances
     * from a Parcel.
     */
    public static final Creator<CPCAppList> CREATOR = new Creator<CPCAppList>() {
        @Override
        public CPCAppList createFromParcel(Parcel in) {
            return new CPCAppList(in);
        }

        @Override
        public CPCAppList[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new CPCAppList[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public List<String> getDownloadBeginMonitor() {
        return downloadBeginMonitor;
    }

    public void setDownloadBeginMonitor(List<String> downloadBeginMonitor) {
        this.downloadBeginMonitor = downloadBeginMonitor;
    }

    public List<String> getInstallationBeginMonitor() {
        return installationBeginMonitor;
    }

    public void setInstallationBeginMonitor(List<String> installationBeginMonitor) {
        this.installationBeginMonitor = installationBeginMonitor;
    }

    public List<CPCAct> getActivationUrl() {
        return activationUrl;
    }

    public void setActivationUrl(List<CPCAct> activationUrl) {
        this.activationUrl = activationUrl;
    }

    public String getAmountId() {
        return amountId;
    }

    public void setAmountId(String amountId) {
        this.amountId = amountId;
    }

    public String getApkSource() {
        return apkSource;
    }

    public void setApkSource(String apkSource) {
        this.apkSource = apkSource;
    }
}
