/*
 * Loads the image-news channel on a worker thread and shows it as a list. MyThread makes sure the
 * channel's time.json is cached under cache subdirectory "17" and reads its "time" array of ids.
 * For each id it caches that id's JSON and takes the first element of its "contents" array as one
 * News. The collected list goes back through handler, which stores it in newss and installs a new
 * NewsAdapter; item clicks then read newss at the same position the adapter shows.
 */
package com.bradetro.rznews.fragmemt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bradetro.rznews.NewsActivity;
import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.FileUtils;
import com.bradetro.rznews.utils.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageNewsFragment extends ListFragment {
	// 图片新闻栏目的listUrl
	String listUrl = UrlUtils.IMAGE + "time.json";
	List<News> newss;
	NewsAdapter adapter;
	ListView listView;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			newss = (List<News>) msg.obj;
			if (newss != null) {
				adapter = new NewsAdapter(newss, getActivity());
				ImageNewsFragment.this.setListAdapter(adapter);
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = getListView();
		// Loading starts only once the activity exists, because the handler passes getActivity()
		// to the adapter.
		new MyThread().start();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// The position indexes newss directly because the adapter is built from that same list and
		// no header views are added here.
		News news = newss.get(position);
		if (news != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("news", news);
			// "17" is the same channel key that MyThread uses as its cache subdirectory.
			bundle.putString("type", "17");
			intent.putExtras(bundle);
		}
		intent.setClass(getActivity(), NewsActivity.class);
		startActivity(intent);
	}

	/**
	 * Resolves both paths canonically, so "." and ".." segments are collapsed, and then requires
	 * the target to sit strictly below the base; an id of "../x" resolves outside and gives false.
	 * Appending the separator stops a sibling such as a "17x" directory from matching "17".
	 */
	private static boolean isInsideFolder(String basePath, String fileName)
			throws IOException {
		String base = new File(basePath).getCanonicalPath();
		String target = new File(fileName).getCanonicalPath();
		return target.startsWith(base + File.separator);
	}

	public class MyThread extends Thread {

		OutputStream output = null;

		@Override
		public void run() {
			Looper.prepare();
			Message msg = Message.obtain();
			List<News> newsList = new ArrayList<News>();
			try {
				// 得到本地缓存路径
				String basePath = FileUtils.CACHEPATH + File.separator + "17";
				File file = new File(basePath);
				if (!file.exists()) {
					// The directory must exist before saveFile writes time.json or the per-id
					// files into it.
					file.mkdirs();// 目录不存在就建立目录
				}
				// 得到time.json完整名+路径。
				String fileName = basePath
						+ File.separator
						+ listUrl.substring(listUrl.lastIndexOf("/") + 1);
				// 判断本地缓存中缓存 是否存在time.json数据。
				if (FileUtils.readFile(fileName).equals("")) {
					FileUtils.saveFile(listUrl, fileName);// 如果本地不存在time.json数据就保存。
					Log.i("info", "time数据已保存!");
				}

				// 读取时间json文件中的内容
				// Any read or parse failure drops into the catch below, which ends the loop.
				String fileContent = FileUtils.readFile(fileName);
				// 获取时间json文件中的时间集合。
				JSONObject obj = new JSONObject(fileContent);
				JSONArray arr = obj.getJSONArray("time");
				for (int i = 0; i < arr.length(); i++) {
					String id = arr.getString(i);
					fileName = basePath + File.separator + id + ".json";
					// Ids from the downloaded list become file names, so an id that would resolve
					// outside the cache directory is skipped rather than read or written.
					if (!isInsideFolder(basePath, fileName)) {
						continue;
					}
					String newsUrl = UrlUtils.IMAGE
							+ id + ".json";
					// A cached file is fetched from newsUrl only when reading it gives an empty
					// string; a file already present is reused as is.
					if (FileUtils.readFile(fileName).equals("")) {
						FileUtils.saveFile(newsUrl, fileName);
						Log.i("info", "news数据已保存!");
					}
					fileContent = FileUtils.readFile(fileName);
					// 获取fileContent数据中的接点contents下 的内容
					JSONObject obj1 = new JSONObject(fileContent);
					JSONArray arrcontent = obj1.getJSONArray("contents");
					// 得到news数据
					News news = JSON.parseObject(arrcontent.getJSONObject(0)
							.toString(), News.class);
					newsList.add(news);
					Log.i("news", news.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("info", "bug!!!!!!!!!");
			}
			// The items read before a failure are still sent, so one bad entry does not empty
			// the list.
			msg.obj = newsList;
			handler.sendMessage(msg);
		}
	}
}
