/*
 * Plain data holder with getters and setters only. The tag tells the hosting screen which thread
 * page sent the close request.
 */
package app.core.base.event.forum;

/**
 * The thread page asks to close the screen; goToMain 1 opens the main screen first.
 */
public class CloseEvent {
    private String tag;
    private int goToMain;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getGoToMain() {
        return goToMain;
    }

    public void setGoToMain(int goToMain) {
        this.goToMain = goToMain;
    }
}
