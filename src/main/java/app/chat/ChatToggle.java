/*
 * Carries one on/off flag, which is false until setEnabled is called.
 */
package app.chat;

/**
 * 聊天开关条目。
 */
public class ChatToggle {
    private boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }
}
