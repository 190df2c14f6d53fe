/*
 * One callback that signals an initialisation step has finished.
 */
package com.sylelix.lib.bi;

public interface CheatInitListener {
    void onCheatInitFinish();
}
