/*
 * Downloads the purchase-record XML feed, stores each record in the local database and reports the
 * outcome with a progress dialog and toasts. The constructor builds the dialog from the given
 * Context, so buyXML needs a Context that can still show windows. buyXML opens the HTTP connection
 * and hands the stream to parser. parser collects BuyData items and inserts each one through
 * WelcomeActivity.dbutil as it is finished. buyXML then only checks whether the returned list is
 * null.
 */
package com.obsavo.backgrounder;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Xml;
import android.widget.Toast;

import com.obsavo.WelcomeActivity;
import com.obsavo.db.BuyData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BuyDownLoad {
	private ProgressDialog progressFresh;
	private Context mContext;

	public BuyDownLoad(Context context) {
		mContext = context;
		progressFresh = new ProgressDialog(mContext);
		progressFresh.setTitle("中国机友网");
		progressFresh.setMessage("正在刷新,请稍候...");
	}

	/**
	 * Shows the dialog first; the null-list, success and IOException branches cancel it. The
	 * finally block closes the stream and then disconnects, whether parsing succeeded or not.
	 */
	public void buyXML() {
		progressFresh.show();
		InputStream in = null;
		HttpURLConnection con = null;
		try {
			URL url = new URL("http://data.example/GUfansBuyXmlParser.xml");
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			in = con.getInputStream();
			if (in != null && con != null) {
				List<BuyData> list = parser(in);
				// A null list means the stream never reached the gufans_buys root, or parsing
				// failed before it; an empty but non-null list counts as success here.
				if (list == null) {
					Toast.makeText(mContext, "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT)
							.show();
					progressFresh.cancel();
				} else {
					progressFresh.cancel();
				}
			} else {
				Toast.makeText(mContext, "您的网络连接未成功，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
				progressFresh.cancel();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "您的网络连接未成功，请稍后再试！", Toast.LENGTH_SHORT)
					.show();
			progressFresh.cancel();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (con != null) {
					con.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks the pull-parser events once, building one BuyData per buy element. Any exception, such
	 * as a non-numeric id or order, ends parsing and returns whatever list exists so far, and
	 * records already inserted stay in the database.
	 */
	private List<BuyData> parser(InputStream in) {
		List<BuyData> list = null;
		BuyData item = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("gufans_buys")) {
						list = new ArrayList<BuyData>();
					} else if (parser.getName().equals("buy")) {
						item = new BuyData();
						// The id is read from the first attribute by position, so it must be the
						// buy element's first attribute.
						item.setBuy_id(Integer.parseInt(parser
								.getAttributeValue(0)));
					} else if (parser.getName().equals("product")) {
						item.setBuy_product(parser.nextText());
					} else if (parser.getName().equals("order")) {
						item.setBuy_order(Integer.parseInt(parser.nextText()));
					} else if (parser.getName().equals("time")) {
						item.setBuy_time(parser.nextText());
					} else if (parser.getName().equals("detail")) {
						item.setBuy_detail(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("buy")) {
						// Adding and inserting at the end tag means a record is stored only after
						// all of its child elements have been read.
						list.add(item);
						WelcomeActivity.dbutil.insertBuy_byXML(item);
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}
