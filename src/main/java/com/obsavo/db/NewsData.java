/*
 * Serializable record of one news item, passed whole between activities in Intent extras. It
 * carries two pairs of URL and name. The picture pair feeds the list row and the image pair the
 * detail screen, and each name is used as the cache file name for its URL.
 */
package com.obsavo.db;

import java.io.Serializable;

/**
 * 新闻数据类
 */
public class NewsData implements Serializable{

	private static final long serialVersionUID = 4L;
	/**
	 * Storing a record whose id is already in the database replaces that row, as DBUtilTest
	 * checks.
	 */
	private int news_id;
	private String news_name;
	private String news_detail;
	private String news_time;
	private String news_picture;
	private String news_image;
	/**
	 * Sort key used by getNews; several records may share the same value without being merged.
	 */
	private int news_order;
	private String news_picturename;
	private String news_imagename;
	
	public int getNews_id() {
		return news_id;
	}
	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}
	public String getNews_name() {
		return news_name;
	}
	public void setNews_name(String news_name) {
		this.news_name = news_name;
	}
	public String getNews_detail() {
		return news_detail;
	}
	public void setNews_detail(String news_detail) {
		this.news_detail = news_detail;
	}
	public String getNews_time() {
		return news_time;
	}
	public void setNews_time(String news_time) {
		this.news_time = news_time;
	}
	public String getNews_picture() {
		return news_picture;
	}
	public void setNews_picture(String news_picture) {
		this.news_picture = news_picture;
	}
	public String getNews_image() {
		return news_image;
	}
	public void setNews_image(String news_image) {
		this.news_image = news_image;
	}
	public int getNews_order() {
		return news_order;
	}
	public void setNews_order(int news_order) {
		this.news_order = news_order;
	}
	public String getNews_picturename() {
		return news_picturename;
	}
	public void setNews_picturename(String news_picturename) {
		this.news_picturename = news_picturename;
	}
	public String getNews_imagename() {
		return news_imagename;
	}
	public void setNews_imagename(String news_imagename) {
		this.news_imagename = news_imagename;
	}
}
