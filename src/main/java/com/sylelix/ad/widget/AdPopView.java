/*
 * Popup ad view that inflates its own layout, asks AdRequestHelper for an ad and, as that helper's
 * listener, renders the returned BaseAdEntity by its channel number. Channel 2 shows either a
 * video or an image, then registers the whole view for clicks with the SDK object. Channels 6 and
 * 13 let an IMultiAdObject bind itself into the cpc group. Show, callback and click events go
 * through mHelper, and clicks are also forwarded to the AdClick listener. Detaching empties the
 * cpc group and calls CpcAdManager's destoryObj.
 */
package com.sylelix.ad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTVfObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elvenor.advlib.core.IMultiAdObject;
import com.sylelix.ad.AdRequestHelper;
import com.sylelix.ad.R;
import com.sylelix.lib.utils.Logger;
import com.sylelix.lib.utils.StringUtils;
import com.jk.core.qjpsped.BaseAdEntity;
import com.jk.cpc.qjp.CpcAdManager;

import java.util.ArrayList;
import java.util.List;

public class AdPopView extends FrameLayout implements AdRequestHelper.AdRequestListener {

    /**
     * 广告标题
     */
    private TextView txtAdTitle;
    /**
     * 广告内容
     */
    private SimpleDraweeView imgAdContent;

    private FrameLayout gdtAdContainer;

    /**
     * 广告类型
     */
    private int adType;

    /**
     * 广告描述
     */
    private TextView txtAdDesc;

    /**
     * 广告logo
     */
    private SimpleDraweeView imgAdLogo;

    /**
     * 如果广告没有logo则默认字符串
     */
    private TextView tvLogo;
    /**
     * 广告展示的View
     */
    private View mAdContent;
    /**
     * 广告位id
     */
    private String mAdPositionId;
    /**
     * 广告点击监听
     */
    private AdClick clickListener;


    /**
     * Host for the SDK-supplied video view in renderTTVideo; hidden for image and cpc ads.
     */
    private FrameLayout ttVideoContainer;
    /**
     * Set to null on detach and looked up again on attach, so renders must happen while attached.
     */
    private FrameLayout cpcAdViewGroup;

    /**
     * Issues the request and reports show, click and callback events for rendered entities.
     */
    private AdRequestHelper mHelper = new AdRequestHelper();


    public AdPopView(Context context) {
        this(context, null);
    }

    public AdPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The title starts hidden and each render method shows or hides it for its own layout.
        init();
        hideTitle();
    }

    /**
     * 布局初始化
     */
    private void init() {
        // Attached to this FrameLayout, so the ids below resolve inside the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_view_pop_ad, this, true);
        txtAdTitle = findViewById(R.id.txt_ad_title);
        imgAdContent = findViewById(R.id.img_ad);
        txtAdDesc = findViewById(R.id.tvAdDescription);
        imgAdLogo = findViewById(R.id.ivAdLogo);
        tvLogo = findViewById(R.id.tvLogo);
        ttVideoContainer = findViewById(R.id.csj_video);
        cpcAdViewGroup = findViewById(R.id.cpc_ad_group);
    }

    /**
     * 请求广告
     *
     * @param adPositionId 广告位Id
     */
    public void loadAd(String adPositionId) {
        mAdPositionId = adPositionId;
        // The result comes back through onRequestSuccess because this view is the listener.
        mHelper.requestAd(adPositionId, false, this);
    }


    /**
     * 请求指定类型的广告
     *
     * @param adPositionId 广告位Id
     * @param type         广告的类型
     */
    public void loadAd(String adPositionId, int type) {
        mAdPositionId = adPositionId;
        adType = type;
        // Same as loadAd(String), but the helper is given the wanted type, which is also kept in
        // adType.
        mHelper.requestAd(adPositionId, type, false, this);
    }

    /**
     * 隐藏广告标题栏
     */
    public void hideTitle() {
        if (txtAdTitle != null) {
            txtAdTitle.setVisibility(GONE);
        }
    }

    /**
     * 广告点击监听
     */
    public void setOnAdClickListener(AdClick click) {
        clickListener = click;
    }

    /**
     * 广告点击回调
     */
    public interface AdClick {
        void onAdClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the reference cleared in onDetachedFromWindow when the view is attached again.
        if (cpcAdViewGroup == null) {
            cpcAdViewGroup = findViewById(R.id.cpc_ad_group);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cpcAdViewGroup != null) {
            cpcAdViewGroup.removeAllViews();
            cpcAdViewGroup = null;
        }
        // Runs on every detach through the CpcAdManager singleton, not only when a cpc ad was
        // shown.
        CpcAdManager.getInstance().destoryObj();
    }

    @Override
    public void onRequestSuccess(BaseAdEntity result) {
        // Render errors are printed and swallowed so a bad entity does not crash the host screen;
        // a null result renders nothing.
        try {
            startMoveView();
            if (result != null) {
                dispatchRender(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchRender(BaseAdEntity result) {
        int adChannel = result.getAdChannel();
        if (adChannel == 4) {
            renderBaiDu(result);
        } else if (adChannel == 2) {
            renderTTAd(result);
        } else if (adChannel == 6 || adChannel == 13) {
            renderCpc(result);
        } else if (adChannel == 10) {
            renderWX(result);
        }
    }

    private void renderBdVideo(BaseAdEntity adEntity) {

    }

    private void renderBaiDu(BaseAdEntity adEntity) {

    }

    private void renderTTAd(final BaseAdEntity adEntity) {
        if (adEntity.getAdObject() == null) {
            return;
        }
        TTVfObject vfObject = null;
        if (adEntity.getAdObject() instanceof TTVfObject) {
            vfObject = (TTVfObject) adEntity.getAdObject();
        }
        int imageMode = vfObject.getImageMode();
        // 5 为视频广告
        if (imageMode == 5) {
            renderTTVideo(adEntity);
        } else {
            renderImgAd(adEntity);
        }
        // Only this whole view is registered, so a tap anywhere on the popup counts as an ad
        // click.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        vfObject.registerViewForInteraction(this, clickViews, null, new TTNtObject.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNtObject ad) {
                // Both click callbacks report the same click event and forward to the listener.
                mHelper.collectClickData(adEntity);
                onCoustomAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNtObject ad) {
                mHelper.collectClickData(adEntity);
                onCoustomAdClick();
            }

            @Override
            public void onAdShow(TTNtObject ad) {
                // The SDK's show callback is reported as a callback event, separate from the show
                // event sent at render time.
                mHelper.collectCallbackData(adEntity);
            }

        });
    }

    private void renderTTVideo(BaseAdEntity entity) {
        setBackground(getResources().getDrawable(R.drawable.ad_gg_pop_bg));
        String adTitle = entity.getAdTitle();
        String adDesc = entity.getAdDescription();
        String adDspLogo = entity.getAdDspLogo();
        Bitmap adDspLogoBitmap = entity.getAdDspLogoBitmap();
        ttVideoContainer.setVisibility(VISIBLE);
        txtAdTitle.setVisibility(VISIBLE);
        txtAdDesc.setVisibility(VISIBLE);
        txtAdTitle.setText(adTitle);
        txtAdDesc.setText(adDesc);
        cpcAdViewGroup.setVisibility(GONE);
        // A logo URL is preferred over a bitmap, and the text placeholder appears only when
        // neither exists.
        if (StringUtils.isEmpty(adDspLogo) && adDspLogoBitmap == null) {
            tvLogo.setVisibility(VISIBLE);
        } else {
            if (!StringUtils.isEmpty(adDspLogo)) {
                imgAdLogo.setImageURI(Uri.parse(adDspLogo));
            } else {
                imgAdLogo.setImageBitmap(adDspLogoBitmap);
            }
        }
        if (entity.getAdObject() == null) {
            return;
        }
        TTVfObject vfObject = null;
        if (entity.getAdObject() instanceof TTVfObject) {
            vfObject = (TTVfObject) entity.getAdObject();
        }
        // The SDK builds the video view; it is added, its video listener comes from the helper,
        // and the show is reported at once.
        View adView = vfObject.getAdView();
        ttVideoContainer.addView(adView);
        vfObject.setVideoListener(mHelper.getTTVideoListener(entity));
        mHelper.collectShowData(entity);
    }

    private void renderCpc(BaseAdEntity entity) {
        if (entity.getAdObject() == null) {
            return;
        }
        setBackground(getResources().getDrawable(R.drawable.ad_gg_pop_bg));
        IMultiAdObject adObject = null;
        if (entity.getAdObject() instanceof IMultiAdObject) {
            adObject = (IMultiAdObject) entity.getAdObject();
        }
        // Every built-in widget is hidden, because the SDK draws the whole ad into the cpc group.
        if (adObject != null) {
            txtAdDesc.setVisibility(GONE);
            tvLogo.setVisibility(GONE);
            imgAdLogo.setVisibility(GONE);
            ttVideoContainer.setVisibility(GONE);
            txtAdTitle.setVisibility(GONE);
            cpcAdViewGroup.setVisibility(VISIBLE);
            adObject.bindView(cpcAdViewGroup, new IMultiAdObject.ADEventListener() {
                @Override
                public void onAdFailed(String msg) {
                    Logger.i("CpcAd", "onAdFailed msg:" + msg);

                }

                @Override
                public void onADExposed() {
                    Logger.i("CpcAd", "onADExposed");

                }

                // Only clicks reach the listener; failure and exposure are just logged, and no
                // show event is sent for cpc ads.
                @Override
                public void onAdClick() {
                    Logger.i("CpcAd", "onCoustomAdClick");
                    onCoustomAdClick();

                }
            });
        }
    }

    private void renderWX(BaseAdEntity result) {


    }

    private void startMoveView() {

    }

    /**
     * 渲染图片广告
     */
    private void renderImgAd(BaseAdEntity entity) {
        setBackground(getResources().getDrawable(R.drawable.ad_gg_pop_bg));
        String title = entity.getAdTitle();
        // The first entry of the image list is used as the picture, so the list must hold at least
        // one URL string.
        String imgUrl = (String) entity.getImageLis().get(0);
        String adLogo = entity.getAdDspLogo();
        Bitmap dspLogoBitmap = entity.getAdDspLogoBitmap();
        String desc = entity.getAdDescription();
        imgAdContent.setVisibility(VISIBLE);
        txtAdTitle.setVisibility(VISIBLE);
        txtAdDesc.setVisibility(VISIBLE);
        txtAdTitle.setText(title);
        imgAdContent.setImageURI(Uri.parse(imgUrl));
        txtAdDesc.setText(desc);
        cpcAdViewGroup.setVisibility(GONE);
        ttVideoContainer.setVisibility(GONE);
        if (StringUtils.isEmpty(adLogo) && dspLogoBitmap == null) {
            tvLogo.setVisibility(VISIBLE);
        } else {
            if (!StringUtils.isEmpty(adLogo)) {
                imgAdLogo.setImageURI(Uri.parse(adLogo));
            } else {
                imgAdLogo.setImageBitmap(dspLogoBitmap);
            }

            // The logo image is shown only when a URL or bitmap exists, otherwise the text
            // placeholder takes its place.
            imgAdLogo.setVisibility(VISIBLE);
        }
        mHelper.collectShowData(entity);
    }

    /**
     * Does nothing when no AdClick listener has been set.
     */
    private void onCoustomAdClick() {
        if (null != clickListener) {
            clickListener.onAdClick();
        }
    }
}
