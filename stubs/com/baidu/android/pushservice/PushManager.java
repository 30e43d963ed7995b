/*
 * Plain stand-in for Baidu's push service (not served by any registry, and no push server can be
 * reached): startWork only logs that the service would start with that api key.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "push service stand-in, api key " + apiKey);
	}
}
