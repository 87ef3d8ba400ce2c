/*
 * Sets up the Fresco image pipeline with a config chosen by Android version, starts the platform
 * SDK setup through SdkInitializer, and reads a boolean resource that marks the site as abroad.
 * The SSL-dialog choice only forwards that resource flag.
 */
package app.common2;

import android.content.Context;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.talvaza.forum.R;

import app.imageloader.ImageLoader;

public class FrescoInitHelper {

    private static final String TAG = "k0";

    /**
     * 判断是否来自国外的网站
     *
     * @return
     */
    public static boolean isSiteFromOversea() {
        return NavigationUtils.getBooleanById(R.bool.site_from_oversea);
    }

    public static void preInit(Context context, final String umid) {
        ImagePipelineConfig config;
        // Devices below Lollipop (API 21) get the network config, and API 21 and up get the
        // pipeline config. Both are built from the same context and umid.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            config = ImageLoader.createNetworkConfig(context, umid);
        } else {
            config = ImageLoader.createPipelineConfig(context, umid);
        }

        Fresco.initialize(
                context,//上下文
                config
        );

    }

    public static void initAll(Context context) {

        initPlatform(context);
    }

    public static void initPlatform(Context context) {
        SdkInitializer.init(context);
    }


    /** Whether a web page's SSL error asks the user (a dialog) instead of cancelling: sites abroad ask. */
    public static boolean isShowSslDialog() {
        return isSiteFromOversea();
    }
}
