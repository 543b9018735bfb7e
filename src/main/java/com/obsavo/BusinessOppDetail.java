/*
 * Shows one BuyData record handed over by the list screen: its product, time and a scrollable
 * detail text, plus a return button that acts like the back key. It joins the shared activity list
 * on create and leaves it on destroy, so the Exit menu item in other screens can finish it.
 */
package com.obsavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obsavo.db.BuyData;

public class BusinessOppDetail extends Activity {
	private ImageButton businessoppdetail_return;
	private BuyData singlebuy;
	private TextView businessoppdetail_product_name;
	private TextView businessoppdetail_product_time;
	private TextView businessoppdetail_product_detail;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.businessopp_detail);

		WelcomeActivity.myActivitiesList.add(this);

		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		// The "singlebuy" extra must be present: initView calls its getters without a null check.
		singlebuy = (BuyData) getIntent().getSerializableExtra("singlebuy");
		initView();
	}

	private void initView() {
		businessoppdetail_product_name = (TextView) findViewById(R.id.businessoppdetail_product_name);
		businessoppdetail_product_name.setText(singlebuy.getBuy_product());
		businessoppdetail_product_time = (TextView) findViewById(R.id.businessoppdetail_product_time);
		businessoppdetail_product_time.setText(singlebuy.getBuy_time());
		businessoppdetail_product_detail = (TextView) findViewById(R.id.businessoppdetail_product_detail);
		// Lets a detail text longer than the view scroll inside its own TextView.
		businessoppdetail_product_detail
				.setMovementMethod(ScrollingMovementMethod.getInstance());
		businessoppdetail_product_detail.setText(singlebuy.getBuy_detail());
		
		businessoppdetail_return = (ImageButton) findViewById(R.id.businessoppdetail_return);
		businessoppdetail_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		finish();
		// Removal keeps the Exit loop from finishing this activity after it is destroyed.
		WelcomeActivity.myActivitiesList.remove(this);
		super.onDestroy();
	}
}
