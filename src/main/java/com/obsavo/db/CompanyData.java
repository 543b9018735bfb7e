/*
 * Serializable holder for one company record whose sixteen fields mirror the columns of
 * table_company. They run from contact details such as phone, fax, email and address to the group,
 * introduction, order, picture name and video. Every field has a plain getter and setter that
 * stores the value unchecked, so null strings and any int pass straight through.
 */
package com.obsavo.db;

import java.io.Serializable;

/**
 * 公司数据类
 */
public class CompanyData implements Serializable {

	/**
	 * Fixed version number so serialized forms stay compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Matches the autoincrement primary key column of table_company.
	 */
	private int company_id;
	private String company_name;
	private String company_picture;
	private String company_product;
	private String company_phone;
	private String company_mobile;
	private String company_fax;
	private String company_qq;
	private String company_email;
	private String company_address;
	private String company_website;
	/**
	 * Held as text, matching the varchar column company_group.
	 */
	private String company_group;
	private String company_introduce;
	/**
	 * The only int field besides the id, matching the integer column company_order; every other
	 * field maps to a text column.
	 */
	private int company_order;
	private String company_picturename;
	/**
	 * Stored in the company_video text column; its accessors come first in the class but behave
	 * like all the others.
	 */
	private String company_video;
	
	public String getCompany_video() {
		return company_video;
	}
	public void setCompany_video(String company_video) {
		this.company_video = company_video;
	}
	public int getCompany_id() {
		return company_id;
	}
	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getCompany_picture() {
		return company_picture;
	}
	public void setCompany_picture(String company_picture) {
		this.company_picture = company_picture;
	}
	public String getCompany_product() {
		return company_product;
	}
	public void setCompany_product(String company_product) {
		this.company_product = company_product;
	}
	public String getCompany_phone() {
		return company_phone;
	}
	public void setCompany_phone(String company_phone) {
		this.company_phone = company_phone;
	}
	public String getCompany_mobile() {
		return company_mobile;
	}
	public void setCompany_mobile(String company_mobile) {
		this.company_mobile = company_mobile;
	}
	public String getCompany_fax() {
		return company_fax;
	}
	public void setCompany_fax(String company_fax) {
		this.company_fax = company_fax;
	}
	public String getCompany_qq() {
		return company_qq;
	}
	public void setCompany_qq(String company_qq) {
		this.company_qq = company_qq;
	}

	public String getCompany_email() {
		return company_email;
	}
	public void setCompany_email(String company_email) {
		this.company_email = company_email;
	}
	public String getCompany_address() {
		return company_address;
	}
	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}
	public String getCompany_website() {
		return company_website;
	}
	public void setCompany_website(String company_website) {
		this.company_website = company_website;
	}
	public String getCompany_introduce() {
		return company_introduce;
	}
	public void setCompany_introduce(String company_introduce) {
		this.company_introduce = company_introduce;
	}
	public String getCompany_group() {
		return company_group;
	}
	public void setCompany_group(String company_group) {
		this.company_group = company_group;
	}
	public int getCompany_order() {
		return company_order;
	}
	public void setCompany_order(int company_order) {
		this.company_order = company_order;
	}
	public String getCompany_picturename() {
		return company_picturename;
	}
	public void setCompany_picturename(String company_picturename) {
		this.company_picturename = company_picturename;
	}
	
	
}
