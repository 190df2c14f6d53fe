/*
 * Carries one loaded ad from any channel: display text, images, view, logo and icon, load time,
 * the channel and position it came from, and the raw ad object from the SDK. Identity rests only
 * on the channel, place id and position id. Two entities with the same triple are equal and hash
 * alike even when their content differs, so sets and maps treat repeated ads from one position as
 * duplicates.
 */
package com.jk.core.qjpsped;

import android.graphics.Bitmap;
import android.view.View;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class BaseAdEntity implements Serializable {
    protected String adTitle;//广告标题
    protected String adDescription;//广告描述
    protected List<String> imageLis;//图片集
    protected View adView;//广告信息View对象
    protected long timeSpan;//广告下载/加载所花费毫秒时间
    protected int adChannel;//广告渠道
    protected int adType;//广告类型
    protected boolean isDownload;//是否是应用下载类广告（默认false）
    protected String adPlaceId;
    protected String adPositionId;
    protected int advStyle;//广告的显示样式
    protected String adDspLogo;//广告Logo地址,个别渠道出现
    protected Bitmap adDspLogoBitmap;//广告Logo,个别渠道出现
    protected String adSmallIcon;//广告图标信息,个别渠道出现
    protected String adAppCode;//广告通道的appid
    protected AdResBean adResBean;//本地广告资源
    /**
     * Typed as Object so any channel's native ad fits; reading it back needs a cast to that
     * channel's own type.
     */
    protected Object adObject;//广告元对象，对应联盟的广告对象

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public List<String> getImageLis() {
        return imageLis;
    }

    public void setImageLis(List<String> imageLis) {
        this.imageLis = imageLis;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setAdChannel(int adChannel) {
        this.adChannel = adChannel;
    }

    public int getAdChannel() {
        return adChannel;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdDspLogo(String adDspLogo) {
        this.adDspLogo = adDspLogo;
    }

    public String getAdDspLogo() {
        return adDspLogo;
    }

    public void setAdSmallIcon(String adSmallIcon) {
        this.adSmallIcon = adSmallIcon;
    }

    public String getAdSmallIcon() {
        return adSmallIcon;
    }

    public void setAdDspLogoBitmap(Bitmap adDspLogoBitmap) {
        this.adDspLogoBitmap = adDspLogoBitmap;
    }

    public Bitmap getAdDspLogoBitmap() {
        return adDspLogoBitmap;
    }

    public int getAdvStyle() {
        return advStyle;
    }

    public void setAdvStyle(int advStyle) {
        this.advStyle = advStyle;
    }

    public String getAdAppCode() {
        return adAppCode;
    }

    public void setAdAppCode(String adAppCode) {
        this.adAppCode = adAppCode;
    }

    public AdResBean getAdResBean() {
        return adResBean;
    }

    public void setAdResBean(AdResBean adResBean) {
        this.adResBean = adResBean;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public Object getAdObject() {
        return adObject;
    }

    /**
     * Equal only to another BaseAdEntity, subclasses included, that has the same adChannel and
     * matching adPlaceId and adPositionId. Titles, images and views play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof BaseAdEntity) {
            BaseAdEntity entity = (BaseAdEntity) obj;
            // Objects.equals treats two null ids as equal, so entities with neither a place id nor
            // a position id match on the channel alone.
            if (entity.getAdChannel() == this.adChannel && Objects.equals(entity.getAdPlaceId(), this.adPlaceId) && Objects.equals(entity.getAdPositionId(), this.adPositionId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares, so equal entities always produce
        // the same hash.
        return Objects.hash(adChannel, adPlaceId, adPositionId);
    }

    @Override
    public String toString() {
        // Leaves out the logo, icon, app code, style and raw ad object; adView is printed through
        // its own toString.
        return "AdEntity:*****:" +
                "adTitle:" + adTitle +
                ";adDescription:" + adDescription +
                ";imageLis :" + imageLis +
                ";adView:" + adView +
                ";timeSpan:" + timeSpan +
                ";adChannel:" + adChannel +
                ";adType:" + adType +
                ";adPlaceId:" + adPlaceId +
                ";adPositionId" +  adPositionId +
                "**********";
    }

}
