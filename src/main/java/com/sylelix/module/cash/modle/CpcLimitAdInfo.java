/*
 * Public-field holder for one ad slot's settings and tip texts. unlimitedReq and isPreload are int
 * flags, as their comments describe. Tip is a static nested class, so it can be created without an
 * outer instance.
 */
package com.sylelix.module.cash.modle;

public class CpcLimitAdInfo {

    public String adslotid;
    public String pkgname;
    public String scene;
    public String taskAtn;
    public String activity_type;
    public String source;
    public String extra;
    public Tip tips;
    public int unlimitedReq; //1:无限次广告请求  0：一次广告拉取
    public int isPreload;//1:提前加载数据

    public static class Tip{
        public String active_name;
        public String active_name2;
        public String title_tip;
        public String download_tip;
        public String pkgname;
        public String install_tip;
        public String play_tip;

    }
}
