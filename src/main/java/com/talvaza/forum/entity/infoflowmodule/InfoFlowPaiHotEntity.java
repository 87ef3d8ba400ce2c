/*
 * Maps a post onto private fields with getters and setters. The author reuses CommonUserEntity,
 * and pictures use the nested AttachesEntity. hasLiked turns the int is_liked into a boolean, so
 * callers can test the like state without comparing numbers.
 */
package com.talvaza.forum.entity.infoflowmodule;

import com.talvaza.forum.entity.common.CommonUserEntity;

import java.io.Serializable;
import java.util.List;

/** A pai post as a hot-video row shows it: first picture (or video cover), text, author, likes, and the link it opens. */
public class InfoFlowPaiHotEntity implements Serializable {
    private int id;
    private String title;
    private String content;
    private String direct;
    private int like_num;
    /**
     * is_liked and like_num are independent fields; setIs_liked leaves like_num unchanged.
     */
    private int is_liked;
    /**
     * video_time is stored as text and is never parsed here.
     */
    private String video_time;
    /**
     * attaches may be null or empty, and nothing here picks the first picture; that choice is left
     * to whoever reads the list.
     */
    private List<AttachesEntity> attaches;
    private CommonUserEntity author;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    /**
     * Only the exact value 1 gives true; 0, an unset field or any other number, such as 2, gives
     * false.
     */
    public boolean hasLiked() {
        return is_liked == 1;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public List<AttachesEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        this.attaches = attaches;
    }

    public CommonUserEntity getAuthor() {
        return author;
    }

    public void setAuthor(CommonUserEntity author) {
        this.author = author;
    }

    /** A picture of the post; type 2 is a video's cover. */
    public static class AttachesEntity implements Serializable {
        private String url;
        private int width;
        private int height;
        /**
         * type is a plain int; apart from 2 marking a video cover, no value is checked here.
         */
        private int type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
