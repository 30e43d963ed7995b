/*
 * Binds a list of News items to ListView rows that use eight layout codes. getItemViewType picks a
 * code from each item's image source and type number, and getViewTypeCount reports eight codes, so
 * a recycled row comes back to getView only for a position with the same code. getView either
 * inflates that code's layout and stores a holder of its child views in the view's tag, or reads
 * the holder back from the recycled view. It then fills the holder for that code. Images load
 * through xUtils BitmapUtils or through AsyncImageLoader, depending on the code.
 */
package com.bradetro.rznews.adapter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradetro.rznews.R;
import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.AsyncImageLoader;
import com.bradetro.rznews.utils.WAndH;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 新闻列表详情中的首页ListView适配器
 *
 */
public class MyAdapter extends BaseAdapter {

	/**
	 * The caller's list itself, not a copy; getCount and getView read it on every call, so later
	 * changes to it show up on the next bind.
	 */
	private ArrayList<News> newslist;// 数据列表
	/**
	 * Supplies the LayoutInflater for new rows and the Context for each BitmapUtils.
	 */
	private FragmentActivity activity;
	/**
	 * A new loader is put here on each TYPE_2, TYPE_4, TYPE_5 and TYPE_6 bind, so only the most
	 * recent one stays in the field.
	 */
	private AsyncImageLoader mImageAsynLoader;
	    
	
	/**
	 * Must stay greater than every code getItemViewType returns (0 to 7), because a ListView only
	 * accepts view types from zero up to this count minus one.
	 */
	final int VIEW_TYPE = 8;// 所有的布局类型
	final int TYPE_0 = 0; // 对应带有标题+图片+二级描述的布局
	final int TYPE_1 = 1; // 对应带有标题+图片+二级描述的布局
	final int TYPE_2 = 2; // 对应带有标题+大图的布局
	final int TYPE_3 = 3; // 对应带有标题+大图的布局
	final int TYPE_4 = 4; // 带标题两个图片的布局
	final int TYPE_5 = 5; // 带标题三个图片的布局
	final int TYPE_6 = 6; // 带标题+一个图片的布局
	final int TYPE_7 = 7; // 对应带有标题+二级描述的布局
	
	/**
	 * Copied from WAndH when the adapter is built, so later changes to WAndH are not seen; only
	 * the TYPE_2 row size and its loader size use these two values.
	 */
	int width = WAndH.width;
    int height = WAndH.height;
	
	public MyAdapter (FragmentActivity activity,ArrayList<News> newslist){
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
		// An empty image source wins over the type code, so such an item always gets the text-only
		// TYPE_7 layout; for example, imgsrc "" with types 2 gives 7. Type codes 0 to 6 map to the
		// layout of the same number. Any other code gives the one-picture TYPE_6, because splitting
		// a non-empty string on ";" always yields at least one element.
		return newslist.get(position).getImgsrc().equals("")?TYPE_7:
						newslist.get(position).getTypes() ==TYPE_0?TYPE_0:
						newslist.get(position).getTypes() ==TYPE_1?TYPE_1:
						newslist.get(position).getTypes() ==TYPE_2?TYPE_2:
						newslist.get(position).getTypes() ==TYPE_3?TYPE_3:
						newslist.get(position).getTypes() ==TYPE_4?TYPE_4:
						newslist.get(position).getTypes() ==TYPE_5?TYPE_5:
						newslist.get(position).getTypes() ==TYPE_6?TYPE_6:
						newslist.get(position).getImgsrc().split(";").length==0?TYPE_7:TYPE_6;
						
	}

	@Override
	public int getViewTypeCount() {
		
		return VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// Only the holder that matches this row's code gets assigned; the other seven stay null
		// for this call.
		viewHolder0 holder0 = null;
		viewHolder1 holder1 = null;
		viewHolder2 holder2 = null;
		viewHolder3 holder3 = null;
		viewHolder4 holder4 =null;
		viewHolder5 holder5 =null;
		viewHolder6 holder6 = null;
		viewHolder7 holder7 = null;
		// Computed once and used by all three switches, so the inflated layout, the holder cast
		// and the data binding always agree on one code.
		int type = getItemViewType(position);//得到具体的配器类型
		
		// With no recycled row available, the layout is inflated and its children are looked up
		// once, then cached in the tag for later reuse.
		if (convertview == null) {//初始化适配器
			switch (type) {
			case TYPE_0://带有标题+图片+二级描述的布局
				convertview = activity.getLayoutInflater().inflate(R.layout.layout_news_top_item, null);
				holder0 = new viewHolder0();
				holder0.tv_img = (ImageView) convertview.findViewById(R.id.news_item_img);
				holder0.tv_title = (TextView) convertview.findViewById(R.id.news_item_title);
				holder0.tv_Description = (TextView) convertview.findViewById(R.id.news_item_description);
				
				convertview.setTag(holder0);
				break;
			case TYPE_1://带有标题+图片+二级描述的布局	
				// TYPE_1 reuses the TYPE_0 layout and looks up the same three children, but stores
				// them in its own holder class.
				convertview = activity.getLayoutInflater().inflate(R.layout.layout_news_top_item, null);
				holder1 = new viewHolder1();
				holder1.tv_img = (ImageView) convertview.findViewById(R.id.news_item_img);
				holder1.tv_title = (TextView) convertview.findViewById(R.id.news_item_title);
				holder1.tv_Description = (TextView) convertview.findViewById(R.id.news_item_description);
				
				convertview.setTag(holder1);
				break;
			case TYPE_2://带有标题+大图的布局
				convertview = activity.getLayoutInflater().inflate(R.layout.layout_news_top_item2, null);
				holder2 = new viewHolder2();
				RelativeLayout r2 = (RelativeLayout) convertview.findViewById(R.id.news_item_layout);
				// Fixes the banner area at full width and 4/25 of the stored height, with integer
				// division; for a height of 1920 that is 7680 / 25 = 307 px, the fraction dropped.
				r2.setLayoutParams(new LinearLayout.LayoutParams(width, height*4/25));
				holder2.tv_img = (ImageView) convertview.findViewById(R.id.news_item_img);
				holder2.tv_title = (TextView) convertview.findViewById(R.id.news_item_title);
				
				convertview.setTag(holder2);
				break;
			case TYPE_3://带有标题+大图的布局
				convertview = activity.getLayoutInflater().inflate(R.layout.layout_news_top_item3, null);
				holder3 = new viewHolder3();
				holder3.tv_img = (ImageView) convertview.findViewById(R.id.news_item_img);
				holder3.tv_title = (TextView) convertview.findViewById(R.id.news_item_title);
				
				convertview.setTag(holder3);
				break;
			case TYPE_4://带有标题+两个图片的布局
				convertview = activity.getLayoutInflater().inflate(R.layout.layout_news_top_item4, null);
				holder4 = new viewHolder4();
				holder4.tv_img1 = (ImageView) convertview.findViewById(R.id.news_item_img1);
				holder4.tv_img2 = (ImageView) convertview.findViewById(R.id.news_item_img2);
				holder4.tv_title = (TextView) convertview.findViewById(R.id.news_item_title);
				
				convertview.setTag(holder4);
				break;
			case TYPE_5://带有标题+三个图片的布局
				convertview = activity.getLayoutInflater().inflate(R.layout.layout_news_top_item5, null);
				holder5 = new viewHolder5();
				holder5.tv_img1 = (ImageView) convertview.findViewById(R.id.news_item_img1);
				holder5.tv_img2 = (ImageView) convertview.findViewById(R.id.news_item_img2);
				holder5.tv_img3 = (ImageView) convertview.findViewById(R.id.news_item_img3);
				holder5.tv_title = (TextView) convertview.findViewById(R.id.news_item_title);
				
				convertview.setTag(holder5);
				break;
			case TYPE_6://带有标题+一个图片的布局
				convertview = activity.getLayoutInflater().inflate(R.layout.layout_news_top_item6, null);
				holder6 = new viewHolder6();
				holder6.tv_img = (ImageView) convertview.findViewById(R.id.news_item_img);
				holder6.tv_title = (TextView) convertview.findViewById(R.id.news_item_title);
				
				convertview.setTag(holder6);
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
			// A recycled convertview has the same code as this position, because the ListView
			// keeps recycled rows apart by getItemViewType, so the tag can be cast straight to
			// this code's holder class.
			switch (type) {//具体类型的操作
			case TYPE_0:
				holder0 = (viewHolder0) convertview.getTag();
				
				break;
			case TYPE_1:
				holder1 = (viewHolder1) convertview.getTag();
				
				break;		
			case TYPE_2:
				holder2 = (viewHolder2) convertview.getTag();
				
				break;
			case TYPE_3:
				holder3 = (viewHolder3) convertview.getTag();
				
				break;
			case TYPE_4:
				holder4 = (viewHolder4) convertview.getTag();
				
				break;
			case TYPE_5:
				holder5 = (viewHolder5) convertview.getTag();
				break;
			case TYPE_6://带有标题+一个图片的布局
				holder6 = (viewHolder6) convertview.getTag();
				break;
			case TYPE_7:
				holder7 = (viewHolder7) convertview.getTag();
				
				break;
			}
		}
		//开始设置各种布局类型下的数据
		switch (type) {
		case TYPE_0:
			LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70);
			holder0.tv_title.setText(newslist.get(position).getTitle());
			// Drops the first two characters, then trims, then removes "&nbsp;"; for "
			// Hi&nbsp;there" this gives "Hithere". A description shorter than two characters makes
			// substring throw StringIndexOutOfBoundsException.
			holder0.tv_Description.setText(newslist.get(position).getDesc().substring(2).trim().replace("&nbsp;",""));
			// A new BitmapUtils is built on every bind, and display gets the whole imgsrc string
			// as the image address.
			BitmapUtils bp0= new BitmapUtils(activity);
			bp0.display(holder0.tv_img, newslist.get(position).getImgsrc());
			Log.i("适配器型号", "--------->>>>>>>>"+"+holder0");
			break;
		case TYPE_1:		
			Log.i("适配器型号", "--------->>>>>>>>"+holder1);
			break;			
		case TYPE_2:
			holder2.tv_title.setText(newslist.get(position).getTitle());
			// The address goes into the view's tag, and the loader gets only the view, so the tag
			// is what carries the address into loadBitmap.
			holder2.tv_img.setTag(newslist.get(position).getImgsrc());
			
			// The size argument is the same 4/25 of the stored height that sizes the row itself.
			mImageAsynLoader = new AsyncImageLoader(new Handler(),height * 4 / 25);
			mImageAsynLoader.loadBitmap(holder2.tv_img);
			Log.i("适配器型号", "--------->>>>>>>>"+"+holder2");
			break;
		case TYPE_3:			
			holder3.tv_title.setText(newslist.get(position).getTitle());
			// The tag is set as in TYPE_2, although BitmapUtils here takes the address directly.
			holder3.tv_img.setTag(newslist.get(position).getImgsrc());
			
			BitmapUtils bp3= new BitmapUtils(activity);
			bp3.display(holder3.tv_img, newslist.get(position).getImgsrc());
			Log.i("适配器型号", "--------->>>>>>>>"+"+holder3");
			break;
		case TYPE_4:
			holder4.tv_title.setText(newslist.get(position).getTitle());
			// 两张图的地址以 "," 分隔，同 TYPE_5
			holder4.tv_img1.setTag(newslist.get(position).getImgsrc().split(",")[0]);
			// Needs at least two parts: "a.jpg,b.jpg" gives a.jpg and b.jpg, while an address with
			// no comma throws ArrayIndexOutOfBoundsException on index 1.
			holder4.tv_img2.setTag(newslist.get(position).getImgsrc().split(",")[1]);
			
			// One loader serves both images, with 70 as its size argument, the same value that
			// TYPE_5 and TYPE_6 pass.
			mImageAsynLoader = new AsyncImageLoader(new Handler(),70);
			mImageAsynLoader.loadBitmap(holder4.tv_img1);
			mImageAsynLoader.loadBitmap(holder4.tv_img2);
			Log.i("适配器型号", "--------->>>>>>>>"+"+holder4");
			break;
		case TYPE_5:
			holder5.tv_title.setText(newslist.get(position).getTitle());
			holder5.tv_img1.setTag(newslist.get(position).getImgsrc().split(",")[0]);
			holder5.tv_img2.setTag(newslist.get(position).getImgsrc().split(",")[1]);
			// Three comma-separated parts are needed; the string is split again for each image,
			// and a shorter list fails on the missing index.
			holder5.tv_img3.setTag(newslist.get(position).getImgsrc().split(",")[2]);
			
			mImageAsynLoader = new AsyncImageLoader(new Handler(),70);
			mImageAsynLoader.loadBitmap(holder5.tv_img1);
			mImageAsynLoader.loadBitmap(holder5.tv_img2);
			mImageAsynLoader.loadBitmap(holder5.tv_img3);
			Log.i("适配器型号", "--------->>>>>>>>"+"+holder5");
			break;
		case TYPE_6:
			holder6.tv_title.setText(newslist.get(position).getTitle());
			// Unlike TYPE_4 and TYPE_5, the whole imgsrc goes into the tag unsplit.
			holder6.tv_img.setTag(newslist.get(position).getImgsrc());
			
			mImageAsynLoader = new AsyncImageLoader(new Handler(),70);
			mImageAsynLoader.loadBitmap(holder6.tv_img);
			Log.i("适配器型号", "--------->>>>>>>>"+"+holder6");
			break;
		case TYPE_7:
			holder7.tv_title.setText(newslist.get(position).getTitle());
			// Trims before cutting two characters, the reverse of TYPE_0, and also removes "/t": "
			// Hi&nbsp;there" trims to "Hi&nbsp;there", loses "Hi", and ends as "there".
			holder7.tv_Description.setText(newslist.get(position).getDesc().trim().substring(2).replace("&nbsp;","").replace("/t",""));
			break;
		}
		// Returned whether new or recycled; its tag still holds the holder for the next reuse.
		return convertview;
	}
	//每个不同的View的设置
	//带有标题 + 图片 + 二级描述
	class viewHolder0{
		ImageView tv_img;
		TextView tv_title;
		TextView tv_Description;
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
