/*
 * Holds integer error codes shared by every class implementing this interface.
 */
package com.norvarel.open.qbase.videoplayer.player;

public interface IMediaPlayer {

    int MEDIA_ERROR_TIMED_OUT = -110;
    int MEDIA_ERROR_IO = -1004;
    int MEDIA_ERROR_UNKNOWN = 1;
}
