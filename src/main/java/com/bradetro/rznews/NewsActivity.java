/*
 * Shows one news item received as the serialized "news" extra: its title, date, source,
 * description and first image. The edit button saves the item to the favourites through DBUtils.
 * The key is the path of the item's cached JSON file, inside the folder named by the "type" extra,
 * and a toast says whether the item was already saved.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.DBUtils;
import com.bradetro.rznews.utils.FileUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

/**
 * 新闻详情，可加入收藏夹
 */
public class NewsActivity extends Activity {
	private News news;
	private String type;
	private DBUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_layout);
		news = (News) getIntent().getSerializableExtra("news");
		type = getIntent().getStringExtra("type");
		dbUtils = new DBUtils(getApplicationContext());
		// Without a news extra, the screen shows the empty layout and the favourite button gets no
		// listener.
		if (news == null) {
			return;
		}
		((TextView) findViewById(R.id.detail_title)).setText(news.getTitle());
		((TextView) findViewById(R.id.detail_time)).setText(news.getDate());
		((TextView) findViewById(R.id.detail_source)).setText(news.getLy());
		((TextView) findViewById(R.id.detail_content)).setText(news.getDescription());
		if (news.getImgsrc() != null && !news.getImgsrc().equals("")) {
			// imgsrc can list several addresses separated by ';' and only the first is displayed.
			// For example, "a.jpg;b.jpg" shows a.jpg.
			new BitmapUtils(this).display((ImageView) findViewById(R.id.detail_image),
					news.getImgsrc().split(";")[0]);
		}
		findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 收藏的是该条新闻的缓存文件
				String path = FileUtils.CACHEPATH + File.separator + type
						+ File.separator + news.getContentid() + ".json";
				// Checking this path first keeps the same item from being stored twice.
				if (dbUtils.isCollected(path)) {
					Toast.makeText(NewsActivity.this, "已在收藏夹中", Toast.LENGTH_SHORT).show();
				} else {
					dbUtils.collect(news.getTitle(), news.getDate(), path, type);
					Toast.makeText(NewsActivity.this, "收藏成功!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
