package app.forum.core.event;

/** Posted on the app bus when the user has been signed out. */
public class LogoutEvent {
}
