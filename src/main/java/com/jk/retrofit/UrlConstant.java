package com.jk.retrofit;

public final class UrlConstant {
    public UrlConstant() {
    }

    /**
     * 切换域名时使用的Header名
     */
    public static final String DOMAIN_NAME = "Domain-Name";

    /**
     * 用法示例 @Headers({DOMAIN_NAME_HEADER+"otherdomain"})
     * public interface UserInfoUrlAPis {
     * <p>
     * }
     * 应用实现了多个域名的切换
     */
    public static final String DOMAIN_NAME_HEADER = DOMAIN_NAME + ": ";

    /**
     * 用法示例 @GET(IDENTIFICATION_IGNORE+"http://www.baidu.com/lala/3/30")
     * 应用实现了URL完全替换
     */
    public static final String IDENTIFICATION_IGNORE = "#url_ignore";

    /**
     * 用法示例 @GET("itemId/itemId2#baseurl_path_size=1")
     * 应用实现了BASEURL跟PATH指定位置拼接，包含BASEURL的PATH保留
     */
    public static final String IDENTIFICATION_PATH_SIZE = "#baseurl_path_size=";

    /**
     * 只需要在某一个被拦截请求的方法上面加上 @Headers 注解即可达到全局动态替换 BaseUrl 的目的
     */
    public static final String GLOBAL_DOMAIN_NAME = "com.jk.retrofit.urlcfg.RetrofitUrlManager.globalDomainName";
}
