/*
 * Shows a caller-supplied title and body text in a dialog with a scrollable body and a close
 * button. The strings are stored by the constructor and applied to the views when the layout is
 * inflated in onCreate.
 */
package com.obsavo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obsavo.R;

public class CompanydetailDialog extends Dialog {
	
	private TextView dialog_companydetail_title;
	private TextView dialog_companydetail_textview;
	private ImageButton dialog_companydetail_close;
	private String dialog_content;
	private String dialog_title;
	
	/**
	 * Title and content are only held here; nothing reaches the views until onCreate runs.
	 */
	public CompanydetailDialog(Context context,int theme,String content, String title){
		super(context, theme);
		this.dialog_content = content;
		this.dialog_title = title;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_companydetail);
		initView();
	}
	private void initView() {
		dialog_companydetail_title = (TextView) findViewById(R.id.dialog_companydetail_title);
		dialog_companydetail_title.setText(dialog_title);
		dialog_companydetail_textview = (TextView) findViewById(R.id.dialog_companydetail_textview);
		dialog_companydetail_textview.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The movement method set above lets long content scroll within the TextView.
		dialog_companydetail_textview.setText(dialog_content);
		dialog_companydetail_close = (ImageButton) findViewById(R.id.dialog_companydetail_close);
		dialog_companydetail_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CompanydetailDialog.this.cancel();
			}
		});
	}
}
