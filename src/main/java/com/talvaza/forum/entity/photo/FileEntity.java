/*
 * Carries one picked media file through compression and upload as a mutable, serializable bean:
 * the source path, a compressed copy's path, the upload key, token and raw response, its kind,
 * size and length, and several flags. Every accessor only reads or writes its own field, with no
 * validation, so callers must keep the values consistent with each other. Every field is a string
 * or a primitive, so Java serialization of a whole instance meets no field that cannot be written.
 */
package com.talvaza.forum.entity.photo;

import java.io.Serializable;

/** A picked local photo or video (type 0 image, 2 video), its compressed copy and its uploaded key. */
public class FileEntity implements Serializable {
    /**
     * Location of the picked file; compressPath is a separate field, so recording a compressed
     * copy leaves this path unchanged.
     */
    private String path;
    private String compressPath;
    /**
     * urlKey, token and response are plain strings filled independently; none is derived from
     * another here, so each must be set by its caller.
     */
    private String urlKey;
    private String token;
    private String response;
    /**
     * Kind of media; per the class note 0 is an image and 2 a video, and the default 0 means an
     * instance whose type was never set reads as an image.
     */
    private int type;
    /**
     * width, height and duration default to 0, so a file whose sizes were never set reports zero
     * rather than null.
     */
    private int width;
    private int height;
    private long duration;
    private long videoId;
    /**
     * Both flags default to false until their setters run.
     */
    private boolean needOrignal;
    private boolean needQiNiuKey;
    /**
     * No range is enforced on state; any int a setter passes is kept as is.
     */
    private int state;
    /**
     * video, img and coverImage are further nullable strings beside path and urlKey; nothing here
     * ties them to type.
     */
    private String video;
    private String img;
    private String coverImage;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isNeedOrignal() {
        return needOrignal;
    }

    public void setNeedOrignal(boolean needOrignal) {
        this.needOrignal = needOrignal;
    }

    public boolean isNeedQiNiuKey() {
        return needQiNiuKey;
    }

    public void setNeedQiNiuKey(boolean needQiNiuKey) {
        this.needQiNiuKey = needQiNiuKey;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
