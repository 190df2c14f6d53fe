package com.jk.lgxs.listener;

import com.jk.lgxs.PlatformType;

/**
 * The answer to a share.
 */
public interface ShareListener {
    /**
     * The three outcomes of a share; onError carries a readable message.
     */
    void onComplete(PlatformType type);

    void onError(PlatformType type, String msg);

    void onCancel(PlatformType type);
}
