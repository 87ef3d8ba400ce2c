package app.forum.core.event.forum;

/**
 * A board tab page finished loading: the board page stops its refresh indicator.
 */
public class StopRefreshEvent {
}
