package app.network.config;

import app.prefs.PrefsStore;

/**
 * API Base URL 配置类
 */
public class BaseUrl {

    /** 服务器域名 + API 版本号 */
    public static String baseUrl = HostConfig.getHost();
    public static String apiVersion = "v4_0/";

    /** 设置新的 Base URL 并保存到本地 */
    public static void setBaseUrl(String newBaseUrl) {
        // This is the same key HostConfig.getHost reads, and baseUrl changes for all later
        // buildUrl calls.
        PrefsStore.getInstance().putString("local_host", newBaseUrl);
        baseUrl = newBaseUrl;
    }
}
