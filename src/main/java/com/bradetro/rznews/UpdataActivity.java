/*
 * Checks for a newer app version. onCreate reads the installed versionName and starts MyThread1,
 * which fetches the version JSON off the main thread and posts the body to handler. The handler
 * parses version and src, compares the versions with compareVersion, and then either shows a toast
 * that the app is current or shows a dialog whose upgrade button opens src in a browser. onCreate
 * also sets up a Volley ImageLoader backed by an LruCache for the banner image, and a connectivity
 * receiver that onDestroy unregisters.
 */
package com.bradetro.rznews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bradetro.rznews.utils.CheckNetUtils;
import com.bradetro.rznews.utils.UrlUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpdataActivity extends Activity {

	String url;
	TextView gs;
	private NetworkImageView img;
	ImageLoader loader;
	CheckNetUtils checkNet;
	LruCache<String, Bitmap> lruCache;
	RequestQueue queue;
	String appVersion;
	String serverVersion;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String jsonContent = (String) msg.obj;
				// An empty body is treated as no update available.
				if (!jsonContent.equals("")) {
					JSONObject obj = new JSONObject(jsonContent);
					serverVersion = obj.getString("version");
					url = obj.getString("src");
					// Only the sign matters: zero or positive means the installed version is the
					// same as or newer than the server's.
					if (compareVersion(appVersion, serverVersion) >= 0) {
						Toast.makeText(getApplicationContext(), "已经是最新版本",
								Toast.LENGTH_LONG).show();
					} else {
						img.setImageUrl(UrlUtils.ANZHUO, loader);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								UpdataActivity.this);
						builder.setTitle("提示");
						builder.setMessage("检查到新版本  V "+ serverVersion);
						builder.setPositiveButton("升级",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,int which) {

										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");
										intent.setData(Uri.parse(url));
										// Aims at the stock browser first. If that activity is
										// absent, the catch clears the component so that any app
										// handling VIEW for the URL opens it.
										intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
										try {
											startActivity(intent);
										} catch (ActivityNotFoundException e) {
											// 没有自带浏览器时交给任一浏览器
											startActivity(intent.setComponent(null));
										}
									}

								});
						builder.setNegativeButton("忽略",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				}else{
					Toast.makeText(getApplicationContext(),"已经是最新版本", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updata_layout);
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// appVersion stays null if the package lookup fails.
			appVersion = info.versionName; // 版本名
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Starting the thread before img and loader are assigned works because the handler runs on
		// the main thread, so its message is handled only after onCreate returns.
		new MyThread1().start();

		gs = (TextView) findViewById(R.id.gs);
		gs.setText("示例软件公司\nSampleWorks Copyright(c) RZ.V "
				+ appVersion);

		img = (NetworkImageView) findViewById(R.id.img);
		// Sizes are in kilobytes. The cache holds a quarter of the heap limit: a 64 MB limit gives
		// 65536 KB and a cap of 16384 KB. sizeOf also counts in KB so the units match, e.g. a
		// bitmap with 400 row bytes and 100 rows counts as 39 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		lruCache = new LruCache<String, Bitmap>(maxMemory / 4) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight() / 1024;
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
			}
		};

		queue = Volley.newRequestQueue(getApplicationContext());
		// ImageLoader looks in this cache before fetching and puts each decoded bitmap into it.
		loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				lruCache.put(url, bitmap);
			}

			@Override
			public Bitmap getBitmap(String url) {
				return lruCache.get(url);
			}
		});

		img.setImageUrl(UrlUtils.ANZHUO,loader);

		checkNet = new CheckNetUtils();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or
		// unregisterReceiver throws.
		registerReceiver(checkNet, filter);
	}

	/** 按数字逐段比较版本名，如 1.10 比 1.9 新 */
	static int compareVersion(String a, String b) {
		// Compares the dot-separated parts as integers, with a missing part counting as 0, and
		// returns the first nonzero difference. Example: 2.0 against 2.0.1 reaches i=2, where 0 -
		// 1 = -1, so the second version is newer. 1.2 against 1.2.0 gives 0. A non-numeric part
		// throws NumberFormatException.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	public void toback(View V) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(checkNet);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	class MyThread1 extends Thread {
		@Override
		public void run() {
			super.run();
			// Stays null unless the status is 200 and the body is read.
			String jsonContent = null;
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(
					UrlUtils.LOGIN + "findVersion");
			HttpResponse response;
			try {
				response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == 200) {
					jsonContent = EntityUtils
							.toString(response.getEntity(), "UTF-8");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs on every path after execute and releases the client's connections before the
			// result is posted.
			client.getConnectionManager().shutdown();
			Message msg = Message.obtain();
			msg.obj = jsonContent;
			// Always posts, even when the body is null, so the handler runs once per check.
			handler.sendMessage(msg);
		}
	}
}
