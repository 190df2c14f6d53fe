package com.bykv.vk.openvk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Stand-in for the CSJ ad SDK's native ad: a click on a registered view reaches the listener. */
public class TTNtObject {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNtObject ad);

        void onAdCreativeClick(View view, TTNtObject ad);

        void onAdShow(TTNtObject ad);
    }

    /**
     * Unlike the SDK, creativeViews get no listener.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        listener.onAdShow(this);
    }
}
