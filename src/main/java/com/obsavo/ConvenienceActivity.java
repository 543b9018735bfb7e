/*
 * Shows two image buttons, and each opens a fixed web address through an ACTION_VIEW intent. An
 * options menu opens the saved-companies screen or closes every activity recorded in
 * WelcomeActivity.myActivitiesList before ending the process. The activity adds itself to that
 * shared list in onCreate and removes itself in onDestroy, so the exit path can reach it.
 */
package com.obsavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

public class ConvenienceActivity extends Activity {
	private ImageButton convenience_tengxun, convenience_xinlang;

	/**
	 * Menu item ids offset from Menu.FIRST; onCreateOptionsMenu assigns them and
	 * onOptionsItemSelected switches on them.
	 */
	private static final int STORE = Menu.FIRST;
	private static final int EXIT = Menu.FIRST + 1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience);
		WelcomeActivity.myActivitiesList.add(this);
		// Main-thread disk and network access is only logged, but the VM policy kills the process
		// when a leaked SQLite object is found.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		initView();
	}

	private void initView() {
		convenience_tengxun = (ImageButton) findViewById(R.id.convenience_tengxun);
		convenience_xinlang = (ImageButton) findViewById(R.id.convenience_xinlang);

		convenience_tengxun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri website_tengxun = Uri
						.parse("http://t.qq.com/example-account");
				Intent intent_website = new Intent(Intent.ACTION_VIEW,
						website_tengxun);
				startActivity(intent_website);
			}
		});

		convenience_xinlang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri website_xinlang = Uri.parse("http://weibo.com/u/0000000000");
				Intent intent_website = new Intent(Intent.ACTION_VIEW,
						website_xinlang);
				startActivity(intent_website);
			}
		});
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
			// remove(i--) drops the entry and steps i back to -1, so after i++ the loop works on
			// index 0 again until the list is empty; with three activities it runs three times,
			// each time at index 0.
			for (int i = 0; i < WelcomeActivity.myActivitiesList.size(); i++) {
				WelcomeActivity.myActivitiesList.get(i).finish();
				WelcomeActivity.myActivitiesList.remove(i--);
			}
			// Reached only after every listed activity was asked to finish; the process then ends
			// with status 0.
			System.exit(0);
			break;
		default:
			// Returning false leaves unknown item ids to the default handling.
			result = false;
			break;
		}
		return result;
	}
}
