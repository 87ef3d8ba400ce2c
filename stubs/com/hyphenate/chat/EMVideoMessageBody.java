/* Stand-in for the Hyphenate (Easemob) chat SDK: called members only, backed by a local in-process message store. */
package com.hyphenate.chat;

import java.io.File;

/**
 * Video body over a local file. Upload also passes any local thumbnail to EMChatManager.serve and
 * keeps the result as the thumbnail URL.
 */
public class EMVideoMessageBody extends EMFileMessageBody {
    private final int duration;
    private String localThumb;
    private String thumbnailUrl;
    private EMDownloadStatus thumbnailDownloadStatus = EMDownloadStatus.PENDING;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration, long videoLength) {
        super(new File(videoPath));
        this.duration = duration;
        this.fileSize = videoLength;
        this.localThumb = thumbPath;
        if (thumbPath != null) {
            thumbnailDownloadStatus = EMDownloadStatus.SUCCESSED;
        }
    }

    @Override
    void upload() throws java.io.IOException {
        super.upload();
        if (localThumb != null) thumbnailUrl = EMChatManager.serve(new File(localThumb));
    }

    public int getDuration() { return duration; }
    public long getVideoFileLength() { return fileSize; }
    public String getLocalThumb() { return localThumb; }
    public void setLocalThumb(String path) { localThumb = path; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String url) { thumbnailUrl = url; }
    public EMDownloadStatus thumbnailDownloadStatus() { return thumbnailDownloadStatus; }
}
