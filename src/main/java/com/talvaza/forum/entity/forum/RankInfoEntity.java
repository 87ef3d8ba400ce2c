package com.talvaza.forum.entity.forum;

import java.util.List;

public class RankInfoEntity {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
