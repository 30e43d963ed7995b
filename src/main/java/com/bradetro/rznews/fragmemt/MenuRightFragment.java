/*
 * Shows the names of the channels given to the constructor. The tapped position goes to the host
 * activity through RMenuListOnItemClickListener, which the host must implement or the cast fails.
 * The ValidFragment warning is suppressed because the list arrives through a constructor argument.
 */
package com.bradetro.rznews.fragmemt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradetro.rznews.R;
import com.bradetro.rznews.bean.Channel;

import java.util.ArrayList;

/**
 * 右侧菜单：新闻频道列表，点击交给 Activity 切换频道
 */
@SuppressLint("ValidFragment")
public class MenuRightFragment extends Fragment {

	public interface RMenuListOnItemClickListener {
		void rselectItem(int position);
	}

	private ArrayList<Channel> channels;

	public MenuRightFragment(ArrayList<Channel> channels) {
		this.channels = channels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.right_menu, container, false);
		// Names are copied in list order, and the list view has no header. So the position the
		// host receives is the same as the index into the constructor's channel list.
		ArrayList<String> names = new ArrayList<String>();
		for (Channel channel : channels) {
			names.add(channel.getItemname());
		}
		ListView listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.row, R.id.row_title, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((RMenuListOnItemClickListener) getActivity()).rselectItem(position);
			}
		});
		return view;
	}
}
