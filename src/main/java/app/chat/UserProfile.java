/*
 * Gathers a user's profile: nickname, age, level, signature and VIP flag, plus the basic, photo
 * and audio info entities. There is only the default constructor, so every field is filled through
 * its setter. The type field lets the same object also travel as an event, read back through
 * getType.
 */
package app.chat;

import com.talvaza.forum.entity.my.AudioInfoEntity;
import com.talvaza.forum.entity.my.BasicInfoEntity;
import com.talvaza.forum.entity.my.PhotoInfoEntity;

/**
 * 用户资料条目。
 */
public class UserProfile {
    private String nickname;
    private int age;
    private PhotoInfoEntity photoInfo;
    private int level;
    private BasicInfoEntity basicInfo;
    private String signature;
    /**
     * The explicit false matches the default for a boolean field, so a new profile reads as
     * non-VIP until setVip(true) is called.
     */
    private boolean vip = false;
    private AudioInfoEntity audioInfo;

    public AudioInfoEntity getAudioInfo() {
        return this.audioInfo;
    }

    public BasicInfoEntity getBasicInfo() {
        return this.basicInfo;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getAge() {
        return this.age;
    }

    public PhotoInfoEntity getPhotoInfo() {
        return this.photoInfo;
    }

    public int getLevel() {
        return this.level;
    }

    public String getSignature() {
        return this.signature;
    }

    public boolean isVip() {
        return this.vip;
    }

    public void setAudioInfo(AudioInfoEntity value) {
        this.audioInfo = value;
    }

    public void setBasicInfo(BasicInfoEntity value) {
        this.basicInfo = value;
    }

    public void setNickname(String value) {
        this.nickname = value;
    }

    public void setAge(int value) {
        this.age = value;
    }

    public void setPhotoInfo(PhotoInfoEntity value) {
        this.photoInfo = value;
    }

    public void setVip(boolean value) {
        this.vip = value;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public void setSignature(String value) {
        this.signature = value;
    }

    /** As an event of the upload service: 12 a profile photo was uploaded, 19 an upload failed. */
    private int type;

    /**
     * Returns zero until setType is called, and zero is neither of the two event codes.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
