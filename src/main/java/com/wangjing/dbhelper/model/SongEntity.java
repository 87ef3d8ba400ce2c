/*
 * Describes one song with the display fields title and singer, an int duration, and three fields
 * locating its file: fileName, filePath and fileUrl. Only constructors and plain accessors are
 * present, so nothing ties filePath to fileUrl or checks that either one exists.
 */
package com.wangjing.dbhelper.model;

/**
 * A song picked for a post (music history).
 */
public class SongEntity {
    private Long id;
    private String title;
    private String singer;
    /**
     * Primitive int, so a song built with the empty constructor reads 0; no unit is fixed here.
     */
    private int duration;
    private String fileName;
    /**
     * Kept independently of fileUrl, so either one may be null while the other is set.
     */
    private String filePath;
    private String fileUrl;

    public SongEntity(Long id, String title, String singer, int duration, String fileName, String filePath, String fileUrl) {
        this.id = id;
        this.title = title;
        this.singer = singer;
        this.duration = duration;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileUrl = fileUrl;
    }

    public SongEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return this.singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
