/* Stand-in for the Hyphenate (Easemob) chat SDK: called members only, backed by a local in-process message store. */
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus { DOWNLOADING, SUCCESSED, FAILED, PENDING }

    protected String localUrl;
    protected String remoteUrl;
    protected String fileName;
    protected long fileSize;
    protected EMDownloadStatus downloadStatus = EMDownloadStatus.PENDING;

    protected EMFileMessageBody(File file) {
        if (file != null) {
            localUrl = file.getAbsolutePath();
            fileName = file.getName();
            fileSize = file.length();
            downloadStatus = EMDownloadStatus.SUCCESSED;
        }
    }

    /** Puts the file on the chat server (EMChatManager's file store); the remote address is where it is served. */
    void upload() throws java.io.IOException {
        remoteUrl = EMChatManager.serve(new File(localUrl));
    }

    public String getLocalUrl() { return localUrl; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public String getRemoteUrl() { return remoteUrl; }
    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getFileSize() { return fileSize; }
    public void setFileLength(long length) { this.fileSize = length; }
    public EMDownloadStatus downloadStatus() { return downloadStatus; }
    public void setDownloadStatus(EMDownloadStatus status) { this.downloadStatus = status; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
    }

    protected void readFrom(android.os.Parcel in) {
        localUrl = in.readString();
        remoteUrl = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
    }
}
