package common.forum.core.event;

/** A web screen went one page back. */
public class WebviewBackEvent {
}
