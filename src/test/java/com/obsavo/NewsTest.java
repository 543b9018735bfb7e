/*
 * Checks the news tab end to end: App.start lands on it, the tab lists the served news feed, and
 * tapping the second row opens InforDetail with that record's title, time and body. The text
 * helper reads a TextView's text by id and is shared with the other test classes.
 */
package com.obsavo;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void newsTabListsTheFeedInOrderAndOpensTheDetail() throws Exception {
		InforActivity news = (InforActivity) App.start().getCurrentActivity();
		// Lets the list lay out, so getChildAt finds the first row.
		App.idle();
		ListView list = (ListView) news.findViewById(R.id.listnews);
		assertEquals(2, list.getAdapter().getCount());
		TextView first = (TextView) list.getChildAt(0).findViewById(R.id.news_name);
		assertEquals("挖掘机销量上升", first.getText().toString());

		App.tapRow(news, R.id.listnews, 1);
		InforDetail detail = App.next(InforDetail.class);
		assertEquals("机械展会开幕", text(detail, R.id.detailnews_name));
		assertEquals("2013-01-02", text(detail, R.id.detailnews_time));
		assertEquals("本届展会共有三百家企业参展。", text(detail, R.id.detailnews_detail));
	}

	/**
	 * Fails with ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
