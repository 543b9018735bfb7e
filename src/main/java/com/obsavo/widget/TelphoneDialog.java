/*
 * Shows two numbers passed in by the caller, each with a button that places a call to it. The
 * constructor stores the strings, and onCreate inflates the layout and fills the TextViews. A
 * single onClick handler serves both buttons, telling them apart by view id.
 */
package com.obsavo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obsavo.R;

public class TelphoneDialog extends Dialog implements View.OnClickListener{
	private TextView dialog_telphone_tvnum1;
	private TextView dialog_telphone_tvnum2;
	private ImageButton dialog_telphone_btnnum1;
	private ImageButton dialog_telphone_btnnum2;
	/**
	 * Held from the constructor until initView copies them into the TextViews.
	 */
	String tvphone;
	String tvmobile;
	public TelphoneDialog(Context context,int theme,String phone, String mobile){
		super(context, theme);
		this.tvphone = phone;
		this.tvmobile = mobile;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_telphone);
		initView();
	}
	private void initView() {
		dialog_telphone_tvnum1 = (TextView) findViewById(R.id.dialog_telphone_tvnum1);
		dialog_telphone_tvnum2 = (TextView) findViewById(R.id.dialog_telphone_tvnum2);
		dialog_telphone_btnnum1 = (ImageButton) findViewById(R.id.dialog_telphone_btnnum1);
		dialog_telphone_btnnum2 = (ImageButton) findViewById(R.id.dialog_telphone_btnnum2);
		dialog_telphone_tvnum1.setText(tvphone);
		dialog_telphone_tvnum2.setText(tvmobile);
		dialog_telphone_btnnum1.setOnClickListener(this);
		dialog_telphone_btnnum2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Both call buttons share this handler; any other view id falls through to default and
		// does nothing.
		switch (v.getId()) {
			case R.id.dialog_telphone_btnnum1:
				// The number is read back from the TextView, so it is whatever initView set from
				// tvphone. ACTION_CALL dials at once instead of opening the dialer, and needs the
				// CALL_PHONE permission.
				Intent phone_intent=new  Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialog_telphone_tvnum1.getText().toString()));
				getContext().startActivity(phone_intent);
				break;		
			case R.id.dialog_telphone_btnnum2:
				// Same as the first button, but uses the second TextView, which holds tvmobile.
				Intent mobile_intent=new  Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialog_telphone_tvnum2.getText().toString()));
				getContext().startActivity(mobile_intent);
				break;
			default:
				break;
		}
	}
}
