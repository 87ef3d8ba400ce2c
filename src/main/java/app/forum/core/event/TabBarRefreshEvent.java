package app.forum.core.event;

/** The skinned top tab bar should redraw (its module or the signed-in user changed). */
public class TabBarRefreshEvent {
}
