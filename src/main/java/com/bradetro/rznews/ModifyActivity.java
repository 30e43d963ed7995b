/*
 * Lets a logged-in user set a new password and optionally a new avatar, then submits both to the
 * server in a single multipart POST. The user name comes from the "WL" shared preferences, and the
 * avatar is kept as a copy at a fixed external-storage path. Tapping the avatar opens a bottom
 * dialog that starts the camera or the gallery; onActivityResult and doPhoto turn the result into
 * a file path and copy that file to the avatar path. On submit, IconThread uploads the account
 * text and a shrunken avatar, then hands the server reply to the handler, which closes the
 * progress dialog and finishes on "true".
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradetro.rznews.utils.ImageUtils;
import com.bradetro.rznews.utils.NetworkUtils;
import com.bradetro.rznews.utils.UrlUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

//修改信息界面
public class ModifyActivity extends Activity implements View.OnClickListener {
	private ImageView icon;
	private Button from_xiangce, from_tuku, canel;
	private Dialog dialog;
	/**
	 * Request codes passed to startActivityForResult and checked again in doPhoto to decide where
	 * the image URI comes from.
	 */
	public static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private String picPath;
	/**
	 * Set in takePhoto to the empty media-store row the camera writes into, or in doPhoto to the
	 * gallery result, then queried for its file path.
	 */
	private Uri photoUri;
	private Button modify_ok;
	/**
	 * Fixed avatar path, shared by onCreate (preview), onActivityResult (copy target) and
	 * IconThread (upload source).
	 */
	private String user_iconpath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "user_icon.jpg";
	private File file;
	private EditText user_zh, user_pwd1, user_pwd2;
	private String username;
	private String password;
	private String password1;
	private TextView modify_username;
	private ProgressDialog dialog2;
	private SharedPreferences sp;
	/**
	 * Runs on the main thread and receives the raw server reply string from IconThread; only the
	 * exact text "true" counts as success, so a "Fail:..." exception message or any other body
	 * shows the failure toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("返回信息", msg.obj.toString());
			dialog2.dismiss();
			if (msg.obj.equals("true")) {
				Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_LONG)
						.show();
				ModifyActivity.this.finish();
			} else {
				Toast.makeText(getApplicationContext(), "修改失败！",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify);
		// The user name saved at login under "username" in "WL"; it may be null if nobody is
		// logged in, and it is sent as-is to the upload thread.
		sp = this.getSharedPreferences("WL", MODE_PRIVATE);
		username = sp.getString("username", null);
		icon = (ImageView) findViewById(R.id.edit_icon);
		modify_ok = (Button) findViewById(R.id.modify_submit);
		user_zh = (EditText) findViewById(R.id.modify_zhanghao);
		user_pwd1 = (EditText) findViewById(R.id.modify_password);
		user_pwd2 = (EditText) findViewById(R.id.modify_password2);
		modify_username = (TextView) findViewById(R.id.modify_username);
		modify_username.setText("账号" + "  " + username);
		icon.setOnClickListener(this);
		modify_ok.setOnClickListener(this);
		file = new File(user_iconpath);
		// Shows the saved avatar scaled through imageSF with 100 when the copied file exists,
		// otherwise the bundled default image.
		if (file.exists()) {
			ImageUtils imageUtils = new ImageUtils();
			Bitmap bitmap = imageUtils.imageSF(user_iconpath, 100);
			icon.setImageBitmap(bitmap);
		} else {
			icon.setImageResource(R.drawable.bl2);
		}
	}

	// 头像和提交修改的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_icon:
			showDialog();
			break;
		case R.id.modify_submit:
			password = user_pwd1.getText().toString();
			password1 = user_pwd2.getText().toString();
			// Checks run in order: empty first password, empty repeat, then equality, and only
			// after that network state, so at most one toast is shown per tap.
			if (password.equals("")) {
				Toast.makeText(getApplicationContext(), "密码不能为空",
						Toast.LENGTH_LONG).show();
			} else if (password1.equals("")) {
				Toast.makeText(getApplicationContext(), "请重复密码",
						Toast.LENGTH_LONG).show();
			} else {
				if (password.equals(password1)) {
					if (NetworkUtils.isConnectivity(getApplicationContext())) {
						// The upload always sends user_iconpath even if the user never picked an
						// avatar; IconThread then writes an empty file part.
						IconThread mThread = new IconThread(user_iconpath,
								username, password);
						mThread.start();
						// The progress dialog is created after the thread starts and is dismissed
						// by the handler when the reply arrives.
						dialog2 = ProgressDialog
								.show(ModifyActivity.this, "提示", "正在修改...");
						dialog2.setCancelable(true);
						Log.i("hello", "-------->>");
					} else {
						Toast.makeText(getApplicationContext(), "请检查网络连接！",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "密码不一致！",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Alternative list-style chooser: item index 0 starts the camera and 1 the gallery, cancelling
	 * the dialog after either.
	 */
	private void choicePhoto() {
		String[] item = { "拍照", "从相册选择" };
		AlertDialog listDialog = new AlertDialog.Builder(ModifyActivity.this)
				.setTitle("选择头像").setItems(item, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							takePhoto();
							dialog.cancel();
							break;
						case 1:
							pickPhoto();
							dialog.cancel();
							break;
						}
					}
				}).create();
		listDialog.show();
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// 首先检查sdcard是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Only runs with external storage mounted; otherwise a toast is shown and no capture
			// starts.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserting empty ContentValues creates a new media-store image row whose URI is
			// handed to the camera as EXTRA_OUTPUT, so the full photo is written there rather than
			// returned as a thumbnail.
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
		} else {
			Toast.makeText(this, "内从卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 选择图片
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		// ACTION_PICK on the external images URI opens the gallery; the chosen image's URI comes
		// back in data.getData().
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored silently; only RESULT_OK goes on to resolve a
		// path.
		if (resultCode == RESULT_OK) {
			String photopath = doPhoto(requestCode, data);
			if (photopath != null) {
				BitmapUtils bitmapUtils = new BitmapUtils(
						getApplicationContext());
				bitmapUtils.display(icon, photopath);
				File picFile = new File(photopath);
				if (picFile.exists()) {
					ImageUtils imageUtils = new ImageUtils();
					Bitmap bitmap = imageUtils.imageSF(photopath, 100);
					icon.setImageBitmap(bitmap);
					// 将选中的图片复制为用户头像文件
					try {
						// Copies the chosen image byte for byte, 1024 bytes at a time, over
						// user_iconpath, so the next onCreate and the next upload use it; a
						// failure is only logged and the preview stays changed.
						FileInputStream in = new FileInputStream(
								picFile.getPath());
						FileOutputStream out = new FileOutputStream(
								user_iconpath);
						byte[] bt = new byte[1024];
						int c;
						while ((c = in.read(bt)) != -1) {
							out.write(bt, 0, c);
						}
						in.close();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				Toast.makeText(this, "图片选择失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	private String doPhoto(int requestCode, Intent data) {
		// For a gallery pick the URI comes from the result intent; for a camera shot data is not
		// read and photoUri still holds the row inserted in takePhoto.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) { // 从相册取图片
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return null;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return null;
			}
		}
		String[] pojo = { MediaStore.Images.Media.DATA };
		picPath = null;
		// Asks the media store for the DATA column, the file-system path of the image; an empty or
		// null cursor leaves picPath null.
		Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
			picPath = cursor.getString(columnIndex);
		}
		// Accepts only paths ending in .png, .PNG, .jpg or .JPG; for example "a.jpeg" or "a.Jpg"
		// is rejected with a toast and null is returned.
		if (picPath == null
				|| !(picPath.endsWith(".png") || picPath.endsWith(".PNG")
						|| picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
			return null;
		}
		return picPath;
	}

	private void showDialog() {
		View v = getLayoutInflater().inflate(R.layout.photo_choice1, null);
		// The button with id from_tuku1 starts the camera and from_xiangce1 the gallery; neither
		// closes the dialog, which onResume dismisses when this activity comes back.
		v.findViewById(R.id.from_tuku1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						takePhoto();
					}
				});
		v.findViewById(R.id.from_xiangce1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickPhoto();
					}
				});
		v.findViewById(R.id.canel1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// A full-width, wrap-height dialog with its own style and an enter/exit animation,
		// cancellable by a tap outside or Back.
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Sets the window's y offset to the display height in pixels while x stays 0, then applies
		// the changed attributes via onWindowAttributesChanged.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	public void back(View v) {
		ModifyActivity.this.finish();
	}

	// 子线程上传图片
	class IconThread extends Thread {
		/**
		 * Values copied in at construction so the thread does not read the activity's fields while
		 * running.
		 */
		String filePath;
		String un;
		String pwd;

		public IconThread(String filePath, String userName, String password) {
			this.filePath = filePath;
			this.un = userName;
			this.pwd = password;
		}

		@Override
		public void run() {
			super.run();
			// Gives this worker thread a Looper, which the Toast created below needs when it is
			// made off the main thread.
			Looper.prepare();

			String lineEnd = "\r\n";// 换行
			String twoHyphens = "--";// 固定为两个减号
			// A random UUID as the multipart boundary, so it is unlikely to occur inside the
			// uploaded image bytes.
			String boundary = UUID.randomUUID().toString();
			// 上传文件使用multipart/form-data
			String contentType = "multipart/form-data";
			try {
				DataOutputStream dos;
				URL url = new URL(UrlUtils.REGIST);// 上传文件到服务器

				// 发送一个请求到指定的主机
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				Toast.makeText(getApplicationContext(), "开启线程", Toast.LENGTH_LONG)
						.show();
				Log.i("注册结果", "------>>开启线程");
				httpURLConnection.setChunkedStreamingMode(1024 * 128);
				httpURLConnection.setReadTimeout(10000);
				httpURLConnection.setConnectTimeout(10000);
				httpURLConnection.setDoInput(true);
				// 允许输入输出流
				httpURLConnection.setDoOutput(true);
				// 不使用缓存
				httpURLConnection.setUseCaches(false);
				httpURLConnection.setRequestMethod("POST");

				httpURLConnection.setRequestProperty("Charset", "utf-8");
				httpURLConnection.setRequestProperty("connection", "keep-alive");
				httpURLConnection.setRequestProperty("Content-Type",
						contentType + ";boundary=" + boundary);
				// The chunk length set here replaces the 128 KB value set above, so the body is
				// streamed in 1024-byte chunks.
				httpURLConnection.setChunkedStreamingMode(1024);
				OutputStream outputStream = httpURLConnection.getOutputStream();
				dos = new DataOutputStream(outputStream);

				// StringBuffer先写入账号信息
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(twoHyphens);
				stringBuffer.append(boundary);
				stringBuffer.append(lineEnd);
				dos.write(stringBuffer.toString().getBytes());
				// First part: its form field name is the user name itself, and its value is the
				// account line written next.
				dos.writeBytes("Content-Disposition: form-data; name=\"" + un
						+ "\"" + lineEnd);
				dos.writeBytes(lineEnd);
				Log.i("线程中", "用户名：" + un);
				// String concatenation turns each null into the text "null", giving e.g.
				// "tom,123,null,null,null,null". The text is encoded as GB2312 and rewrapped as
				// ISO-8859-1 so that writeBytes, which keeps the low byte of each char, sends the
				// GB2312 bytes unchanged.
				dos.writeBytes(new String((un + "," + pwd + "," + null + ","
						+ null + "," + null + "," + null).getBytes("GB2312"),
						"ISO-8859-1"));
				dos.writeBytes(lineEnd);

				File f = new File(filePath);
				StringBuffer sb = new StringBuffer();
				sb.append(twoHyphens);
				sb.append(boundary);
				sb.append(lineEnd);
				sb.append("Content-Disposition: form-data; name=\"" + "1"
						+ "\"; filename=\"" + f.getName() + "\"" + lineEnd);
				sb.append("Content-Type: application/octet-stream; charset="
						+ "utf-8" + lineEnd);
				sb.append(lineEnd);

				dos.write(sb.toString().getBytes());

				// 压缩图片后写入上传
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at one sixteenth of each dimension, e.g. a 1600x1200 photo becomes
				// 100x75, and re-encodes it as JPEG at quality 100.
				options.inSampleSize = 16;

				Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);// 根据文件路径来获取图片。
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// If the file is missing or cannot be decoded, bitmap is null, baos stays empty
				// and a zero-length file part is sent.
				if (bitmap != null) // 没有选过头像时只提交密码
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] bytes = baos.toByteArray();// 将字节数组输出流转为 字节数组。
				dos.write(bytes);
				dos.write(lineEnd.getBytes());
				// The closing boundary adds two trailing hyphens, ending the multipart body.
				byte[] end_data = (twoHyphens + boundary + twoHyphens + lineEnd)
						.getBytes();
				dos.write(end_data);

				dos.flush();

				dos.close();
				InputStream input = httpURLConnection.getInputStream();// 用来接收返回信息
				StringBuffer sb1 = new StringBuffer();

				int ss;

				// Reads the reply one byte at a time and casts each to char, so only single-byte
				// text comes through intact.
				while ((ss = input.read()) != -1) {
					sb1.append((char) ss);
				}
				String result = sb1.toString();
				input.close();
				Message msg = Message.obtain();
				msg.obj = result;
				Log.i("注册结果", "------>>" + result);
				handler.sendMessage(msg);
			} catch (Exception e) {
				// Any exception is reported to the handler as "Fail:" plus the exception text,
				// which the handler treats as a failure.
				Message msg = Message.obtain();
				msg.obj = "Fail:" + e;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the avatar chooser when returning from the camera or gallery, since the chooser
		// buttons do not close it.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
