/*
 * Broadcast receiver that reads the current connectivity through NetworkUtils and stores it on the
 * DemoApplication instance. It shows a toast whenever the check finds no connection. The
 * application object must be a DemoApplication for the cast to work.
 */
package com.bradetro.rznews.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bradetro.rznews.DemoApplication;

/**
 * 监听网络变化，记录到 DemoApplication，断网时提示
 */
public class CheckNetUtils extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean connected = NetworkUtils.isConnectivity(context);
		((DemoApplication) context.getApplicationContext()).setConnected(connected);
		if (!connected) {
			Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT).show();
		}
	}
}
