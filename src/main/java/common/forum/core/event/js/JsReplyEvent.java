/*
 * Pairs a tag with the ReplyConfig the page supplied. The config object is kept by reference, so a
 * receiver sees any later change the sender makes to it.
 */
package common.forum.core.event.js;

import com.talvaza.forum.wedgit.custom.ReplyConfig;

/** JS bridge event: the page opens the reply box with its options. */
public class JsReplyEvent {
    private String tag;
    private ReplyConfig replyConfig;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ReplyConfig getReplyConfig() {
        return replyConfig;
    }

    public void setReplyConfig(ReplyConfig replyConfig) {
        this.replyConfig = replyConfig;
    }
}
