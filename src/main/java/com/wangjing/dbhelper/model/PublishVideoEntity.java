/*
 * Holds the video of a pai post waiting for upload; Pai_PublishEntity points at it through its
 * video field, which carries this id, and loads it through PublishVideoEntityDao. Beside url and
 * cover it keeps qiNiukey, the size fields w and h and time_length. w, h and time_length are
 * primitive ints with no checks, so zero or negative values pass through unchanged and an
 * empty-constructed object reads 0 for each.
 */
package com.wangjing.dbhelper.model;

/**
 * The video of a pai post waiting for upload.
 */
public class PublishVideoEntity {
    private Long id;
    private String url;
    private int w;
    private int h;
    private String cover;
    private String qiNiukey;
    /**
     * No unit is fixed by this class; the value is stored and returned as given.
     */
    private int time_length;

    public PublishVideoEntity(Long id, String url, int w, int h, String cover, String qiNiukey, int time_length) {
        this.id = id;
        this.url = url;
        this.w = w;
        this.h = h;
        this.cover = cover;
        this.qiNiukey = qiNiukey;
        this.time_length = time_length;
    }

    public PublishVideoEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return this.w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return this.h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getQiNiukey() {
        return this.qiNiukey;
    }

    public void setQiNiukey(String qiNiukey) {
        this.qiNiukey = qiNiukey;
    }

    public int getTime_length() {
        return this.time_length;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }
}
