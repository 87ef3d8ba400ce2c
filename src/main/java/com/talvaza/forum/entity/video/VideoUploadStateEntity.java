/*
 * Mutable holder for an id, a file size, a duration string, a path, two progress values and an int
 * state, read and written only through plain getters and setters.
 */
package com.talvaza.forum.entity.video;

public class VideoUploadStateEntity {
    private long id;
    /**
     * fileSize and both progress fields are doubles defaulting to 0.0, and no range is enforced on
     * them, so any value passed to a setter is stored as given.
     */
    private double fileSize;
    private String duration;
    private String path;
    private double compressProgress;
    private double uploadProgress;
    /**
     * state defaults to 0, and the class attaches no meaning to any of its values.
     */
    private int state;

    public double getCompressProgress() {
        return compressProgress;
    }

    public String getDuration() {
        return duration;
    }

    public double getFileSize() {
        return fileSize;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }

    public void setCompressProgress(double compressProgress) {
        this.compressProgress = compressProgress;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUploadProgress(double uploadProgress) {
        this.uploadProgress = uploadProgress;
    }
}
