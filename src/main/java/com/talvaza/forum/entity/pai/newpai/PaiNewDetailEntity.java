/*
 * Mutable holder for one post: id, text, address, like and reply counts, attachments, a video,
 * topics, author, share data, red package, gift and reward summaries, and collect and download
 * flags. Each accessor only reads or writes its field, and nothing is copied or validated. Every
 * object and list field stays null until it is set. Topics reuse TopicEntity.DataEntity, so two
 * topics with the same name compare equal when a caller searches the list.
 */
package com.talvaza.forum.entity.pai.newpai;

import com.talvaza.forum.entity.pai.TopicEntity;

import java.util.List;

/** A pai post as side/index and side/view give it: text, media, topics, author, share data, red packet. */
public class PaiNewDetailEntity {
    /**
     * id is an int here, while topic ids are long.
     */
    private int id;
    private String content;
    private String address;
    /**
     * like_num and is_liked are separate fields, and setting one does not change the other, so
     * code that changes one must change the other itself.
     */
    private int like_num;
    private int is_liked;
    /**
     * Stored as given and never recomputed from any reply list.
     */
    private int reply_num;
    /**
     * attaches and video are independent; the class does not stop a post from having both or
     * neither.
     */
    private List<AttachesEntity> attaches;
    private VideoEntity video;
    /**
     * Entries are TopicEntity.DataEntity, whose equals uses the name only, so contains or indexOf
     * on this list finds a topic by name regardless of id.
     */
    private List<TopicEntity.DataEntity> topics;
    private AuthorEntity author;
    private ShareEntity share;
    /**
     * Holds only an id and a status int; it stays null when none was set.
     */
    private RedPackageEntity redpackage;
    /**
     * gift_data and reward_data are parallel summaries of the same shape, a user list and a count,
     * kept in separate types with different count names.
     */
    private GiftDataEntity gift_data;
    private RewardDataEntity reward_data;
    /**
     * is_collected and video_allow_download are bare ints with no named values here.
     */
    private int is_collected;
    private int video_allow_download;

    public GiftDataEntity getGift_data() {
        return gift_data;
    }

    public void setGift_data(GiftDataEntity gift_data) {
        this.gift_data = gift_data;
    }

    public RewardDataEntity getReward_data() {
        return reward_data;
    }

    public void setReward_data(RewardDataEntity reward_data) {
        this.reward_data = reward_data;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public int getVideo_allow_download() {
        return video_allow_download;
    }

    public void setVideo_allow_download(int video_allow_download) {
        this.video_allow_download = video_allow_download;
    }

    /** Who sent gifts to the post, newest first, and how many. */
    public static class GiftDataEntity {
        /**
         * Stored separately from gift_num; nothing here makes gift_num equal users.size().
         */
        private List<com.talvaza.forum.entity.common.CommonUserEntity> users;
        private int gift_num;

        public List<com.talvaza.forum.entity.common.CommonUserEntity> getUsers() {
            return users;
        }

        public void setUsers(List<com.talvaza.forum.entity.common.CommonUserEntity> users) {
            this.users = users;
        }

        public int getGift_num() {
            return gift_num;
        }

        public void setGift_num(int gift_num) {
            this.gift_num = gift_num;
        }
    }

    /** Who rewarded the post, newest first, and how many. */
    public static class RewardDataEntity {
        /**
         * Stored separately from reward_num; nothing here makes the two agree.
         */
        private List<com.talvaza.forum.entity.common.CommonUserEntity> users;
        private int reward_num;

        public List<com.talvaza.forum.entity.common.CommonUserEntity> getUsers() {
            return users;
        }

        public void setUsers(List<com.talvaza.forum.entity.common.CommonUserEntity> users) {
            this.users = users;
        }

        public int getReward_num() {
            return reward_num;
        }

        public void setReward_num(int reward_num) {
            this.reward_num = reward_num;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public List<AttachesEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        this.attaches = attaches;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }

    public AuthorEntity getAuthor() {
        return author;
    }

    public void setAuthor(AuthorEntity author) {
        this.author = author;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    public RedPackageEntity getRedpackage() {
        return redpackage;
    }

    public void setRedpackage(RedPackageEntity redpackage) {
        this.redpackage = redpackage;
    }

    /**
     * An attachment keeps both a url and a down_url, plus w and h ints that start at zero and are
     * never checked for being positive.
     */
    public static class AttachesEntity {
        private String url;
        private int w;
        private int h;
        /**
         * Kept apart from url; nothing here falls back to url when this is null.
         */
        private String down_url;
    
        public String getUrl() {
            return url;
        }
    
        public void setUrl(String url) {
            this.url = url;
        }
    
        public int getW() {
            return w;
        }
    
        public void setW(int w) {
            this.w = w;
        }
    
        public int getH() {
            return h;
        }
    
        public void setH(int h) {
            this.h = h;
        }
    
        public String getDown_url() {
            return down_url;
        }
    
        public void setDown_url(String down_url) {
            this.down_url = down_url;
        }
    
    }

    /**
     * Has a url and a size but, unlike an attachment, no down_url; the separate
     * video_allow_download flag is on the outer class.
     */
    public static class VideoEntity {
        private String url;
        private int w;
        private int h;
    
        public String getUrl() {
            return url;
        }
    
        public void setUrl(String url) {
            this.url = url;
        }
    
        public int getW() {
            return w;
        }
    
        public void setW(int w) {
            this.w = w;
        }
    
        public int getH() {
            return h;
        }
    
        public void setH(int h) {
            this.h = h;
        }
    
    }

    /**
     * A small author record separate from PersonHeadItemEntity.UserEntity, with no signature or
     * counts.
     */
    public static class AuthorEntity {
        private int uid;
        private String username;
        private String avatar;
    
        public int getUid() {
            return uid;
        }
    
        public void setUid(int uid) {
            this.uid = uid;
        }
    
        public String getUsername() {
            return username;
        }
    
        public void setUsername(String username) {
            this.username = username;
        }
    
        public String getAvatar() {
            return avatar;
        }
    
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    
    }

    /**
     * Share data with a title, url, image, a direct link and an optional WxParams block, which is
     * left null when not set.
     */
    public static class ShareEntity {
        private String title;
        private String url;
        private String image;
        /**
         * A string separate from url; nothing here picks between the two.
         */
        private String direct;
        private com.talvaza.forum.entity.WxParams wxMiniProgram;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public com.talvaza.forum.entity.WxParams getWxMiniProgram() {
            return wxMiniProgram;
        }

        public void setWxMiniProgram(com.talvaza.forum.entity.WxParams wxMiniProgram) {
            this.wxMiniProgram = wxMiniProgram;
        }
    
        public String getTitle() {
            return title;
        }
    
        public void setTitle(String title) {
            this.title = title;
        }
    
        public String getUrl() {
            return url;
        }
    
        public void setUrl(String url) {
            this.url = url;
        }
    
        public String getImage() {
            return image;
        }
    
        public void setImage(String image) {
            this.image = image;
        }
    
    }

    /**
     * Only an id and a status int; the shown code gives status no named values.
     */
    public static class RedPackageEntity {
        private int id;
        private int status;
    
        public int getId() {
            return id;
        }
    
        public void setId(int id) {
            this.id = id;
        }
    
        public int getStatus() {
            return status;
        }
    
        public void setStatus(int status) {
            this.status = status;
        }
    
    }
}
