package shared.forum.app.event.login;

/** The signed-in user's avatar was replaced (posted after the profile update saves the new URL). */
public class AvatarChangedEvent {
}
