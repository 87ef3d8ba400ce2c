package app.core.base.event;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class RewardJumpEvent {

}
