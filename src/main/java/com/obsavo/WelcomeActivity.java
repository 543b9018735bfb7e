/*
 * Prepares the state that every other screen reads through static fields: database access,
 * preferences, the picture cache directory and the network flag. It then starts TabHostActivity
 * and finishes. The fields live as long as the process, so the other activities depend on this
 * onCreate having run first.
 */
package com.obsavo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.obsavo.backgrounder.InternetReciever;
import com.obsavo.db.DBHelper;
import com.obsavo.db.DBUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：初始化数据库、配置、图片缓存和网络状态，然后进入TabHostActivity
 */
public class WelcomeActivity extends Activity {

	//用于结束所有activity
	public static List<Activity> myActivitiesList = new ArrayList<Activity>();
	public static SharedPreferences prefrences;
	public static boolean isInternet;
	public static DBUtil dbutil;
	//图片缓存目录
	public static File cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		//数据库，再次启动时先关闭上次打开的
		if (dbutil != null) {
			// A previous launch in the same process leaves its DBUtil here, and it is closed
			// before a new one replaces it.
			dbutil.closeDB();
		}
		DBHelper helper = new DBHelper(this, "obsavo.db", null, 1);
		dbutil = new DBUtil(helper, helper.getWritableDatabase());
		//第一次运行时isfirst为yes，以后为no
		prefrences = getSharedPreferences("obsavo", MODE_PRIVATE);
		// commit writes synchronously, so InforActivity already sees the new value when the tabs
		// start.
		prefrences.edit().putString("isfirst", prefrences.contains("isfirst") ? "no" : "yes").commit();
		cache = new File(getCacheDir(), "pictures");
		// mkdirs leaves an existing directory and the pictures cached in it untouched.
		cache.mkdirs();
		//网络状态
		new InternetReciever().onReceive(this, getIntent());
		// The receiver's onReceive was called directly just above, so its work is finished before
		// TabHostActivity starts.
		startActivity(new Intent(this, TabHostActivity.class));
		finish();
	}
}
