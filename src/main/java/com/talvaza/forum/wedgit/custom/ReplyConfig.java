/*
 * Serializable so it can travel in a Bundle or an Intent. isFull chooses the full-screen form over
 * the bottom box, and callBackName is the name JsReplyView passes to FunctionCallback.
 */
package com.talvaza.forum.wedgit.custom;

import java.io.Serializable;

/**
 * A page's request for the reply box: full-screen or a bottom sheet, the page's callback for the
 * reply, and the tag of the web view that asked.
 */
public class ReplyConfig implements Serializable {
    public String webViewTag;
    public String callBackName;
    private boolean full;

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }
}
