package com.talvaza.forum.entity.my;

import java.util.List;

public class PublishFailDraftResponse {
    public List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
