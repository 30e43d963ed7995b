/*
 * Application class that keeps one connection flag, true by default, in a static field shared by
 * every instance.
 */
package com.bradetro.rznews;

import com.baidu.frontia.FrontiaApplication;

public class DemoApplication extends FrontiaApplication {
	private static boolean isConnected = true;

	@Override
	public void onCreate() {
		super.onCreate();
	}
	public boolean isConnected(){
		return isConnected;
	}
	public void setConnected(boolean isConnected){
		DemoApplication.isConnected=isConnected;
	}
}
