package com.sylelix.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bykv.vk.openvk.TTVfObject;
import com.elvenor.advlib.core.IMultiAdObject;
import com.jk.core.qjpsped.BaseAdEntity;
import com.sylelix.ad.R;
import com.sylelix.ad.widget.AdContainerWidget;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.bean.ad.AdSolt;
import com.sylelix.lib.event.OnAdCloseEvent;
import com.sylelix.lib.event.OnAdErrorEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 贴片广告：展示广告位的一条广告，关闭时通知调用方 OnAdCloseEvent，无广告时 OnAdErrorEvent
 */
public class AdPatchBaseActivity extends BaseActivity implements IPatchAdView {
    private static final String AD_SOLT_DATA = "ad_solt_data";
    private PatchAdActivityPresenter presenter;
    private AdContainerWidget adContainer;
    private TextView tvTitle;

    public static void launcherPatchAd(Context context, AdSolt adSolt) {
        Intent intent = new Intent(context, AdPatchBaseActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The AdSolt travels as a Parcelable extra and is read back in onCreate.
        intent.putExtra(AD_SOLT_DATA, adSolt);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_layout_patch);
        adContainer = findViewById(R.id.adPatchContainer);
        tvTitle = findViewById(R.id.tvPatchTitle);
        // OnAdCloseEvent is posted before finish, so the caller hears of the close even though
        // this page goes away.
        findViewById(R.id.tvPatchClose).setOnClickListener(v -> {
            EventBus.getDefault().post(new OnAdCloseEvent());
            finish();
        });
        presenter = new PatchAdActivityPresenter(this);
        AdSolt adSolt = getIntent().getParcelableExtra(AD_SOLT_DATA);
        // Without an AdSolt no ad is requested, and the page stays empty until it is closed.
        if (adSolt != null) {
            presenter.initTaskInfo(adSolt);
            presenter.dispatchRequestAd();
        }
    }

    @Override
    public void onGetAdInfo(BaseAdEntity baseAdEntity) {
        // The ad may arrive after the page began finishing. The views are left alone then.
        if (isFinishing()) return;
        // With no ad, the caller gets OnAdErrorEvent(false) and the page closes itself.
        if (baseAdEntity == null) {
            EventBus.getDefault().post(new OnAdErrorEvent(false));
            finish();
            return;
        }
        tvTitle.setText(baseAdEntity.getAdTitle());
        Object ad = baseAdEntity.getAdObject();
        // For this type, show and click are reported from the ad's own callbacks. The return skips
        // the direct show report below, so the show is not counted twice.
        if (ad instanceof IMultiAdObject) {
            ((IMultiAdObject) ad).bindView(adContainer, new IMultiAdObject.ADEventListener() {
                @Override
                public void onAdFailed(String msg) {
                }

                @Override
                public void onADExposed() {
                    presenter.collectShowData(baseAdEntity);
                }

                @Override
                public void onAdClick() {
                    presenter.collectClickData(baseAdEntity);
                }
            });
            return;
        }
        if (ad instanceof TTVfObject) {
            adContainer.setAdView(((TTVfObject) ad).getAdView());
        }
        // Every other type is reported as shown at once, even when the object was neither type and
        // nothing was put in the container.
        presenter.collectShowData(baseAdEntity);
    }

    @Override
    public void onGetOpenAd(BaseAdEntity baseAdEntity) {
        // Open ads are shown the same way as patch ads.
        onGetAdInfo(baseAdEntity);
    }

    @Override
    protected void onDestroy() {
        // presenter is set in onCreate before any early return, so it is not null here.
        presenter.release();
        super.onDestroy();
    }
}
