/*
 * Shows a list of UserPL comments, one plitem_adapter row each with username, date and comment
 * text.
 */
package com.bradetro.rznews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradetro.rznews.R;
import com.bradetro.rznews.bean.UserPL;

import java.util.ArrayList;

public class PLadapter extends BaseAdapter {
	private ArrayList<UserPL> userPLlist;
	private Context context;
	private LayoutInflater inflater;

	public PLadapter(ArrayList<UserPL> userPLlist, Context context) {
		super();
		this.userPLlist = userPLlist;
		this.context = context;
		// Created once here and reused for every new row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return userPLlist.size();
	}

	@Override
	public Object getItem(int position) {
		return userPLlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, so an item's id changes when earlier items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no view to recycle; the ViewHolder tag then spares
		// looking up the three TextViews again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.plitem_adapter, null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.time = (TextView) convertView.findViewById(R.id.pl_time);
			holder.plcontent = (TextView) convertView.findViewById(R.id.pl_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserPL pl = userPLlist.get(position);

		holder.userName.setText(pl.getUsername());
		holder.time.setText(pl.getDate());
		holder.plcontent.setText(pl.getComment());

		return convertView;
	}

	class ViewHolder {
		TextView time;
		TextView userName;
		TextView plcontent;
	}
}
