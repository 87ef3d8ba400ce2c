/*
 * Holds one sort entry and, in its nested type, the options that belong to it; there is no logic,
 * so each getter returns the field exactly as last set and each setter replaces it without checks.
 */
package com.talvaza.forum.entity.forum;

import java.util.List;

public class SortData {
	private int kindid;
	private String name;
	/**
	 * The list is stored and returned by reference, so changes made through getSelect show up in
	 * this object; it stays null until setSelect is called.
	 */
	private List<DataEntity> select;
	private int sortid;
	private String type;

	public int getKindid() {
		return kindid;
	}

	public String getName() {
		return name;
	}

	public List<DataEntity> getSelect() {
		return select;
	}

	public int getSortid() {
		return sortid;
	}

	public String getType() {
		return type;
	}

	public void setKindid(int kindid) {
		this.kindid = kindid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelect(List<DataEntity> select) {
		this.select = select;
	}

	public void setSortid(int sortid) {
		this.sortid = sortid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public static class DataEntity {
		private String content;
		/**
		 * Defaults to false; the accessor pair is isSelect and setSelect, not getIsSelect.
		 */
		private boolean isSelect;
		private int kindid;
		private int optionid;
		private int sortid;

		public String getContent() {
			return content;
		}

		public int getKindid() {
			return kindid;
		}

		public int getOptionid() {
			return optionid;
		}

		public int getSortid() {
			return sortid;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setKindid(int kindid) {
			this.kindid = kindid;
		}

		public void setOptionid(int optionid) {
			this.optionid = optionid;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public void setSortid(int sortid) {
			this.sortid = sortid;
		}
	}
}
