package common.forum.core.event.upload;

/** A pai post failed to publish. */
public class UploadPaiFailedEvent {
}
