/*
 * Envelope of ret, text and data, where data holds a hot_king string, a ranked list of
 * GiftHotListEntity rows and one separate user_send row.
 */
package com.talvaza.forum.entity.gift;

import java.util.List;

public class HotListEntity {
	private DataEntity data;
	private int ret;
	private String text;

	public DataEntity getData() {
		return data;
	}

	public int getRet() {
		return ret;
	}

	public String getText() {
		return text;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Same rank and user_send pair as GiftListEntity.DataEntity, but with hot_king in place of the
	 * items list.
	 */
	public static class DataEntity {
		private String hot_king;
		/**
		 * Null until setRank is called; the list is returned by reference.
		 */
		private List<GiftHotListEntity> rank;
		private GiftHotListEntity user_send;

		public String getHot_king() {
			return hot_king;
		}

		public List<GiftHotListEntity> getRank() {
			return rank;
		}

		public GiftHotListEntity getUser_send() {
			return user_send;
		}

		public void setHot_king(String hot_king) {
			this.hot_king = hot_king;
		}

		public void setRank(List<GiftHotListEntity> rank) {
			this.rank = rank;
		}

		public void setUser_send(GiftHotListEntity user_send) {
			this.user_send = user_send;
		}
	}
}
