/*
 * Holds the settings for showing one ad. Gson fills the display fields (icon style, close button
 * value, title, subtitle, button text and style) from JSON, and it fills a nested AdConfig with
 * the slot and fallback data. Five listener references sit beside that data and are only stored
 * and returned here. No method checks or converts a value, so each getter returns whatever was
 * parsed or last set, including null or 0.
 */
package com.norvarel.feed.ad.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.feed.ad.listener.OnAdButtonClickListener;
import com.norvarel.feed.ad.listener.OnAdClickListener;
import com.norvarel.feed.ad.listener.OnAdCloseListener;
import com.norvarel.feed.ad.listener.OnAdDialogListener;
import com.norvarel.feed.ad.listener.OnAdLoadListener;

import java.io.Serializable;

public class ADRequestParams implements Serializable {

    /**
     * Fixed serial version: instances serialized earlier stay readable while the class shape stays
     * compatible, and changing this value makes them fail to deserialize.
     */
    private static final long serialVersionUID = -8437488407450386692L;

    /**
     * Read from the JSON key iconLightStyle, the only field in this file whose key differs from
     * its Java name.
     */
    @SerializedName("iconLightStyle")
    private String iconLight;

    /**
     * Kept as an int, so it stays 0 when the JSON lacks the key; this class gives no meaning to
     * any value.
     */
    @SerializedName("closeBtn")
    private int closeBtn;

    @SerializedName("title")
    private String title;

    @SerializedName("subTitle")
    private String subTitle;

    @SerializedName("btnText")
    private String btnText;

    @SerializedName("btnStyle")
    private String btnStyle;

    /**
     * Parsed from the nested adConfig JSON object and null when that key is missing, so callers
     * must check it before reading slot data.
     */
    @SerializedName("adConfig")
    private AdConfig adConfig;

    /**
     * The listener fields have no JSON key annotation and no transient marker, and this class
     * never invokes them. Java serialization of this object therefore needs each listener to be
     * null or to hold a Serializable implementation.
     */
    private OnAdButtonClickListener onAdButtonClickListener;
    private OnAdCloseListener onAdCloseListener;
    private OnAdClickListener onAdClickListener;
    private OnAdDialogListener onAdDialogListener;
    private OnAdLoadListener onAdLoadListener;

    public String getIconLight() {
        return iconLight;
    }

    public void setIconLight(String iconLight) {
        this.iconLight = iconLight;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public void setCloseBtn(int closeBtn) {
        this.closeBtn = closeBtn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnStyle() {
        return btnStyle;
    }

    public void setBtnStyle(String btnStyle) {
        this.btnStyle = btnStyle;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Stores the reference as given, so later changes to the passed AdConfig show through this
     * object.
     */
    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public OnAdButtonClickListener getOnAdButtonClickListener() {
        return onAdButtonClickListener;
    }

    public void setOnAdButtonClickListener(OnAdButtonClickListener onAdButtonClickListener) {
        this.onAdButtonClickListener = onAdButtonClickListener;
    }

    public OnAdCloseListener getOnAdCloseListener() {
        return onAdCloseListener;
    }

    public void setOnAdCloseListener(OnAdCloseListener onAdCloseListener) {
        this.onAdCloseListener = onAdCloseListener;
    }

    public OnAdClickListener getOnAdClickListener() {
        return onAdClickListener;
    }

    public void setOnAdClickListener(OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }

    public OnAdDialogListener getOnAdDialogListener() {
        return onAdDialogListener;
    }

    public void setOnAdDialogListener(OnAdDialogListener onAdDialogListener) {
        this.onAdDialogListener = onAdDialogListener;
    }

    public OnAdLoadListener getOnAdLoadListener() {
        return onAdLoadListener;
    }

    public void setOnAdLoadListener(OnAdLoadListener onAdLoadListener) {
        this.onAdLoadListener = onAdLoadListener;
    }

    /**
     * Ad source data nested under adConfig. It is Serializable too, which the outer class needs
     * when this field is set and the outer object is Java-serialized.
     */
    public static class AdConfig implements Serializable {

        /**
         * Separate serial version from the outer class; it changes independently when this nested
         * shape changes.
         */
        private static final long serialVersionUID = -6669586849148404659L;

        @SerializedName("adslotId")
        private String adslotId;

        @SerializedName("gdtAppId")
        private String gdtAppId;

        @SerializedName("defaultAdImg")
        private String defaultAdImg;

        @SerializedName("defaultAdUrl")
        private String defaultAdUrl;

        public String getAdslotId() {
            return adslotId;
        }

        public void setAdslotId(String adslotId) {
            this.adslotId = adslotId;
        }

        public String getGdtAppId() {
            return gdtAppId;
        }

        public void setGdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
        }

        public String getDefaultAdImg() {
            return defaultAdImg;
        }

        public void setDefaultAdImg(String defaultAdImg) {
            this.defaultAdImg = defaultAdImg;
        }

        public String getDefaultAdUrl() {
            return defaultAdUrl;
        }

        public void setDefaultAdUrl(String defaultAdUrl) {
            this.defaultAdUrl = defaultAdUrl;
        }
    }
}
