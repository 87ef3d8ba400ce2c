package lib.forum.app.event;

/** Posted on the app's bus when the main tab bar's content (titles, badges) changed. */
public class MainTabUpdateEvent {
}
