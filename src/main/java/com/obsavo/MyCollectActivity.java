/*
 * Lists the companies the user has saved, loaded from WelcomeActivity.dbutil, and opens
 * CompanyDetail with the chosen CompanyData under the "singlecompany" extra. A long press offers a
 * two-item dialog: delete the entry by company name, or view its details. The field
 * mycollectCompanies is the single source for the click handlers and for MycollectAdapter. After a
 * delete, the field is reloaded and the adapter notified, so the positions handed to the handlers
 * keep indexing the same list the rows show.
 */
package com.obsavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsavo.db.CompanyData;

import java.util.List;

public class MyCollectActivity extends Activity {
	private ImageButton mycollect_return;
	private ListView mycollect_listview;
	private List<CompanyData> mycollectCompanies;
	private MycollectAdapter mycollectAdapter;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycollect);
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
		// Loaded before the adapter is attached, since getCount reads this list.
		mycollectCompanies = WelcomeActivity.dbutil.getMyCollectCompanies();
		mycollect_return = (ImageButton) findViewById(R.id.mycollect_return);
		mycollect_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts like the system back key, which by default finishes this screen and returns
				// to the previous one.
				onBackPressed();
			}
		});
		mycollect_listview = (ListView) findViewById(R.id.mycollect_listview);
		mycollectAdapter = new MycollectAdapter();
		mycollect_listview.setAdapter(mycollectAdapter);
		mycollect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent_detailcompany = new Intent();
				intent_detailcompany.setClass(MyCollectActivity.this,
						CompanyDetail.class);
				intent_detailcompany.putExtra("singlecompany",
						mycollectCompanies.get(position));
				startActivity(intent_detailcompany);
			}
		});
		mycollect_listview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyCollectActivity.this);
						builder.setTitle("提示");
						builder.setItems(new CharSequence[] { "从我的收藏中删除",
								"查看详情" }, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the index into the item array above: 0 deletes the
								// entry and 1 opens the detail screen.
								switch (which) {
								case 0: // 删除收藏
									int dellRow = WelcomeActivity.dbutil
											.deleteCollect(mycollectCompanies
													.get(position)
													.getCompany_name());
									// Only exactly one deleted row counts as success. Zero rows,
									// or more than one for a repeated name, shows the failure
									// toast and leaves the shown list unchanged.
									if (dellRow == 1) {
										Toast.makeText(
												MyCollectActivity.this,
												"删除成功！",
												Toast.LENGTH_SHORT).show();
										// Reloads the whole list rather than removing one element,
										// so the rows mirror the database after the delete.
										mycollectCompanies = WelcomeActivity.dbutil
												.getMyCollectCompanies();
										mycollectAdapter
												.notifyDataSetChanged();
									} else {
										Toast.makeText(
												MyCollectActivity.this,
												"未删除成功，请稍后再试！",
												Toast.LENGTH_SHORT).show();
									}
									break;
								case 1: // 查看详情
									Intent intent_business = new Intent();
									intent_business.setClass(
											MyCollectActivity.this,
											CompanyDetail.class);
									intent_business.putExtra("singlecompany",
											mycollectCompanies
													.get(position));
									startActivity(intent_business);
									break;
								}
							}
						});
						builder.create().show();
						// Consumed, so the long press does not also open the detail as a click.
						return true;
					}
				});
	}

	@Override
	protected void onDestroy() {
		finish();
		WelcomeActivity.myActivitiesList.remove(this);
		super.onDestroy();
	}

	/**
	 * Reads mycollectCompanies on every call rather than holding its own copy. That is why
	 * reassigning the field and then calling notifyDataSetChanged refreshes the rows.
	 */
	class MycollectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mycollectCompanies.size();
		}

		@Override
		public Object getItem(int position) {
			return mycollectCompanies.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id; no database key is exposed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Reuses a recycled row when the ListView passes one, and inflates company_item only
			// for a new row. Both TextViews are refilled each time, so a reused row never keeps
			// the previous company's text.
			if (row == null) {
				row = getLayoutInflater()
						.inflate(R.layout.company_item, null);
			}
			TextView company_item_name = (TextView) row
					.findViewById(R.id.company_item_name);
			company_item_name.setText(mycollectCompanies.get(position)
					.getCompany_name());
			TextView company_item_introduce = (TextView) row
					.findViewById(R.id.company_item_introduce);
			company_item_introduce.setText(mycollectCompanies.get(position)
					.getCompany_introduce());
			return row;
		}

	}
}
