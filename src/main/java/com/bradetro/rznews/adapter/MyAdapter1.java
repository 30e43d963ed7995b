/*
 * Binds News items to ListView rows using two layouts: a title-and-picture row and a
 * title-and-description row. getItemViewType still returns eight codes, and getView sends every
 * code but TYPE_7 into the picture-row statements by way of the default labels. Each row caches
 * its child views in a holder kept in the view's tag. The picture is loaded with xUtils
 * BitmapUtils from the first ";"-separated image address.
 */
package com.bradetro.rznews.adapter;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetro.rznews.R;
import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.AsyncImageLoader;
import com.bradetro.rznews.utils.WAndH;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class MyAdapter1 extends BaseAdapter {
	private ArrayList<News> newslist;// 数据列表
	private FragmentActivity activity;
	private AsyncImageLoader mImageAsynLoader;
	    
	
	/**
	 * Eight codes are reported even though codes 0 to 6 inflate the same layout, so a recycled
	 * picture row is only handed back for an item with the same code.
	 */
	final int VIEW_TYPE = 8;// 所有的布局类型
	final int TYPE_0 = 0; // 对应带有标题+图片的布局
	final int TYPE_1 = 1; // 对应带有标题+图片+二级描述的布局
	final int TYPE_2 = 2; // 对应带有标题+大图的布局
	final int TYPE_3 = 3; // 对应带有标题+大图的布局
	final int TYPE_4 = 4; // 带标题两个图片的布局
	final int TYPE_5 = 5; // 带标题三个图片的布局
	final int TYPE_6 = 6; // 带标题+一个图片的布局
	final int TYPE_7 = 7; // 对应带有标题+二级描述的布局
	
	int width = WAndH.width;
    int height = WAndH.height;
	
	public MyAdapter1 (FragmentActivity activity,ArrayList<News> newslist){
		this.newslist = newslist;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		
		return newslist.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// As in MyAdapter, an empty image source forces TYPE_7. Here the type code 7 also maps to
		// TYPE_7, and any other code gives the picture row TYPE_0.
		return newslist.get(position).getImgsrc().equals("")?TYPE_7:
						newslist.get(position).getTypes() ==TYPE_0?TYPE_0:
						newslist.get(position).getTypes() ==TYPE_1?TYPE_1:
						newslist.get(position).getTypes() ==TYPE_2?TYPE_2:
						newslist.get(position).getTypes() ==TYPE_3?TYPE_3:
						newslist.get(position).getTypes() ==TYPE_4?TYPE_4:
						newslist.get(position).getTypes() ==TYPE_5?TYPE_5:
						newslist.get(position).getTypes() ==TYPE_6?TYPE_6:
						newslist.get(position).getTypes() ==TYPE_7?TYPE_7:TYPE_0;
						
						
	}

	@Override
	public int getViewTypeCount() {
		
		return VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		viewHolder0 holder0 = null;
		viewHolder7 holder7 = null;
		// All three switches branch on this one value, which keeps inflation, the holder cast and
		// binding on the same layout.
		int type = getItemViewType(position);//得到具体的配器类型
		
		// Only TYPE_0 and TYPE_7 have a layout and holder here; the types 1 to 6 take the TYPE_0
		// picture row.
		if (convertview == null) {//初始化适配器
			switch (type) {
			// The default label sits directly above case TYPE_0 with nothing between them, so any
			// code without its own case runs the TYPE_0 statements.
			default:
			case TYPE_0://带有标题+图片的布局
				// This layout uses its own view ids, different from the ids found in
				// layout_news_top_item7.
				convertview = activity.getLayoutInflater().inflate(R.layout.layout_news_top_item11, null);
				holder0 = new viewHolder0();
				holder0.tv_img = (ImageView) convertview.findViewById(R.id.news_item_imgtltx);
				holder0.tv_title = (TextView) convertview.findViewById(R.id.news_item_titletltx);
				
				convertview.setTag(holder0);
				break;
			
			
			case TYPE_7://只有标题+二级描述的布局
				convertview = activity.getLayoutInflater().inflate(R.layout.layout_news_top_item7, null);
				holder7 = new viewHolder7();
				holder7.tv_Description = (TextView) convertview.findViewById(R.id.news_item_description);
				holder7.tv_title = (TextView) convertview.findViewById(R.id.news_item_title);
				
				convertview.setTag(holder7);
				break;
			}
		}else {
			switch (type) {//具体类型的操作
			default:
			case TYPE_0:
				// A recycled row of codes 0 to 6 always carries a viewHolder0, since that is the
				// only holder getView creates for them.
				holder0 = (viewHolder0) convertview.getTag();
				
				break;
			case TYPE_7:
				holder7 = (viewHolder7) convertview.getTag();
				
				break;
			}
		}
		//开始设置各种布局类型下的数据
		switch (type) {
		default:
		case TYPE_0:
			// Full width and 70 pixels tall; applied to the title further down on every bind.
			LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70);
			holder0.tv_title.setText(newslist.get(position).getTitle());
			// Only the first ";"-separated address is shown: "a.jpg;b.jpg" gives a.jpg, and a
			// string with no ";" is used whole.
			String[] imagesrcarr = newslist.get(position).getImgsrc().split(";");
			BitmapUtils bp0= new BitmapUtils(activity);
			bp0.display(holder0.tv_img, imagesrcarr[0]);
			Log.i("MyAdapter1", "-----------------图片链接"+imagesrcarr[0]);
			// Replaces the title's layout params on every bind, whether the row is new or
			// recycled.
			holder0.tv_title.setLayoutParams(params0);
			
			Log.i("适配器型号", "--------->>>>>>>>"+"+holder0");
			break;
		
		case TYPE_7:
			holder7.tv_title.setText(newslist.get(position).getTitle());
			// The description is shown as stored, unlike MyAdapter, which trims it and cuts its
			// first two characters.
			holder7.tv_Description.setText(newslist.get(position).getDesc());
			break;
		}
		return convertview;
	}
	//每个不同的View的设置
	//带有标题 + 图片
	class viewHolder0{
		ImageView tv_img;
		TextView tv_title;
	}
	
	//带有标题 + 图片 + 二级描述
	class viewHolder1{
		ImageView tv_img;
		TextView tv_title;
		TextView tv_Description;
	}
	
	//带有标题+大图
	class viewHolder2{
		ImageView tv_img;
		TextView tv_title;
	}
			
	//带有标题+大图
	class viewHolder3{
		ImageView tv_img;
		TextView tv_title;
	}
	//带有标题+两个图片
	class viewHolder4{
		ImageView tv_img1;
		ImageView tv_img2;
		TextView tv_title;
	}
	//带有标题+三个图片
	class viewHolder5{
		ImageView tv_img1;
		ImageView tv_img2;
		ImageView tv_img3;
		TextView tv_title;
	}
	
	//带有标题+一个图片
	class viewHolder6{
		ImageView tv_img;
		TextView tv_title;
	}
	//只有标题+二级描述
	class viewHolder7{
		TextView tv_title;
		TextView tv_Description;
	}
}
