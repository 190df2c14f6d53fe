/*
 * A process-wide singleton that groups CDN candidates by original host and rewrites request URLs
 * to a candidate's host. addCDN replaces the whole table. useCDNPlan picks the first candidate not
 * marked failed, then reweights and re-sorts the list so that pick sits at index 0.
 * setTopCDNFailed lets a caller mark that entry, so the next plan moves on. When every candidate
 * has failed, the flags are cleared and the cycle starts over.
 */
package com.norvarel.framework.http.cdn;

import android.text.TextUtils;

import com.norvarel.framework.core.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CDNSource {

    private static final CDNSource instance = new CDNSource();

    /**
     * Keyed by targetHost; each list holds CDNs with distinct host pairs, which useCDNPlan orders
     * with the preferred entry first.
     */
    private HashMap<String, List<CDN>> cdnHashMap = new HashMap<>();

    private boolean localeOpen;//是否开启本地cdn

    private boolean serverOpen;//是否开启服务端cdn

    private boolean hasUse;//当前是否使用cdn


    private CDNSource() {
    }

    public static CDNSource getInstance() {
        return instance;
    }

    public void reset() {
        if (cdnHashMap != null) {
            cdnHashMap.clear();
        }
    }

    public boolean isLocaleOpen() {
        return localeOpen;
    }

    public void setLocaleOpen(boolean localeOpen) {
        this.localeOpen = localeOpen;
    }

    public void setServerOpen(boolean serverOpen) {
        this.serverOpen = serverOpen;
    }

    public boolean hasUse() {
        return hasUse;
    }

    public void addCDN(List<CDN> cdnList) {
        if (cdnHashMap == null) {
            cdnHashMap = new HashMap<>();
        }
        // Clearing first means each call replaces the previous table rather than merging into it.
        cdnHashMap.clear();
        if (cdnList == null || cdnList.isEmpty()) {
            return;
        }
        for (CDN cdn : cdnList) {
            String key = cdn.getTargetHost();
            List<CDN> list = cdnHashMap.get(key);
            if (list == null) {
                list = new ArrayList<>();
                cdnHashMap.put(key, list);
            }
            // contains uses CDN.equals, so a repeated host pair is kept only once, with the first
            // entry's weight.
            if (list.contains(cdn)) {
                continue;
            }
            list.add(cdn);
        }
    }


    /**
     * 标识当前第一权限cdn不可用
     *
     * @param targetUrl 原地址
     */
    public void setTopCDNFailed(String targetUrl) {
        if (cdnHashMap == null || cdnHashMap.isEmpty()) {
            return;
        }
        String targetHost = null;
        try {
            targetHost = new URL(targetUrl).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(targetHost)) {
            return;
        }
        List<CDN> cdns = cdnHashMap.get(targetHost);
        if (cdns == null || cdns.isEmpty()) {
            return;
        }
        // Index 0 is the entry the last useCDNPlan chose, because it sorts heaviest first; before
        // any plan call it is simply the first entry added.
        CDN topWeightCDN = cdns.get(0);
        topWeightCDN.setFailed(true);
    }

    private void sortCDNList(List<CDN> cdns) {
        Collections.sort(cdns);
        Collections.reverse(cdns);
    }

    /**
     * 获取对应的cdn地址
     *
     * @param targetUrl 原地址
     * @return 更换了cdn的地址
     */
    public String useCDNPlan(String targetUrl) {
        // Only serverOpen gates rewriting; localeOpen is reset here but never checked.
        if (!serverOpen) {
            Logger.v("不开启cdn");
            return null;
        }
        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }
        if (cdnHashMap == null || cdnHashMap.isEmpty()) {
            return null;
        }
        try {
            String targetHost = new URL(targetUrl).getHost();
            if (TextUtils.isEmpty(targetHost)) {
                return null;
            }
            List<CDN> cdns = cdnHashMap.get(targetHost);
            if (cdns == null || cdns.isEmpty()) {
                return null;
            }
            String cdnTargetUrl = null;
            int size = cdns.size();
            // Example with [A failed, B, C]: A gets weight 0, B is chosen and gets 3, and C gets
            // 2, so after sorting the order is B, C, A.
            for (int i = 0; i < size; i++) {
                CDN cdn = cdns.get(i);
                if (cdn.isFailed()) {
                    cdn.setWeight(0);
                } else if (cdnTargetUrl == null && targetHost.equals(cdn.getTargetHost())) {
                    // Replaces the first regex match of the host with the CDN host and keeps the
                    // scheme, path and query.
                    cdnTargetUrl = targetUrl.replaceFirst(targetHost, cdn.getSourceHost());
                    cdn.setWeight(size);
                    hasUse = true;
                    Logger.v("使用cdn:" + cdn);
                } else {
                    cdn.setWeight(i);
                }
            }
            sortCDNList(cdns);//根据权重从大到小排列
            if (cdnTargetUrl == null) {//cdn不可用的时候需要重置状态
                localeOpen = false;
                hasUse = false;
                // Clearing every failed flag lets the next call start again from the current
                // sorted order.
                for (CDN cdn : cdns) {
                    cdn.setFailed(false);
                }
            }
            return cdnTargetUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
