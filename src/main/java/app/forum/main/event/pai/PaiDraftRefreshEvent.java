package app.forum.main.event.pai;

/** The pai drafts changed: lists of them reload. */
public class PaiDraftRefreshEvent {
}
