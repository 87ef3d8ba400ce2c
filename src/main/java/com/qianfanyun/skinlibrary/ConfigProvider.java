/*
 * Holds the app's parsed JSON config as a process-wide singleton. The constructor reads the
 * bundled assets/config.json once into oldConfig, which never changes afterwards. loadSkin then
 * picks the active config: the config.json inside the skin package when that file exists and has
 * the entry, otherwise oldConfig. ResourcesHelper.loadResource calls loadSkin again, so a newly
 * kept or deleted skin takes effect without a restart.
 */
package com.qianfanyun.skinlibrary;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.qianfanyun.skinlibrary.bean.config.Config;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.qianfanyun.skinlibrary.resource.SkinApkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The app config (assets/config.json, the skin's own config when a skin package is kept: loadSkin,
 * from the start). getOldConfig is the config the app shipped with.
 */
public class ConfigProvider {
    private static ConfigProvider instance;
    private Config config;
    private final Config oldConfig;

    private ConfigProvider(Context context) {
        oldConfig = read(context);
        loadSkin(context);
    }

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            // Only the application context is stored, whichever context the first caller passes.
            instance = new ConfigProvider(context.getApplicationContext());
        }
        return instance;
    }

    private static Config read(Context context) {
        try (InputStream in = context.getAssets().open("config.json")) {
            return read(in);
        } catch (IOException e) {
            return new Config();
        }
    }

    /**
     * Takes the kept skin package's own config (its assets/config.json) as the config, else the
     * app's (getOldConfig).
     */
    public void loadSkin(Context context) {
        // This is reset first so that a removed skin package, or one without a config entry, falls
        // back to the shipped config.
        config = oldConfig;
        try (ZipFile skin = new ZipFile(SkinApkManager.getApkPath(context))) {
            ZipEntry entry = skin.getEntry("assets/config.json");
            if (entry != null) {
                config = read(skin.getInputStream(entry));
            }
        } catch (IOException e) {
            // no skin package kept
        }
    }

    private static Config read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop. The bytes are decoded as
        // UTF-8 only after all of them are collected, so multi-byte characters split across reads
        // stay whole.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        Config parsed = JSON.parseObject(out.toString("UTF-8"), Config.class);
        // An empty file parses to null, which is replaced by a default Config, so neither
        // oldConfig nor config is ever null.
        return parsed != null ? parsed : new Config();
    }

    public Config getConfig() {
        return config;
    }

    public Config getOldConfig() {
        return oldConfig;
    }

    /** The first module of that type, or null. */
    public Module getModuleByType(String type) {
        // type must not be null, or equals throws NullPointerException; modules are searched in
        // the order they appear in the JSON.
        for (Module module : config.getModules()) {
            if (type.equals(module.getType())) {
                return module;
            }
        }
        return null;
    }
}
