/*
 * Holds the message-list switches from the config. open_today_hot starts true, so a config without
 * the key keeps the daily-topic conversation shown.
 */
package com.qianfanyun.skinlibrary.bean.config;

/** The message list's switches: open_today_hot shows the daily-topic conversation. */
public class Chat {
    private boolean open_today_hot = true;

    public boolean getOpen_today_hot() {
        return open_today_hot;
    }

    public void setOpen_today_hot(boolean open_today_hot) {
        this.open_today_hot = open_today_hot;
    }
}
