package com.bradetro.rznews;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetro.rznews.bean.Channel;
import com.bradetro.rznews.utils.FileUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Helpers shared by the tests: the stub server, the main looper, storage and the network. */
public final class TestSupport {
	/** One external storage for the whole run: FileUtils.CACHEPATH is fixed when first read. */
	private static final Path STORAGE;
	/**
	 * The bytes each stub-server file had before its first change, or null where the file did not
	 * exist; reset() writes these back.
	 */
	private static final Map<Path, byte[]> CHANGED = new HashMap<Path, byte[]>();

	static {
		try {
			// Created once per run; a static initializer cannot throw a checked exception, so the
			// failure is wrapped.
			STORAGE = Files.createTempDirectory("rznews-storage");
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private TestSupport() {
	}

	/** The stub server; started before UrlUtils is first read, so the app points at it. */
	public static StubServer server() {
		try {
			return StubServer.get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Fresh storage and a connected network; the stub server up; no worker of an earlier test left. */
	public static void reset() {
		// Runs first, so a worker of the last test cannot write into storage or the server's files
		// while they are reset.
		waitForWorkers();
		try {
			// Started on every reset, because a test may stop the server, as GCNewsFragmentTest
			// does.
			server().start();
			restoreServerFiles();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Set before FileUtils.CACHEPATH is first read, so the cache path always lies inside
		// STORAGE.
		ShadowEnvironment.setExternalStorageDirectory(STORAGE);
		delete(new File(FileUtils.CACHEPATH));
		delete(new File(Environment.getExternalStorageDirectory(), "user_icon.jpg"));
		// A test may leave the network off.
		network(true);
	}

	/** Waits for the app's worker threads (Volley's dispatchers never end, so not those). */
	public static void waitForWorkers() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only default-named threads, so only those made by new Thread() without a name.
			// Volley's dispatcher threads are excluded because they never end and the join would
			// wait the full timeout.
			if (thread.getName().startsWith("Thread-") && !thread.getClass().getName().startsWith("com.android.volley")) {
				try {
					// Waits at most 10 s per thread, then goes on.
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/** Writes a file of the stub server's data, as a change of what it serves; reset() undoes it. */
	public static void serverFile(String path, String text) {
		try {
			Path file = new File(server().dataDir(), path).toPath();
			// Only the first change of a path in a test records the old bytes, so a second write
			// cannot overwrite the true original.
			if (!CHANGED.containsKey(file)) {
				// A null value means the file is new, so restoring deletes it.
				CHANGED.put(file, Files.exists(file) ? Files.readAllBytes(file) : null);
			}
			Files.write(file, text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void restoreServerFiles() throws Exception {
		for (Map.Entry<Path, byte[]> change : CHANGED.entrySet()) {
			if (change.getValue() == null) {
				Files.delete(change.getKey());
			} else {
				Files.write(change.getKey(), change.getValue());
			}
		}
		// Emptied so that the next test records its own originals.
		CHANGED.clear();
	}

	/**
	 * Deletes a file or a whole tree. listFiles gives null for a plain file or a missing path, so
	 * these go straight to delete; the result of delete is not checked.
	 */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	public static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		// Removes the mobile entry, so the Wi-Fi entry alone decides what the app sees.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	/** Runs the main looper, as the app's worker threads post to it, until done or 20 s. */
	public static void idleUntil(String what, BooleanSupplier done) {
		// A wall-clock limit, since the workers run in real time outside the looper.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Idles before each check, so results the workers posted are run first; a condition
			// already true still gets one idle pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				// Gives the worker threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Moves the main looper's clock on, running what falls due. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static Intent nextStarted() {
		// Takes the intent off the queue, so the next call returns the one after it; returns null
		// when no activity was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The channel lists of the stub server's channel.json, as FirstActivity parses them. */
	public static ArrayList<Channel> channels(String key) {
		try {
			String json = FileUtils.readHttpFile1(com.bradetro.rznews.utils.UrlUtils.CHANNEL);
			// The activity is created with new and only used for its parser.
			return new FirstActivity().getchannels(new JSONObject(json), key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A news list of a screen, once its rows are in. */
	public static CustomListView rows(Activity activity, int id) {
		// Lets the screen post its load before the list is looked up.
		idleFor(100);
		final CustomListView list = (CustomListView) activity.findViewById(id);
		// The count includes header and footer rows.
		idleUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return list;
	}

	/** The titles that a news list's rows show, its header and footer rows left out. */
	public static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Adapter positions count the header rows first and the footer rows last; only the rows
		// between them are read.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.news_item_titletltx);
			// Gallery rows name their title view news_item_titletltx; the other rows use
			// news_item_title.
			titles.add((title != null ? title : (TextView) row.findViewById(R.id.news_item_title)).getText().toString());
		}
		return titles;
	}

	/** Taps a row of a list, header rows counted, as a user's tap reaches the listener. */
	public static void clickRow(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// A null convertView makes the adapter build a new row.
		View row = adapter.getView(position, null, list);
		list.performItemClick(row, position, adapter.getItemId(position));
	}
}
