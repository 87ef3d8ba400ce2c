/*
 * The nested DataEntity holds an ext part plus top and head module lists. The lists reuse
 * ModuleItemEntity as ModuleDataEntity does, but there is no feed or cursor. ExtItemEntity is
 * empty, so ext carries no values.
 */
package com.talvaza.forum.entity.my;

import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.List;

public class CompanyActivityEntity {

    public static class DataEntity {
        private ExtItemEntity ext;
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> head;

        public ExtItemEntity getExt() {
            return ext;
        }

        public void setExt(ExtItemEntity ext) {
            this.ext = ext;
        }

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }
    }

    /**
     * Has no fields, so ext is either null or an object with nothing to read.
     */
    public static class ExtItemEntity {
    }
}
