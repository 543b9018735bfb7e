/*
 * Updates the shared WelcomeActivity.isInternet flag on each broadcast this receiver gets, and
 * warns the user with a toast when no usable network is present.
 */
package com.obsavo.backgrounder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.obsavo.WelcomeActivity;

public class InternetReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectiviyManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both missing and unavailable network info count as offline.
		if (connectiviyManager.getActiveNetworkInfo() != null
				&& connectiviyManager.getActiveNetworkInfo().isAvailable()) {
			WelcomeActivity.isInternet = true;
		}else{
			WelcomeActivity.isInternet = false;
			Toast.makeText(context, "您的网络未连接上，显示的数据将不是最新信息，为了您的使用方便，请打开网络", Toast.LENGTH_SHORT).show();
		}
	}
}
