/*
 * Lists the companies stored under one group, whose name arrives as the "class_name" extra and is
 * also shown as the title. Tapping a row sends that CompanyData to CompanyDetail; the return
 * button acts as the back key. The options menu works as in BusinessOppActivity: refresh downloads
 * company data and re-reads the same group, the collection item opens MyCollectActivity, and exit
 * finishes every activity in the shared list before ending the process. The activity joins that
 * list on create and leaves it on destroy.
 */
package com.obsavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsavo.backgrounder.CompanyDownLoad;
import com.obsavo.db.CompanyData;

import java.util.List;

public class CompanyActivity extends Activity {

	private static final int REFRESH = Menu.FIRST;
	private static final int STORE = Menu.FIRST + 1;
	private static final int EXIT = Menu.FIRST + 2;
	private ImageButton company_return;
	private String product_name;
	private List<CompanyData> companies;
	private TextView company_product_name;
	private ListView company_list;
	private CompanyAdapter cAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to precede setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company);

		WelcomeActivity.myActivitiesList.add(this);

		// Kept in a field because a refresh queries again with the same group name.
		product_name = getIntent().getStringExtra("class_name");

		// CompanyAdapter reads this field directly, so it has to be loaded before setAdapter
		// below.
		companies = WelcomeActivity.dbutil.getCompanyByGroup(product_name);

		company_product_name = (TextView) findViewById(R.id.company_product_name);
		company_product_name.setText(product_name);

		company_list = (ListView) findViewById(R.id.company_list);
		cAdapter = new CompanyAdapter();
		company_list.setAdapter(cAdapter);

		company_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_business = new Intent();
				intent_business.setClass(CompanyActivity.this,
						CompanyDetail.class);
				// CompanyDetail reads it back with getSerializableExtra under the same
				// "singlecompany" key.
				intent_business.putExtra("singlecompany", companies.get(position));
				startActivity(intent_business);
			}
		});

		company_return = (ImageButton) findViewById(R.id.company_return);
		company_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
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
				CompanyDownLoad cd = new CompanyDownLoad(this);
				cd.companyXML();

				// Reassigning is enough, since CompanyAdapter reads companies on every call.
				companies = WelcomeActivity.dbutil
						.getCompanyByGroup(product_name);
				cAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "您的网络未连接上,无法进行刷新操作！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case STORE:
			Intent intent_collect = new Intent(CompanyActivity.this,
					MyCollectActivity.class);
			startActivity(intent_collect);
			break;
		case EXIT:
			// Same loop as in BusinessOppActivity: i-- makes each pass work on index 0 until the
			// shared list is empty.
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

	class CompanyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return companies.size();
		}

		@Override
		public Object getItem(int position) {
			return companies.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row;
			// A row is inflated only when none is recycled; both text fields are overwritten
			// either way, so a reused row shows no stale company.
			if (convertView == null) {
				row = getLayoutInflater().inflate(R.layout.company_item, null);
			} else {
				row = convertView;
			}
			
			TextView company_item_name=(TextView) row.findViewById(R.id.company_item_name);
			company_item_name.setText(companies.get(position).getCompany_name());
			
			TextView company_item_introduce=(TextView) row.findViewById(R.id.company_item_introduce);
			company_item_introduce.setText(companies.get(position).getCompany_introduce());
			return row;
		}
	}
}
