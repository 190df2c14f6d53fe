/*
 * Empty CoinBeListener adapter; subclasses override only the outcome they need.
 */
package com.sylelix.lib.base.listener;

public class CoinMonitorAction implements CoinBeListener {
    @Override
    public void onCoinGet(int coins) {

    }

    @Override
    public void onCoinFail(String errorMsg) {

    }
}
