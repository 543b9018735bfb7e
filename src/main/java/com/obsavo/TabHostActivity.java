/*
 * Hosts five tabs, each running one activity (InforActivity, ProductGroupActivity,
 * BusinessOppActivity, ConvenienceActivity, MoreActivity), and switches between them from a
 * RadioGroup by tag. onCreate hides the title, registers the activity in
 * WelcomeActivity.myActivitiesList, sets StrictMode, installs the radio listener and then fetches
 * the TabHost. The listener reads tabHost only when a check change arrives. onStart adds the five
 * tabs once.
 */
package com.obsavo;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class TabHostActivity extends TabActivity {
	
	/**
	 * These tags link each radio button to its tab spec. They also serve as the indicator text.
	 */
	public static final String TAB_ITEM_1 = "tabItem1";
	public static final String TAB_ITEM_2 = "tabItem2";
	public static final String TAB_ITEM_3 = "tabItem3";
	public static final String TAB_ITEM_4 = "tabItem4";
	public static final String TAB_ITEM_5 = "tabItem5";
	private RadioGroup radiogroup;
	private TabHost tabHost;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature is requested before this call, because window features must be
		// requested before content is set.
		setContentView(R.layout.activity_tabhost);
		//用于结束所有activity
		WelcomeActivity.myActivitiesList.add(this);
		//设置网络访问环境
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		//RadioGroup初始化
		radiogroup = (RadioGroup)findViewById(R.id.tabhost_radio);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id not listed here leaves the current tab unchanged.
				switch(checkedId){
				case R.id.radio_button1:
					tabHost.setCurrentTabByTag(TAB_ITEM_1);
					break;
				case R.id.radio_button2:
					tabHost.setCurrentTabByTag(TAB_ITEM_2);
					break;
				case R.id.radio_button3:
					tabHost.setCurrentTabByTag(TAB_ITEM_3);
					break;
				case R.id.radio_button4:
					tabHost.setCurrentTabByTag(TAB_ITEM_4);
					break;
				case R.id.radio_button5:
					tabHost.setCurrentTabByTag(TAB_ITEM_5);
					break;
				}
			}
		});
		//TabHost初始化
		tabHost = getTabHost();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The tabs are added once; a later onStart finds them there already.
		if (tabHost.getTabWidget().getTabCount() > 0) {
			return;
		}
		//得到Spec对象
		TabHost.TabSpec tab1b = tabHost.newTabSpec(TAB_ITEM_1);
		TabHost.TabSpec tab2b = tabHost.newTabSpec(TAB_ITEM_2);
		TabHost.TabSpec tab3b = tabHost.newTabSpec(TAB_ITEM_3);
		TabHost.TabSpec tab4b = tabHost.newTabSpec(TAB_ITEM_4);
		TabHost.TabSpec tab5b = tabHost.newTabSpec(TAB_ITEM_5);
		//初始化TabSpec
		tab1b.setIndicator(TAB_ITEM_1).setContent(new Intent(this,InforActivity.class));
		tab2b.setIndicator(TAB_ITEM_2).setContent(new Intent(this,ProductGroupActivity.class));
		tab3b.setIndicator(TAB_ITEM_3).setContent(new Intent(this,BusinessOppActivity.class));
		tab4b.setIndicator(TAB_ITEM_4).setContent(new Intent(this,ConvenienceActivity.class));
		tab5b.setIndicator(TAB_ITEM_5).setContent(new Intent(this,MoreActivity.class));
		//添加TabSpec
		tabHost.addTab(tab1b);
		tabHost.addTab(tab2b);
		tabHost.addTab(tab3b);
		tabHost.addTab(tab4b);
		tabHost.addTab(tab5b);
	}
	@Override
	protected void onDestroy() {
		// Removes itself from the shared list so that later exit loops skip it.
		finish();
		WelcomeActivity.myActivitiesList.remove(this);
		super.onDestroy();
	}
}
