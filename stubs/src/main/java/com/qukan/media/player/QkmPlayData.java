// Stand-in for the video engine's play statistics (com.qukan.media.player, native, not served).
package com.qukan.media.player;

public class QkmPlayData {
    /** Which decoder played; the stand-in has none, so 0. */
    public int mMediaPlayerType;
}
