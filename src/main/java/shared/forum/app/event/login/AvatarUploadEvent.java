/*
 * A mutable result of an image upload, filled through setters: success, the from_type, the storage
 * key and the picture's width and height. getType reads the same field as getFromType, and
 * getAvatarUrl the same field as getKey, so the "URL" is the stored key. Until they are set,
 * success is false, the strings are null and the sizes are 0.
 */
package shared.forum.app.event.login;

/**
 * An avatar (or other single image) upload finished: success, the storage key and size, and the
 * from_type the upload was started with (read back as getType; the key as getAvatarUrl).
 */
public class AvatarUploadEvent {
    private boolean success;
    private String fromType;
    private String key;
    private int width;
    private int height;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getFromType() { return fromType; }
    public void setFromType(String fromType) { this.fromType = fromType; }
    public String getType() { return fromType; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getAvatarUrl() { return key; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
