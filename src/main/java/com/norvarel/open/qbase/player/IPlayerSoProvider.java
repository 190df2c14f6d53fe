package com.norvarel.open.qbase.player;

/**
 * The host's answer to where the player's native libraries are downloaded from.
 */
public interface IPlayerSoProvider {

    /**
     * The host supplies the address; this library holds none of its own.
     */
    String getPlayerSoUrl();

    String getPlayerSoMd5();

    boolean checkPlayerSoMd5();
}
