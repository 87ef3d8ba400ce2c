/*
 * Carries the context a gift send starts from: a source type matching one of the TYPE constants,
 * plus an fid, a target id and a toUid, all ints.
 */
package com.talvaza.forum.entity.gift;

/**
 * 调起赠送礼物时的来源实体
 */
public class GiftSourceEntity {

	/**
	 * 论坛来源
	 */
	public static final int TYPE_FORUM = 1;

	/**
	 * 拍内来源
	 */
	public static final int TYPE_PAI = 2;

	/**
	 * H5来源
	 */
	public static final int TYPE_H5 = 3;

	/**
	 * 首页来源
	 */
	public static final int TYPE_HOME = 4;

	/**
	 * 聊天来源
	 */
	public static final int TYPE_CHAT = 5;

	/**
	 * 直播来源
	 */
	public static final int TYPE_LIVE = 6;

	private int fid = 0;
	private int targetId = 0;
	private int toUid = 0;
	/**
	 * All four fields start at 0, which matches none of the TYPE constants (1 to 6), so an unset
	 * type can be told apart from every named source.
	 */
	private int type = 0;

	public int getFid() {
		return fid;
	}

	public int getTargetId() {
		return targetId;
	}

	public int getToUid() {
		return toUid;
	}

	public int getType() {
		return type;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public void setToUid(int toUid) {
		this.toUid = toUid;
	}

	public void setType(int type) {
		this.type = type;
	}
}
