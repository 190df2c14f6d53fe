/*
 * Reports a coin reward outcome: granted amount on success or error text.
 */
package com.sylelix.lib.base.listener;

public interface CoinBeListener {
    //金币回调
    void onCoinGet(int coins);

    void onCoinFail(String errorMsg);
}
