/*
 * Single-method callback; each implementer decides what onRefreshSignUpInfo refreshes.
 */
package com.sylelix.module.cash.ui;

/**
 * 签到接口
 */
public interface ISignUpRefreshListener {

    void onRefreshSignUpInfo();
}
