/*
 * Downloads the company-directory XML feed, inserts each company into the local database and
 * reports progress and failure through a dialog and toasts. The constructor builds the dialog from
 * the Context. companyXML shows it, fetches the stream over HTTP and hands it to parser. parser
 * fills one CompanyData per company element from its child elements and stores it through
 * WelcomeActivity.dbutil when that element closes. companyXML then only checks the returned list
 * for null, to choose between cancelling quietly and showing a toast first.
 */
package com.obsavo.backgrounder;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Xml;
import android.widget.Toast;

import com.obsavo.WelcomeActivity;
import com.obsavo.db.CompanyData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CompanyDownLoad {
	private ProgressDialog progressFresh;
	private Context mContext;

	public CompanyDownLoad(Context context) {
		mContext = context;
		progressFresh = new ProgressDialog(mContext);
		progressFresh.setTitle("中国机友网");
		progressFresh.setMessage("正在刷新,请稍候...");
	}

	/**
	 * Cleanup in finally closes the stream and then disconnects, however parsing ended.
	 */
	public void companyXML() {
		progressFresh.show();
		InputStream in = null;
		HttpURLConnection con = null;
		try {
			URL url = new URL("http://data.example/GUfansCompanyXmlParser.xml");
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			in = con.getInputStream();
			if (in != null && con != null) {
				List<CompanyData> list = parser(in);
				// Null here means no gufans_companies root was reached; an empty list still counts
				// as success.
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
	 * Text children are copied straight into the matching setters. Order is parsed as an int, so a
	 * non-numeric value throws, is caught below, and ends the loop with the partial list returned.
	 * Companies inserted before that point remain in the database.
	 */
	private List<CompanyData> parser(InputStream in) {
		List<CompanyData> list = null;
		CompanyData item = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("gufans_companies")) {
						list = new ArrayList<CompanyData>();
					} else if (parser.getName().equals("company")) {
						item = new CompanyData();
						// The id is taken by position from the first attribute, so it must come
						// first on the company element.
						item.setCompany_id(Integer.parseInt(parser
								.getAttributeValue(0)));
					} else if (parser.getName().equals("name")) {
						item.setCompany_name(parser.nextText());
					} else if (parser.getName().equals("picture")) {
						String picture = parser.nextText();
						// Every picture value is prefixed with the host, with no default
						// substitution. An empty value therefore yields the bare host URL and,
						// below, an empty file name.
						picture = "http://data.example/" + picture;
						item.setCompany_picture(picture);
						String picturename = picture.substring(
								picture.lastIndexOf("/")).replace("/", "");
						item.setCompany_picturename(picturename);
					} else if (parser.getName().equals("order")) {
						item.setCompany_order(Integer.parseInt(parser.nextText()));
					} else if (parser.getName().equals("product")) {
						item.setCompany_product(parser.nextText());
					} else if (parser.getName().equals("phone")) {
						item.setCompany_phone(parser.nextText());
					} else if (parser.getName().equals("mobile")) {
						item.setCompany_mobile(parser.nextText());
					} else if (parser.getName().equals("fax")) {
						item.setCompany_fax(parser.nextText());
					} else if (parser.getName().equals("qq")) {
						item.setCompany_qq(parser.nextText());
					} else if (parser.getName().equals("email")) {
						item.setCompany_email(parser.nextText());
					} else if (parser.getName().equals("address")) {
						item.setCompany_address(parser.nextText());
					} else if (parser.getName().equals("website")) {
						item.setCompany_website(parser.nextText());
					} else if (parser.getName().equals("introduce")) {
						item.setCompany_introduce(parser.nextText());
					} else if (parser.getName().equals("group")) {
						item.setCompany_group(parser.nextText());
					} else if (parser.getName().equals("video")) {
						item.setCompany_video(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// Storing at the closing tag means all child fields, in whatever order they
					// appear, are set before the insert.
					if (parser.getName().equals("company")) {
						list.add(item);
						WelcomeActivity.dbutil.insertCompany_byXML(item);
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
