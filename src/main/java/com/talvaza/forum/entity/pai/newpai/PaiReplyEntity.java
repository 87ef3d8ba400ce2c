package com.talvaza.forum.entity.pai.newpai;

/** One reply to a pai post, held with its floor by app.pai.PaiReplyItem (no member is read yet). */
public class PaiReplyEntity {
}
