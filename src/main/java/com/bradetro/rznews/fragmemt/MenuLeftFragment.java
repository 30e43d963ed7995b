/*
 * Lists seven fixed menu labels. Taps on positions 0 to 4 go to the host activity, which must
 * implement SLMenuListOnItemClickListener or the cast throws ClassCastException. Position 5 opens
 * CollectActivity and position 6 opens SettingActivity.
 */
package com.bradetro.rznews.fragmemt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradetro.rznews.CollectActivity;
import com.bradetro.rznews.R;
import com.bradetro.rznews.SettingActivity;

/**
 * 左侧菜单：前五项交给 Activity 切换栏目，收藏与设置打开各自的界面
 */
public class MenuLeftFragment extends Fragment {

	public interface SLMenuListOnItemClickListener {
		void selectItem(int position);
	}

	private static final String[] ITEMS = { "新闻", "本地", "视频", "投票", "更多", "收藏", "设置" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_menu, container, false);
		ListView listView = (ListView) view.findViewById(R.id.id_listview_categories);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.row, R.id.row_title, ITEMS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: tapping 视频 at index 2 calls selectItem(2), while 收藏 at 5 and 设置 at 6
				// start their screens directly.
				if (position < 5) {
					((SLMenuListOnItemClickListener) getActivity()).selectItem(position);
				} else if (position == 5) {
					startActivity(new Intent(getActivity(), CollectActivity.class));
				} else {
					startActivity(new Intent(getActivity(), SettingActivity.class));
				}
			}
		});
		return view;
	}
}
