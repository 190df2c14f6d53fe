/*
 * Tells the player library where to download its native library package and the MD5 digest that
 * package should have.
 */
package com.sylelix.lib.bi;

import com.norvarel.open.qbase.player.IPlayerSoProvider;

public class VideoPlayerProvider implements IPlayerSoProvider {
    @Override
    public String getPlayerSoUrl() {
        return "https://static-oss.qutoutiao.net/zip/qkmLibs_v2020032318.zip";
    }

    @Override
    public String getPlayerSoMd5() {
        return "7c030145e2b8b5b631c0fca8ce182717";
    }

    @Override
    public boolean checkPlayerSoMd5() {
        // Always returns true, so the digest check is requested every time this flag is read.
        return true;
    }
}
