package com.norvarel.open.qbase.videoplayer.ijk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A TextureView that a player draws into: it tells its callbacks when its surface comes and goes,
 * and sizes itself to the video in the chosen aspect mode.
 */
public class QkTextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {

    /**
     * A copy-on-write list, so a callback may add or remove callbacks inside the loops below; each
     * loop runs over the list as it was when it began.
     */
    private final List<IRenderCallback> callbacks = new CopyOnWriteArrayList<>();
    private int videoWidth, videoHeight, aspectRatio;

    public QkTextureRenderView(Context context) {
        super(context);
        // Without this the onSurfaceTexture methods below are never called, and no callback hears
        // of the surface.
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // Re-measures with the new size; until both sizes are above 0, onMeasure leaves the view
        // at its default size.
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        callbacks.add(callback);
        // A callback added after the surface exists would miss onSurfaceTextureAvailable, which
        // has already fired, so it is told here at once.
        SurfaceTexture texture = getSurfaceTexture();
        if (texture != null) {
            // Created before bound, the same order as in onSurfaceTextureAvailable.
            callback.onSurfaceCreated(new Holder(texture), getWidth(), getHeight());
            callback.bindSurfaceToMediaPlayer(new Holder(texture));
        }
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        callbacks.remove(callback);
    }

    /** Fit and fill keep the video's proportions inside the space given; other modes take all of it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the video's size only when the parent leaves that side unspecified;
        // otherwise it takes the parent's size.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && aspectRatio <= AR_ASPECT_WRAP_CONTENT) {
            // Compares width-to-height ratios by cross-multiplying, keeping to integers. For a
            // 1920x1080 video in a 1080x1920 view, 1920*1920 > 1080*1080, so the video is wider.
            boolean wider = videoWidth * height > width * videoHeight;
            // Any mode but fill shrinks the side that would overflow. Fill grows the other side,
            // so the view runs past the space and the video is cropped. In the example, fit gives
            // height 1080*1080/1920 = 607; fill gives width 1920*1920/1080 = 3413.
            if (wider == (aspectRatio != AR_ASPECT_FILL_PARENT)) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        for (IRenderCallback callback : callbacks) {
            callback.onSurfaceCreated(new Holder(texture), width, height);
            callback.bindSurfaceToMediaPlayer(new Holder(texture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        for (IRenderCallback callback : callbacks) {
            // The format is always passed as 0; callbacks cannot read anything from it.
            callback.onSurfaceChanged(new Holder(texture), 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        for (IRenderCallback callback : callbacks) {
            callback.onSurfaceDestroyed(new Holder(texture));
        }
        // True tells TextureView to release the texture itself, so no callback may draw to it
        // after onSurfaceDestroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private class Holder implements ISurfaceHolder {
        private final SurfaceTexture texture;

        Holder(SurfaceTexture texture) {
            this.texture = texture;
        }

        @Override
        public IRenderView getRenderView() {
            return QkTextureRenderView.this;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            // A TextureView has no SurfaceHolder; users of this holder go through
            // getSurfaceTexture or openSurface.
            return null;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return texture;
        }

        @Override
        public Surface openSurface() {
            // A new Surface on every call, over the same texture; the caller owns it and releases
            // it.
            return new Surface(texture);
        }
    }
}
