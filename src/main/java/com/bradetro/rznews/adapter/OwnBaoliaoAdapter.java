/*
 * Binds a list of Baoliao items to rows of bl_item_layout, each showing the poster's name and
 * time, title, content, avatar, up to three photos and a sex icon. getView inflates a row only
 * when no recycled view is given and caches the row's child views in a ViewHolder stored as its
 * tag. It rebuilds the photo strip on every bind and loads images through the ImageLoader passed
 * in. The viewHolder and bl fields are overwritten on each call, so they hold only the row
 * currently being bound.
 */
package com.bradetro.rznews.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bradetro.rznews.R;
import com.bradetro.rznews.bean.Baoliao;

import java.util.List;

public class OwnBaoliaoAdapter extends BaseAdapter {
	List<Baoliao> list;
	Context context;
	ViewHolder viewHolder = null;
	ImageLoader loader;
	Baoliao bl;

	public OwnBaoliaoAdapter(List<Baoliao> list, Context context,
			ImageLoader loader) {
		super();
		this.list = list;
		this.context = context;
		this.loader = loader;
	}

	/**
	 * Caches one row's child views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {

		NetworkImageView userIcon;
		TextView user;
		TextView title, desc, address;
		LinearLayout photo;
		ImageView sex;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bl_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (NetworkImageView) convertView
					.findViewById(R.id.userIcon);
			viewHolder.user = (TextView) convertView
					.findViewById(R.id.userName);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.news_title);
			viewHolder.desc = (TextView) convertView
					.findViewById(R.id.news_desc);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.news_address);
			viewHolder.photo = (LinearLayout) convertView
					.findViewById(R.id.news_img);
			viewHolder.sex = (ImageView) convertView.findViewById(R.id.userSex);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Photo views are added in code below, so a recycled row is cleared first; otherwise
			// it would keep the previous item's photos next to the new ones.
			viewHolder.photo.removeAllViews();
		}
		bl = list.get(position);
		String time = bl.getTime();
		// Username and nickname must be non-null. Equal names show once, e.g. "a\n10:00", while
		// different ones show as "a (b)\n10:00".
		if (bl.getUsername().equals(bl.getNickname())) {
			viewHolder.user.setText(bl.getUsername() + "\n" + time);
		} else {
			viewHolder.user.setText(bl.getUsername() + " (" + bl.getNickname()
					+ ")" + "\n" + time);
		}

		viewHolder.title.setText(bl.getTitle());
		viewHolder.desc.setText(bl.getContent());
		viewHolder.address.setText("");
		if (bl != null) {
			viewHolder.userIcon.setTag(bl);
			viewHolder.photo.setTag(bl);

		}
		if (!TextUtils.isEmpty(bl.getUsersrc())) {
			viewHolder.userIcon.setTag(bl);
		}
		// The avatar loads from getUsersrc through the shared ImageLoader when the view's tag is
		// the current item, which the tagging above sets; otherwise the bundled logo is shown.
		if (bl.equals(viewHolder.userIcon.getTag())) {
			viewHolder.userIcon.setImageUrl(bl.getUsersrc(), loader);
		} else {
			viewHolder.userIcon.setImageResource(R.drawable.logo);
		}
		// getManypic must return a non-null list because its size is read below; an empty list
		// adds no photos.
		final List<String> imageList = bl.getManypic();
		if (viewHolder.photo.getTag().equals(bl)) {
			// Only the first three photos are shown, so width divides by three, e.g. a 1080 px
			// screen with 4 photos gives 360 px each.
			if (imageList.size() > 3) {
				for (int i = 0; i < 3; i++) {
					NetworkImageView niv = new NetworkImageView(context);
					niv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					// Width is screen width over the three shown; the 1.0f weight then shares any
					// leftover space evenly.
					int width = context.getApplicationContext().getResources()
							.getDisplayMetrics().widthPixels
							/ 3;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width, 1.0f);
					niv.setLayoutParams(params);
					niv.setPadding(0, 5, 5, 0);
					// A null entry shows the default cover instead of a network image.
					if (imageList.get(i) != null) {
						niv.setImageUrl(imageList.get(i), loader);
					} else {
						niv.setImageResource(R.drawable.defaultcovers);
					}
					viewHolder.photo.addView(niv);
				}
			} else {
				// With three photos or fewer, the screen width is split evenly, e.g. 1080 px with
				// 2 photos gives 540 px each.
				for (int i = 0; i < imageList.size(); i++) {
					NetworkImageView niv = new NetworkImageView(context);
					niv.setScaleType(ImageView.ScaleType.FIT_CENTER);
					int width = context.getApplicationContext().getResources()
							.getDisplayMetrics().widthPixels
							/ imageList.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width, 1.0f);
					niv.setLayoutParams(params);
					niv.setPadding(0, 5, 5, 0);
					if (imageList.get(i) != null) {
						niv.setImageUrl(imageList.get(i), loader);
					} else {
						niv.setImageResource(R.drawable.defaultcovers);
					}
					// A single photo instead spans the full row width, with its height taken from
					// its content, replacing the square params set above.
					if (imageList.size() == 1) {
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						niv.setLayoutParams(params1);

					}
					viewHolder.photo.addView(niv);
				}
			}
		}

		// Sex must be non-null; "女" or "1" picks the woman icon, and any other value picks the man
		// icon.
		if (bl.getSex().equals("女") || bl.getSex().equals("1")) {
			viewHolder.sex.setImageResource(R.drawable.woman);
		} else {
			viewHolder.sex.setImageResource(R.drawable.man);
		}
		return convertView;
	}

}
