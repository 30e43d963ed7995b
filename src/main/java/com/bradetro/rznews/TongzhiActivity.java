/*
 * Shows a pushed notification. The title and content arrive as intent extras notification_title
 * and notification_content and are put into two text views. A WebView with JavaScript enabled
 * loads a fixed page. The on-screen back button opens FirstActivity, while the system back key
 * opens MainActivity; each then finishes this screen.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 通知 页面
 *
 */
public class TongzhiActivity extends Activity {
    String title;
    String content;
    String url;
    WebView tozhi_webview;
    WebSettings webSettings;
    int width;
    int height;
    ImageButton btn_back;
    /**
     * Opens FirstActivity and finishes this screen, so it is not left on the back stack.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent mainIntent = new Intent(TongzhiActivity.this,FirstActivity.class);
            TongzhiActivity.this.startActivity(mainIntent);
            TongzhiActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongzhi);
        content = getIntent().getStringExtra("notification_content");
        title = getIntent().getStringExtra("notification_title");
        url = getIntent().getStringExtra("extra_extra_custom_content");
        ImageButton btn_back = (ImageButton) findViewById(R.id.tuisong_back);
        tozhi_webview = (WebView) findViewById(R.id.tozhi_webview);
        webSettings = tozhi_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        tozhi_webview.loadUrl("https://www.baidu.com/");
        btn_back.setOnClickListener(listener);
        // Must run after setContentView so the text views exist. A missing extra leaves title or
        // content null.
        initViews();
        Log.i("","---------推送title"+title);
        Log.i("","---------推送content"+content);
        Log.i("","---------推送url"+url);
    }

    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tuisong_content);
        TextView tv_content = (TextView) findViewById(R.id.tuisong_neirong);
        tv_content.setText(content);
        tv_title.setText(title);
    }

    @Override
    public void onBackPressed() {
        // 对 back key进行监听
        Intent i = new Intent(TongzhiActivity.this,MainActivity.class);
        // Replaces the default back behaviour: MainActivity is opened instead of returning to
        // whatever launched this screen, and finish is called explicitly because super is not.
        startActivity(i);
        this.finish();
    }

}
