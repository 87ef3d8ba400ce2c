/*
 * Wraps the list of failed drafts. The list is public and also has accessors, and it starts null.
 */
package com.talvaza.forum.entity.my;

import java.util.List;

public class PublishFailDraftResponse {
    public List<PublishFailDraftEntity> list;

    public List<PublishFailDraftEntity> getList() {
        return list;
    }

    public void setList(List<PublishFailDraftEntity> list) {
        this.list = list;
    }
}
