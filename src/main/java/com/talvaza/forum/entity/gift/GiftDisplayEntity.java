/*
 * Plain holder pairing sender details with gift details and a count; getters return fields
 * unchanged and setters apply no limits.
 */
package com.talvaza.forum.entity.gift;

/**
 * 发送礼物, 展示在屏幕上的实体
 */
public class GiftDisplayEntity {

	/**
	 * 头像url
	 */
	private String avatar;
	/**
	 * 礼物个数
	 */
	private int giftCount;

	/**
	 * Holds the gift's cover value as a String, null until setGiftCover is called.
	 */
	private String giftCover;
	/**
	 * 礼物名称
	 */
	private String giftName;
	/**
	 * 用户名称
	 */
	private String userName;

	public String getAvatar() {
		return avatar;
	}

	/**
	 * giftCount is an int and defaults to 0; no setter check stops zero or negative counts.
	 */
	public int getGiftCount() {
		return giftCount;
	}

	public String getGiftCover() {
		return giftCover;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getUserName() {
		return userName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setGiftCover(String giftCover) {
		this.giftCover = giftCover;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
