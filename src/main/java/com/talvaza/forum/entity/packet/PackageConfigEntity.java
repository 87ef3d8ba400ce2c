/*
 * Bundles a share status, a raw data string, params, a paging cursor, an ext block with a single
 * int type, and a feed of module items. Every accessor only reads or writes its field.
 * share_status is also public, so code may read or change it without the accessors.
 */
package com.talvaza.forum.entity.packet;

import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.entity.forum.Params;
import java.util.List;

public class PackageConfigEntity {
    public int share_status;
    /**
     * Kept as a raw string and never parsed here, unlike feed, which is already a typed list.
     */
    private String data;
    private Params params;
    /**
     * Kept as given and never parsed or advanced here; the next page depends on whatever the
     * caller does with it.
     */
    private String cursor;
    private ExtEntity ext;
    private List<ModuleItemEntity> feed;

    public int getShare_status() {
        return share_status;
    }

    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public ExtEntity getExt() {
        return ext;
    }

    public void setExt(ExtEntity ext) {
        this.ext = ext;
    }

    public List<ModuleItemEntity> getFeed() {
        return feed;
    }

    public void setFeed(List<ModuleItemEntity> feed) {
        this.feed = feed;
    }

    public static class ExtEntity {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
