package app.client.core.event;

/** A panel over the publish screen (the emoji or contact picker) went away. */
public class PublishDismissEvent {
}
