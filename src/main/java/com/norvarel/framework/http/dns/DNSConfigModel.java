/*
 * Holds the switch for custom DNS resolution and the server addresses that QiNiuDNS builds
 * resolvers from.
 */
package com.norvarel.framework.http.dns;

public class DNSConfigModel {
    public String[] dnsServices;//dns服务器地址，为空使用默认值[119.29.29.29,system]。

    public boolean useDNS;//是否启用ip解析

    public DNSConfigModel(boolean useDNS, String[] dnsServices) {
        this.useDNS = useDNS;
        this.dnsServices = dnsServices;
    }
}
