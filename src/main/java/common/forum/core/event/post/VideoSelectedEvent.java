/*
 * Holds only the chosen video's path, with no tag or callback name, and the path is null until
 * set.
 */
package common.forum.core.event.post;

/** A video was picked for the page's file chooser. */
public class VideoSelectedEvent {
    private String videoPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
