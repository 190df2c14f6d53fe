package com.bykv.vk.openvk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the CSJ ad SDK's feed ad: a video ad (image mode 5) whose view is a plain coloured
 * box, with a title and a description.
 */
public class TTVfObject extends TTNtObject {
    private final View adView;

    public interface VideoVfListener {
        void onVideoLoad(TTVfObject ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoStartPlay(TTVfObject ad);

        void onVideoPaused(TTVfObject ad);

        void onVideoContinuePlay(TTVfObject ad);

        void onProgressUpdate(long current, long duration);

        void onVideoComplete(TTVfObject ad);
    }

    TTVfObject(Context context) {
        adView = new View(context);
        adView.setBackgroundColor(Color.rgb(0x4A, 0x90, 0xE2));
        adView.setMinimumHeight(300);
    }

    public String getTitle() {
        return "CSJ ad";
    }

    public String getDescription() {
        return "A stand-in feed ad of the CSJ SDK";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getInteractionType() {
        return 2;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public int getImageMode() {
        return 5;
    }

    public View getAdView() {
        return adView;
    }

    public void setVideoListener(VideoVfListener listener) {
    }
}
