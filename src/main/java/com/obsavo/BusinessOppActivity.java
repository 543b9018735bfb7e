/*
 * Lists the BuyData records read from the shared database helper in WelcomeActivity and opens
 * BusinessOppDetail for a tapped row. On creation it joins the shared activity list, downloads
 * fresh data first when the "isfirst" preference reads "yes" and the network flag is set, then
 * fills the list. The options menu can refresh the data, open MyCollectActivity, or finish every
 * registered activity and end the process. OppAdapter reads the buyDatas field on every call, so
 * replacing that field and notifying the adapter is enough to redraw the list.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsavo.backgrounder.BuyDownLoad;
import com.obsavo.db.BuyData;

import java.util.List;

public class BusinessOppActivity extends Activity {

	/**
	 * Menu item ids count up from Menu.FIRST and must stay distinct, because onOptionsItemSelected
	 * switches on them.
	 */
	private static final int REFRESH = Menu.FIRST;
	private static final int STORE = Menu.FIRST + 1;
	private static final int EXIT = Menu.FIRST + 2;
	private ListView businessopp_list;
	private OppAdapter oAdapter;
	/**
	 * Rows shown by OppAdapter; the whole list is replaced on refresh.
	 */
	private List<BuyData> buyDatas;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businessopp);

		// Registering here lets the Exit item in any screen finish this activity; onDestroy
		// removes it again.
		WelcomeActivity.myActivitiesList.add(this);

		// The thread policy only logs main-thread disk and network access, while the VM policy
		// below kills the process on any leaked SQLite object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		// A missing "isfirst" key yields "", so only a stored "yes" starts the download; the null
		// check covers preferences that are not yet set.
		if (WelcomeActivity.prefrences != null
				&& WelcomeActivity.prefrences.getString("isfirst", "").equals("yes")) {
			if (WelcomeActivity.isInternet) {
				BuyDownLoad bd = new BuyDownLoad(this);
				bd.buyXML();
			} else {
				Toast.makeText(this, "您的网络未连接上,无法进行刷新操作！",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Called after the optional download call has returned, so the list is read from the
		// database afterwards.
		initView();
	}

	private void initView() {
		buyDatas = WelcomeActivity.dbutil.getBuys();
		businessopp_list = (ListView) findViewById(R.id.businessopp_list);
		oAdapter = new OppAdapter();
		businessopp_list.setAdapter(oAdapter);

		businessopp_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_detail = new Intent();
				intent_detail.setClass(BusinessOppActivity.this,
						BusinessOppDetail.class);
				// BusinessOppDetail reads this record back with getSerializableExtra under the
				// same "singlebuy" key.
				intent_detail
						.putExtra("singlebuy", buyDatas.get(position));
				startActivity(intent_detail);
			}
		});
	}

	@Override
	protected void onDestroy() {
		finish();
		// Leaving the shared list here keeps the Exit loop from finishing an activity that is
		// already destroyed.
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
				BuyDownLoad bd = new BuyDownLoad(this);
				bd.buyXML();

				// Reassigning the field is enough, since OppAdapter reads buyDatas on every call.
				buyDatas = WelcomeActivity.dbutil.getBuys();
				oAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "您的网络未连接上,无法进行刷新操作！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case STORE:
			Intent intent_collect = new Intent(BusinessOppActivity.this,
					MyCollectActivity.class);
			startActivity(intent_collect);
			break;
		case EXIT:
			// Each pass finishes the entry at index 0 and removes it, and i-- brings i back to 0,
			// so with three entries the loop runs three times and empties the list.
			for (int i = 0; i < WelcomeActivity.myActivitiesList.size(); i++) {
				WelcomeActivity.myActivitiesList.get(i).finish();
				WelcomeActivity.myActivitiesList.remove(i--);
			}
			System.exit(0);
		// Ids not added in onCreateOptionsMenu return false so the framework can handle them.
		default:
			flag = false;
			break;
		}
		return flag;
	}

	class OppAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return buyDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return buyDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row;
			// Inflates a row only when there is no recycled one; a recycled row still shows old
			// values, so every field below is set again.
			if (convertView == null) {
				row = getLayoutInflater().inflate(R.layout.businessopp_item,
						null);
			} else {
				row = convertView;
			}

			// With isVip fixed to true, the badge is made visible on every row, recycled ones
			// included.
			boolean isVip = true;
			ImageView opptunity_img_vip = (ImageView) row
					.findViewById(R.id.businessopp_img_vip);
			if (isVip) {
				opptunity_img_vip.setVisibility(View.VISIBLE);
			} else {
				opptunity_img_vip.setVisibility(View.GONE);
			}

			TextView opptunity_needtobuy_name = (TextView) row
					.findViewById(R.id.businessopp_needtobuy_name);
			opptunity_needtobuy_name.setText(buyDatas.get(position)
					.getBuy_product());

			TextView opptunity_needtobuy_time = (TextView) row
					.findViewById(R.id.businessopp_needtobuy_time);
			opptunity_needtobuy_time.setText(buyDatas.get(position)
					.getBuy_time());
			return row;
		}
	}
}
