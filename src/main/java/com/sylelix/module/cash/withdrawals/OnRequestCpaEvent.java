/*
 * Carries no fields, so only its type tells receivers apart.
 */
package com.sylelix.module.cash.withdrawals;

/**
 * @ClassName: OnRequestCpaEvent
 */

public class OnRequestCpaEvent {

    public OnRequestCpaEvent() {
    }
}
