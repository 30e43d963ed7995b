/*
 * Reports whether a mobile or Wi-Fi network is connected, and treats a null context as connected.
 */
package com.bradetro.rznews.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络是否连接
 * 
 */
public class NetworkUtils 
{
	
		/**
		 * Shared by every call and replaced on each one, so it carries nothing between calls.
		 */
		private static ConnectivityManager manager;

		// 方法检测是否连接；context 为 null 时视为已连接
		public static boolean isConnectivity(Context context) {

			boolean conn = true;

			if (context != null) {
				// 步骤1：初始化 & 步骤2：获取系统服务类的对象
				manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// 步骤3：获取系统网络（包括"未连接"）
				// 说明：NetworkInfo = 包含了手机网络类型 & 连接状态
				NetworkInfo mNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 未连接返回也正常返回，只是连接状态为未连接
				// 获取WiFi网络信息
				NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


				// 步骤4：根据步骤3的返回值判断
				conn = (mNetworkInfo != null && mNetworkInfo.isConnected())
						|| (wifiInfo != null && wifiInfo.isConnected());
			}
			// Only mobile and Wi-Fi are examined, so a device connected any other way returns
			// false.
			return conn;

		}
}
