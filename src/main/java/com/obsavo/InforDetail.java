/*
 * Shows one news record, passed as the Serializable extra "singlenews", with its title, time,
 * scrollable body and image. It must be started with that extra present, because initView reads it
 * without a null check. The image is fetched through InforActivity.ImageAsyTask using the record's
 * image URL and image name. That pair differs from the picture pair the list rows use.
 */
package com.obsavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavo.db.NewsData;

/**
 * 显示"singlenews"传入的一条新闻
 */
public class InforDetail extends Activity {
	private NewsData singlenews;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infor_detail);

		// Listed so the EXIT menu item of InforActivity finishes this activity too.
		WelcomeActivity.myActivitiesList.add(this);

		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		singlenews = (NewsData) getIntent().getSerializableExtra("singlenews");
		initView();
	}

	private void initView() {
		TextView detailnews_name = (TextView) findViewById(R.id.detailnews_name);
		detailnews_name.setText(singlenews.getNews_name());
		TextView detailnews_time = (TextView) findViewById(R.id.detailnews_time);
		detailnews_time.setText(singlenews.getNews_time());
		TextView detailnews_detail = (TextView) findViewById(R.id.detailnews_detail);
		// Lets a long body scroll inside its own TextView.
		detailnews_detail.setMovementMethod(ScrollingMovementMethod.getInstance());
		detailnews_detail.setText(singlenews.getNews_detail());
		ImageView detailnews_image = (ImageView) findViewById(R.id.detailnews_image);
		// There is no default image here; if the task answers null, the ImageView keeps what the
		// layout gave it.
		new InforActivity.ImageAsyTask(detailnews_image).execute(
				singlenews.getNews_image(), singlenews.getNews_imagename());
	}

	@Override
	protected void onDestroy() {
		finish();
		WelcomeActivity.myActivitiesList.remove(this);
		super.onDestroy();
	}
}
