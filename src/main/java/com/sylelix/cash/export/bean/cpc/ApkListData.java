/*
 * Plain data holder for an app entry: apk and logo urls, name, description, ids, source, rank,
 * package name and an ongoing-task flag.
 */
package com.sylelix.cash.export.bean.cpc;

public class ApkListData {
    public String apkUrl;
    public String logoUrl;
    public String name;
    public String desc;
    public long id;
    public int source;
    public int amountId;
    public int rank;
    public String packageName;
    public boolean isOnGoingTask;
}
