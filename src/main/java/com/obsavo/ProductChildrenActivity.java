/*
 * Shows the subgroups of the group named by the "group_name" intent extra, read from
 * WelcomeActivity.dbutil, and opens CompanyActivity with the tapped subgroup's name as
 * "class_name". On a run flagged in shared preferences, and on the refresh menu item, it first
 * calls the group and company download helpers if WelcomeActivity.isInternet is true. The search
 * box takes typed text or text from a RecognizerDialog: toSearchByWav resets str, the listener
 * appends each recognized piece to str, and onEnd copies str into the box when no error is
 * reported. The search button only echoes the current text in a toast.
 */
package com.obsavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.obsavo.backgrounder.CompanyDownLoad;
import com.obsavo.backgrounder.GroupDownLoad;
import com.obsavo.db.GroupData;

import java.util.ArrayList;
import java.util.List;

public class ProductChildrenActivity extends Activity {
	private ProductChildrenAdapter productchildren_adapter;
	private ImageButton productchildren_return;
	private TextView productchildren_group;
	private ListView productchildren_listview;

	/**
	 * Subgroups of group_name. ProductChildrenAdapter reads this field on every call, so
	 * reassigning it and notifying the adapter refreshes the list.
	 */
	private List<GroupData> children;
	private String group_name;

	private EditText search_et;
	private Button search_button;
	private RecognizerDialogListener reconizeListener;
	/**
	 * Collects recognized text across onResults calls within one recognition session.
	 */
	private String str = "";

	/**
	 * REFRESH, STORE and EXIT are Menu.FIRST, +1 and +2, so each menu id is distinct.
	 */
	private static final int REFRESH = Menu.FIRST;
	private static final int STORE = Menu.FIRST + 1;
	private static final int EXIT = Menu.FIRST + 2;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productchildren);
		WelcomeActivity.myActivitiesList.add(this);
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		Intent intent = getIntent();
		// Read before initView, since initData queries the database by this name and the header
		// shows it.
		group_name = intent.getStringExtra("group_name");
		initView();
	}

	private void initData() {
		if (WelcomeActivity.prefrences != null) {
			// A missing key falls back to "", which never equals "yes", so downloads run only when
			// the flag holds exactly "yes".
			String isFirst = WelcomeActivity.prefrences.getString("isfirst",
					"");
			if (isFirst.equals("yes")) {
				if (WelcomeActivity.isInternet) {
					GroupDownLoad gd = new GroupDownLoad(this);
					gd.groupXML();
					CompanyDownLoad cd = new CompanyDownLoad(this);
					cd.companyXML();
				} else {
					Toast.makeText(this, "您的网络未连接上,无法进行刷新操作！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Runs whether or not a download happened, so the list always comes from the local
		// database.
		children = WelcomeActivity.dbutil.getGroupsByClass(group_name);
	}

	private void initView() {
		// initData runs first so that children is filled before onStart attaches the adapter that
		// reads it.
		initData();

		// 搜索框部分，并且用讯飞语音听写控件转换语音
		search_et = (EditText) findViewById(R.id.search_et);
		search_button = (Button) findViewById(R.id.search_button);
		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(
						ProductChildrenActivity.this,
						"执行搜索操作，并且输入内容为："
								+ search_et.getText().toString(),
						Toast.LENGTH_SHORT).show();
			}
		});
		reconizeListener = new RecognizerDialogListener() {

			@Override
			public void onResults(ArrayList<RecognizerResult> results,
					boolean isLast) {
				// isLast is not checked; every batch is appended in order, so pieces "ab" then "c"
				// give "abc".
				for (int i = 0; i < results.size(); i++) {
					str += results.get(i).text;
				}
			}

			@Override
			public void onEnd(SpeechError error) {
				if (error == null) {// 错误为空，即为成功！
					// A null error means success, and the whole accumulated str replaces the box's
					// text.
					search_et.setText(str);
				} else { // 否则提示网络错误
					Toast.makeText(
							ProductChildrenActivity.this,
							"会话失败，您的网络目前不太稳定，请检查您的网络！",
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		productchildren_return = (ImageButton) findViewById(R.id.productchildren_return);
		productchildren_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		productchildren_group = (TextView) findViewById(R.id.productchildren_group);
		productchildren_group.setText(group_name);
		productchildren_listview = (ListView) findViewById(R.id.productchildren_listview);
		// Created here but attached in onStart.
		productchildren_adapter = new ProductChildrenAdapter();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to this screen, so the adapter and the item listener are
		// set again each time.
		productchildren_listview.setAdapter(productchildren_adapter);
		productchildren_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent_products = new Intent();
				intent_products.setClass(ProductChildrenActivity.this,
						CompanyActivity.class);
				// The class name is read from the tapped row's TextView rather than from children,
				// so it is the text getView last put there.
				TextView productchildren_item_class = (TextView) view
						.findViewById(R.id.productchildren_item_class);
				String class_name = productchildren_item_class.getText()
						.toString();
				intent_products.putExtra("class_name", class_name);
				startActivity(intent_products);
			}
		});
	}

	// 语音识别部分
	public void toSearchByWav(View view) {
		// 每次识别重新开始拼接结果
		str = "";
		RecognizerDialog isrDialog = new RecognizerDialog(this,
				"appid=YOUR_APP_ID");
		isrDialog.setEngine("sms", null, null);
		isrDialog.setListener(reconizeListener);
		isrDialog.show();
	}

	@Override
	protected void onDestroy() {
		finish();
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
		boolean result = true;
		Intent intent_collect;
		switch (item.getItemId()) {
		case REFRESH:
			if (WelcomeActivity.isInternet) {
				GroupDownLoad gd = new GroupDownLoad(this);
				gd.groupXML();
				CompanyDownLoad cd = new CompanyDownLoad(this);
				cd.companyXML();
				// Re-reads the subgroups right after the download calls return, then notifies the
				// adapter so the rows use the new list.
				children = WelcomeActivity.dbutil.getGroupsByClass(group_name);
				productchildren_adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "您的网络未连接上,无法进行刷新操作！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case STORE:
			intent_collect = new Intent(this, MyCollectActivity.class);
			startActivity(intent_collect);
			break;
		case EXIT:
			// Finishes and removes index 0 on each pass, because remove(i--) steps i back before
			// i++, until the shared list is empty.
			for (int i = 0; i < WelcomeActivity.myActivitiesList.size(); i++) {
				WelcomeActivity.myActivitiesList.get(i).finish();
				WelcomeActivity.myActivitiesList.remove(i--);
			}
			System.exit(0);
			break;
		default:
			// Unknown ids return false so default menu handling applies.
			result = false;
			break;
		}
		return result;
	}

	class ProductChildrenAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return children.size();
		}

		@Override
		public Object getItem(int position) {
			return children.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				// Inflates productchildren_item only when no recycled row is passed in; the text
				// is set on every call, so a reused row shows the current group.
				row = getLayoutInflater().inflate(
						R.layout.productchildren_item, null);
			}
			TextView productchildren_item_class = (TextView) row
					.findViewById(R.id.productchildren_item_class);
			productchildren_item_class.setText(children.get(position)
					.getGroup_name());
			return row;
		}

	}

}
