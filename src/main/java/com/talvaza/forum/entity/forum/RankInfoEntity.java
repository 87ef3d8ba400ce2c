/*
 * Wraps a list of RankDetailEntity rows; the list is null until set, not empty.
 */
package com.talvaza.forum.entity.forum;

import java.util.List;

public class RankInfoEntity {
    private List<RankDetailEntity> list;

    public List<RankDetailEntity> getList() {
        return list;
    }

    public void setList(List<RankDetailEntity> list) {
        this.list = list;
    }
}
