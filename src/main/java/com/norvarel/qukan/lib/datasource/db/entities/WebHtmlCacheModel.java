package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table web_html_cache. */
public class WebHtmlCacheModel {
    /**
     * Primary key and NOT NULL; md5 and content may be null.
     */
    public String url;
    public String md5;
    public String content;
}
