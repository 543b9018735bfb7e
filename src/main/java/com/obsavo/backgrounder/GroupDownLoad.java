/*
 * Downloads the group XML feed, inserts each group into the local database and reports progress
 * and failure through a dialog and toasts. groupXML shows the dialog built in the constructor,
 * reads the stream over HTTP and passes it to parser. parser fills one GroupData per group element
 * and stores it through WelcomeActivity.dbutil when that element closes. Each group's class child
 * is kept as raw text, not parsed as a number.
 */
package com.obsavo.backgrounder;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Xml;
import android.widget.Toast;

import com.obsavo.WelcomeActivity;
import com.obsavo.db.GroupData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GroupDownLoad {
	private ProgressDialog progressFresh;
	private Context mContext;

	public GroupDownLoad(Context context) {
		mContext = context;
		progressFresh = new ProgressDialog(mContext);
		progressFresh.setTitle("中国机友网");
		progressFresh.setMessage("正在刷新,请稍候...");
	}

	/**
	 * The stream and connection are released in finally, whatever the outcome.
	 */
	public void groupXML() {
		progressFresh.show();
		InputStream in = null;
		HttpURLConnection con = null;
		try {
			URL url = new URL("http://data.example/Smallclassxml.xml");
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			in = con.getInputStream();
			if (in != null && con != null) {
				List<GroupData> list = parser(in);
				// Null means the gufans_groups root never appeared or parsing failed before it; an
				// empty list counts as success.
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
	 * Any exception, including a non-numeric id or order, ends the loop and returns the partial
	 * list; groups already inserted stay stored.
	 */
	private List<GroupData> parser(InputStream in) {
		List<GroupData> list = null;
		GroupData item = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("gufans_groups")) {
						list = new ArrayList<GroupData>();
					} else if (parser.getName().equals("group")) {
						item = new GroupData();
						// The id is read from the first attribute by position.
						item.setGroup_id(Integer.parseInt(parser
								.getAttributeValue(0)));
					} else if (parser.getName().equals("name")) {
						item.setGroup_name(parser.nextText());
					} else if (parser.getName().equals("class")) {
						item.setGroup_class(parser.nextText());
					} else if (parser.getName().equals("order")) {
						item.setGroup_order(Integer.parseInt(parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("group")) {
						// Inserting here ensures name, class and order have been read before the
						// group is stored.
						list.add(item);
						WelcomeActivity.dbutil.insertGroup_byXML(item);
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
