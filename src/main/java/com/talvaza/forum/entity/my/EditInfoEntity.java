/*
 * Carries the profile form sent to the server: photos to add and ids to delete, an audio clip, a
 * declaration, and a set of coded profile fields. Each field is a plain property with a getter and
 * a setter and no checks, so values go out exactly as they were set.
 */
package com.talvaza.forum.entity.my;

import java.util.ArrayList;
import java.util.List;

/** The profile edit form sent to meet/edit (UserProfileRequest.updateProfile). */
public class EditInfoEntity {
    /**
     * A single string rather than a list, holding the ids of photos to delete.
     */
    private String photo_del_ids;
    private int sync_avatar;
    /**
     * Starts as an empty list, so getPhotos is non-null unless setPhotos(null) is called. The
     * getter returns this same list, so callers can add to it directly.
     */
    private List<PhotoInfoEntity> photos = new ArrayList<>();
    private AudioInfoEntity audio;
    private String declaration;
    /**
     * The int fields stay 0 unless set, so an unset field cannot be told apart from one set to 0.
     */
    private int gender;
    /**
     * Kept as text. No date format is checked here.
     */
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

    public void setPhoto_del_ids(String photo_del_ids) { this.photo_del_ids = photo_del_ids; }
    public void setSync_avatar(int sync_avatar) { this.sync_avatar = sync_avatar; }
    /**
     * Stores the given list itself, so later changes to that list show in this form.
     */
    public void setPhotos(List<PhotoInfoEntity> photos) { this.photos = photos; }
    public void setAudio(AudioInfoEntity audio) { this.audio = audio; }
    public void setDeclaration(String declaration) { this.declaration = declaration; }
    public void setGender(int gender) { this.gender = gender; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public void setHeight(int height) { this.height = height; }
    public void setWeight(int weight) { this.weight = weight; }
    public void setEducation(int education) { this.education = education; }
    public void setJob(int job) { this.job = job; }
    public void setIncome(int income) { this.income = income; }
    public void setWant_gender(int want_gender) { this.want_gender = want_gender; }
    public void setHouse(int house) { this.house = house; }
    public void setCar(int car) { this.car = car; }
    public void setMarital_status(int marital_status) { this.marital_status = marital_status; }
    public void setPrivacy_status(int privacy_status) { this.privacy_status = privacy_status; }
}
