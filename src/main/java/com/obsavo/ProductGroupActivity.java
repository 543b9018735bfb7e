/*
 * Shows a list of product groups held in the static groups list, which is read from
 * WelcomeActivity.dbutil after an optional ClassDownLoad refresh when the "isfirst" preference is
 * "yes" and WelcomeActivity.isInternet is set. Each row shows the group's name and a picture that
 * ImageAsyTask takes from a file in WelcomeActivity.cache or downloads over HTTP into that cache.
 * Tapping a row opens ProductChildrenActivity with the row's shown name as "group_name". The
 * options menu refreshes the list, opens MyCollectActivity, or finishes every activity in
 * WelcomeActivity.myActivitiesList and ends the process. The activity adds itself to that list in
 * onCreate and removes itself in onDestroy.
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

import com.obsavo.backgrounder.ClassDownLoad;
import com.obsavo.db.ClassData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

public class ProductGroupActivity extends Activity{
	
	private ListView productgroup_listview;
	private ProductGroupAdapter productgroup_adapter;
	private final static int REFRESH = Menu.FIRST;//刷新数据
	private final static int STORE = Menu.FIRST+1;//跳转到我的收藏
	private final static int EXIT = Menu.FIRST+2;//退出
	
	/**
	 * Static and shared. The adapter reads it on every call, so a refresh reassigns it and then
	 * notifies the adapter.
	 */
	public static List<ClassData> groups;
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productgroup);
		//用于结束所有activity
		WelcomeActivity.myActivitiesList.add(this);
		//网络访问
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		// A leaked SQLite object is logged and then kills the process, because of penaltyDeath.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		initView();
	}
	
	//初始化视图
	private void initView(){
		// Must run before the adapter is set, because getCount reads groups.
		initData();
		productgroup_listview = (ListView)findViewById(R.id.productgroup_listview);
		productgroup_adapter = new ProductGroupAdapter();
		productgroup_listview.setAdapter(productgroup_adapter);
		productgroup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_products = new Intent();
				intent_products.setClass(ProductGroupActivity.this, ProductChildrenActivity.class);
				// The name comes from the row's TextView, which holds the class name set in
				// getView, not from groups by position.
				intent_products.putExtra("group_name", ((TextView) view.findViewById(R.id.productgroup_item_groups)).getText().toString());
				startActivity(intent_products);
			}
		});
	}
	//初始化数据
	private void initData(){
		//判断是否第一次运行加载此页面文件
		if(WelcomeActivity.prefrences!=null && WelcomeActivity.prefrences.getString("isfirst", "").equals("yes")){
			if(WelcomeActivity.isInternet){
				ClassDownLoad cd = new ClassDownLoad(this);
				// This runs on the UI thread, and groups is read only after it returns.
				cd.classXML();
			}else{
				Toast.makeText(this, "您的网络未连接上,无法进行刷新操作！", Toast.LENGTH_SHORT).show();
			}
		}
		groups = WelcomeActivity.dbutil.getClasses();
	}
	//适配器
	
	class ProductGroupAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, because no other key is used.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = null;
			// A recycled row keeps its views, so only the text and picture are reset below.
			if(convertView==null){
				row = getLayoutInflater()
						.inflate(
								R.layout.productgroup_item, null);
			}else{
				row = convertView;
			}
			TextView productgroup_item_groups = (TextView) row.findViewById(R.id.productgroup_item_groups);
			productgroup_item_groups.setText(((ClassData)getItem(position)).getClass_name());
			//产品图片
			ImageView product_item_picture = (ImageView) row.findViewById(R.id.product_item_picture);
			// A recycled row shows the default picture until this row's own picture is loaded.
			product_item_picture.setImageResource(R.drawable.img1);
	        // A new task starts on every getView call, including repeat calls for the same row.
	        // The tag set in the constructor keeps stale tasks from drawing.
	        ImageAsyTask image_task = new ImageAsyTask(product_item_picture);
	        image_task.execute((ClassData)getItem(position));
	        return row;
		}
	}
	
	//异步加载图片
	class ImageAsyTask extends AsyncTask<ClassData, Void, Uri>{
		private ImageView imageView;
		
		public ImageAsyTask(ImageView imageView){
			this.imageView = imageView;
			// The newest task of a view owns it; an older one finishing later leaves it alone.
			imageView.setTag(this);
		}
		@Override
		protected Uri doInBackground(ClassData... params) {
			try {
				// The cache file is named by getClass_picturename. If it exists, no network access
				// is made.
				File file = new File(WelcomeActivity.cache,params[0].getClass_picturename());
				if(file.exists()){
					return Uri.fromFile(file);
				}
				URL url = new URL(params[0].getClass_picture());
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Only the connect wait is capped, at 5000 ms. No read timeout is set.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				// Any status other than 200 falls through to return null, so the default picture
				// stays.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					// Written beside the cache file and renamed once whole, so a cut-off download
					// leaves no cache file behind.
					File part = new File(WelcomeActivity.cache, file.getName() + ".part");
					FileOutputStream fos = new FileOutputStream(part);
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					is.close();
					fos.close();
					part.renameTo(file);
					return Uri.fromFile(file);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a caught exception or a non-OK response. onPostExecute ignores null.
			return null;
		}
		
		@Override
		protected void onPostExecute(Uri result) {
			// The identity check lets only the task that last tagged this view set its picture.
			if(imageView!=null && result!=null && imageView.getTag()==this){
				imageView.setImageURI(result);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		finish();
		// Removed here so the EXIT loop never finishes an activity that is already destroyed.
		WelcomeActivity.myActivitiesList.remove(this);
		super.onDestroy();
	}
	//菜单初始化
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, REFRESH, Menu.NONE, "刷新数据");
		menu.add(Menu.NONE, STORE, Menu.NONE, "我的收藏");
		menu.add(Menu.NONE, EXIT, Menu.NONE, "退出");
		return true;
	}
	//菜单监听
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case REFRESH://更新按钮
			if(WelcomeActivity.isInternet){
				ClassDownLoad cd = new ClassDownLoad(this);
				cd.classXML();
				// Re-read after the download so notifyDataSetChanged rebuilds the rows from fresh
				// data, which starts new image tasks.
				groups = WelcomeActivity.dbutil.getClasses();
				productgroup_adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(this, "您的网络未连接上,无法进行刷新操作！", Toast.LENGTH_SHORT).show();
			}
			return true;
		case STORE://我的收藏
			Intent intent_collect = new Intent(this,MyCollectActivity.class);
			startActivity(intent_collect);
			return true;
		case EXIT://退出
			// Each pass finishes and removes the entry at index 0. Then i-- and i++ return i to 0.
			// With three entries, three passes empty the list from the front.
			for(int i=0;i<WelcomeActivity.myActivitiesList.size();i++)
			{
				WelcomeActivity.myActivitiesList.get(i).finish();
				WelcomeActivity.myActivitiesList.remove(i--);
			}
			// Ends the process, so the return below is not reached.
			System.exit(0);
			return true;
		}
		// Other item ids are left to default handling.
		return false;
	}
}
