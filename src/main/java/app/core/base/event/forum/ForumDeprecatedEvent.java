package app.core.base.event.forum;

/**
 * The thread shown is gone (deleted or moved): the screen closes.
 */
public class ForumDeprecatedEvent {
}
