/*
 * Mutable holder with plain accessors. The id is a long, as in TopicEntity.DataEntity, and title
 * and direct are strings kept as given.
 */
package com.talvaza.forum.entity.pai;

/** A topic picked for a post: its id, its shown title and the link it opens. */
public class InfoFlowTopicEntity {
    private long id;
    private String title;
    private String direct;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
