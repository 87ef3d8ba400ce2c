/*
 * Holds one option's content text and int optionid, and is Serializable with a fixed
 * serialVersionUID; optionid reads 0 when unset.
 */
package com.talvaza.forum.entity.forum;

import java.io.Serializable;

/**
 * One option of a classification field (a sort type's "select" list): its text, its id (SingleSelectActivity lists
 * them).
 */
public class MultiLevelEntity implements Serializable {
    /**
     * Pinned to 1, so compatible changes such as adding a field still let older serialized options
     * load instead of failing with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String content;
    private int optionid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOptionid() {
        return optionid;
    }

    public void setOptionid(int optionid) {
        this.optionid = optionid;
    }
}
