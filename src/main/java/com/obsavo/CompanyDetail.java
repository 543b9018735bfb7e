/*
 * Shows one company passed in as a serialized CompanyData: its text fields, a picture loaded in
 * the background, and buttons that hand contact details to other apps. Tapping the introduction or
 * product text opens it in full in a CompanydetailDialog, and the call button passes the displayed
 * phone and mobile numbers to TelphoneDialog. The collect button stores the company name through
 * the shared database helper and reports whether it was already there. ImageAsyTask returns the
 * cached picture file if present, otherwise downloads it into the cache directory, and the UI
 * thread then sets it on the ImageView.
 */
package com.obsavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsavo.db.CompanyData;
import com.obsavo.widget.CompanydetailDialog;
import com.obsavo.widget.TelphoneDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class CompanyDetail extends Activity {
	private CompanyData singlecompany;
	private ImageButton companydetail_return;
	private TextView companydetail_name;
	private TextView companydetail_introduce;
	private ImageView companydetail_picture;
	private TextView companydetail_product;
	private TextView companydetail_tvmobile;
	private TextView companydetail_tvphone;
	private TextView companydetail_tvfax;
	private TextView companydetail_tvaddress;
	private TextView companydetail_tvqq;
	private TextView companydetail_tvemail;
	private TextView companydetail_tvwebsite;
	private ImageButton companydetail_btnbcall;
	private ImageButton companydetail_btnwebsite;
	private ImageButton companydetail_btnemail;
	private ImageButton companydetail_btnvedio;
	private ImageButton companydetail_btniscollect;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to precede setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.companydetail);

		WelcomeActivity.myActivitiesList.add(this);

		// The thread policy only logs main-thread disk and network access; the VM policy kills the
		// process on a leaked SQLite object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		// The "singlecompany" extra must be present, since initView reads it without a null check.
		singlecompany = (CompanyData) getIntent().getSerializableExtra(
				"singlecompany");
		initView();
	}

	private void initView() {
		companydetail_return = (ImageButton) findViewById(R.id.companydetail_return);
		companydetail_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		companydetail_name = (TextView) findViewById(R.id.companydetail_name);
		companydetail_name.setText(singlecompany.getCompany_name());
		companydetail_introduce = (TextView) findViewById(R.id.companydetail_introduce);
		companydetail_introduce.setText(singlecompany.getCompany_introduce());
		companydetail_introduce.setClickable(true);
		companydetail_introduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog receives the full introduction text along with its title.
				CompanydetailDialog cdi = new CompanydetailDialog(
						CompanyDetail.this, R.style.dialog_a, singlecompany
								.getCompany_introduce().toString(), "公司简介");
				cdi.show();
			}
		});

		companydetail_picture = (ImageView) findViewById(R.id.companydetail_picture);
		// The picture arrives later in onPostExecute, so until then the view shows whatever the
		// layout gives it.
		ImageAsyTask image_task = new ImageAsyTask(companydetail_picture);
		image_task.execute(singlecompany);

		companydetail_product = (TextView) findViewById(R.id.companydetail_product);
		companydetail_product.setText(singlecompany.getCompany_product());
		companydetail_product.setClickable(true);
		companydetail_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CompanydetailDialog cdp = new CompanydetailDialog(
						CompanyDetail.this, R.style.dialog_a, singlecompany
								.getCompany_product().toString(), "主营产品");
				cdp.show();
			}
		});

		companydetail_tvphone = (TextView) findViewById(R.id.companydetail_tvphone);
		companydetail_tvphone.setText(singlecompany.getCompany_phone());

		companydetail_tvmobile = (TextView) findViewById(R.id.companydetail_tvmobile);
		companydetail_tvmobile.setText(singlecompany.getCompany_mobile());

		companydetail_tvfax = (TextView) findViewById(R.id.companydetail_tvfax);
		companydetail_tvfax.setText(singlecompany.getCompany_fax());

		companydetail_tvaddress = (TextView) findViewById(R.id.companydetail_tvaddress);
		companydetail_tvaddress.setText(singlecompany.getCompany_address());

		companydetail_tvqq = (TextView) findViewById(R.id.companydetail_tvqq);
		companydetail_tvqq.setText(singlecompany.getCompany_qq());

		companydetail_tvemail = (TextView) findViewById(R.id.companydetail_tvemail);
		companydetail_tvemail.setText(singlecompany.getCompany_email());

		companydetail_tvwebsite = (TextView) findViewById(R.id.companydetail_tvwebsite);
		companydetail_tvwebsite.setText(singlecompany.getCompany_website());

		companydetail_btnbcall = (ImageButton) findViewById(R.id.companydetail_btnbcall);
		companydetail_btnbcall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The numbers come from the two TextViews as currently displayed, not from the
				// record.
				TelphoneDialog td = new TelphoneDialog(
						CompanyDetail.this,
						R.style.dialog_t,
						companydetail_tvphone.getText().toString(),
						companydetail_tvmobile.getText().toString());
				td.show();
			}
		});

		companydetail_btnwebsite = (ImageButton) findViewById(R.id.companydetail_btnwebsite);
		companydetail_btnwebsite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty website, or one without a scheme, has no viewer: a toast says so.
				try {
					Uri website = Uri.parse(companydetail_tvwebsite.getText()
							.toString());
					Intent intent_website = new Intent(Intent.ACTION_VIEW, website);
					startActivity(intent_website);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(CompanyDetail.this, "该公司的网址无法打开",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		companydetail_btnemail = (ImageButton) findViewById(R.id.companydetail_btnemail);
		companydetail_btnemail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// EXTRA_EMAIL takes a String array, so the one address goes in a one-element
					// array; the chooser lets the user pick the sending app.
					Intent intent_email = new Intent(Intent.ACTION_SEND);
					intent_email.setType("text/plain");
					intent_email.putExtra(Intent.EXTRA_EMAIL,
							new String[] { companydetail_tvemail.getText()
									.toString() });
					intent_email.putExtra(Intent.EXTRA_SUBJECT, "机友用户提出的宝贵意见");
					intent_email.putExtra(Intent.EXTRA_TEXT, "");
					startActivity(Intent.createChooser(intent_email, "邮件发送中...."));
				} catch (Exception e) {
					// Any exception from building or starting the intent is logged and answered
					// with the same toast.
					e.printStackTrace();
					Toast.makeText(CompanyDetail.this, "请设置您手机里的邮件地址",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		companydetail_btnvedio = (ImageButton) findViewById(R.id.companydetail_btnvedio);
		companydetail_btnvedio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both null and empty mean no video; any other value is parsed as a URI and handed
				// to a viewer.
				if (singlecompany.getCompany_video() == null
						|| singlecompany.getCompany_video().equals("")) {
					Toast.makeText(CompanyDetail.this, "该公司未上传视频，您暂时未能观看",
							Toast.LENGTH_SHORT).show();
				} else {
					Uri website = Uri.parse(singlecompany.getCompany_video());
					Intent intent_video = new Intent(Intent.ACTION_VIEW,
							website);
					startActivity(intent_video);
				}
			}
		});

		companydetail_btniscollect = (ImageButton) findViewById(R.id.companydetail_btniscollect);
		companydetail_btniscollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// insert_collect returns a state string: "notexist" is shown as newly added and
				// "exist" as already collected, while any other value shows no toast.
				String state = WelcomeActivity.dbutil
						.insert_collect(singlecompany.getCompany_name());
				if (state.equals("notexist")) {
					Toast.makeText(CompanyDetail.this, "成功添加到我的收藏!",
							Toast.LENGTH_SHORT).show();
				} else if (state.equals("exist")) {
					Toast.makeText(CompanyDetail.this, "我的收藏列表中已经存在了",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		finish();
		// Leaving the shared list keeps the Exit loop from finishing this activity after it is
		// destroyed.
		WelcomeActivity.myActivitiesList.remove(this);
		super.onDestroy();
	}

	/**
	 * Loads the company picture off the UI thread. The ImageView is captured at construction and
	 * touched only in onPostExecute, which runs on the UI thread.
	 */
	class ImageAsyTask extends AsyncTask<CompanyData, Void, Uri> {
		private ImageView imageView;

		public ImageAsyTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Uri doInBackground(CompanyData... params) {
			try {
				// The picture name is used as the cache file name and as the stem of the ".part"
				// name.
				String pn = params[0].getCompany_picturename();
				File file = new File(WelcomeActivity.cache, pn);
				// Canonical path of the cache directory, with a separator added unless one is
				// present. With cache "/data/c" and name "../x", the file resolves to "/data/x",
				// which fails the "/data/c/" prefix test and returns null; the separator also
				// stops a sibling such as "/data/c2/x" from matching.
				String basePath = new File(WelcomeActivity.cache, "")
						.getCanonicalPath();
				if (!file.getCanonicalPath().startsWith(
						basePath.endsWith(File.separator) ? basePath
								: basePath + File.separator)) {
					return null;
				}
				// A cached file is reused as it is, and nothing is fetched.
				if (file.exists()) {
					return Uri.fromFile(file);
				} else {
					URL url = new URL(params[0].getCompany_picture());
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// The 5000 ms limit applies to connecting.
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					// Any status other than 200 leaves this branch and ends in the null return
					// below.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						// Written beside the cache file and renamed once whole, so a cut-off
						// download leaves no cache file behind.
						File part = new File(WelcomeActivity.cache, pn + ".part");
						FileOutputStream fos = new FileOutputStream(part);
						int len = -1;
						// Copies in 1024-byte chunks until read returns -1 at the end of the
						// stream.
						byte[] buffer = new byte[1024];
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						is.close();
						fos.close();
						part.renameTo(file);
						return Uri.fromFile(file);
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Every caught failure is logged and falls through to here, so the ImageView keeps its
			// current image.
			return null;
		}

		@Override
		protected void onPostExecute(Uri result) {
			// A null result covers both a name rejected by the path check and a failed download.
			if (imageView != null && result != null) {
				imageView.setImageURI(result);
			}
		}
	}
}
