/*
 * Lists video news items from the UrlUtils.VIDEO2 feed, cached under their own subfolder. A worker
 * thread reads a time index, downloading it when the cached copy reads as empty, and for each time
 * loads the matching JSON file, fetching any that read as empty, and keeps the first contents
 * entry. A Handler receives the resulting list, stores it in newss and sets a NewsAdapter. A row
 * click opens NewsActivity with the chosen item.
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

public class Video2NewsFragment extends ListFragment{
	ListView listView;
	NewsAdapter adapter;
	/**
	 * Assigned by the handler once loading ends; click positions index into it.
	 */
	List<News> newss;
	/**
	 * The substring after its last slash names the cache file, giving time.json.
	 */
	String listUrl = UrlUtils.VIDEO2 + "time.json";
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = getListView();
		// Loading happens on a separate thread, and handler applies the result.
		new MyThread().start();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// Works because the adapter was constructed from this same list.
		News news = newss.get(position);
		if(news != null){
			Bundle bundle = new Bundle();
			bundle.putSerializable("news",news);
			// The item travels under the key news; if it is null, the intent carries no extras.
			intent.putExtras(bundle);
		}
		intent.setClass(getActivity(), NewsActivity.class);
		startActivity(intent);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg){
			newss = (List<News>)msg.obj;
			if(newss != null){
				adapter = new NewsAdapter(newss, getActivity());
				setListAdapter(adapter);
			}
		}
	};
	
	/**
	 * Canonical forms resolve .. segments before the prefix check, and the trailing separator
	 * stops /c/230 from matching /c/23. A time of ../z becomes /c/z.json and is rejected.
	 */
	private static boolean isInsideFolder(String basePath, String path) throws IOException {
		String base = new File(basePath).getCanonicalPath() + File.separator;
		return new File(path).getCanonicalPath().startsWith(base);
	}
	
	public class MyThread extends Thread{
		OutputStream output = null;
		public void run(){
			Looper.prepare();
			Message msg = Message.obtain();
			List<News> newsList = new ArrayList<News>();
			try {
				// Downloaded JSON files are cached locally and only fetched when missing
				String basePath = FileUtils.CACHEPATH + File.separator + "23";
				File file = new File(basePath);
				if(!file.exists())
					file.mkdirs();
				String fileName = basePath + File.separator + listUrl.substring(listUrl.lastIndexOf("/") + 1);
				// The cached index counts as missing when reading it returns an empty string; only
				// then is it downloaded.
				if (FileUtils.readFile(fileName).equals("")) {
					FileUtils.saveFile(listUrl, fileName);
					Log.i("info", "time数据已保存!");
				}
				String fileContent = FileUtils.readFile(fileName);
				JSONObject json = new JSONObject(fileContent);
				JSONArray jsonArr = json.getJSONArray("time");
				for(int i = 0; i < jsonArr.length(); i++){
					String time = jsonArr.getString(i);
					String fileName1 = basePath + File.separator + time + ".json";
					// Time values shape file paths, so any that resolve outside basePath are
					// skipped.
					if(!isInsideFolder(basePath, fileName1)){
						continue;
					}
					String newsUrl = UrlUtils.VIDEO2 + time + ".json";
					if (FileUtils.readFile(fileName1).equals("")) {
						FileUtils.saveFile(newsUrl, fileName1);
						Log.i("info", "news数据已保存!");
					}
					String fileContent1 = FileUtils.readFile(fileName1);
					JSONObject json1 = new JSONObject(fileContent1);
					JSONArray jsonArr1 = json1.getJSONArray("contents");
					// One row per time file: only the object at index 0 of contents is parsed.
					News news = JSON.parseObject(jsonArr1.getJSONObject(0).toString(), News.class);
					newsList.add(news);
					Log.i("news", news.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("info","bug!!!!!!!!!");
			}
			// The items read before a failure are still sent, so one bad entry does not empty
			// the list.
			msg.obj = newsList;
			// Runs after the catch, so the handler gets whatever was collected, even an empty
			// list.
			handler.sendMessage(msg);
		}
	}
	
}
