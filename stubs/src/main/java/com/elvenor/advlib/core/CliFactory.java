package com.elvenor.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the CPC ad SDK's own factory and ads: a request answers on the main thread with one
 * ad, or with the error that {@link #error} holds. A reward video (ad type 4) plays through at once
 * when shown; other ads bind as a plain text box that is exposed at once and reports its clicks.
 */
public class CliFactory implements ICliFactory {
    public static String error;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    CliFactory(Context context) {
        this.context = context;
    }

    @Override
    public IMultiAdRequest createNativeMultiAdRequest() {
        return param -> {
            String failure = error;
            main.post(() -> {
                if (param.loadListener == null) return;
                if (failure != null) {
                    param.loadListener.onAdFailed(failure);
                } else {
                    param.loadListener.onADLoaded(new Ad(param));
                }
            });
        };
    }

    private class Ad implements IMultiAdObject {
        private final AdRequestParam param;

        Ad(AdRequestParam param) {
            this.param = param;
        }

        @Override
        public ICliBundle convert2ICliBundle() {
            ICliBundle bundle = new ICliBundle();
            bundle.tbundle.putString("dspSlotid", param.adslotID);
            return bundle;
        }

        @Override
        public void showRewardVideo(Activity activity) {
            AdRequestParam.ADRewardVideoListener l = param.rewardVideoListener;
            if (l == null) return;
            main.post(() -> {
                Bundle bundle = new Bundle();
                l.onAdShow(bundle);
                l.onVideoComplete(bundle);
                l.onReward(bundle);
                l.onAdClose(bundle);
            });
        }

        @Override
        public void bindView(ViewGroup container, ADEventListener listener) {
            TextView view = new TextView(context);
            view.setText("CPC ad");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0xE2, 0x7A, 0x3F));
            view.setMinHeight(300);
            view.setOnClickListener(v -> listener.onAdClick());
            container.addView(view);
            listener.onADExposed();
        }
    }
}
