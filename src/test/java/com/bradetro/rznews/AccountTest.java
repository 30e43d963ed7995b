/*
 * Robolectric tests for the account screens: login (MoreMailActivity), registration with an avatar
 * (RegisterActivity), the user page (UserActivity) and password change (ModifyActivity). The
 * screens talk to the stub server reached through TestSupport.server(), and TestSupport.reset()
 * runs before each test. Results are checked through toasts, the "WL" preferences holding the
 * logged-in user, the user_icon.jpg avatar file on external storage, and direct queries to the
 * server. A fake media-store provider answers camera and gallery lookups with one copied photo.
 * Server calls finish asynchronously, so the tests poll with TestSupport.idleUntil before
 * asserting.
 */
package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.rznews.utils.FileUtils;
import com.bradetro.rznews.utils.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The avatar file the account screens read, write and delete, and the sample photo copied for
	 * each test.
	 */
	private File avatar;
	private File photo;

	/** The device's media store, as the camera and the gallery answer it: one photo file. */
	public static class Media extends ContentProvider {
		/**
		 * Set in setUp to the copied photo's path. Every query returns this path as its only row,
		 * whatever uri is asked for.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A single DATA column, the column that holds an image's file path in the media store.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the given uri with "1" added as a path segment, so callers always get a
			// non-null content uri back.
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public String getType(Uri uri) {
			// Always reports PNG, which matches the copied photo.png.
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		avatar = new File(Environment.getExternalStorageDirectory(), "user_icon.jpg");
		photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
		// REPLACE_EXISTING lets setUp run again over a photo left behind by an earlier test.
		Files.copy(Paths.get("stubs/server/data/images/p3.png"), photo.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Media.path = photo.getPath();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/**
	 * The "WL" preferences, where a successful login stores username and pwd. Mode 0 is
	 * MODE_PRIVATE.
	 */
	private static SharedPreferences wl() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("WL", 0);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Asks the server's check endpoint directly, without going through the app. It returns true
	 * when the JSON reply contains "check_state":true. The values are joined into the address as
	 * they are, so only simple values are passed here.
	 */
	private static boolean serverAccepts(String user, String pwd) {
		return FileUtils.readhttpFile(UrlUtils.LOGIN + "check&username=" + user + "&pwd=" + pwd)
				.contains("\"check_state\":true");
	}

	/**
	 * Builds a fresh login screen, fills both fields and taps login. Field errors show their toast
	 * at once, while the server's answer arrives later and needs idleUntil.
	 */
	private MoreMailActivity login(String user, String pwd) {
		final MoreMailActivity login = Robolectric.buildActivity(MoreMailActivity.class).setup().get();
		type(login, R.id.edit_username, user);
		type(login, R.id.edit_password, pwd);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void loginStoresTheUserOrShowsTheServerMessage() {
		// Wrong password: the screen stays open, shows the server's message and stores no user.
		final MoreMailActivity wrong = login("zhang", "bad");
		TestSupport.idleUntil("the answer", () -> "密码错误".equals(toast()));
		assertFalse(wrong.isFinishing());
		assertNull(wl().getString("username", null));

		final MoreMailActivity right = login("zhang", "123456");
		// A successful login finishes the screen with RESULT_OK and saves both the username and
		// the password in WL.
		TestSupport.idleUntil("the login", right::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
		assertEquals("zhang", wl().getString("username", null));
		assertEquals("123456", wl().getString("pwd", null));
	}

	@Test
	public void loginChecksItsFields() {
		// These checks happen before any request, so each toast can be read without waiting.
		login("", "123456");
		assertEquals("账号不能为空！", toast());
		login("zhang", "");
		assertEquals("密码不能为空", toast());
		// With the network reported down, correct fields still give the connection message.
		TestSupport.network(false);
		login("zhang", "123456");
		assertEquals("请检查网络连接！", toast());
		TestSupport.network(true);
		// A username already in WL blocks a second login.
		wl().edit().putString("username", "zhang").commit();
		login("zhang", "123456");
		assertEquals("zhang已登录,不能重复登录", toast());
	}

	private RegisterActivity register() {
		return Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/** Taps the avatar and one choice of the photo dialog; returns the camera or gallery request. */
	private static Intent choosePhoto(RegisterActivity activity, int choice) {
		// The avatar opens a dialog. from_xiangce leads to an ACTION_PICK gallery request, and
		// from_tuku leads to an ACTION_IMAGE_CAPTURE camera request, as the asserts below confirm.
		activity.findViewById(R.id.reg_usertouxiang).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(choice).performClick();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	@Test
	public void avatarFromGalleryOrCameraIsCopied() {
		RegisterActivity activity = register();
		Intent pick = choosePhoto(activity, R.id.from_xiangce);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked uri is answered by Media, whose DATA path is the photo. So the avatar must
		// come out the same length as the photo.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertTrue(avatar.exists());
		assertEquals(photo.length(), avatar.length());

		avatar.delete();
		// The camera path needs mounted external storage. Its result carries no data intent, yet
		// the avatar must still appear.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent camera = choosePhoto(activity, R.id.from_tuku);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(avatar.exists());
	}

	@Test
	public void registrationChecksItsFields() throws Exception {
		RegisterActivity activity = register();
		// regist(null) runs the form checks directly. Each following step fixes one more field to
		// reach the next message: avatar, username, password, repeat, then match.
		activity.regist(null);
		assertEquals("头像不能为空", toast());
		Files.copy(photo.toPath(), avatar.toPath());
		// A new screen is built once the avatar file exists.
		activity = register();
		activity.regist(null);
		assertEquals("账号不能为空", toast());
		type(activity, R.id.regist_username, "wang");
		activity.regist(null);
		assertEquals("密码不能为空", toast());
		type(activity, R.id.regist_password, "abc");
		activity.regist(null);
		assertEquals("请重复输入密码", toast());
		type(activity, R.id.regist_password2, "abd");
		activity.regist(null);
		assertEquals("密码不一致！", toast());
	}

	@Test
	public void registrationUploadsClosesLoginAndTheUserCanLogIn() throws Exception {
		// The login screen starts registration for a result, and that same intent builds
		// RegisterActivity, so the result can later be delivered back to the login screen.
		ActivityController<MoreMailActivity> loginScreen = Robolectric.buildActivity(MoreMailActivity.class).setup();
		loginScreen.get().findViewById(R.id.regist).performClick();
		Intent toRegister = shadowOf(loginScreen.get()).getNextStartedActivityForResult().intent;
		Files.copy(photo.toPath(), avatar.toPath());

		final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
		type(activity, R.id.regist_username, "wang");
		type(activity, R.id.regist_password, "abc123");
		type(activity, R.id.regist_password2, "abc123");
		activity.regist(null);
		// Success finishes the screen with RESULT_OK, logs the new user in locally and creates the
		// account on the server.
		TestSupport.idleUntil("the registration", activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("wang", wl().getString("username", null));
		assertTrue(serverAccepts("wang", "abc123"));
		// The server keeps the uploaded avatar under rizhao/avatars, named by the username's
		// String.hashCode.
		assertTrue(new File(TestSupport.server().dataDir(), "rizhao/avatars/" + "wang".hashCode() + ".jpg").length() > 0);

		// Delivering RESULT_OK from registration makes the login screen finish as well.
		shadowOf(loginScreen.get()).receiveResult(toRegister, Activity.RESULT_OK, null);
		assertTrue(loginScreen.get().isFinishing());

		// Clearing WL gets past the already-logged-in check, so the new account logs in through
		// the server.
		wl().edit().clear().commit();
		final MoreMailActivity again = login("wang", "abc123");
		TestSupport.idleUntil("the login", again::isFinishing);
	}

	@Test
	public void userPageShowsLogsOutAndOpensModify() throws Exception {
		wl().edit().putString("username", "zhang").commit();
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		// Without an avatar file, the user image falls back to the bl2 drawable.
		assertEquals("zhang已登录", ((TextView) user.findViewById(R.id.uer_login_info)).getText().toString());
		assertEquals(R.drawable.bl2, shadowOf(((ImageView) user.findViewById(R.id.user_log))
				.getDrawable()).getCreatedFromResId());
		// The modify button starts ModifyActivity.
		user.xiugai_info(null);
		assertEquals(ModifyActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

		Files.copy(photo.toPath(), avatar.toPath());
		// Rebuilt after the avatar exists, so the page shows the file instead of bl2.
		user = Robolectric.buildActivity(UserActivity.class).setup().get();
		// the avatar file, scaled to 100 wide
		assertEquals(100, ((BitmapDrawable) ((ImageView) user
				.findViewById(R.id.user_log)).getDrawable()).getBitmap().getWidth());
		assertEquals("退出登录(zhang)", ((TextView) user.findViewById(R.id.user_zhuxiao)).getText().toString());
		// Logout finishes the page, clears the username and deletes the avatar file.
		user.findViewById(R.id.user_zhuxiao).performClick();
		assertTrue(user.isFinishing());
		assertNull(wl().getString("username", null));
		assertFalse(avatar.exists());
	}

	/**
	 * Builds a fresh change screen, fills the new password twice and submits.
	 */
	private ModifyActivity modify(String pwd, String again) {
		ModifyActivity activity = Robolectric.buildActivity(ModifyActivity.class).setup().get();
		type(activity, R.id.modify_password, pwd);
		type(activity, R.id.modify_password2, again);
		activity.findViewById(R.id.modify_submit).performClick();
		return activity;
	}

	@Test
	public void passwordChangeChecksAndUploads() throws Exception {
		wl().edit().putString("username", "sun").commit();
		Files.copy(photo.toPath(), avatar.toPath());
		modify("", "");
		assertEquals("密码不能为空", toast());
		modify("x1", "");
		assertEquals("请重复密码", toast());
		modify("x1", "x2");
		assertEquals("密码不一致！", toast());
		// The server refuses the new password before the change, so the later true shows the
		// upload took effect.
		assertFalse(serverAccepts("sun", "654321"));

		final ModifyActivity activity = modify("654321", "654321");
		TestSupport.idleUntil("the change", activity::isFinishing);
		assertEquals("修改成功！", toast());
		assertTrue(serverAccepts("sun", "654321"));

		// A password with a space and a plus must be stored so that a login typing the same
		// characters succeeds.
		final ModifyActivity again = modify("65 43+21", "65 43+21");
		TestSupport.idleUntil("the change", again::isFinishing);
		// the login screen sends a space and a plus as typed
		wl().edit().clear().commit();
		final MoreMailActivity login = login("sun", "65 43+21");
		TestSupport.idleUntil("the login", login::isFinishing);
	}

	@Test
	public void uploadsToAServerThatIsDownCloseTheProgressAndFail() throws Exception {
		Files.copy(photo.toPath(), avatar.toPath());
		// With the server stopped, both uploads fail. The tests wait for the failure toast and
		// then check that the progress dialog is no longer showing.
		TestSupport.server().stop();
		RegisterActivity activity = register();
		type(activity, R.id.regist_username, "wang");
		type(activity, R.id.regist_password, "abc123");
		type(activity, R.id.regist_password2, "abc123");
		activity.regist(null);
		TestSupport.idleUntil("the failure", () -> "注册失败！".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A user name in WL for the password change to send.
		wl().edit().putString("username", "sun").commit();
		modify("654321", "654321");
		TestSupport.idleUntil("the failure", () -> "修改失败！".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
