/*
 * Wraps a result code, a text message and a data block holding a total and a list of cash detail
 * rows, each a number and a time kept as strings.
 */
package com.talvaza.forum.entity.gift;

import java.util.List;

public class GiftCashDetailEntity {
	private DataEntity data;
	/**
	 * ret defaults to 0 when never set; nothing here interprets its value.
	 */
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

	public static class DataEntity {
		private List<CashDetailData> list;
		/**
		 * total and each row's num are Strings, so summing or comparing amounts requires parsing
		 * first.
		 */
		private String total;

		public List<CashDetailData> getList() {
			return list;
		}

		public String getTotal() {
			return total;
		}

		public void setList(List<CashDetailData> list) {
			this.list = list;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public static class CashDetailData {
			private String num;
			private String time;

			public String getNum() {
				return num;
			}

			public String getTime() {
				return time;
			}

			public void setNum(String num) {
				this.num = num;
			}

			public void setTime(String time) {
				this.time = time;
			}
		}
	}
}
