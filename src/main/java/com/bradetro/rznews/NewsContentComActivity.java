/*
 * Shows one article: the channel name, title and date as text, with the body loaded in a WebView
 * from the "itemurl" extra joined to the item's htmlsrc. The comment button opens PlActivity with
 * the item's bbsid as "linkId". When the "resourcesrc" extra is present, a play button opens
 * VideoActivity with it. The "content" extra must hold a News, because its fields are read
 * directly.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bradetro.rznews.bean.News;

/**
 * 新闻正文：频道名、标题、时间与正文网页，可看评论，视频新闻可播放
 */
public class NewsContentComActivity extends Activity {
	private News news;
	private String itemurl;
	private String resourcesrc;
	private String itemname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_newscontentcom);
		news = (News) getIntent().getSerializableExtra("content");
		itemurl = getIntent().getStringExtra("itemurl");
		resourcesrc = getIntent().getStringExtra("resourcesrc");
		itemname = getIntent().getStringExtra("itemname");

		((TextView) findViewById(R.id.content_channel)).setText(itemname);
		((TextView) findViewById(R.id.content_title)).setText(news.getTitle());
		((TextView) findViewById(R.id.content_time)).setText(news.getDate());
		WebView webView = (WebView) findViewById(R.id.webview);
		// With a plain WebViewClient set, links the page opens load inside this WebView instead of
		// going to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		// The base and the page name are joined with no separator, so itemurl must already end
		// where htmlsrc begins.
		webView.loadUrl(itemurl + news.getHtmlsrc());

		findViewById(R.id.btPL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsContentComActivity.this, PlActivity.class);
				intent.putExtra("linkId", news.getBbsid());
				startActivity(intent);
			}
		});
		View play = findViewById(R.id.play_video);
		// A missing or empty resourcesrc means the item has no video, so the play button is
		// hidden.
		if (resourcesrc != null && !resourcesrc.equals("")) {
			play.setVisibility(View.VISIBLE);
			play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewsContentComActivity.this, VideoActivity.class);
					intent.putExtra("videosrc", resourcesrc);
					startActivity(intent);
				}
			});
		} else {
			play.setVisibility(View.GONE);
		}
		findViewById(R.id.btn_newscontent_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
