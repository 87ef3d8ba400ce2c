/* Stand-in for the Hyphenate (Easemob) chat SDK: called members only, backed by a local in-process message store. */
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private String thumbnailUrl;
    private String thumbnailLocalPath;
    private int width;
    private int height;
    private boolean sendOriginalImage;
    private EMDownloadStatus thumbnailDownloadStatus = EMDownloadStatus.PENDING;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        if (imageFile != null) {
            thumbnailLocalPath = localUrl;
            thumbnailDownloadStatus = EMDownloadStatus.SUCCESSED;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            width = options.outWidth;
            height = options.outHeight;
        }
    }

    @Override
    void upload() throws java.io.IOException {
        super.upload();
        thumbnailUrl = remoteUrl;
    }

    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String url) { thumbnailUrl = url; }
    public String thumbnailLocalPath() { return thumbnailLocalPath; }
    public void setThumbnailLocalPath(String path) { thumbnailLocalPath = path; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setSendOriginalImage(boolean value) { sendOriginalImage = value; }
    public boolean isSendOriginalImage() { return sendOriginalImage; }
    public EMDownloadStatus thumbnailDownloadStatus() { return thumbnailDownloadStatus; }
}
