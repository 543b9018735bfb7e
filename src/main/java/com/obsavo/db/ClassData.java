/*
 * Serializable holder for one category record whose fields mirror the columns of table_class: id,
 * name, picture, order and picture name, each exposed by a plain getter and setter with no checks.
 */
package com.obsavo.db;

import java.io.Serializable;

/**
 * 分类类
 */
public class ClassData implements Serializable{
	

	/**
	 * A fixed value keeps serialized instances readable across builds as long as the field layout
	 * is not changed.
	 */
	private static final long serialVersionUID = 2L;
	
	private int class_id;
	private String class_name;
	private String class_picture;
	private int class_order;
	private String class_picturename;
	
	public int getClass_id() {
		return class_id;
	}
	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getClass_picture() {
		return class_picture;
	}
	public void setClass_picture(String class_picture) {
		this.class_picture = class_picture;
	}
	public int getClass_order() {
		return class_order;
	}
	public void setClass_order(int class_order) {
		this.class_order = class_order;
	}
	public String getClass_picturename() {
		return class_picturename;
	}
	public void setClass_picturename(String class_picturename) {
		this.class_picturename = class_picturename;
	}


	
}
