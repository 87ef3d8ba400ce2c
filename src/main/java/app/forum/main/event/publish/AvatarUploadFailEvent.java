/*
 * Immutable event holding one text, set at construction; receivers read it with getMessage to show
 * the reason.
 */
package app.forum.main.event.publish;

/** An avatar upload could not start; the text says why. */
public class AvatarUploadFailEvent {
    private final String message;

    public AvatarUploadFailEvent(String message) { this.message = message; }

    public String getMessage() { return message; }
}
