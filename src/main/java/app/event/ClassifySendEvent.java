package app.event;

/** Posted on the app bus when the classify-info card in a chat asks to be sent. */
public class ClassifySendEvent {
}
