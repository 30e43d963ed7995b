/*
 * Collects a username, a password typed twice and an avatar image, then uploads them as one
 * multipart POST on a worker thread and reports the outcome back on the UI thread. The avatar is
 * taken with the camera or picked from the gallery through a chooser dialog. onActivityResult
 * turns the chosen image into a file path through doPhoto and copies the file to user_iconpath,
 * which regist requires to exist before sending. regist validates the fields, shows a progress
 * dialog and starts IconThread, which posts the server's reply, or "Fail:" plus the exception, to
 * handler. handler treats only an exact "true" as success: it stores the username in the "WL"
 * preferences and finishes with RESULT_OK.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 用户注册
 *
 */
public class RegisterActivity extends Activity {

        EditText user ;
        EditText pass ;
        EditText pass2 ;
        RadioButton rb1 ;
        RadioButton rb2 ;
        RadioButton rb3 ;
        private SharedPreferences sp ;
        String price = null ;
        String tn = null ;
        boolean check_state = false ;
        String message = "" ;
        /**
         * Captured in regist. handler reads userName again after a successful reply to save it, so
         * it must be set before IconThread starts.
         */
        String userName;
        String password;
        String password2;
        /**
         * Points at user_iconpath. exists() is re-evaluated on every regist call, so an avatar
         * copied in later by onActivityResult is seen without recreating this object.
         */
        File file ;
        private ImageView usericon;
        /**
         * Fixed avatar location at the root of external storage. onActivityResult overwrites it
         * with each chosen image, and IconThread uploads the image from this path.
         */
        private String user_iconpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "user_icon.jpg" ;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.user_register);
                // On API levels above 9 this thread's StrictMode policy is replaced with one that
                // permits everything, so disk or network access here is not reported.
                if (Build.VERSION.SDK_INT > 9) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                }
                sp = getSharedPreferences("WL", MODE_PRIVATE) ;
                user = (EditText) findViewById(R.id.regist_username) ;
                pass = (EditText) findViewById(R.id.regist_password) ;
                pass2 = (EditText) findViewById(R.id.regist_password2) ;
                usericon = (ImageView) findViewById(R.id.reg_usertouxiang) ;
                file = new File(user_iconpath);
                // Reuses an avatar left from an earlier session, scaled through ImageUtils.imageSF
                // with 100f. Without one, the bl2 placeholder is shown and registration stays
                // blocked until an image is chosen.
                if(file.exists()) {
                        Bitmap bitmap = new ImageUtils().imageSF(user_iconpath,100f);
                        usericon.setImageBitmap(bitmap);
                } else {
                        usericon.setImageResource(R.drawable.bl2);
                }
                // Tapping the avatar opens the camera or gallery chooser built in showDialog.
                usericon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                showDialog();
                        }
                });
        }

        //用户注册
        public void regist(View v) throws UnsupportedEncodingException, IOException {
                // Called from the layout, hence the View parameter. The checks run in a fixed
                // order: avatar file, empty username, empty password, empty repeat, mismatch. Only
                // the first failing check is toasted, so "a"/"" reports the empty repeat rather
                // than the mismatch.
                userName = user.getText().toString() ;
                password = pass.getText().toString() ;
                password2 = pass2.getText().toString() ;
                if(!file.exists()) {
                        Toast.makeText(getApplicationContext(), "头像不能为空", Toast.LENGTH_LONG).show();
                }else if(userName.equals("")) {
                        Toast.makeText(getApplicationContext(), "账号不能为空",
                                Toast.LENGTH_LONG).show();
                } else if(password.equals("")) {
                        Toast.makeText(getApplicationContext(), "密码不能为空",
                                Toast.LENGTH_LONG).show();
                } else if(password2.equals("")) {
                        Toast.makeText(getApplicationContext(), "请重复输入密码",
                                Toast.LENGTH_LONG).show();
                }else if(!password.equals(password2)) {
                        Toast.makeText(getApplicationContext(), "密码不一致！",
                                Toast.LENGTH_LONG).show();
                } else {
                        // Connectivity is checked only here. A connection lost after this point
                        // surfaces as an exception inside IconThread and reaches handler as a
                        // failure.
                        if (NetworkUtils.isConnectivity(getApplicationContext())) {
                                Log.i("hello", "-------->>"+user_iconpath + userName);
                                // dialog2 must be assigned before the thread starts, because
                                // handler dismisses it on every message. Cancelling it only hides
                                // the dialog; the upload thread keeps running and its result is
                                // still handled.
                                dialog2 = ProgressDialog.show(this, "提示","正在注册...");
                                dialog2.setCancelable(true);
                                // Only the avatar path is passed; the thread itself reads and
                                // re-encodes the file at user_iconpath.
                                IconThread iThread = new IconThread(user_iconpath,userName,password);
                                iThread.start();
                                Log.i("hello", "-------->>"+userName);
                        } else {
                                Toast.makeText(getApplicationContext(), "请检查网络连接！",
                                        Toast.LENGTH_LONG).show();
                        }
                }
        }
        /**
         * Set by doPhoto from the media store query and reset to null on every call.
         */
        private String picPath;// 收取的图片Path
        /**
         * For the camera this Uri is created in takePhoto before launch and must still be held
         * when the result arrives. For the gallery, doPhoto replaces it with the Uri from the
         * result intent.
         */
        private Uri photoUri;// 收取的图片Uri
        /**
         * 去系统摄像头拍照
         */
        private void takePhoto() {
                //执行拍照前，应该先判断SD卡是否存在
                String SDState = Environment.getExternalStorageState();
                // Proceeds only when external storage is mounted, because the capture target is an
                // entry in the external image collection.
                if(SDState.equals(Environment.MEDIA_MOUNTED))
                {
                        /**
                         * 通过Intent传递图像Uri.打开系统自带的照相机
                         */
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // Empty values insert a blank media store entry. The camera writes into
                        // its Uri through EXTRA_OUTPUT, and doPhoto later queries that same Uri
                        // for its file path.
                        ContentValues values = new ContentValues();

                        //这种方式是将拍照的照片 以 临时缓存的方式 添加到了 系统当中
                        photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                /* 使用"output"的putExtra将图像Uri传递过去 */
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        // Request code 1 tells doPhoto to ignore the result intent and use
                        // photoUri.
                        startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
                }
                else
                {
                        Toast.makeText(RegisterActivity.this, "内从卡不存在", Toast.LENGTH_LONG).show();
                }
        }

        //从图库中选择
        private void pickPhoto() {
                // Gallery picker over external images. doPhoto reads the chosen Uri from the
                // result intent's data.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
        }
        /**
         * Request codes shared by the two launches and doPhoto: 1 means camera and 2 means gallery
         * pick.
         */
        public  static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
        public  static final int SELECT_PIC_BY_PICK_PHOTO = 2;
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results other than RESULT_OK, such as a cancelled camera, are ignored silently.
                super.onActivityResult(requestCode, resultCode, data);
                /** 显示所选图片并复制到头像路径 **/
                if(resultCode == Activity.RESULT_OK) {
                        // doPhoto returns null after its own error toast, so a failure shows that
                        // toast and then "图片选择失败".
                        String filePath = doPhoto(requestCode, data);//拍照或者从图库中选择
                        if (filePath != null) {
                                // 直接显示所选图片
                                BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
                                // Shows the picked image at once through xUtils BitmapUtils. When
                                // the file exists, this is then replaced by an ImageUtils-scaled
                                // bitmap.
                                bitmapUtils.display(usericon, filePath);
                                File file = new File(filePath);
                                if(file.exists()) {
                                        Bitmap bitmap = new ImageUtils().imageSF(filePath,100f);
                                        usericon.setImageBitmap(bitmap);
                                        // Copies the chosen file byte for byte into user_iconpath
                                        // in 1024-byte chunks. This copy is what lets regist's
                                        // avatar check pass, and it is the file IconThread
                                        // uploads. Exceptions are only printed.
                                        try {
                                                FileInputStream in = new FileInputStream(file.getPath());
                                                FileOutputStream out = new FileOutputStream(user_iconpath);
                                                byte[] bt = new byte[1024];
                                                int len = 0;
                                                while( (len = in.read(bt)) != -1) {
                                                        out.write(bt,0,len);
                                                }
                                                in.close();
                                                out.close();
                                        } catch(Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                        }else {
                                Toast.makeText(RegisterActivity.this, "图片选择失败", Toast.LENGTH_LONG).show();
                        }
                }
        }
        /**
         * Resolves the activity result to a filesystem path by reading the media store DATA column
         * of photoUri. It returns null, after a toast, on any failure.
         */
        private String doPhoto(int requestCode, Intent data) {
                // Only a gallery pick consults data. For a camera result (code 1), photoUri from
                // takePhoto is used as is.
                if (requestCode == SELECT_PIC_BY_PICK_PHOTO)  //从选择图片
                {
                        if (data == null) {
                                Toast.makeText(RegisterActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                                return null;
                        }
                        photoUri = data.getData();
                        if (photoUri == null) {
                                Toast.makeText(RegisterActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                                return null;
                        }
                }
        /* 从构造intent的data中读出图片路径 */
                String[] projection = { MediaStore.Images.Media.DATA };
                picPath = null;
                // A null cursor or an empty result leaves picPath null, which the extension check
                // below rejects.
                Cursor cursor =managedQuery(photoUri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor .getColumnIndexOrThrow(projection[0]);

                        // 最后根据索引值获取图片路径
                        picPath = cursor.getString(columnIndex);
                }
        /* 验证选择的如果不是图片的话，显示错误提示 */
                if (picPath == null || (!picPath.endsWith(".png"))
                        && (!picPath.endsWith(".PNG"))
                        && !(picPath.endsWith(".jpg"))
                        && !(picPath.endsWith(".JPG"))) {
                        // Reached when the path is null or ends in none of .png, .PNG, .jpg or
                        // .JPG. For example, "a.jpg" passes, while "a.jpeg" and "a.Jpg" are
                        // rejected.
                        Toast.makeText(RegisterActivity.this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
                        return null;
                }
                return picPath;
        }
        /**
         * Progress dialog shown by regist and dismissed by handler when the upload thread reports
         * back.
         */
        private ProgressDialog dialog2 ;
        /**
         * The chooser is rebuilt on each showDialog call and dismissed from onResume.
         */
        private Dialog dialog;
        private Button from_tuku;
        private Button from_xiangce;
        private Button canel;

        /**
         * Builds a new bottom chooser each time: from_tuku launches the camera, from_xiangce opens
         * the gallery, and canel dismisses it. Touching outside or pressing back also cancels it.
         */
        private void showDialog() {
                //填充对话框的布局
                View inflate = getLayoutInflater().inflate(R.layout.photo_choice, null);
                //初始化控件
                inflate.findViewById(R.id.from_tuku).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                takePhoto();
                        }
                });
                inflate.findViewById(R.id.from_xiangce).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                pickPhoto();
                       }
                });
                inflate.findViewById(R.id.canel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                dialog.dismiss();
                        }
                });
                //将布局设置给Dialog
                dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
                dialog.setContentView(inflate,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                //获取Dialog所在的窗体
                Window dialogWindow = dialog.getWindow();
                // The window is given full width and content height, with x set to 0 and y set to
                // the display height in pixels. These params are handed to the dialog through
                // onWindowAttributesChanged. The final placement also depends on the
                // transparentFrameWindowStyle theme.
                dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0; // 新位置X坐标
                lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
                dialog.onWindowAttributesChanged(lp);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
        }
        @Override
        protected void onResume() {
                super.onResume();
                // Coming back from the camera or gallery resumes this activity, so the chooser is
                // closed here rather than in the button handlers.
                if(dialog != null)
                        dialog.dismiss();
        }

        /**
         * 返回操作
         *
         * @param v
         */
        public void toback(View v) {
                this.finish();
        }

        /**
         * 回到MainActivity界面
         *
         * @param v
         */
        public void mainHome(View v) {
                // Opens MainActivity on top without finishing this screen.
                startActivity(new Intent(this, MainActivity.class));
        }
        // 创建线程上传注册信息和头像
        class IconThread extends Thread {
                String filePath ;
                String un ;
                String pwd ;

                /**
                 * Keeps the path and credentials captured at launch; run uses only these copies.
                 */
                public IconThread(String filePath ,String userName,String password) {
                        this.filePath = filePath ;
                        un = userName ;
                        pwd = password ;
                }

                @Override
                public void run() {
                        super.run();
                        // Toast.makeText on this worker thread needs a Looper. Without this call
                        // it throws, and the request would end in the catch block as a failure.
                        Looper.prepare();
                        // The random boundary must match both the Content-Type header and every
                        // part delimiter written below.
                        String boundary = UUID.randomUUID().toString();
                        try {
                                String prefix = "--";
                                String end = "\r\n";
                                String CONTENT_TYPE = "multipart/form-data";
                                // 10,000 ms limit used for both the connect and the read timeout.
                                int TIME_OUT = 10 * 1000;
                                String CHARSET = "utf-8"; // 设置编码
                                URL url = new URL(
                                        UrlUtils.REGIST);
                                HttpURLConnection conn = (HttpURLConnection) url
                                        .openConnection(); // 使用URL连接对象开启一个连接
                                Toast.makeText(getApplicationContext(),"开启线程",Toast.LENGTH_LONG).show();
                                Log.i("注册结果", "------>>开启线程"); // 断点测试
                                conn.setChunkedStreamingMode(128 * 1024);// 128K
                                // 读超时时间
                                conn.setReadTimeout(TIME_OUT);
                                // 指示连接被建立的超时时间
                                conn.setConnectTimeout(TIME_OUT);
                                conn.setDoInput(true); // 使用 URL 连接进行输入
                                conn.setDoOutput(true); // 使用 URL 连接进行输出
                                conn.setUseCaches(false); // 忽略缓存
                                conn.setRequestMethod("POST"); // 设置URL请求方法
                                conn.setRequestProperty("Charset", CHARSET); // 设置字符编码连接参数
                                conn.setRequestProperty("connection", "keep-alive"); // 维持长连接
                                conn.setRequestProperty("Content-Type", CONTENT_TYPE
                                        + ";boundary=" + boundary); // 设置内容类型
                                // This later call replaces the 128K chunk length set above, so the
                                // body is streamed in 1024-byte chunks.
                                conn.setChunkedStreamingMode(1024);
                                OutputStream outputStream = conn.getOutputStream(); // 开启流
                                DataOutputStream dos = new DataOutputStream(outputStream);
                                StringBuffer stringBuffer = new StringBuffer();
                                // First part: a boundary line, then a Content-Disposition whose
                                // field name is the username itself, then the blank line that ends
                                // the part headers.
                                stringBuffer.append(prefix);
                                stringBuffer.append(boundary);
                                stringBuffer.append(end);
                                dos.write(stringBuffer.toString().getBytes());
                                dos.writeBytes("Content-Disposition: form-data; name=\"" + un
                                        + "\"" + end);
                                dos.writeBytes(end);
                                // The body below is six comma-separated values: username, password
                                // and four nulls that concatenation turns into the text "null",
                                // e.g. "bob,pw,null,null,null,null". Encoding to GB2312 and
                                // decoding as ISO-8859-1 maps each byte to one char, so
                                // writeBytes, which keeps each char's low byte, emits the GB2312
                                // bytes unchanged.
                                Log.i("线程中", "用户名："+un);
                        /*
                         * 用户数据：用户名,密码，其余四项为空
						 */
                                dos.writeBytes(new String((un + "," + pwd + ","
                                        + null + "," + null + ","
                                        + null + "," + null).getBytes(
                                        "GB2312"), "ISO-8859-1"));
                                dos.writeBytes(end); // 数据结束标志
                                // 开始处理文件
                                File ch = new File(filePath); // 读入文件信息
                                // Second part header: field name "1", filename taken from the
                                // file's own name, and an octet-stream content type followed by
                                // the blank separator line.
                                StringBuffer buff = new StringBuffer();
                                buff.append(prefix);
                                buff.append(boundary);
                                buff.append(end);
                                buff.append("Content-Disposition: form-data; name=\"1\"; filename=\""
                                        + ch.getName() + "\"" + end);
                                buff.append("Content-Type: application/octet-stream; charset="
                                        + CHARSET + end);
                                buff.append(end);
                                dos.write(buff.toString().getBytes()); // 内容写入流输出
                        /*
                         * 将文件流转成图片流
						 */
                                BitmapFactory.Options options = new BitmapFactory.Options();
                  /*
                   * Options 里的 inSampleSize 选项
                   * 虽然，通过 Options 我们可以得到原始的图片大小，
                   * 但是这并不代表我们真的要获取原始图片。
                   * 正相反，在绝大数情况下，我们并不需要那么大的图片。
                   * 所以，通过 Options 的 inSampleSize 选项对图片的大小进行精简，
                   * 可以有效避免系统出现OOM。
                   * 比如，我们的图片小于设备的分辨率， 进行缩小还是有必要的；
                   * 但是若果我们要加载的图片大于 设备分辨率的4倍，
                   * 为它降低4倍的分辨率是完全有必要的。 它工作的原理就是，
                   * inSampleSize 指定了decode时对图片的缩小倍数，
                   * 比如指定 inSampleSize = 4 ，那么图片的像素数= 原始图片像素数 /16
                  */
                                options.inSampleSize = 16;
                                // With inSampleSize 16 each side shrinks 16-fold, e.g. a 3200x2400
                                // photo decodes to about 200x150, a 256th of the pixels.
                                // decodeFile returns null for an unreadable file, and compress
                                // then throws, which the catch reports as a failure.
                                Bitmap bitmap = BitmapFactory.decodeFile(filePath,options);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // The upload is a fresh JPEG at quality 100 of the downsampled
                                // bitmap, not the original file bytes.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                dos.write(baos.toByteArray()); // 压缩转变
                                dos.write(end.getBytes());// 内容体结束 标识
                                // Closing delimiter: "--", the boundary and "--", then CRLF, marks
                                // the end of the multipart body.
                                byte[] end_data = (prefix + boundary + prefix + end)
                                        .getBytes();
                                dos.write(end_data);// 数据结束标识
                                dos.flush();
                                dos.close(); // 关闭流
                                // Reading the response completes the request. An error status
                                // makes getInputStream throw, which ends in the catch block.
                                InputStream input = conn.getInputStream(); // 获取输入流，取得服务端返回信息
                                int ch2;
                                StringBuffer b = new StringBuffer();
                                // Each byte becomes one char with no charset decoding. Success
                                // requires a body of exactly "true", so "true\n" or " true" counts
                                // as failure.
                                while ((ch2 = input.read()) != -1) {
                                        b.append((char) ch2);
                                }
                                String result = b.toString();
                                input.close();
                                Message msg = Message.obtain() ;
                                msg.obj = result ;
                                Log.i("注册结果","------>>"+result) ;
                                // handler belongs to the main thread, so the reply is processed
                                // there rather than on this worker.
                                handler.sendMessage(msg);
                        } catch (Exception e) {
                                // Every failure, including timeouts and HTTP errors, is sent as
                                // "Fail:" plus the exception text. It never equals "true", so
                                // handler reports a failed registration.
                                Message msg = Message.obtain() ;
                                msg.obj = "Fail:" + e ;
                                handler.sendMessage(msg);
                        }
                }
        }
        /**
         * Created with no Looper argument while the activity is constructed, so it is bound to the
         * main thread and may touch views and dialogs.
         */
        private Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                        Log.i("返回信息", msg.obj.toString());
                        // Relies on regist having assigned dialog2 before starting the thread.
                        dialog2.dismiss();
                        if (msg.obj.equals("true")) {
                                Toast.makeText(getApplicationContext(),
                                        "注册成功！正在自动登录...", Toast.LENGTH_LONG).show();
                                // Only the username is persisted; the password is not stored.
                                SharedPreferences.Editor editor = sp.edit() ;
                                editor.putString("username", userName);
                                editor.commit() ;
                                // Returns the launching intent with RESULT_OK, so the caller
                                // waiting in onActivityResult can treat the user as registered.
                                Intent intent = getIntent();
                                RegisterActivity.this.setResult(RESULT_OK, intent);

                                RegisterActivity.this.finish();
                        } else {
                                Toast.makeText(getApplicationContext(),
                                        "注册失败！", Toast.LENGTH_LONG).show();
                        }
                }
        };


}
