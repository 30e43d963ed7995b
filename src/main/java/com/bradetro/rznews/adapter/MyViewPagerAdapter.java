/*
 * Feeds an endlessly scrolling ViewPager of banner images, with one ImageView per News item built
 * up front. Every pager position maps back to an item by position modulo the item count, so views
 * are reused rather than recreated. instantiateItem attaches the view, loads the item's first
 * image with BitmapUtils, and sets a click listener that opens NewsContentComActivity with the
 * item and the channel values as extras.
 */
package com.bradetro.rznews.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradetro.rznews.NewsContentComActivity;
import com.bradetro.rznews.R;
import com.bradetro.rznews.bean.News;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 轮播广告适配器
 *
 */
public class MyViewPagerAdapter extends PagerAdapter {
	
	Context context;
	String itemurl;	//传递播放的地址池
	String itemname; // 传递的频道名
	/**
	 * Shared by all pages; each instantiateItem call replaces it, and a click fills and starts
	 * whichever Intent was created last.
	 */
	Intent intent;
	
	private ArrayList<ImageView> imagelist;
	private ArrayList<News> newslist;
	
	public MyViewPagerAdapter(Context context,ArrayList<News> newslist,String itemurl,String itemname) {
		this.newslist = newslist;
		this.context = context;
		this.itemname = itemname;
		this.itemurl = itemurl;
		// Index i matches newslist index i; this list is filled only here, so it is not rebuilt if
		// newslist changes later.
		imagelist = new ArrayList<ImageView>();
		
		for (int i = 0; i < newslist.size(); i++) {
			ImageView imageView = new ImageView(context);
		    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); //设置索放模式
		    imageView.setBackgroundResource(R.drawable.default_image);
		    imagelist.add(i, imageView);
		    Log.i("传过来的newslist", "----->>newlist大小："+newslist.size()+":"+newslist);
		}
		 Log.i("传过来的newslist", "----->>newlist大小："+newslist.size()+":");
	}
	
	@Override
	public int getCount() {
		// Makes paging effectively endless; each index is folded onto the real items by position %
		// imagelist.size(), so an empty newslist makes that a division by zero.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity check is
		// enough.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {			
		//如果角标超过了数组的长度，我们用%取余来表示
		ImageView page = imagelist.get(position % imagelist.size());
		// 少于三条时同一图片会被预加载到两侧，先从原处取下
		if (page.getParent() != null)
			((ViewGroup) page.getParent()).removeView(page);
		container.addView(page, 0);
		Log.i("点击事件的position", "----->>>"+position);
		//设置被轮播的网络图片的地址
		BitmapUtils bp0= new BitmapUtils(context);
		// With three items, position 7 shows item 7 % 3 = 1, using the text before the first ";"
		// of its imgsrc.
		bp0.display(page, newslist.get(position % imagelist.size()).getImgsrc().split(";")[0]);
		
		// A new Intent is created on each call and stored in the shared field that the listener
		// reads.
		intent= new Intent(context, NewsContentComActivity.class);
		page.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// News is Serializable, so it goes as a Serializable extra. The item is looked up
				// again on each click, using the same modulo mapping.
				intent.putExtra("content",  newslist.get(position % imagelist.size()));
				// itemurl and itemname are the constructor values, the same for every page.
				intent.putExtra("itemurl", itemurl);			
				intent.putExtra("resourcesrc",  newslist.get(position % imagelist.size()).getResourcesrc());
				intent.putExtra("videoTitle",  newslist.get(position % imagelist.size()).getTitle());
				intent.putExtra("itemname", itemname);			
				context.startActivity(intent);				
				Log.i("点击事件的position", "----->>>"+position);
			}
		});		
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches the view chosen by the same modulo; it stays in imagelist, ready for the next
		// instantiateItem.
		container.removeView(imagelist.get(position % imagelist.size()));
	}

}
