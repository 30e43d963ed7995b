/*
 * Account screen for the user stored under username in the WL preferences. It shows the name and
 * loads an avatar from user_icon.jpg at the external storage root, or a default drawable when that
 * file is absent. It offers logout and a way to ModifyActivity. Logout clears the whole WL
 * preference file and deletes the avatar file. MyThread fetches a JSON score and posts it to
 * handler, whose handleMessage does nothing with it.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradetro.rznews.utils.ImageUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户界面
 */public class UserActivity extends Activity {

	 private ImageView userIMG;
	 private TextView user_login_info,user_jifen,user_zhxiao;
	 private SharedPreferences sp;
	 private SharedPreferences.Editor editor;
	 String uString;
	 /**
	  * Checked for existence in onCreate and onResume, and deleted on logout.
	  */
	 private String user_iconpath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"user_icon.jpg";
	 File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		sp  = getSharedPreferences("WL", MODE_PRIVATE);
		editor = sp.edit();
		// Read once here; zhuxiao uses this value, not a fresh read.
		uString = sp.getString("username", "");
		userIMG = (ImageView) findViewById(R.id.user_log);
		user_login_info = (TextView) findViewById(R.id.uer_login_info);
		user_jifen = (TextView) findViewById(R.id.user_jifen);
		user_zhxiao = (TextView) findViewById(R.id.user_zhuxiao);
		user_zhxiao.setText("退出登录("+uString+")");
		user_login_info.setText(sp.getString("username", "")+"已登录");
		file = new File(user_iconpath);
		if (file.exists()) {
		       Bitmap bitmap = new ImageUtils().imageSF(user_iconpath, 100);
			userIMG.setImageBitmap(bitmap);
		}else {
			userIMG.setImageResource(R.drawable.bl2);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loaded again on each resume so the screen shows an avatar written or removed while
		// another screen was on top.
		File file = new File(user_iconpath);
		if (file.exists()) {
		       Bitmap bitmap = new ImageUtils().imageSF(user_iconpath, 100);
			userIMG.setImageBitmap(bitmap);
		}else {
			userIMG.setImageResource(R.drawable.bl2);
		}
	}

	//返回按钮
	public void back(View view ){
		finish();
		// Called after finish so these two animations replace the default closing animation.
		overridePendingTransition(R.anim.in_to_up, R.anim.out_from_down);
	}

	public void zhuxiao(View view ){
		// An empty or missing name means no one is logged in, so only the toast is shown.
		if(uString!=null && uString.length()>0){
			// clear removes every key in WL, not just username. commit writes before the screen
			// closes.
			editor.clear();
			editor.commit();
			if(file.exists()){
				file.delete();
			}
			Toast.makeText(getApplicationContext(), "当前用户已退出，请重新登录", Toast.LENGTH_LONG).show();
			finish();
		}else{
			Toast.makeText(getApplicationContext(), "还未登录，请登录", Toast.LENGTH_LONG).show();
		}
	}

	//修改登录信息
	public void xiugai_info(View view){
		Intent intent = new Intent(UserActivity.this,ModifyActivity.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_to_up, R.anim.out_from_down);
	}

	 private Handler handler = new Handler(){
		  @Override
		   public void handleMessage(Message msg) {

		   }
      };

      public class MyThread extends Thread{
   		String jsonUrl;

   		public MyThread(String jsonUrl) {
   			this.jsonUrl = jsonUrl;
   		}

   		@Override
   		public void run() {
   			Looper.prepare();
   			try {
   				HttpClient client = new DefaultHttpClient();
   				HttpGet get = new HttpGet(jsonUrl);
   				HttpResponse response = client.execute(get);
   				// Replies other than 200 post nothing.
   				if (response.getStatusLine().getStatusCode()==200) {
   					String jsonContent = EntityUtils.toString(response.getEntity(), "UTF-8");
   					JSONObject json = new JSONObject(jsonContent);
   					// Expects an array k whose first object holds score. An empty array or a
   					// missing key throws JSONException, which is caught below, and then nothing is
   					// posted.
   					JSONArray array = json.getJSONArray("k");
   					JSONObject jsonObject = array.getJSONObject(0);
   					String score = jsonObject.getString("score");
   					Message msg = Message.obtain();
   					msg.obj = score;
 					handler.sendMessage(msg);
   				}
   			} catch (ClientProtocolException e) {
   				e.printStackTrace();
   			} catch (IOException e) {
   				e.printStackTrace();
   			} catch (JSONException e) {
   				e.printStackTrace();
   			}
   		}
   	}
}
