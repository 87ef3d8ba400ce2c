/*
 * Resolves the server host: getHost returns the resource host, except when the package_name
 * resource equals "com.example.forum", where the saved "local_host" preference is used with the
 * resource host as default.
 */
package app.network.config;

import com.talvaza.forum.R;

import app.common2.NavigationUtils;
import app.prefs.PrefsStore;

/**
 * 域名配置类
 */
public class HostConfig {
    public static String host = NavigationUtils.getStringById(R.string.host);

    public static String getHost() {
        // 仅该包名下读取本地保存的域名，其余情况使用资源中的域名
        if(NavigationUtils.getStringById(R.string.package_name).equals("com.example.forum")){
            return PrefsStore.getInstance().getString("local_host", NavigationUtils.getStringById(R.string.host));
        }
        return NavigationUtils.getStringById(R.string.host);
    }

    public static void setLocalHost(String local) {
        PrefsStore.getInstance().putString("local_host", local);
    }
}
