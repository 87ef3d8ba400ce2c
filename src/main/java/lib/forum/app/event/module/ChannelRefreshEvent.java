package lib.forum.app.event.module;

/** The channel page was pulled to refresh: its column pages reload from page 1. */
public class ChannelRefreshEvent {
}
