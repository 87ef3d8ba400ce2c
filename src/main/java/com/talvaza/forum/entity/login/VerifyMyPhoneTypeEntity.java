package com.talvaza.forum.entity.login;

/** How the current user's phone is verified (user/verify-my-phone-type). */
public class VerifyMyPhoneTypeEntity {

    /** The data part of the answer. */
    public static class VerifyMyPhoneTypeData {
    }
}
