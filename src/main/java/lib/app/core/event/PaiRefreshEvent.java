package lib.app.core.event;

/** Posted on the app bus when a pai page should apply a comment or like made elsewhere. */
public class PaiRefreshEvent {
}
