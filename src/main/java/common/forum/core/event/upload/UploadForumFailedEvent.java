package common.forum.core.event.upload;

/** A forum post failed to publish. */
public class UploadForumFailedEvent {
}
