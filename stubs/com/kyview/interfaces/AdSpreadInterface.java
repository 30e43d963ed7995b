/*
 * Plain stand-in for the kyview ad SDK's splash-ad callbacks (an ad service, not served by any
 * registry): the interface that FirstActivity implements. No ad is ever delivered.
 */
package com.kyview.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface AdSpreadInterface {
	void onAdClosedByUser();

	void onAdClosedAd();

	void onAdDisplayAd();

	void onAdNotifyCustomCallback(ViewGroup view, int ruleTime, int delayTime);

	void onAdReceiveFailed(String reason);

	void onAdReceived(View view);

	void onAdSpreadPrepareClosed();
}
