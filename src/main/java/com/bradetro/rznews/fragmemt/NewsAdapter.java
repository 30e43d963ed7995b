/*
 * Adapts a list of News to collect_item_layout rows that show the title and date. Each position is
 * also used as the item id. The adapter keeps the list it is given, so changes the caller makes to
 * that list appear after notifyDataSetChanged.
 */
package com.bradetro.rznews.fragmemt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradetro.rznews.R;
import com.bradetro.rznews.bean.News;

import java.util.List;

/**
 * 固定栏目新闻列表：每行标题与日期
 */
public class NewsAdapter extends BaseAdapter {
	private List<News> newss;
	private LayoutInflater inflater;

	public NewsAdapter(List<News> newss, Context context) {
		this.newss = newss;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return newss.size();
	}

	@Override
	public Object getItem(int position) {
		return newss.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are recycled, so both text fields are rewritten on every call to avoid stale
		// values.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collect_item_layout, parent, false);
		}
		News news = newss.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.time)).setText(news.getDate());
		return convertView;
	}
}
