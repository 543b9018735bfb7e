/*
 * Shows a page of six image buttons whose taps all go through one onClick switch. The cases open
 * the company website, show an AboutUsDialog, empty the WelcomeActivity.cache directory, open the
 * saved-companies list, or report the installed version name. The options menu and the shared
 * activity list work the same way as on the other screens: the activity registers in onCreate,
 * unregisters in onDestroy, and on exit every listed activity is finished.
 */
package com.obsavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.obsavo.widget.AboutUsDialog;

import java.io.File;

public class MoreActivity extends Activity implements View.OnClickListener {
	private ImageButton more_login, more_gotowebsite, more_aboutus,
			more_clearbuffer, more_collect, more_checkupdate;

	private static final int STORE = Menu.FIRST;
	private static final int EXIT = Menu.FIRST + 1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		WelcomeActivity.myActivitiesList.add(this);
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		initView();
	}

	private void initView() {
		more_login = (ImageButton) findViewById(R.id.more_login);
		// All six buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		more_login.setOnClickListener(this);
		more_gotowebsite = (ImageButton) findViewById(R.id.more_gotowebsite);
		more_gotowebsite.setOnClickListener(this);
		more_aboutus = (ImageButton) findViewById(R.id.more_aboutus);
		more_aboutus.setOnClickListener(this);
		more_clearbuffer = (ImageButton) findViewById(R.id.more_clearbuffer);
		more_clearbuffer.setOnClickListener(this);
		more_collect = (ImageButton) findViewById(R.id.more_collect);
		more_collect.setOnClickListener(this);
		more_checkupdate = (ImageButton) findViewById(R.id.more_checkupdate);
		more_checkupdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.more_gotowebsite: // 访问网站
			Uri website = Uri.parse("http://www.company.example/");
			Intent intent_website = new Intent(Intent.ACTION_VIEW, website);
			startActivity(intent_website);
			break;
		case R.id.more_aboutus: // 关于我们
			AboutUsDialog about_dialog = new AboutUsDialog(this,
					R.style.dialog_a);
			about_dialog.show();
			break;
		case R.id.more_clearbuffer: // 清除缓存
			// Deletes only the direct entries of the cache directory; File.delete fails on a
			// directory that still has contents, so such an entry stays and the check below
			// reports failure.
			if (WelcomeActivity.cache.exists()) {
				String[] children = WelcomeActivity.cache.list();
				for (int i = 0; i < children.length; i++) {
					File file = new File(WelcomeActivity.cache, children[i]);
					file.delete();
				}
			}
			// Success is judged by listing again. A null result (the directory is gone or is not a
			// directory) or an empty one counts as cleared, and any remaining entry shows the
			// retry message.
			String[] remaining = WelcomeActivity.cache.list();
			if (remaining != null && remaining.length != 0) {
				Toast.makeText(this, "未清除成功，请稍后再试", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.more_collect: // 我的收藏
			Intent intent_collect = new Intent();
			intent_collect.setClass(this, MyCollectActivity.class);
			startActivity(intent_collect);
			break;
		case R.id.more_checkupdate: // 检查更新
			// The message always states that the installed version is the latest; no other version
			// is fetched or compared here.
			String versionname = getVersion();
			Toast.makeText(this,
					"您正在使用的版本号为" + versionname + ",该版本为最新版本，您暂时不需要更新！",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Reads versionName from this package's own PackageInfo, with flags 0 so no extra sections are
	 * requested. On any exception it prints the trace and returns a fixed error text instead, so
	 * the caller always gets a String to show.
	 */
	public String getVersion() {
		String str = "";
		try {
			PackageManager manager = getPackageManager();

			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			str = info.versionName;// 版本号

		} catch (Exception e) {
			e.printStackTrace();
			str = "获取失败！请检查网络是否通畅！";
		}
		return str;
	}

	@Override
	protected void onDestroy() {
		finish();
		WelcomeActivity.myActivitiesList.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, STORE, Menu.NONE, "我的收藏");
		menu.add(Menu.NONE, EXIT, Menu.NONE, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		Intent intent_collect;
		switch (item.getItemId()) {
		case STORE:
			intent_collect = new Intent(this, MyCollectActivity.class);
			startActivity(intent_collect);
			break;
		case EXIT:
			// Each pass finishes and removes index 0, because remove(i--) steps i back before i++;
			// the loop ends once the shared list is empty.
			for (int i = 0; i < WelcomeActivity.myActivitiesList.size(); i++) {
				WelcomeActivity.myActivitiesList.get(i).finish();
				WelcomeActivity.myActivitiesList.remove(i--);
			}
			// Only runs after every listed activity has been asked to finish.
			System.exit(0);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
}
