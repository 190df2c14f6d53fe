/*
 * Holds one feedback submission as public string fields, with no validation.
 */
package com.sylelix.account.export.bean;

public class FeedbackBody {

    public String contact;
    public String content;
    public String imgUrls;
    public String remark;
    public String tag;
    public String typeEnum;
}
