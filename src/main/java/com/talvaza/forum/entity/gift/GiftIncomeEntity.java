/*
 * Envelope of ret, text and data, where data holds two GiftIncomeDetailEntity values, one for cash
 * and one for gold.
 */
package com.talvaza.forum.entity.gift;

/**
 * 礼物收入实体
 */
public class GiftIncomeEntity {
	/**
	 * Null until setData is called.
	 */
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
	 * Either field stays null if never set, and its getter then returns null.
	 */
	public static class DataEntity {
		private GiftIncomeDetailEntity cash;
		private GiftIncomeDetailEntity gold;

		public GiftIncomeDetailEntity getCash() {
			return cash;
		}

		public GiftIncomeDetailEntity getGold() {
			return gold;
		}

		public void setCash(GiftIncomeDetailEntity cash) {
			this.cash = cash;
		}

		public void setGold(GiftIncomeDetailEntity gold) {
			this.gold = gold;
		}
	}
}
