/*
 * Contract for a view that shows decoded video: callers set the video's size, rotation and aspect
 * mode, and register callbacks to learn when the surface is created, changed or destroyed. Surface
 * holders give access to either a SurfaceHolder or a SurfaceTexture and can open a Surface.
 */
package com.norvarel.open.qbase.videoplayer.ijk;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

public interface IRenderView {

    /**
     * Aspect modes for setAspectRatio, numbered 0 through 5.
     */
    int AR_ASPECT_FIT_PARENT       = 0; // without clip
    int AR_ASPECT_FILL_PARENT      = 1; // may clip
    int AR_ASPECT_WRAP_CONTENT     = 2;
    int AR_MATCH_PARENT            = 3;
    int AR_16_9_FIT_PARENT         = 4;
    int AR_4_3_FIT_PARENT          = 5;

    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(IRenderCallback callback);

    void removeRenderCallback(IRenderCallback callback);

    interface ISurfaceHolder {

        IRenderView getRenderView();

        SurfaceHolder getSurfaceHolder();

        SurfaceTexture getSurfaceTexture();

        Surface openSurface();

    }

    /**
     * Registered through addRenderCallback and removed with removeRenderCallback.
     */
    interface IRenderCallback {

        void bindSurfaceToMediaPlayer(ISurfaceHolder holder);

        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder ISurfaceHolder);
    }
}
