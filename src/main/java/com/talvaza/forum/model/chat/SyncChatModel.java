/*
 * Generic holder for the synced items. The caller picks the element type, and the list stays null
 * until set.
 */
package com.talvaza.forum.model.chat;

import java.util.List;

/** The answer of the chat message sync (MessageApi.syncMessages): the synced items. */
public class SyncChatModel<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
