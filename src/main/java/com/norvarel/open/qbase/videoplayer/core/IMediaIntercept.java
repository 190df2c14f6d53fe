/*
 * Hooks a player can query before playing a URI, attaching controls or handling an orientation
 * event.
 */
package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;
import android.view.ViewGroup;

public interface IMediaIntercept {

    boolean interceptPlay(Uri url);

    ViewGroup interceptControlAttachView();

    boolean interceptPreVideo(Uri url);

    boolean interceptOrientation(int eventCode);

}
