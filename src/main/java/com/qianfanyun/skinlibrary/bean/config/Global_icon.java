/*
 * Wraps the config's global_icon object; chat is null when the JSON has no chat key, so readers
 * must check it before reading its switches.
 */
package com.qianfanyun.skinlibrary.bean.config;

/** The skin's switches for the app's built-in entries; chat holds the message list's. */
public class Global_icon {
    private Chat chat;

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }
}
