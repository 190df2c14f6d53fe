/*
 * Builds a Qiniu DnsManager from a DNSConfigModel that is set in code, read as JSON from
 * preferences, or defaulted, and resolves host names through it. lookup returns the first answer
 * as a string, or null. The okhttp3.Dns from getOkDns turns that answer into addresses and falls
 * back to the system resolver on any empty result or error. The manager and the config are static,
 * so openDns and setDnsConfigModel rebuild the shared manager. When DNS is disabled the manager is
 * null and lookups bypass it.
 */
package com.norvarel.framework.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.http.napi.Dns;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * 七牛dns,ip解析。
 **/
public class QiNiuDNS implements Dns {
    /**
     * Null while DNS is off, or until setup first succeeds; both lookup paths check it before
     * querying.
     */
    private static DnsManager dnsManager;
    private static DNSConfigModel dnsConfigModel;

    private static final okhttp3.Dns SYSTEM = okhttp3.Dns.SYSTEM;
    private static QiNiuDNS INSTANCE = null;

    /**
     * 是否启用dns
     */
    public boolean isEnableDns() {
        if (dnsConfigModel == null) {
            return false;
        }
        return dnsConfigModel.useDNS;
    }

    /**
     * 使用默认配置开启dns 。
     */
    public void openDns(Context context) {
        if (dnsConfigModel == null) {
            dnsConfigModel = new DNSConfigModel(true, null);
        } else {
            // Keeps any configured server list and only turns the switch on.
            dnsConfigModel.useDNS = true;
        }
        initManager(context);
    }

    public void setDnsConfigModel(Context context, DNSConfigModel dnsConfigModel) {
        // A null model makes initManager reload the config from preferences.
        QiNiuDNS.dnsConfigModel = dnsConfigModel;
        initManager(context);
    }

    private void initManager(Context context) {
        try {
            if (dnsConfigModel == null) {
                //读取本地dns配置
                String dnsInfo = (String) PreferenceUtil.getParam(context, "key_dns_configs", "");
                if (!TextUtils.isEmpty(dnsInfo)) {
                    dnsConfigModel = JSONUtils.toObj(dnsInfo, DNSConfigModel.class);
                }
                if (dnsConfigModel == null) {//配置为null默认不使用自定义dns服务器
                    dnsConfigModel = new DNSConfigModel(false, null);
                }
            }
            if (!dnsConfigModel.useDNS) {//自定义dns服务器总开关
                // Dropping the manager makes lookup return null and okDns defer to the system
                // resolver.
                QiNiuDNS.dnsManager = null;
                return;
            }

            IResolver[] resolvers;
            String[] dnsServices = dnsConfigModel.dnsServices;
            if (dnsServices == null || dnsServices.length <= 0) {//使用默认的dns配置
                // 此处选用DNSPod公开服务，优先使用腾讯服务器IP,其次使用在安卓系统中获取的 DNS 服务器地址列表
                resolvers = new IResolver[]{new Resolver(InetAddress.getByName("119.29.29.29")),
                        AndroidDnsServer.defaultResolver(context)};
            } else {//使用配置的dns
                // Example: two configured servers give three resolvers, the two servers in order
                // and the device's own DNS last.
                int length = dnsServices.length;
                // One extra slot for the system resolver at the end.
                resolvers = new IResolver[length + 1];
                for (int i = 0; i < length; i++) {//使用指定的dns
                    // If any entry cannot be turned into an address, the catch below aborts setup
                    // and the previous manager stays in place.
                    resolvers[i] = new Resolver(InetAddress.getByName(dnsServices[i]));
                }
                resolvers[length] = AndroidDnsServer.defaultResolver(context);
            }
            QiNiuDNS.dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
        } catch (Exception e) {
            // Setup errors are logged and reported to analytics instead of propagating to the
            // caller.
            e.printStackTrace();
            MobclickAgent.reportError(App.get(), e);
        }
    }

    /**
     * Only the first caller's context is used, to load the stored or default configuration.
     */
    public static QiNiuDNS getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (QiNiuDNS.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QiNiuDNS(context);
                }
            }
        }
        return INSTANCE;
    }

    private QiNiuDNS(Context context) {
        initManager(context);
    }

    /**
     * dns使用
     *
     * @param hostname ip or domin
     * @return ip
     */
    @Override
    public String lookup(String hostname) {
        if (TextUtils.isEmpty(hostname)) {
            Logger.e("lookup failed: host is empty.");
            return null;
        }
        if (dnsManager == null) {
            return null;
        }
        String[] ipArray;
        try {
            ipArray = dnsManager.query(hostname);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (ipArray == null || ipArray.length == 0) {
            Logger.e("buildIpHostRequest: query ip failed." + hostname);
            return null;
        }
        // Only the first answer from the resolvers is used.
        String ip = ipArray[0];
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        return ip;
    }

    /**
     * 获取okhttp3的dns解析对象
     */
    public okhttp3.Dns getOkDns() {
        return okDns;
    }

    private okhttp3.Dns okDns = new okhttp3.Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                if (TextUtils.isEmpty(hostname)) {
                    Logger.e("lookup failed: host is empty.");
                    return SYSTEM.lookup(hostname);
                }
                if (dnsManager == null) {
                    return SYSTEM.lookup(hostname);
                }
                String[] ipArray;
                ipArray = dnsManager.query(hostname);
                if (ipArray == null || ipArray.length == 0) {
                    Logger.e("buildIpHostRequest: query ip failed." + hostname);
                    return SYSTEM.lookup(hostname);
                }
                String ip = ipArray[0];
                if (TextUtils.isEmpty(ip)) {
                    return SYSTEM.lookup(hostname);
                }
                // getAllByName on an IP literal wraps it without another DNS query, so the list
                // normally holds just that address.
                List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
                Logger.v("inetAddresses:" + inetAddresses);
                return inetAddresses;
            } catch (Exception e) {
                e.printStackTrace();
                return SYSTEM.lookup(hostname);
            }
        }
    };
}
