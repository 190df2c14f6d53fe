/*
 * Base for header providers. Subclasses fill headers and return a map from getHeader, and
 * getFilterHeader copies that map while dropping entries whose value is null or empty. setParams
 * and sign do nothing here, and subclasses can override them.
 */
package com.norvarel.framework.http.basic;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractHeader
{

    protected Map<String, String> headers = new HashMap<>();

    protected Map<String, Object> params = new HashMap<>();
    
    public abstract Map<String, String> getHeader();

    protected AbstractHeader put(String key, String value)
    {
        headers.put(key, value);
        return this;
    }

    public void setParams(Map<String, Object> params)
    {
    }

    public String sign()
    {
        return "";
    }

    /**
     * For example, {"a":"1","b":""} gives {"a":"1"}. A null or empty getHeader result gives a new
     * empty map. The casts assume String keys and values.
     */
    public Map<String, String> getFilterHeader()
    {
        Map<String, String> headers = getHeader();
        Map<String, String> filters = new HashMap<>();
        if (headers == null || headers.size() == 0)
        {
            return filters;
        }
        Iterator it = headers.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry pairs = (Map.Entry)it.next();
            if (!TextUtils.isEmpty((String)pairs.getValue()))
            {
                filters.put((String)pairs.getKey(), (String)pairs.getValue());
            }
        }
        return filters;
    }
}
