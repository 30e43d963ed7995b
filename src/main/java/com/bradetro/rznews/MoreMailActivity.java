/*
 * Handles sign-in: it checks the entered account against the server and remembers the user
 * locally. A tap on login first requires network access and refuses when a user name is already
 * stored in the "WL" preferences, then validates the fields and queries the server on a background
 * thread. On success the user name and password are saved to the preferences and the handler
 * finishes with RESULT_OK; on failure it shows the server's message. A successful return from the
 * registration screen also closes this activity.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bradetro.rznews.utils.FileUtils;
import com.bradetro.rznews.utils.NetworkUtils;
import com.bradetro.rznews.utils.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreMailActivity extends Activity {
	EditText etusername;
	EditText etpassword;
	private SharedPreferences.Editor editor;
	SharedPreferences sp;
	ImageButton ib;
	ProgressDialog dialog = null;
	/**
	 * Written by the login thread and read by the handler; message holds the text shown when login
	 * fails.
	 */
	boolean check_state = false;
	String message = "";
	private String uString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_compuser_logon);

		init();
	}

	private void init() {
		etusername = (EditText) findViewById(R.id.edit_username);
		etpassword = (EditText) findViewById(R.id.edit_password);
		TextView tv_login = (TextView) findViewById(R.id.login);
		TextView tv_regist = (TextView) findViewById(R.id.regist);
		tv_login.setOnClickListener(new MyOnClickListener());
		tv_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreMailActivity.this,RegisterActivity.class);
				// Request code 1 lets onActivityResult recognise the registration screen's return.
				startActivityForResult(intent, 1);
			}
		});
		sp = getSharedPreferences("WL", MODE_PRIVATE);
		editor = sp.edit();
		// Read only once here, so a name saved after this point does not block a second login on
		// this same screen.
		uString = sp.getString("username", null);//在判定用户是否已经登陆过了。
		ib = (ImageButton) findViewById(R.id.btn_compuser_back);
		ib.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The back button always reports RESULT_OK to the caller, whether or not a login
			// happened.
			MoreMailActivity.this.setResult(RESULT_OK);
			MoreMailActivity.this.finish();
			overridePendingTransition(R.anim.in_to_up, R.anim.out_from_down);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When registration returns RESULT_OK this screen closes too, without setting its own
		// result.
		if(requestCode == 1 && resultCode == RESULT_OK)
			finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_to_up, R.anim.out_from_down);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (NetworkUtils.isConnectivity(getApplicationContext())) {
			// A stored user name blocks login outright, before the fields are even checked.
			if (uString != null) {
				Toast.makeText(getApplicationContext(),uString+"已登录,不能重复登录", Toast.LENGTH_LONG).show();
				
			} else {
				if (etusername.getText().toString().equals("")) {
					Toast.makeText(MoreMailActivity.this, "账号不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (etpassword.getText().toString().equals("")) {
					Toast.makeText(MoreMailActivity.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					dialog = ProgressDialog.show(MoreMailActivity.this, null,
							"正在验证用户...");
					dialog.setCancelable(true);
					new Thread() {
						@Override
						public void run() {
							String checkjson;
							// Both fields are trimmed and URL-encoded into the query, so spaces or
							// "&" in a password cannot break the parameters.
							checkjson = FileUtils
									.readhttpFile(UrlUtils.LOGIN + "check"
											+ "&username="
											+ Uri.encode(etusername.getText().toString()
													.trim())
											+ "&pwd="
											+ Uri.encode(etpassword.getText().toString()
													.trim()));
							JSONObject object1;
							try {
								// Expects a reply shaped like
								// {"k":[{"check_state":true,"message":"..."}]}; only the first
								// array element is read, and a missing check_state throws and is
								// reported as a network error.
								JSONArray array = new JSONObject(checkjson)
										.getJSONArray("k");
								object1 = array.getJSONObject(0);
								check_state = object1.getBoolean("check_state");
								message = object1.optString("message");
								// The two commits are separate writes, so the user name is saved
								// before the password.
								if (check_state) {
									// 将账号和密码保存到本地
									editor.putString("username",
											etusername.getText().toString())
											.commit();
									editor.putString("pwd",
											etpassword.getText().toString())
											.commit();
									handler.sendEmptyMessage(1);
									
									
								} else {
									handler.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								message = "网络出现异常";
								handler.sendEmptyMessage(0);
							}

						}
					}.start();
				}
			}
			}else{
				Toast.makeText(getApplicationContext(), "请检查网络连接！", Toast.LENGTH_LONG).show();
			}

		}

	}
	/**
	 * what 1 means success and 0 failure; the progress dialog is dismissed before either case.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case 1:
				Toast.makeText(MoreMailActivity.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				overridePendingTransition(R.anim.in_to_up, R.anim.out_from_down);
				setResult(RESULT_OK);
				finish();
				break;
			// Shows the server's message, or the network error text set in the catch block.
			case 0:
				Toast.makeText(MoreMailActivity.this, message,
						Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}
	};
}
