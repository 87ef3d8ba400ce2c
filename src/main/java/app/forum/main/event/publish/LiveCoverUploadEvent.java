/*
 * Mutable event filled through setters before posting. Any field left unset keeps its default:
 * false, null or 0.
 */
package app.forum.main.event.publish;

/** The live-room cover upload finished: success, storage key and size. */
public class LiveCoverUploadEvent {
    private boolean success;
    private String key;
    /**
     * Width and height are plain ints with no conversion here; they hold whatever values the
     * poster set.
     */
    private int width;
    private int height;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
