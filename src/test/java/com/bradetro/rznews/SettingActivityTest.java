/*
 * Tests SettingActivity's push switch, night skin, cache clearing, about and share screens, and
 * the update check that goes through UpdataActivity. Settings are read back from the YJ shared
 * preferences and from the root view's background color. A fresh open() shows that the skin choice
 * carries over into a new activity. The update tests put a version.json on the server and wait for
 * a toast or an alert dialog. They then follow the download button to a browser Intent and check
 * that CheckNetUtils is registered while UpdataActivity runs and is gone once it is destroyed.
 */
package com.bradetro.rznews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradetro.rznews.utils.CheckNetUtils;
import com.bradetro.rznews.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * Fully opaque background colors of the content root for the night and day skins.
	 */
	private static final int NIGHT = 0xFF222222;
	private static final int DAY = 0xFFFFFFFF;

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static int pushImage(SettingActivity activity) {
		// getCreatedFromResId tells which drawable resource the push image came from, so the on
		// and off states are compared by resource id.
		return shadowOf(((ImageView) activity.findViewById(R.id.isPush)).getDrawable()).getCreatedFromResId();
	}

	private static boolean pushOn() {
		// Reads the stored push flag, with true as the default when nothing has been stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("YJ", 0).getBoolean("ispush", true);
	}

	private static int background(SettingActivity activity) {
		// The first child of android.R.id.content is the layout root. Its background must be a
		// ColorDrawable or the cast fails.
		View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return ((ColorDrawable) root.getBackground()).getColor();
	}

	@Test
	public void pushSwitchFlipsAndKeepsWorkingAfterTheSkinToggle() {
		SettingActivity activity = open();
		assertEquals(R.drawable.setting_ider, pushImage(activity));
		activity.findViewById(R.id.isPush).performClick();
		assertEquals(R.drawable.setting_tdog, pushImage(activity));
		assertFalse(pushOn());

		// The skin toggle must leave the push image and its click listener working. The image
		// stays off, and the next click turns it back on.
		activity.toggle(null);
		assertEquals(R.drawable.setting_tdog, pushImage(activity));
		activity.findViewById(R.id.isPush).performClick();
		assertEquals(R.drawable.setting_ider, pushImage(activity));
		assertTrue(pushOn());
	}

	@Test
	public void nightSkinTogglesAndHoldsWhenOpenedAgain() {
		SettingActivity activity = open();
		assertEquals(DAY, background(activity));
		activity.toggle(null);
		assertEquals(NIGHT, background(activity));
		// A new SettingActivity reads the stored skin, so it opens in night mode.
		activity = open();
		assertEquals(NIGHT, background(activity));
		activity.toggle(null);
		assertEquals(DAY, background(activity));
		assertEquals(DAY, background(open()));
	}

	@Test
	public void clearCacheDeletesTheFolderOrSaysItIsClear() throws Exception {
		// Makes a nested folder and file, so there is a cache to delete.
		new File(FileUtils.CACHEPATH, "30").mkdirs();
		new File(FileUtils.CACHEPATH, "30/time.json").createNewFile();
		SettingActivity activity = open();
		activity.clear_all_data(null);
		// The whole CACHEPATH folder is removed, not only its files. A second call finds nothing
		// and gives the other toast.
		assertFalse(new File(FileUtils.CACHEPATH).exists());
		assertEquals("缓存清理成功!", ShadowToast.getTextOfLatestToast());
		activity.clear_all_data(null);
		assertEquals("缓存已清理!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutAndShareOpenAndClose() {
		SettingActivity activity = open();
		activity.about(null);
		Intent about = TestSupport.nextStarted();
		AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		aboutScreen.back(null);
		assertTrue(aboutScreen.isFinishing());
		activity.toShareActivity(null);
		ShareSDKActivity share = Robolectric.buildActivity(ShareSDKActivity.class, TestSupport.nextStarted())
				.setup().get();
		share.back(null);
		assertTrue(share.isFinishing());
		activity.back(null);
		assertTrue(activity.isFinishing());
	}

	/** Opens the update screen from the settings and waits for the version answer. */
	private static ActivityController<UpdataActivity> checkUpdate(final String toast) {
		open().update_check(null);
		ActivityController<UpdataActivity> controller = Robolectric
				.buildActivity(UpdataActivity.class, TestSupport.nextStarted()).setup();
		// With toast set to null, the wait ends once any alert dialog exists. Otherwise it ends
		// when the latest toast equals the given text.
		TestSupport.idleUntil("the version answer", () -> toast == null ? ShadowAlertDialog.getLatestAlertDialog() != null
				: toast.equals(ShadowToast.getTextOfLatestToast()));
		return controller;
	}

	@Test
	public void olderServerVersionIsLatest() {
		TestSupport.serverFile("rizhao/version.json", "{\"version\":\"0.9\",\"src\":\"x\"}");
		checkUpdate("已经是最新版本");
		// An older server version gives only the toast and no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerServerVersionOffersTheDownloadAndTheReceiverFollowsTheScreen() {
		// 1.10 is after 1.9, part by part
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// As decimals, 1.10 is smaller than 1.9, so this pair would give the wrong answer if the
		// versions were compared as plain numbers.
		shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		TestSupport.serverFile("rizhao/version.json",
				"{\"version\":\"1.10\",\"src\":\"{{BASE}}/download/rznews.apk\"}");
		ActivityController<UpdataActivity> controller = checkUpdate(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检查到新版本  V 1.10", shadowOf(dialog).getMessage().toString());
		// no stock browser on this device, another one
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(pm).addActivityIfNotPresent(browser);
		shadowOf(pm).addIntentFilterForActivity(browser, web);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleFor(100);
		Intent download = TestSupport.nextStarted();
		// No component is set, so whichever activity handles the http VIEW intent is chosen.
		assertNull(download.getComponent());
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(TestSupport.server().baseUrl() + "/download/rznews.apk", download.getDataString());

		assertTrue(hasNetReceiver());
		TestSupport.network(false);
		// The connectivity broadcast reaches the registered CheckNetUtils, which updates
		// DemoApplication's connected flag and shows a toast when the connection drops.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.idleFor(100);
		assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
		assertFalse(((DemoApplication) RuntimeEnvironment.getApplication()).isConnected());
		TestSupport.network(true);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.idleFor(100);
		assertTrue(((DemoApplication) RuntimeEnvironment.getApplication()).isConnected());
		// Destroying UpdataActivity must unregister the receiver, which is checked right after.
		controller.pause().stop().destroy();
		assertFalse(hasNetReceiver());
	}

	private static boolean hasNetReceiver() {
		// Scans every registered receiver for a CheckNetUtils instance.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
			if (receiver instanceof CheckNetUtils) {
				return true;
			}
		}
		return false;
	}
}
