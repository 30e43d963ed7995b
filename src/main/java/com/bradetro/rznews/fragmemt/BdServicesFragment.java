/*
 * Fills a grid with one cell for each channel in the list given to the constructor, showing its
 * name and its icon when it has one. Icons load through xUtils BitmapUtils. Tapping a cell starts
 * BendifwActivity with that Channel as the serializable "bendichannel" extra. The ValidFragment
 * lint warning is suppressed because the list comes in through a constructor argument.
 */
package com.bradetro.rznews.fragmemt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetro.rznews.BendifwActivity;
import com.bradetro.rznews.R;
import com.bradetro.rznews.bean.Channel;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 本地服务：每个本地频道一格（图标与名称），点击打开该频道
 */
@SuppressLint("ValidFragment")
public class BdServicesFragment extends Fragment {
	private ArrayList<Channel> channels;

	public BdServicesFragment(ArrayList<Channel> channels) {
		this.channels = channels;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bdservice, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.bdservice_gridview);
		// One BitmapUtils is created per view and shared by every cell's getView.
		final BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return channels.size();
			}

			@Override
			public Object getItem(int position) {
				return channels.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused, and the name is set again on every call.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.bdfragmentada, parent, false);
				}
				Channel channel = channels.get(position);
				((TextView) convertView.findViewById(R.id.bd_adatitle)).setText(channel.getItemname());
				ImageView icon = (ImageView) convertView.findViewById(R.id.bd_adaimage);
				// Cells without an icon address skip the image load entirely.
				if (channel.getShowico() != null && !channel.getShowico().equals("")) {
					bitmapUtils.display(icon, channel.getShowico());
				}
				return convertView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), BendifwActivity.class);
				// Channel is Serializable, so the whole object goes into the extra.
				intent.putExtra("bendichannel", channels.get(position));
				startActivity(intent);
			}
		});
		return view;
	}
}
