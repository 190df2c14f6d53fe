/*
 * Request body for the SMS code call in AccountApi: the target mobile and a type name.
 */
package com.sylelix.module.account.api;

public class SmsSend {
    public String mobile;
    public String smsTypeEnum;
}
