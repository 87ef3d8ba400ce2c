package app.forum.core.event.forum;

/**
 * Publishing a post failed: the board's tab pages redraw their list with it marked as failed.
 */
public class ClearInputEvent {
}
