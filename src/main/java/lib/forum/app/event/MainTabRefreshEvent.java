package lib.forum.app.event;

/** Posted on the app's bus when the main tab bar's skin (colours, icons) should be applied again. */
public class MainTabRefreshEvent {
}
