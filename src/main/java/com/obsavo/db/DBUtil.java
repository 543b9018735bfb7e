/*
 * Stores and reads the app's catalogue data in SQLite: classes, groups, companies, buy entries,
 * news and a list of collected company names. Each insert method upserts by querying the table for
 * the key column first. It then inserts when no row matches, or otherwise updates every row with
 * that key. Each list method queries with an order column and copies cursor columns by position
 * into new data objects. All methods share the database handle given to the constructor, and the
 * helper is used only to close it.
 */
package com.obsavo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no cursor between calls: each method opens its cursors and closes them before returning,
 * so methods can be called in any order while the handle is open.
 */
public class DBUtil {
	
	/**
	 * Kept only so closeDB can close it; no query goes through the helper.
	 */
	private DBHelper mDBHelper;
	/**
	 * Every read and write uses this handle, which the caller supplies already open; nothing here
	 * opens it or checks that it is open.
	 */
	private SQLiteDatabase db;
	
	public DBUtil(DBHelper helper, SQLiteDatabase db) {
		
		this.mDBHelper = helper;
		this.db = db;
	}
	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		// A null helper makes this a no-op; the db field is not cleared here.
		if (mDBHelper != null) {
			mDBHelper.close();
		}
	}
	
	
	/*
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 ********************************************************目录module*********************************************************
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 */
	
	/**
	 * 插入目录信息
	 * @param cd 封装的目录信息
	 */
	public void insertClass_byXML(ClassData cd) {
		// The name is the key, so importing the same class name twice rewrites its picture,
		// picture name and order instead of adding a second row.
		Cursor cur;
		//先查询表里面看看有没有这条数据
		cur = db.query("table_class", 
				new String[] {"class_name"}, 
				"class_name=?",
				new String[] {cd.getClass_name()}, 
				null, null, null);
		ContentValues values = new ContentValues();
		
		values.put("class_name", cd.getClass_name());
		values.put("class_picture", cd.getClass_picture());
		values.put("class_picturename", cd.getClass_picturename());
		values.put("class_order", cd.getClass_order());
		
		// A count of 0 inserts; any count of 1 or more updates, and the update hits every row
		// whose class_name matches.
		if(cur.getCount()==0){  							//表中没有该条数据
			db.insert("table_class", null, values);
		}else{		
			db.update("table_class", values, "class_name=?", new String[] {cd.getClass_name()});
		}
		
		cur.close();
		
	}
	
	/**
	 * 取出所有目录信息
	 * @return clist 所有目录信息列表
	 */
	public List<ClassData> getClasses() {
		
		Cursor cur;
		// Cursor indexes follow this projection rather than the table layout, so class_order is
		// index 2 and is read with getInt while the rest are strings.
		cur = db.query("table_class", 
				new String[] {"class_name","class_picture","class_order","class_picturename"}, 
				null, null, null, null, "class_order" );
		
		List<ClassData> clist =new ArrayList<ClassData>();
		
		// On an empty table moveToFirst fails, but count is 0, so the loop never reads from the
		// cursor.
		cur.moveToFirst();
		int count=cur.getCount();
		for(int i=0;i<count;i++){
			ClassData cdata=new ClassData();
			cdata.setClass_name(cur.getString(0));
			cdata.setClass_picture(cur.getString(1));
			cdata.setClass_order(cur.getInt(2));
			cdata.setClass_picturename(cur.getString(3));
			
			clist.add(cdata);
			
			cur.moveToNext();
		}
		//关闭cursor
		cur.close();
		return clist;
	}
	/*
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 **********************************************************分组module*******************************************************
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 */
	
	/**
	 * 插入分组数据
	 * @param gd 分组数据
	 */
	public void insertGroup_byXML(GroupData gd) {
		// Keyed on group_name alone, so re-importing a name with a different group_class moves
		// that group to the new class rather than creating a second group.
		Cursor cur;
		//先查询表里面看看有没有这条数据
		cur = db.query("table_group", 
				new String[] {"group_name"}, 
				"group_name=?",
				new String[] {gd.getGroup_name()}, 
				null, null, null);
		ContentValues values = new ContentValues();
		
		values.put("group_name", gd.getGroup_name());
		values.put("group_class", gd.getGroup_class());
		values.put("group_order", gd.getGroup_order());
		
		if(cur.getCount()==0){  							//表中没有该条数据
			db.insert("table_group", null, values);
		}else{		
			db.update("table_group", values, "group_name=?", new String[] {gd.getGroup_name()});
		}
		cur.close();
		
	}

	/**
	 * 根据目录类型取出该类型的所有分组数据
	 * @param group_class
	 * @return glist
	 */
	public List<GroupData> getGroupsByClass(String group_class) {
		
		Cursor cur;
		// Only group_name is fetched, so the other GroupData fields of each result are left unset;
		// rows come back in ascending group_order.
		cur = db.query("table_group", 
				new String[] {"group_name"}, 
				"group_class=?", new String[] {group_class}, 
				null, null, "group_order" );
		
		List<GroupData> glist =new ArrayList<GroupData>();
		
		cur.moveToFirst();
		int count=cur.getCount();
		for(int i=0;i<count;i++){
			
			GroupData gdata=new GroupData();
			gdata.setGroup_name(cur.getString(0));
			glist.add(gdata);
			cur.moveToNext();
		}
		//关闭cursor
		cur.close();
		return glist;
	}
	/*
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 *********************************************************公司module********************************************************
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 */
	/**
	 * 插入公司信息数据
	 * @param c 封装的数据
	 */
	public void insertCompany_byXML(CompanyData c){
		// Upsert keyed on company_name; all fifteen columns are rewritten on update.
		Cursor cur;
		//先查询表里面看看有没有这条数据
		cur = db.query("table_company", 
				new String[] {"company_name"}, 
				"company_name=?",
				new String[] {c.getCompany_name()}, 
				null, null, null);
		ContentValues values = new ContentValues();
		
		values.put("company_name", c.getCompany_name());
		values.put("company_picture", c.getCompany_picture());
		values.put("company_picturename", c.getCompany_picturename());
		values.put("company_product", c.getCompany_product());
		values.put("company_phone", c.getCompany_phone());
		values.put("company_mobile", c.getCompany_mobile());
		values.put("company_fax", c.getCompany_fax());
		values.put("company_qq", c.getCompany_qq());
		values.put("company_email", c.getCompany_email());
		values.put("company_address", c.getCompany_address());
		values.put("company_website", c.getCompany_website());
		values.put("company_introduce", c.getCompany_introduce());
		values.put("company_group", c.getCompany_group());
		values.put("company_video", c.getCompany_video());
		values.put("company_order", c.getCompany_order());
		
		if(cur.getCount()==0){  							//表中没有该条数据
			db.insert("table_company", null, values);
		}else{		
			db.update("table_company", values, "company_name=?", new String[] {c.getCompany_name()});
		}
		cur.close();
	}
	/**
	 * Returns the companies whose company_group equals the argument, ordered by company_order;
	 * company_group itself is not read back because every row already matches it.
	 */
	public List<CompanyData> getCompanyByGroup(String company_group){
		Cursor cur;
		cur = db.query("table_company", 
				new String[] {"company_name","company_picture","company_picturename","company_order",
				"company_product","company_phone","company_mobile","company_fax","company_qq",
				"company_email","company_address","company_website","company_introduce",
				"company_video"}, 
				"company_group=?",new String[] {company_group}, 
				null, null, "company_order" );
		
		List<CompanyData> companylist =new ArrayList<CompanyData>();
		
		cur.moveToFirst();
		int count=cur.getCount();
		for(int i=0;i<count;i++){
			CompanyData companydata=new CompanyData();
			companydata.setCompany_name(cur.getString(0));
			companydata.setCompany_picture(cur.getString(1));
			companydata.setCompany_picturename(cur.getString(2));
			// Index 3 is company_order, the only column read as an int; indexes 4 to 13 follow the
			// remaining projection entries in order.
			companydata.setCompany_order(cur.getInt(3));
			companydata.setCompany_product(cur.getString(4));
			companydata.setCompany_phone(cur.getString(5));
			companydata.setCompany_mobile(cur.getString(6));
			companydata.setCompany_fax(cur.getString(7));
			companydata.setCompany_qq(cur.getString(8));
			companydata.setCompany_email(cur.getString(9));
			companydata.setCompany_address(cur.getString(10));
			companydata.setCompany_website(cur.getString(11));
			companydata.setCompany_introduce(cur.getString(12));
			companydata.setCompany_video(cur.getString(13));
			
			companylist.add(companydata);
			cur.moveToNext();
		}
		
		//关闭cursor
		cur.close();
		
		return companylist;
	}
	/*
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 **************************************************新供应module**********************************************************
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 */
	/**
	 * 插入新供应数据
	 * @param bd 封装的数据
	 */
	public void insertBuy_byXML(BuyData bd){
		// The numeric id is turned into a string for the selection argument, so id 7 is matched as
		// "7".
		Cursor cur;
		//先查询表里面看看有没有这条数据
		cur = db.query("table_buy", 
				new String[] {"buy_id"}, 
				"buy_id=?",
				new String[] {bd.getBuy_id()+""}, 
				"buy_order", null, null);
		ContentValues values = new ContentValues();
		
		values.put("buy_id", bd.getBuy_id());
		values.put("buy_product", bd.getBuy_product());
		values.put("buy_time", bd.getBuy_time());
		values.put("buy_order", bd.getBuy_order());
		values.put("buy_detail", bd.getBuy_detail());
		
		if(cur.getCount()==0){  							//表中没有该条数据
			db.insert("table_buy", null, values);
		}else{		
			db.update("table_buy", values, "buy_id=?", new String[] {bd.getBuy_id()+""});
		}
		cur.close();

	}
	
	/**
	 * 取出购买信息数据，包括产品名称、发布时间、详情
	 * @return buy_list 新供应购买数据列表
	 */
	public List<BuyData> getBuys() {
		Cursor cur;
		// Only product, time and detail are fetched, so buy_id and buy_order stay unset on the
		// returned objects even though rows are sorted by buy_order.
		cur = db.query("table_buy", 
				new String[] {"buy_product","buy_time","buy_detail"}, 
				null, null, null, null,"buy_order" );

		List<BuyData> buy_list =new ArrayList<BuyData>();

		cur.moveToFirst();
		int count=cur.getCount();
		for(int i=0;i<count;i++){
			BuyData buyData=new BuyData();
			buyData.setBuy_product(cur.getString(0));
			buyData.setBuy_time(cur.getString(1));
			buyData.setBuy_detail(cur.getString(2));

			buy_list.add(buyData);

			cur.moveToNext();
		}
		//关闭cursor
		cur.close();
		return buy_list;
	}
	
	/*
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 **************************************************新闻module**********************************************************
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 */
	/**
	 * 插入新闻数据
	 * @param nd 封装的数据
	 */
	public void insertNews_byXML(NewsData nd){
		// The projection is null, so every column is fetched, although only the row count is used
		// to choose between insert and update.
		Cursor cur;
		//先查询表里面看看有没有这条数据
		cur = db.query("table_news", 
				null, 
				"news_id=?",
				new String[] {nd.getNews_id()+""}, 
				null, null, null);
		ContentValues values = new ContentValues();
		values.put("news_id", nd.getNews_id());
		values.put("news_name", nd.getNews_name());
		values.put("news_detail", nd.getNews_detail());
		values.put("news_order", nd.getNews_order());
		values.put("news_time", nd.getNews_time());
		values.put("news_picture", nd.getNews_picture());
		values.put("news_picturename", nd.getNews_picturename());
		values.put("news_image", nd.getNews_image());
		values.put("news_imagename", nd.getNews_imagename());
		
		if(cur.getCount()==0){  							//表中没有该条数据
			db.insert("table_news", null, values);
		}else{		
			db.update("table_news", values, "news_id=?", new String[] {nd.getNews_id()+""});
		}
		cur.close();

	}
	/**
	 * 取出新闻数据
	 * @return news_list
	 */
	public List<NewsData> getNews(){
		Cursor cur;
		// Index order here differs from the insert: 3 is news_picture, 4 is news_image, 5
		// news_picturename and 6 news_imagename, and the setters below follow these indexes.
		cur = db.query("table_news", 
				new String[] {"news_name","news_detail","news_time","news_picture","news_image",
				"news_picturename","news_imagename",}, 
				null, null, null, null, "news_order" );

		List<NewsData> news_list =new ArrayList<NewsData>();

		cur.moveToFirst();
		int count=cur.getCount();
		for(int i=0;i<count;i++){
			NewsData ndata=new NewsData();
			ndata.setNews_name(cur.getString(0));
			ndata.setNews_detail(cur.getString(1));
			ndata.setNews_time(cur.getString(2));
			ndata.setNews_picture(cur.getString(3));
			ndata.setNews_image(cur.getString(4));
			ndata.setNews_picturename(cur.getString(5));
			ndata.setNews_imagename(cur.getString(6));
			news_list.add(ndata);

			cur.moveToNext();
		}
		//关闭cursor
		cur.close();
		return news_list;
	}
	/*
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 **************************************************我的收藏module**********************************************************
	 ************************************************************************************************************************
	 ************************************************************************************************************************
	 */
	/**
	 * 插入收藏数据
	 * @param cn 收藏的公司名称
	 * @return 原先不存在并已插入时返回"notexist"，已存在时返回"exist"
	 */
	public String insert_collect(String cn){
		// An existing name is left untouched rather than updated, since the row holds only that
		// name; "notexist" means the row was inserted by this call.
		String state;
		Cursor cur;
		//先查询表里面看看有没有这条数据
		cur = db.query("table_collect", 
				new String[] {"collect_name"}, 
				"collect_name=?",
				new String[] {cn}, 
				null, null, null);
		ContentValues values = new ContentValues();
		
		values.put("collect_name", cn);
		
		if(cur.getCount()==0){  							//表中没有该条数据
			
			db.insert("table_collect", null, values);
			state = "notexist";
		}else{	
			state = "exist";
		}
		
		cur.close();
		return state;
	}
	/**
	 * 从数据库查询出收藏夹所拥有的公司的实体对象列表
	 * @return 收藏的公司列表
	 */
	public List<CompanyData> getMyCollectCompanies() {
		List<CompanyData> collectcompanylist =new ArrayList<CompanyData>();
		// No orderBy is given, so the favourites come back in whatever order SQLite returns them.
		Cursor cur = db.query("table_collect",
				new String[]{"collect_name"},
				null, null, null,
				null, null);
		cur.moveToFirst();
		for (int i=0;i<cur.getCount();i++){
			// Requires a table_company row for each collected name. The first row of cur1 is read
			// without checking that one exists, and when several rows share the name only the
			// first is used.
			Cursor cur1 = db.query(
					"table_company",
					new String[] {"company_name", "company_picture", "company_product", "company_phone",	
							"company_mobile", "company_fax", "company_qq", "company_email", "company_address", 
							"company_website", "company_introduce", "company_picturename"},
					"company_name=?", 
					new String[] {cur.getString(0)},
					null, null, null ); 

			cur1.moveToFirst();
			CompanyData collectcompanydata=new CompanyData();
			collectcompanydata.setCompany_name(cur1.getString(0));
			collectcompanydata.setCompany_picture(cur1.getString(1));
			collectcompanydata.setCompany_product(cur1.getString(2));
			collectcompanydata.setCompany_phone(cur1.getString(3));
			collectcompanydata.setCompany_mobile(cur1.getString(4));
			collectcompanydata.setCompany_fax(cur1.getString(5));
			collectcompanydata.setCompany_qq(cur1.getString(6));
			collectcompanydata.setCompany_email(cur1.getString(7));
			collectcompanydata.setCompany_address(cur1.getString(8));
			collectcompanydata.setCompany_website(cur1.getString(9));
			collectcompanydata.setCompany_introduce(cur1.getString(10));
			collectcompanydata.setCompany_picturename(cur1.getString(11));
			collectcompanylist.add(collectcompanydata);
			// Closing each per-name cursor inside the loop keeps at most two cursors open at once,
			// however many favourites there are.
			cur1.close();
			cur.moveToNext();
		}
		cur.close();
		return collectcompanylist;
	}
	/**
	 * 删除某一个收藏数据
	 * @param cn 查询关键词
	 * @return 执行此次操作受影响的行数
	 */
	
	public int deleteCollect(String cn) {		
		// Returns the number of rows removed, which is 0 when the name was never collected.
		return db.delete("table_collect", "collect_name=?", new String[]{cn});
	}

}
