/*
 * String constants naming each app-download source.
 */
package com.sylelix.module.cash.withdrawals;

/**
 * @ClassName: AppDownSource
 */

public interface AppDownSource {
    String TONGWAN = "tongwan";
    String CPA = "cpa";
    String QJP = "qjp";

}
