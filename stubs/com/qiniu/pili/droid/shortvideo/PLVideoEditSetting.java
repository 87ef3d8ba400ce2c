// Stand-in for the Qiniu PLDroid short video SDK's PLVideoEditSetting: the editor's source and
// destination files and whether the source is kept after saving.
package com.qiniu.pili.droid.shortvideo;

public class PLVideoEditSetting {
    private String sourceFilepath;
    private String destFilepath;
    private boolean keepOriginFile = true;

    public PLVideoEditSetting setSourceFilepath(String path) {
        this.sourceFilepath = path;
        return this;
    }

    public String getSourceFilepath() {
        return sourceFilepath;
    }

    public PLVideoEditSetting setDestFilepath(String path) {
        this.destFilepath = path;
        return this;
    }

    public String getDestFilepath() {
        return destFilepath;
    }

    public PLVideoEditSetting setKeepOriginFile(boolean keep) {
        this.keepOriginFile = keep;
        return this;
    }

    public boolean isKeepOriginFile() {
        return keepOriginFile;
    }
}
