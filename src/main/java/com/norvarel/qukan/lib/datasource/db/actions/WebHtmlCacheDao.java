package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.WebHtmlCacheModel;

import java.util.List;

/** Room DAO; its implementation is WebHtmlCacheDao_Impl. */
public abstract class WebHtmlCacheDao {

    /**
     * web_html_cache is keyed by url; md5 and content are stored beside it.
     */
    public abstract long insert(WebHtmlCacheModel model);

    public abstract int deleteByUrl(String url);

    public abstract List<WebHtmlCacheModel> rxLoadHtmlCache();

    public abstract WebHtmlCacheModel loadHtmlCache(String url);
}
