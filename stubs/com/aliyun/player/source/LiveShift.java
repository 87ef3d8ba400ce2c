// Stand-in for the Aliyun player SDK's time-shift live source: the stream address.
package com.aliyun.player.source;

public class LiveShift {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
