/*
 * Holds three strings with getters and setters. ver is kept as text, so any ordering of versions
 * is left to callers.
 */
package com.talvaza.forum.entity.init;

/** One offline H5 pack of the init/off-line answer: its name, zip url and version. */
public class OfflineH5Entity {
    private String name;
    private String url;
    private String ver;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
