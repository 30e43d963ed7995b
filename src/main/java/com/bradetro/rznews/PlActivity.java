/*
 * Loads and lists the comments for one news link. onCreate reads linkId from the intent and starts
 * a worker thread. After a two-second pause, the thread sends a GET request whose callback parses
 * the JSON reply into UserPL objects. It hands the result to the handler, which hides the loading
 * prompt and binds the list to the ListView. The callback stores the list in userPLs before it
 * sends the message, and the handler reads that field afterwards.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetro.rznews.adapter.PLadapter;
import com.bradetro.rznews.bean.UserPL;
import com.bradetro.rznews.utils.UrlUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻评论界面
 */
public class PlActivity extends Activity {
	private String linkId;	//用于联网请求评论数据
	private ArrayList<UserPL> userPLs;	//评论列表
	private ListView listview;	//评论容器
	private PLadapter plAdapter;	//评论适配器
	private TextView pl_more;	//点击加载评论弹框
	boolean plResult=false;		
	/**
	 * Created during construction, so it runs handleMessage on the activity's own thread, where
	 * views may be touched.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Only a non-empty list (what == 1) replaces the prompt; an empty result leaves
			// pl_more showing.
			if(msg.what==1){
				pl_more.setVisibility(View.GONE);
				plAdapter = new PLadapter(userPLs, PlActivity.this);
				listview.setAdapter(plAdapter);
				plAdapter.notifyDataSetChanged();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pl);
		linkId=getIntent().getStringExtra("linkId");
		listview = (ListView)findViewById(R.id.pl_listview);
		pl_more = (TextView)findViewById(R.id.pl_more);
		new Mythread().start();	//联网获取评论列表
	}
	public void back(View view){
		finish();
	}
	class Mythread extends Thread{
		public void run() {
			super.run();
			try {
				// The pause delays the request by two seconds; an interrupt only logs and
				// continues.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			HttpUtils httpUtils = new HttpUtils();
			// The comment query is appended to UrlUtils.LOGIN with linkId as given; a null linkId
			// becomes the text "null".
			httpUtils.send(HttpRequest.HttpMethod.GET, UrlUtils.LOGIN +
					"findCommentList&linkId="+linkId, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("获取评论列表", "成功--->>"+responseInfo.result);
					String jsonContent=responseInfo.result;
					try {
						JSONObject jsonobj =  new JSONObject(jsonContent);
						//评论列表
						JSONArray arr = jsonobj.getJSONArray("k");
						userPLs= new ArrayList<>();
						for(int i=0;i<arr.length();i++){
							UserPL  userPL = new UserPL();
							JSONObject obj = arr.getJSONObject(i);
							// optString yields "" for absent keys, so incomplete entries still
							// become UserPL rows.
							String userName = obj.optString("username");
							String date = obj.optString("date");
							String comment = obj.optString("comment");
							userPL.setUsername(userName);
							userPL.setDate(date);
							userPL.setComment(comment);
							userPLs.add(userPL);

						}
						Message  message  =  Message.obtain();
						if(userPLs.size()>0){
							message.what = 1;
						}else{
							message.what=0;
						}
						handler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Failures are only logged, so the loading prompt remains visible.
					Log.i("获取评论列表", "失败--->>"+msg);
				}
			});
		};
	}
	
}
