/*
 * Serializable record of one product group: its name, the class it belongs to and its sort order,
 * set through setters and read back through getters.
 */
package com.obsavo.db;

import java.io.Serializable;

/**
 * 分组数据类
 */
public class GroupData implements Serializable{

	/**
	 * Changing the fields without changing this id makes earlier serialized copies fail to load.
	 */
	private static final long serialVersionUID = 3L;
	private int group_id;
	private String group_name;
	private String group_class;
	private int group_order;
	
	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getGroup_class() {
		return group_class;
	}
	public void setGroup_class(String group_class) {
		this.group_class = group_class;
	}
	public int getGroup_order() {
		return group_order;
	}
	public void setGroup_order(int group_order) {
		this.group_order = group_order;
	}
}
