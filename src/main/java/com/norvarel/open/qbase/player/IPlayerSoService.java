package com.norvarel.open.qbase.player;

/**
 * Loads the player's native libraries before a player is created.
 */
public interface IPlayerSoService {

    /**
     * Must finish before any player is created, so the native code is loaded by then.
     */
    void loadPlayerAllSo();
}
