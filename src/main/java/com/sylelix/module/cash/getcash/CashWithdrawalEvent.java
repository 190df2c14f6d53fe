/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.sylelix.module.cash.getcash;

public class CashWithdrawalEvent {
}
