package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CSJ ad SDK's loader: each load answers on the main thread with a stand-in ad
 * (feed ads: as many as the slot asks for), or with the error that {@link TTVfSdk#error} holds.
 */
public class TTVfNative {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTVfNative(Context context) {
        this.context = context;
    }

    public interface VfListListener {
        void onVfListLoad(List<TTVfObject> list);

        void onError(int code, String msg);
    }

    public interface SphVfListener {
        void onSphVsLoad(TTSphObject object);

        void onError(int code, String msg);

        void onTimeout();
    }

    public interface RdVideoVfListener {
        void onError(int code, String msg);

        void onRdVideoVrLoad(TTRdVideoObject object);

        void onRdVideoCached();
    }

    public void loadVfList(VfSlot slot, VfListListener listener) {
        String error = TTVfSdk.error;
        main.post(() -> {
            if (error != null) {
                listener.onError(40000, error);
                return;
            }
            List<TTVfObject> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                list.add(new TTVfObject(context));
            }
            listener.onVfListLoad(list);
        });
    }

    /**
     * Unlike the SDK, timeout is ignored here and onTimeout never comes.
     */
    public void loadSphVs(VfSlot slot, SphVfListener listener, int timeout) {
        String error = TTVfSdk.error;
        main.post(() -> {
            if (error != null) {
                listener.onError(40000, error);
            } else {
                listener.onSphVsLoad(new TTSphObject());
            }
        });
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        String error = TTVfSdk.error;
        main.post(() -> {
            if (error != null) {
                listener.onError(40000, error);
                return;
            }
            listener.onRdVideoVrLoad(new TTRdVideoObject());
            listener.onRdVideoCached();
        });
    }
}
