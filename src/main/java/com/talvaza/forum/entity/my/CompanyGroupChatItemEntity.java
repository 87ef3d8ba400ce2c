package com.talvaza.forum.entity.my;

/** A profile module listing the group chats of the company: a title and its items (name, cover), as the gift module has. */
public class CompanyGroupChatItemEntity extends CompanyGiftItemEntity {
}
