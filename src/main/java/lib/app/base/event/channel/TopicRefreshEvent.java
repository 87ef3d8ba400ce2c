package lib.app.base.event.channel;

/** A special topic page was refreshed: its child tab lists reload from page 1. */
public class TopicRefreshEvent {
}
