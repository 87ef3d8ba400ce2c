/*
 * Callback from the share dialog to its owner. Every method has an empty default, so the interface
 * isn't functional for lambdas: implement it with a class and override the actions you need.
 */
package app.share.dialog;

/**
 * What the share dialog tells its owner when an action is picked; the owner overrides the actions
 * it handles (refresh, report, delete, ...), the rest do nothing.
 */
public interface ShareCallback {
    default void onWeChatCollect() {
    }

    default void onForumCopy() {
    }

    default void onShareToForum() {
    }

    default void onRefresh() {
    }

    default void onReport() {
    }

    default void onDeleteSuccess() {
    }

    default void onCollectChanged(int isCollect) {
    }

    default void onJumpPage() {
    }

    default void onFilterChanged(int filterType) {
    }

    default void onSortChanged(int sortType) {
    }

    default void onDeleteClick() {
    }
}
