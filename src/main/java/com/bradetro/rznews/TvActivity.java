/*
 * Shows a web page given by the launching Intent, with zoom and JavaScript on and the item name as
 * its title. For the item named 投票 it installs a WebViewClient that takes over link clicks. A
 * logged-out user is sent to MoreMailActivity. A logged-in user's click on the fixed vote URL runs
 * the page's PostVote function with the username and link id. The username comes from the WL
 * preferences and is read again in onResume.
 */
package com.bradetro.rznews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

public class TvActivity extends Activity {

	String title;
	private String linkId;
	private String username;
	String url1;
	private String itemName;
	TextView content_channel;
	private SharedPreferences sp;
	WebView mwebView;
	ImageButton btn_back;
	ProgressDialog dialog = null;
	private WebSettings setting;

	/**
	 * Back button: reports RESULT_OK to the caller, then closes.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TvActivity.this.setResult(RESULT_OK);
			TvActivity.this.finish();
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv);

		sp = getApplication().getSharedPreferences("WL", MODE_PRIVATE);
		username = sp.getString("username", null);
		url1 = getIntent().getStringExtra("url");
		Log.i("TvActivity", "----->>>>" + url1);
		// title and itemName read the same extra: title labels the header, and itemName picks
		// which WebViewClient is used.
		title = getIntent().getStringExtra("itemname");
		linkId = getIntent().getStringExtra("linkid");
		itemName = getIntent().getStringExtra("itemname");

		Log.i("TvActivity中的linkId", "----->>>>" + linkId + "username"+ username);

		// 显示网页
		mwebView = (WebView) findViewById(R.id.mweb);

		setting = mwebView.getSettings();
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);

		setting.setJavaScriptEnabled(true);

		content_channel = (TextView) findViewById(R.id.content_channel1);
		content_channel.setText(title);

		btn_back = (ImageButton) findViewById(R.id.btn_newscontent_back);
		btn_back.setOnClickListener(listener);

		// 投票页面需要拦截链接以提交投票
		if ("投票".equals(itemName)) {
			mwebView.setWebChromeClient(new MyWebChromeClient());
			mwebView.setWebViewClient(new MyWebViewClient());
			Log.i("投票", "---》》》" + itemName);
		} else {
			mwebView.setWebViewClient(new WebViewClient());
		}
		mwebView.loadUrl(url1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again here so that a username saved while this screen was paused is used by the
		// next link click.
		username = sp.getString("username", null);
	}

	final class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (username != null) {
				if (url.equals("http://vote/")) {
					mwebView.loadUrl("javascript:PostVote(" + jsString(username) + ","
							+ jsString(linkId) + ")");
					Log.i("MyWebViewClient中的linkId", "----->>>>" + linkId
							+ "username" + username);
				}
			} else {
				Intent intent = new Intent(TvActivity.this,
						MoreMailActivity.class);
				TvActivity.this.startActivity(intent);
			}
			// 已登录时其他链接照常打开
			return username == null || url.equals("http://vote/");
		}
	}

	private static String jsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
			}
		}
		return sb.append("'").toString();
	}
}
