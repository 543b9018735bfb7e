/*
 * Downloads a news XML feed over HTTP, parses it into NewsData items and writes each item to the
 * database while parsing. newsXML shows a progress dialog, opens the connection and hands the
 * stream to parser. parser builds the list and stores every finished news element through
 * WelcomeActivity.dbutil.insertNews_byXML. newsXML then picks a toast by whether the list is
 * empty, cancels the dialog and closes the stream and connection.
 */
package com.obsavo.backgrounder;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Xml;
import android.widget.Toast;

import com.obsavo.WelcomeActivity;
import com.obsavo.db.NewsData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 新闻XML文档的下载
 */
public class NewsDownLoad {
	
	/**
	 * Built once in the constructor; each newsXML call shows it before connecting and cancels it
	 * on the success, empty and IO-failure paths.
	 */
	private ProgressDialog progressFresh;
	private Context mContext;
	
	public NewsDownLoad(Context mContext) {
		this.mContext = mContext;
		progressFresh = new ProgressDialog(mContext);
		progressFresh.setTitle("中国机友网");
		progressFresh.setMessage("正在刷新,请稍候...");
	}
	
	/**
	 * 新闻XML文档的爬取
	 */
	public void newsXML(){
		URL url = null;
		HttpURLConnection con = null;
		InputStream in = null;
		progressFresh.show();
		try {
			url = new URL("http://news-server.example/GUfansNewsXmlParser.xml");
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			in = con.getInputStream();
			if (in != null && con != null) {
				List<NewsData> newses = parser(in);
				// Items were already written to the database inside parser, so a non-empty list
				// needs only the dialog closed; a null or empty list gets a toast instead.
				if (newses != null && newses.size() != 0) {
					progressFresh.cancel();
				}else {
					Toast.makeText(mContext, "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
					progressFresh.cancel();
				}
			}else {
				Toast.makeText(mContext, "您的网络连接未成功，请稍后再试！", Toast.LENGTH_SHORT).show();
				progressFresh.cancel();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "您的网络连接未成功，请稍后再试！", Toast.LENGTH_SHORT).show();
			progressFresh.cancel();
		}finally{
			// Runs on every outcome, closing the stream before disconnecting; either may still be
			// null if an earlier step threw.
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
	 * 新闻XML文档的解析
	 */
	private List<NewsData> parser(InputStream in) {
	
		// Stays null until the root element gufans_newses is met and is returned as it is, so the
		// caller must handle null.
		List<NewsData> newses = null;
		NewsData news_item = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int type = parser.getEventType();
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("gufans_newses")) {
						newses = new ArrayList<NewsData>();
					}else if (parser.getName().equals("news")) {
						news_item = new NewsData();
						// The id comes from the first attribute of the news element, parsed as an
						// int.
						news_item.setNews_id(Integer.parseInt(parser.getAttributeValue(0)));
					}else if (parser.getName().equals("name")) {
						news_item.setNews_name(parser.nextText());
					}else if (parser.getName().equals("detail")) {
						news_item.setNews_detail(parser.nextText());
					}else if (parser.getName().equals("order")) {
						news_item.setNews_order(Integer.parseInt(parser.nextText()));
					}else if (parser.getName().equals("time")) {
						news_item.setNews_time(parser.nextText());
					}else if (parser.getName().equals("picture")) {
						news_item.setNews_picture("http://news-server.example/"+parser.nextText());
						// Keeps only the text after the last slash: a picture text img/a.jpg
						// becomes a full address ending in /a.jpg, substring gives /a.jpg and
						// replace leaves a.jpg.
						String pn = news_item.getNews_picture().substring(news_item.getNews_picture().lastIndexOf("/")).replace("/", "");
						news_item.setNews_picturename(pn);
					}else if (parser.getName().equals("image")) {
						news_item.setNews_image("http://news-server.example/"+parser.nextText());
						String pn = news_item.getNews_image().substring(news_item.getNews_image().lastIndexOf("/")).replace("/", "");
						news_item.setNews_imagename(pn);
					}
					
					break;
				case XmlPullParser.END_TAG:
					// A news item is committed only when its end tag arrives: it is appended to
					// the list and inserted into the database at once.
					if (parser.getName().equals("news")) {
						newses.add(news_item);
							WelcomeActivity.dbutil.insertNews_byXML(news_item);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newses;
	}
	
	

}
