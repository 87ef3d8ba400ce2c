/*
 * Form data with getters only, and no setters or constructor, so its scalar fields can be set only
 * by reflection. Until then they keep their defaults: zero for ints, null for the strings and
 * audio. Photos is the one field other code can change directly, by adding to the live list that
 * getPhotos returns.
 */
package com.talvaza.forum.entity.my;

import java.util.ArrayList;
import java.util.List;

/** The profile edit form sent to meet/edit (UserProfileRequest.updateProfile). */
public class EditInfoEntity {
    private String photo_del_ids;
    private int sync_avatar;
    /**
     * Starts as an empty list rather than null, so callers may iterate or add to getPhotos()
     * without a null check unless reflection replaces it with null.
     */
    private List<PhotoInfoEntity> photos = new ArrayList<>();
    private AudioInfoEntity audio;
    private String declaration;
    private int gender;
    private String birthday;
    private int height;
    private int weight;
    private int education;
    private int job;
    private int income;
    private int want_gender;
    private int house;
    private int car;
    private int marital_status;
    private int privacy_status;

    public String getPhoto_del_ids() { return photo_del_ids; }
    public int getSync_avatar() { return sync_avatar; }
    public List<PhotoInfoEntity> getPhotos() { return photos; }
    public AudioInfoEntity getAudio() { return audio; }
    public String getDeclaration() { return declaration; }
    public int getGender() { return gender; }
    public String getBirthday() { return birthday; }
    public int getHeight() { return height; }
    public int getWeight() { return weight; }
    public int getEducation() { return education; }
    public int getJob() { return job; }
    public int getIncome() { return income; }
    public int getWant_gender() { return want_gender; }
    public int getHouse() { return house; }
    public int getCar() { return car; }
    public int getMarital_status() { return marital_status; }
    public int getPrivacy_status() { return privacy_status; }
}
