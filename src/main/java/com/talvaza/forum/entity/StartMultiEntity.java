/*
 * Pairs the two launch results in one holder, so a single stream item can carry both. The final
 * fields are set only by the constructor, which keeps the list reference exactly as given.
 */
package com.talvaza.forum.entity;

import java.util.List;

import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;

/** The start ads and the start config, fetched together at launch. */
public class StartMultiEntity {
    private final List<ModuleItemEntity> adListEntity;
    private final InitStartEntity initStartEntity;

    public StartMultiEntity(List<ModuleItemEntity> adListEntity, InitStartEntity initStartEntity) {
        this.adListEntity = adListEntity;
        this.initStartEntity = initStartEntity;
    }

    public List<ModuleItemEntity> getAdListEntity() {
        return adListEntity;
    }

    public InitStartEntity getInitStartEntity() {
        return initStartEntity;
    }
}
