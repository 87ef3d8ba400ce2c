package app.forum.core.event;

/** Posted on the app bus when the user has signed in. */
public class LoginEvent {
}
