/*
 * Immutable wrapper: the ext block is fixed at construction and returned by reference, so every
 * receiver shares the same ExtEntity object. It is null if the event is built with null.
 */
package lib.app.base.event;

import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;

/** A special topic's first page arrived: its ext block (info, tabs, share URL) for the page hosting it. */
public class SpecialTopicExtEvent {
    private final ModuleDataEntity.DataEntity.ExtEntity ext;

    public SpecialTopicExtEvent(ModuleDataEntity.DataEntity.ExtEntity ext) {
        this.ext = ext;
    }

    public ModuleDataEntity.DataEntity.ExtEntity getExt() {
        return ext;
    }
}
