/*
 * Downloads the category XML feed, stores each category in the local database and signals progress
 * and failure through a dialog and toasts. The constructor prepares the dialog. classXML shows it,
 * fetches the stream over HTTP and passes it to parser. parser inserts each ClassData through
 * WelcomeActivity.dbutil when its closing tag is read and returns the collected list. Picture
 * fields become an absolute URL plus a bare file name during parsing.
 */
package com.obsavo.backgrounder;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Xml;
import android.widget.Toast;

import com.obsavo.WelcomeActivity;
import com.obsavo.db.ClassData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ClassDownLoad {
	private ProgressDialog progressFresh;
	private Context mContext;

	public ClassDownLoad(Context context) {
		mContext = context;
		progressFresh = new ProgressDialog(mContext);
		progressFresh.setTitle("中国机友网");
		progressFresh.setMessage("正在刷新,请稍候...");
	}

	/**
	 * The finally block closes the stream before disconnecting, and it runs even when parsing
	 * returned null or an empty list.
	 */
	public void classXML() {
		progressFresh.show();
		InputStream in = null;
		HttpURLConnection con = null;
		try {
			URL url = new URL("http://data.example/Bigclassxml.xml");
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			in = con.getInputStream();
			if (in != null && con != null) {
				List<ClassData> list = parser(in);
				// As in the news feed, an empty list is also reported as the server being busy.
				if (list == null || list.size() == 0) {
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
	 * Returns null when no gufans_classes root was seen. Any exception stops the loop and returns
	 * the partial list, and rows inserted before that point remain in the database.
	 */
	private List<ClassData> parser(InputStream in) {
		List<ClassData> list = null;
		ClassData item = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("gufans_classes")) {
						list = new ArrayList<ClassData>();
					} else if (parser.getName().equals("class")) {
						item = new ClassData();
						// The id comes from the first attribute by position, so attribute order in
						// the feed matters.
						item.setClass_id(Integer.parseInt(parser
								.getAttributeValue(0)));
					} else if (parser.getName().equals("name")) {
						item.setClass_name(parser.nextText());
					} else if (parser.getName().equals("picture")) {
						String picture = parser.nextText();
						// A literal none is replaced with a fixed default image URL; any other
						// value is treated as a path relative to the feed host.
						if (picture.equals("none")) {
							picture = "http://data.example/Uploadacufile/2013-01/2013110154917309.jpg";
							item.setClass_picture(picture);
						}else{
							picture = "http://data.example/" + picture;
							item.setClass_picture(picture);
						}
						String picturename = picture.substring(
								picture.lastIndexOf("/")).replace("/", "");
						item.setClass_picturename(picturename);
					} else if (parser.getName().equals("order")) {
						item.setClass_order(Integer.parseInt(parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("class")) {
						// Adding and inserting at the closing class tag ensures every child field
						// has been read before the item is stored.
						list.add(item);
						WelcomeActivity.dbutil.insertClass_byXML(item);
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
