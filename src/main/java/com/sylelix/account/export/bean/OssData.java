package com.sylelix.account.export.bean;

/**
 * Upload settings handed to FeedbackActivity.doUpload; the upload reads the OSS endpoint, bucket
 * and keys from the server config instead, so it carries none.
 */
public class OssData {
}
