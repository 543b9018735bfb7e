/*
 * Checks DBUtil on the database that WelcomeActivity opens, reached through its static dbutil
 * field. Each test inserts records the way the feed parsers do and reads them back. The tests
 * cover four things: companies sorted by their order, records that share an order kept apart, a
 * repeated news id replacing its row, and the collection keeping one row per company while delete
 * reports how many rows it removed.
 */
package com.obsavo;

import static org.junit.Assert.assertEquals;

import com.obsavo.db.ClassData;
import com.obsavo.db.CompanyData;
import com.obsavo.db.DBUtil;
import com.obsavo.db.GroupData;
import com.obsavo.db.NewsData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** DBUtil as the app opens it at the start. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {
	private DBUtil db;

	@Before
	public void open() {
		// Building WelcomeActivity is what opens the database; it also closes any DBUtil an
		// earlier test left in the static field.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		db = WelcomeActivity.dbutil;
	}

	@Test
	public void companiesOfOneGroupComeBackInTheirOrder() {
		db.insertCompany_byXML(company("甲", 2));
		db.insertCompany_byXML(company("乙", 1));
		// The rows were inserted with orders 2 then 1 and must come back as 1 then 2, so ascending
		// order decides, not insertion order.
		List<CompanyData> companies = db.getCompanyByGroup("组");
		assertEquals(2, companies.size());
		assertEquals("乙", companies.get(0).getCompany_name());
		assertEquals(1, companies.get(0).getCompany_order());
		assertEquals("甲", companies.get(1).getCompany_name());
	}

	@Test
	public void classesGroupsAndNewsSharingAnOrderAllComeBack() {
		int id = 0;
		for (String name : new String[] { "甲", "乙" }) {
			ClassData c = new ClassData();
			c.setClass_name(name);
			c.setClass_order(1);
			db.insertClass_byXML(c);
			GroupData g = new GroupData();
			g.setGroup_name(name);
			g.setGroup_class("类");
			g.setGroup_order(1);
			db.insertGroup_byXML(g);
			NewsData n = news(++id, name);
			n.setNews_order(1);
			db.insertNews_byXML(n);
		}
		// Each kind gets two rows with order 1, and all must survive, so order is not a unique
		// key.
		assertEquals(2, db.getClasses().size());
		assertEquals(2, db.getGroupsByClass("类").size());
		assertEquals(2, db.getNews().size());
	}

	@Test
	public void storingTheSameNewsAgainUpdatesIt() {
		// id 7 is stored twice; the list stays at two rows and the second name replaces the first.
		// Because order equals id, id 7 still sorts first.
		db.insertNews_byXML(news(7, "旧"));
		db.insertNews_byXML(news(8, "另"));
		db.insertNews_byXML(news(7, "新"));
		List<NewsData> news = db.getNews();
		assertEquals(2, news.size());
		assertEquals("新", news.get(0).getNews_name());
	}

	@Test
	public void collectingTwiceKeepsOneRowAndDeleteRemovesIt() {
		db.insertCompany_byXML(company("甲", 1));
		// Answers "notexist" when it adds the row and "exist" when the company is already
		// collected.
		assertEquals("notexist", db.insert_collect("甲"));
		assertEquals("exist", db.insert_collect("甲"));
		assertEquals(1, db.getMyCollectCompanies().size());
		// Returns the number of rows removed, so a second delete of the same name gives 0.
		assertEquals(1, db.deleteCollect("甲"));
		assertEquals(0, db.deleteCollect("甲"));
		assertEquals(0, db.getMyCollectCompanies().size());
	}

	private static CompanyData company(String name, int order) {
		CompanyData c = new CompanyData();
		c.setCompany_name(name);
		c.setCompany_group("组");
		c.setCompany_order(order);
		return c;
	}

	private static NewsData news(int id, String name) {
		NewsData n = new NewsData();
		n.setNews_id(id);
		n.setNews_name(name);
		// Order follows id, so the ids also fix the sort order.
		n.setNews_order(id);
		return n;
	}
}
