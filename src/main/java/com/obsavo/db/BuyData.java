/*
 * Serializable holder for one purchase record with an id, product, time string, order number and
 * detail text, each read and written through a plain getter and setter; the fields mirror the
 * columns of table_buy.
 */
package com.obsavo.db;

import java.io.Serializable;

/**
 * 采购数据类
 */
public class BuyData implements Serializable{

	/**
	 * Fixed so serialized forms stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 5L;
	private int buy_id;
	private String buy_product;
	private String buy_time;
	private int buy_order;
	private String buy_detail;
	
	public int getBuy_id() {
		return buy_id;
	}
	public void setBuy_id(int buy_id) {
		this.buy_id = buy_id;
	}
	public String getBuy_product() {
		return buy_product;
	}
	public void setBuy_product(String buy_product) {
		this.buy_product = buy_product;
	}
	public String getBuy_time() {
		return buy_time;
	}
	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
	}
	public int getBuy_order() {
		return buy_order;
	}
	public void setBuy_order(int buy_order) {
		this.buy_order = buy_order;
	}
	public String getBuy_detail() {
		return buy_detail;
	}
	public void setBuy_detail(String buy_detail) {
		this.buy_detail = buy_detail;
	}
}
