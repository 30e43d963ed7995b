/*
 * Splash screen that loads the channel list and an ad before opening MainActivity. onCreate
 * records the screen size, starts an HTTP GET for the ad when online and sets the "isFirst"
 * preference. It then starts MyThread, which fetches the channel JSON or falls back to the cached
 * channel.json, parses it into the news, videos and local lists, and posts message 0 after two
 * seconds. The handler shows the ad area, loads the ad image if the ad has arrived, and starts
 * MyThread1, which waits three seconds, passes the three lists to MainActivity and finishes. The
 * ad callback and both threads share the ad and list fields.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradetro.rznews.bean.Ad;
import com.bradetro.rznews.bean.Channel;
import com.bradetro.rznews.utils.FileUtils;
import com.bradetro.rznews.utils.NetworkUtils;
import com.bradetro.rznews.utils.UrlUtils;
import com.bradetro.rznews.utils.WAndH;
import com.kyview.interfaces.AdSpreadInterface;
import com.kyview.screen.spreadscreen.AdSpreadManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends Activity implements AdSpreadInterface{
	SharedPreferences sp;
	AdSpreadManager adSpreadManager;
	String url = UrlUtils.CHANNEL;
	String basePath = FileUtils.CACHEPATH;
	/**
	 * The three lists start empty and are replaced by readdata; if the JSON cannot be parsed they
	 * stay empty and MainActivity receives empty lists.
	 */
	public List<Channel> newslist = new ArrayList<Channel>();
	public List<Channel> votelist = new ArrayList<Channel>();
	public List<Channel> bdservice = new ArrayList<Channel>();
	private ImageView gugaoImageView;
	private DemoApplication application;
	private RelativeLayout zhangzhao;
	private RelativeLayout relativeLayout;
	private ImageView logo;
	/**
	 * count is only assigned here, so the check in MyThread1 always passes.
	 */
	private int count=0;
	private BitmapUtils utils;
	private String adurl=UrlUtils.AD;
	private Ad ad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		gugaoImageView=(ImageView) findViewById(R.id.logo);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// WAndH keeps the screen size for later screens; MainActivity reads WAndH.width and
		// WAndH.height.
		new WAndH(dm.widthPixels, dm.heightPixels);	
		utils=new BitmapUtils(this);
		relativeLayout=(RelativeLayout) findViewById(R.id.guanggaotiao);
		zhangzhao=(RelativeLayout) findViewById(R.id.zhangzhao);
		logo=(ImageView) findViewById(R.id.logo);
		
		//获取服务器数据
		HttpUtils utils=new HttpUtils();
		if(NetworkUtils.isConnectivity(this)){
		utils.send(HttpRequest.HttpMethod.GET, adurl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result = info.result;
				// ad is created before parsing; a parse error sets it back to null, as an ad not
				// loaded.
				ad=new Ad();
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("ad");
					// Index 1 picks the second entry of the "ad" array. An array shorter than two
					// throws JSONException, and ad is set back to null.
					JSONObject jObject = jsonArray.getJSONObject(1);
					ad.setAdimgsrc(jObject.getString("adimgsrc"));
					ad.setLink(jObject.getString("link"));
				} catch (JSONException e) {
					e.printStackTrace();
					ad=null;
				}
			}
		});
		}

		application = (DemoApplication) FirstActivity.this.getApplication();
		sp = getSharedPreferences("into", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("isFirst", "0");
		edit.commit();
		
		new MyThread().start();
		
	}
	
	//解析频道数据
	private void readdata(String channdata){
		Log.i("", "---------->>>>>读数据了:"+channdata);
		try {
			JSONObject json = new JSONObject(channdata);
			// The JSON keys map to lists like this: "news" to newslist, "videos" to votelist and
			// "local" to bdservice.
			newslist = getchannels(json, "news");
			for (int i = 0; i < newslist.size(); i++) {
				Log.i("新闻列表", "--------->>>"+newslist.get(i));
			}
			votelist = getchannels(json, "videos");
			bdservice = getchannels(json, "local");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//解析数据模板
	public ArrayList<Channel> getchannels(JSONObject json, String name) {
		Channel channel = null;
		ArrayList<Channel> listd = new ArrayList<Channel>();
		try {
			// A missing key or a bad field throws, and the catch returns whatever was added before
			// the error; an empty array returns an empty list.
			JSONArray jsonarray = json.getJSONArray(name);
			int num = jsonarray.length();
			if(num > 0){
				for (int i = 0; i < num; i++) {
					JSONObject channels = jsonarray.optJSONObject(i);
					channel = new Channel();
					channel.setCid(channels.getString("cid"));
					channel.setItemname(channels.getString("itemname"));
					channel.setItemurl(channels.getString("itemurl"));
					channel.setOutlink(channels.getString("outlink"));
					// showico is read with optString, so it may be absent, while the other four
					// fields are required.
					channel.setShowico(channels.optString("showico"));
					Log.i("url", "------->>>>"+channels.getString("itemurl"));
					listd.add(channel);
				}
				return listd;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listd;
	}
	
	//读数据模板
	class MyThread extends Thread{
		public void run() {
			super.run();
			
			File file = new File(basePath);
			if (!file.exists()) {
				// Creates the cache directory so that the later read and save of channel.json have
				// a folder.
				file.mkdirs();
			}
			
			String path = basePath + File.separator + "channel.json";
			File file2 = new File(path);
			String channelString = null;
			String channel_http = null;
			String channel_local = null;
			if (NetworkUtils.isConnectivity(getApplicationContext())) {
				// The code treats the string "false" from readHttpFile1 as a failed fetch and then
				// uses the cached file instead.
				channel_http = FileUtils.readHttpFile1(url);
				Log.i("firstActivity", "---->>"+channel_http);
				if (channel_http.equals("false")) {
					channel_local = FileUtils.readFile(path);
					channelString = channel_local;
					Log.i("", "---------->>>>>服务器状态:"+channel_http);
				}else {
					//对比数据
					if (channel_http != null) {
						// channel_local is not read in this branch, so it is still null here and
						// the condition holds. saveFile is therefore called with the url and cache
						// path on every fetch that is not "false".
						if (("").equals(channel_local) || !channel_http.equals(channel_local)) {
							FileUtils.saveFile(url, path);
						}
					}
					channelString = channel_http;
					Log.i("", "-------->>执行我了。。。。。");
					Log.i("", "---------->>>>>channelString:"+channel_http);
				}
			}else {
				channel_local = FileUtils.readFile(path);
				channelString = channel_local;
				Log.i("没有网络", "-------->>channel_local:"+channel_local);
			}
			
			readdata(channelString);
			Message msg = Message.obtain();
			msg.what = 0;
			// Message 0 reaches the handler on the main thread two seconds later, where the views
			// may be changed.
			handler.sendMessageDelayed(msg, 2000);
		}
	}
	
	class MyThread1 extends Thread{
		public void run() {
			super.run();
			try {
				Thread.sleep(3000);
				// MyThread1 begins three seconds after the views are shown, so the splash lasts at
				// least five seconds after the channel data is parsed.
				if(count==0){
					Intent intent = new Intent(FirstActivity.this,MainActivity.class);
					// The lists are sent as Serializable extras under the keys that MainActivity
					// reads back.
					intent.putExtra("channel", (Serializable)newslist);
					intent.putExtra("vote", (Serializable)votelist);
					intent.putExtra("bdservice",(Serializable)bdservice);
					startActivity(intent);
					FirstActivity.this.finish();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				relativeLayout.setVisibility(View.VISIBLE);
				zhangzhao.setVisibility(View.VISIBLE);
				// 广告数据可能尚未加载完成
				if(NetworkUtils.isConnectivity(getApplicationContext()) && ad != null){
					utils.display(logo, ad.getAdimgsrc());
				}
			    // The listener reads ad only when tapped, so an ad that arrives after the image
			    // step still opens its link.
			    logo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (ad == null) {
							return;
						}
						Intent intent = new Intent();  
		                intent.setAction("android.intent.action.VIEW");  
		                Uri content_url = Uri.parse(ad.getLink());  
		                intent.setData(content_url);
		                startActivity(intent);
					}
				});
				
				new MyThread1().start();
				break;

			default:
				break;
			}
		}
	};
 @Override
public void onAdClosedByUser() {
	
}
@Override
public void onAdClosedAd() {
	
}
@Override
public void onAdDisplayAd() {
	
}
@Override
public void onAdNotifyCustomCallback(ViewGroup arg0, int arg1, int arg2) {
	
}
@Override
public void onAdReceiveFailed(String arg0) {
	
}
@Override
public void onAdReceived(View arg0) {
	
}
@Override
public void onAdSpreadPrepareClosed() {
	
}
}
