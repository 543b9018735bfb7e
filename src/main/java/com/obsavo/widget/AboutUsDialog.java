/*
 * Shows a fixed introduction and contact text in a dialog whose body scrolls, with an image button
 * that closes it. The layout is inflated in onCreate, so the views exist only once the dialog has
 * been created.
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

public class AboutUsDialog extends Dialog {
	private TextView dialog_aboutus_title;
	private TextView dialog_aboutus_textview;
	private ImageButton dialog_aboutus_close;
	
	public AboutUsDialog(Context context,int theme){
		super(context, theme);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_aboutus_layout);
		initView();
	}
	
	private void initView() {
		dialog_aboutus_title = (TextView) findViewById(R.id.dialog_aboutus_title);
		dialog_aboutus_title.setText("示例平台简介");
		dialog_aboutus_textview = (TextView) findViewById(R.id.dialog_aboutus_textview);
		dialog_aboutus_textview.setMovementMethod(ScrollingMovementMethod.getInstance());
		dialog_aboutus_textview.setText(	
				"\t\t示例平台运营商是样本数码股份公司，自2013年1月1日正式开通。\n"+
				"\t\t示例平台是服务于全国机械行业的专业网站，致力于用信息技术为广大机械类企业提供专业的信息化服务，是机械类企业的一个电商利器。\n"+
				"\t\t示例平台为机械制造商提供展销平台，为机械采购商提供信息渠道。\n"+
				"全面沟通机械产品的供需双方，构筑机械行业的高速交流平台。\n"+
				"\t\t提供独立的第三方信息审核服务，保证站内信息发布的真实性，为机械行业提供一个透明、诚信的网络虚拟市场。\n" +
				"网站频道：\n" +
				"\t\t资讯栏目发布权威、热点的机械行业信息；\n" +
				"\t\t企业名录提供全国的机械企业信息数据；\n" +
				"\t\t采购频道为用户提供菜单式机械产品点购……\n\n"+
				"联系方式：\n"+
				"样本数码股份公司(总部)\n" +
				"电  话：\u00a086-000-00000000\n" +
				"传  真：\u00a086-000-00000001\n" +
				"客户服务热线：400-000-0000\n\n" +		
				"地址： 示例市示例路1号\n" +
				"样本数码股份公司(分公司)\n" +
				"电　　话：\u00a086-000-00000002\n" +
				"传　　真：\u00a086-000-00000003\n"+	
				"地址： 示例市示例路2号");
		dialog_aboutus_close = (ImageButton) findViewById(R.id.dialog_aboutus_close);
		dialog_aboutus_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel rather than dismiss, so a cancel listener set by the caller also runs
				// before the dialog closes.
				AboutUsDialog.this.cancel();
			}
		});
	}

}
