/*
 * Serializable holder for one sort type: its id and name plus a list of DataBean field
 * descriptions, each of which may in turn carry a list of MultiLevelEntity options. Accessors only
 * read or replace fields; nothing checks that ids are positive or that lists are non-empty.
 */
package com.talvaza.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class SortTypeEntity implements Serializable {

	private static final long serialVersionUID = -1368957588402710119L;

	/**
	 * Null until setData is called; the stored list is handed back by reference.
	 */
	private List<DataBean> data;

	/**
	 * 分类ID
	 */
	private int sortid;

	/**
	 * 分类名称
	 */
	private String sortname;

	public List<DataBean> getData() {
		return data;
	}

	public int getSortid() {
		return sortid;
	}

	public String getSortname() {
		return sortname;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public void setSortid(int sortid) {
		this.sortid = sortid;
	}

	public void setSortname(String sortname) {
		this.sortname = sortname;
	}

	/**
	 * Nested static and Serializable in its own right, as its instances sit inside the outer
	 * serializable list.
	 */
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 4331486475587764440L;

		private String desc;
		private String identifier;
		private int kindid;

		/**
		 * Kept as a String, not a number, so any numeric use needs parsing by the caller.
		 */
		private String maxlength;
		private String name;

		/**
		 * 是否必填
		 */
		private int required;
		/**
		 * Null until setSelect is called; returned by reference.
		 */
		private List<MultiLevelEntity> select;
		private String type;

		public String getDesc() {
			return desc;
		}

		public String getIdentifier() {
			return identifier;
		}

		public int getKindid() {
			return kindid;
		}

		public String getMaxlength() {
			return maxlength;
		}

		public String getName() {
			return name;
		}

		public int getRequired() {
			return required;
		}

		public List<MultiLevelEntity> getSelect() {
			return select;
		}

		public String getType() {
			return type;
		}


		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setIdentifier(String identifier) {
			this.identifier = identifier;
		}

		public void setKindid(int kindid) {
			this.kindid = kindid;
		}

		public void setMaxlength(String maxlength) {
			this.maxlength = maxlength;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRequired(int required) {
			this.required = required;
		}

		public void setSelect(List<MultiLevelEntity> select) {
			this.select = select;
		}

		public void setType(String type) {
			this.type = type;
		}

	}
}
