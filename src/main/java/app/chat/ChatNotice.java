/*
 * Holds one chat notice. The constructor fixes the title and content, which have getters but no
 * setters. Type, count, label, status and source start at zero or null and are filled in through
 * their setters.
 */
package app.chat;

/**
 * 聊天提醒条目。
 */
public class ChatNotice {

    private String content;
    private int type;
    private int count;
    private String label;
    private int status;
    private String title;

    public ChatNotice(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        // Appending an empty string means a null content comes back as the text "null", not as
        // null.
        return this.content + "";
    }

    public int getCount() {
        return this.count;
    }

    public int getType() {
        return this.type;
    }

    public String getLabel() {
        return this.label;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTitle() {
        // The title gets the same treatment: a null title is returned as the text "null".
        return this.title + "";
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setType(int value) {
        this.type = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    /** The screen that posted the notice (its simple class name). */
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
