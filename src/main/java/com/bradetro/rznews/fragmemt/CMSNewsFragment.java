/*
 * Shows the news feed at UrlUtils.CMS as a list. Once the activity exists, a worker thread reads
 * the id list, downloading it only when the cached copy reads empty. It then caches and parses one
 * news file per id into a News row. A handler stores the finished list in newss and swaps in a new
 * adapter, and item clicks read that same newss to open NewsActivity.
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

public class CMSNewsFragment extends ListFragment {
	
	ListView listView;
	List<News> newss;
	NewsAdapter adapter;
	String listUrl = UrlUtils.CMS + "time.json";
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The worker always sends a non-null list, possibly empty, and a fresh adapter is
			// built from it each time.
			newss = (List<News>) msg.obj;
			if (newss != null) {
				adapter = new NewsAdapter(newss, getActivity());
				setListAdapter(adapter);
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = getListView();
		new MyThread().start();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// position indexes the list the current adapter was built from, since newss and the
		// adapter are replaced together.
		News news = newss.get(position);
		if (news != null) {
			Bundle bundle = new Bundle();
			// Only the news item goes into the extras. No type string is added for this feed.
			bundle.putSerializable("news", news);
			intent.putExtras(bundle);
		}
		intent.setClass(getActivity(), NewsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and links. The trailing separator stops a
	 * sibling folder such as "19x" from matching base "19". For example, base /c/19 gives prefix
	 * /c/19/, so /c/19/a.json passes, while /c/19/../x.json resolves to /c/x.json and fails.
	 */
	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return target.getCanonicalPath().startsWith(prefix);
	}
	
	// Caches the id list and each news file locally, then posts the parsed list to the handler
	public class MyThread extends Thread {
        OutputStream output = null;

        @Override
        public void run() {
            Looper.prepare();
            Message msg = Message.obtain();
            List<News> newsList = new ArrayList<News>();
            try {
            String basePath = FileUtils.CACHEPATH + File.separator + "19";
            File file = new File(basePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileName = basePath + File.separator + listUrl.substring(listUrl.lastIndexOf("/") + 1);
            
            // The code treats an empty read as not cached yet, so the list is fetched once and
            // reused after that.
            if (FileUtils.readFile(fileName).equals("")) {
                // 连接网络
                FileUtils.saveFile(listUrl, fileName);
                Log.i("info", "time数据已保存!");
            }
            String fileContent = FileUtils.readFile(fileName);
			JSONObject jsonObject = new JSONObject(fileContent);
			JSONArray timearr = jsonObject.getJSONArray("time");
			for(int i=0; i<timearr.length(); i++) {
				String time = timearr.getString(i);
				fileName = basePath + File.separator + time + ".json";
				// Ids that would resolve outside the folder, such as ones holding "../", are
				// skipped before any read or download.
				if (!isInside(file, new File(fileName))) {
					continue;
				}
	            String newsUrl = UrlUtils.CMS + time + ".json";
				if (FileUtils.readFile(fileName).equals("")) {
	                // 连接网络
	                FileUtils.saveFile(newsUrl, fileName);
	    			Log.i("info", "news数据已保存!");
	            }
	            String newsdata = FileUtils.readFile(fileName);
	            JSONObject newsObject = new JSONObject(newsdata);
	            JSONArray newsArray = newsObject.getJSONArray("contents");
	            // Only the first entry of "contents" becomes a list row; an empty array throws and
	            // ends the load there.
	            JSONObject byJson = newsArray.getJSONObject(0);
	            News news = JSON.parseObject(byJson.toString(),News.class);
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
			// The list reaches the handler through its message queue, and the adapter is built
			// there rather than on this worker.
			handler.sendMessage(msg);
		}
	}
}
