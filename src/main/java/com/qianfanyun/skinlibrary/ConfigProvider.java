package com.qianfanyun.skinlibrary;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.qianfanyun.skinlibrary.bean.config.Config;
import com.qianfanyun.skinlibrary.bean.config.Module;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app config (assets/config.json, the skin's own config when a skin is loaded). getOldConfig
 * is the config the app shipped with.
 */
public class ConfigProvider {
    private static ConfigProvider instance;
    private Config config;
    private final Config oldConfig;

    private ConfigProvider(Context context) {
        oldConfig = read(context);
        config = oldConfig;
    }

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigProvider(context.getApplicationContext());
        }
        return instance;
    }

    private static Config read(Context context) {
        try (InputStream in = context.getAssets().open("config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            Config parsed = JSON.parseObject(out.toString("UTF-8"), Config.class);
            return parsed != null ? parsed : new Config();
        } catch (IOException e) {
            return new Config();
        }
    }

    public Config getConfig() {
        return config;
    }

    public Config getOldConfig() {
        return oldConfig;
    }

    /** The first module of that type, or null. */
    public Module getModuleByType(String type) {
        for (Module module : config.getModules()) {
            if (type.equals(module.getType())) {
                return module;
            }
        }
        return null;
    }
}
