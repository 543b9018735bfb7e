/*
 * Lists the news rows held in the local database and opens InforDetail for a tapped row, passing
 * the whole NewsData record. onCreate adds the activity to WelcomeActivity.myActivitiesList and
 * starts NewsDownLoad.newsXML on the first run if the network is up. It then reads the rows into
 * newsDatas, which the inner NewsAdapter reads on every call. Row pictures load through
 * ImageAsyTask, which checks the shared picture cache directory before using the network;
 * InforDetail uses the same task. The options menu starts a new download, opens the collection, or
 * finishes every listed activity and ends the process.
 */
package com.obsavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsavo.backgrounder.NewsDownLoad;
import com.obsavo.db.NewsData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 资讯：列出数据库中的新闻，点击打开InforDetail
 */
public class InforActivity extends Activity {

	/**
	 * Item ids for the options menu; onOptionsItemSelected switches on these same values, so they
	 * must stay distinct.
	 */
	private static final int REFRESH = Menu.FIRST;
	private static final int STORE = Menu.FIRST + 1;
	private static final int EXIT = Menu.FIRST + 2;
	private ListView listnews;
	private NewsAdapter nAdapter;
	/**
	 * Replaced as a whole on refresh. The adapter reads this field on every call and keeps no copy
	 * of its own, so reassigning it and then calling notifyDataSetChanged is enough to show the
	 * new rows.
	 */
	private List<NewsData> newsDatas;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infor);

		WelcomeActivity.myActivitiesList.add(this);

		// This policy only logs main-thread disk and network access; the VM policy below kills the
		// process when it finds a leaked SQLite object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		// isfirst is "yes" only on the first launch, because WelcomeActivity writes "no" on later
		// ones. So the automatic download happens once, and later starts show what the database
		// already holds. The null check covers this activity being created before WelcomeActivity
		// has set prefrences.
		if (WelcomeActivity.prefrences != null
				&& WelcomeActivity.prefrences.getString("isfirst", "").equals("yes")) {
			if (WelcomeActivity.isInternet) {
				NewsDownLoad nd = new NewsDownLoad(this);
				nd.newsXML();
			} else {
				Toast.makeText(this, "您的网络未连接上,无法进行刷新操作！",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Runs right after the download call, so the list shows whatever the database holds at
		// this point.
		initView();
	}

	private void initView() {
		newsDatas = WelcomeActivity.dbutil.getNews();
		listnews = (ListView) findViewById(R.id.listnews);
		nAdapter = new NewsAdapter();
		listnews.setAdapter(nAdapter);

		listnews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_detail = new Intent(InforActivity.this,
						InforDetail.class);
				// position indexes newsDatas directly, which matches the row because getCount and
				// getItem use the same list. InforDetail reads the Serializable record back under
				// the same key.
				intent_detail.putExtra("singlenews", newsDatas.get(position));
				startActivity(intent_detail);
			}
		});
	}

	@Override
	protected void onDestroy() {
		finish();
		// Every activity that adds itself in onCreate removes itself here, so the EXIT loop only
		// meets activities not yet destroyed.
		WelcomeActivity.myActivitiesList.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, REFRESH, Menu.NONE, "刷新数据");
		menu.add(Menu.NONE, STORE, Menu.NONE, "我的收藏");
		menu.add(Menu.NONE, EXIT, Menu.NONE, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case REFRESH:
			if (WelcomeActivity.isInternet) {
				NewsDownLoad nd = new NewsDownLoad(this);
				nd.newsXML();
				// Reloads from the database after starting the download, then tells the adapter
				// the data changed.
				newsDatas = WelcomeActivity.dbutil.getNews();
				nAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "您的网络未连接上,无法进行刷新操作！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case STORE:
			Intent intent_collect = new Intent(InforActivity.this,
					MyCollectActivity.class);
			startActivity(intent_collect);
			break;
		case EXIT:
			// Removing at i shifts the rest left, so i-- keeps the loop on index 0 until the list
			// is empty. For example, with three entries it finishes and removes index 0 three
			// times.
			for (int i = 0; i < WelcomeActivity.myActivitiesList.size(); i++) {
				WelcomeActivity.myActivitiesList.get(i).finish();
				WelcomeActivity.myActivitiesList.remove(i--);
			}
			System.exit(0);
		default:
			flag = false;
			break;
		}
		return flag;
	}

	class NewsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return newsDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return newsDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, so they change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Inflates a new row only when there is none to reuse; a reused row keeps its old
			// texts and picture until they are set below.
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.infor_item, null);
			}
			NewsData news = newsDatas.get(position);
			TextView news_name = (TextView) row.findViewById(R.id.news_name);
			news_name.setText(news.getNews_name());
			// 简介只显示正文的开头，布局限制了行数
			TextView news_introduce = (TextView) row
					.findViewById(R.id.news_introduce);
			news_introduce.setText(news.getNews_detail());
			ImageView news_img = (ImageView) row.findViewById(R.id.news_img);
			// 复用的行先显示默认图片，直到本行的图片加载完成
			news_img.setImageResource(R.drawable.img2);
			// The URL's content is cached under the picture name, so records that share a picture
			// name share one cache file.
			new ImageAsyTask(news_img).execute(news.getNews_picture(),
					news.getNews_picturename());
			return row;
		}
	}

	/**
	 * 异步加载新闻图片：参数为图片地址和缓存文件名，已缓存的不再下载。列表和详情共用。
	 */
	static class ImageAsyTask extends AsyncTask<String, Void, Uri> {
		/**
		 * The view that receives the picture. Its tag holds the latest task started for it, and
		 * only that task may set the image.
		 */
		private ImageView imageView;

		public ImageAsyTask(ImageView imageView) {
			this.imageView = imageView;
			// 视图只显示最后一个任务的图片
			imageView.setTag(this);
		}

		@Override
		protected Uri doInBackground(String... params) {
			try {
				// params[1] is the cache file name inside WelcomeActivity.cache and params[0] is
				// the URL. A file already present is returned without any network access.
				File file = new File(WelcomeActivity.cache, params[1]);
				if (file.exists()) {
					return Uri.fromFile(file);
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(params[0])
						.openConnection();
				// A connection that cannot be made within five seconds throws IOException, and the
				// task then answers null.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				// Any status other than 200 skips the download and falls through to null, which
				// leaves the view's current image.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					// 先写入临时文件，下载完整后再改名，中断的下载不会留下缓存文件
					File part = new File(WelcomeActivity.cache, params[1] + ".part");
					FileOutputStream fos = new FileOutputStream(part);
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					is.close();
					fos.close();
					// Reached only after the whole body has been read. An IOException during the
					// read skips the rename, so the final name appears only for a complete
					// download.
					part.renameTo(file);
					return Uri.fromFile(file);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Null means no picture, and onPostExecute then changes nothing.
			return null;
		}

		@Override
		protected void onPostExecute(Uri result) {
			// The tag test drops the result of a task that a newer one for the same view has
			// replaced. This happens when a recycled row is bound to another record before the
			// earlier download finishes.
			if (imageView != null && result != null && imageView.getTag() == this) {
				imageView.setImageURI(result);
			}
		}
	}
}
