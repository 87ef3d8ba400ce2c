package com.talvaza.forum.entity.my;

/** The basic fields of a user's profile. */
public class BasicInfoEntity {
}
