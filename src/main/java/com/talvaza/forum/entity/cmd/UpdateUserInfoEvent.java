package com.talvaza.forum.entity.cmd;

/** Posted on the app's bus when the signed-in user's profile (name, avatar…) changed. */
public class UpdateUserInfoEvent {
}
