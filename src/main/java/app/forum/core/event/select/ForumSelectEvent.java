/*
 * Immutable answer of the board picker: the board id, board name and the board's thread type data
 * are fixed at construction and only read afterwards.
 */
package app.forum.core.event.select;

import com.talvaza.forum.newforum.entity.PublishForumPageData;

/** The board picked for a post (its id, name and thread types), handed back to the editors. */
public class ForumSelectEvent {
    private int fid;
    private String forumName;
    private PublishForumPageData.ThemeTypeEntityEntity themeTypeEntity;

    public ForumSelectEvent(int fid, String forumName, PublishForumPageData.ThemeTypeEntityEntity themeTypeEntity) {
        this.fid = fid;
        this.forumName = forumName;
        this.themeTypeEntity = themeTypeEntity;
    }

    public int getFid() {
        return fid;
    }

    public String getForumName() {
        return forumName;
    }

    public PublishForumPageData.ThemeTypeEntityEntity getThemeTypeEntity() {
        return themeTypeEntity;
    }
}
