/*
 * Exposes a Qkm player view as an IRenderView, so QkPlayer can hand out one object that both plays
 * and shows the video. Size, rotation and render callbacks are no-ops here. Only the aspect ratio
 * is mapped onto the Qkm setting.
 */
package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norvarel.open.qbase.videoplayer.ijk.IRenderView;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

public class QkRenderView extends QkmPlayerView implements IRenderView {

    public QkRenderView(Context context) {
        super(context);
    }

    public QkRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoSize(int width, int height) {

    }

    @Override
    public void setVideoRotation(int degrees) {

    }

    /**
     * Maps 0 to fit, 1 to fill and 2 to wrap content. Any other value leaves the current ratio
     * unchanged.
     */
    @Override
    public void setAspectRatio(int aspectRatio) {
        if (aspectRatio == 1) {
            QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT);
        }
        if (aspectRatio == 0) {
            QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT);
        }
        if (aspectRatio == 2) {
            QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_WRAP_CONTENT);
        }
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {

    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {

    }

    /**
     * The player view itself is the view that gets displayed.
     */
    @Override
    public View getView() {
        return this;
    }
}
