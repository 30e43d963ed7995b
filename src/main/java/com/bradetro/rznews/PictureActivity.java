/*
 * Shows a news item's pictures as a swipeable gallery. onCreate reads the news list and a title
 * from the intent and picks the item whose title matches. showPictures then splits that item's
 * semicolon-joined image URLs and its "。"-separated captions into lists and builds one ImageView
 * per URL. It fills a ViewPager through MyAdapter. A page-change listener keeps the "n/total"
 * counter and the caption in step with the visible page.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.bradetro.rznews.bean.News;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 图集界面
 */
public class PictureActivity extends Activity {
	private BitmapUtils bitmapUtils;
	private TextView textView,pic_desc,newss_title;	//图集切换编号的显示，图集说明，新闻标题
	private ArrayList<String> urlLists;	//图集url集合
	private ArrayList<News> newslist;	
	private ArrayList<String> desclist;	//图集说明集合
	private ArrayList<ImageView> imageList;
	private String imageUrl;	//图集url
	private Handler mHandler = new Handler();
	/**标识viewpager当前条目*/
	static int  current_pager=0;
	private Bitmap bitmap;
	static int count=1;
	private    News news ;	//传递过来的当前新闻
	/**
	 * 1-based position of the matched news in newslist: a match at index 2 stores 3.
	 */
	static int current_newsID;
	/**标识是否是拖动操作*/
	static boolean isDrag=false;
	private int firstX;
	String newsname;
	private String news_title;	//图集标题
	private String imageTitle;	//图集当前条目的标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_picture);
		bitmapUtils = new BitmapUtils(this);
		textView = (TextView)findViewById(R.id.pic_textview);
		newss_title=(TextView)findViewById(R.id.newss_title);
		pic_desc=(TextView)findViewById(R.id.pic_desc);
		// Unchecked cast; the caller must put an ArrayList of News under "news".
		newslist=(ArrayList<News>)getIntent().getSerializableExtra("news");
		newsname=getIntent().getStringExtra("newsname");
		// Only the first news whose title equals newsname is used; the break skips any later
		// duplicates.
		for(int i=0;i<newslist.size();i++){
			if(newsname.equals(newslist.get(i).getTitle())){
				news=newslist.get(i);
				current_newsID=i+1;
				break;
			}
		}
		// If no title matched, news stays null and showPictures fails on getTitle.
		showPictures(news);
		
	}
	private void  showPictures(News news){
		ViewPager viewPager=(ViewPager)findViewById(R.id.pic_viewpager);
		// Static, so every instance shares it; reset here so a new gallery starts at page 0.
		current_pager=0;
		news_title=news.getTitle();
		/**
		 * 解析news的imgsrc（拼接的图片url）获得图集数组
		 */
		//分离图集地址
		urlLists=new ArrayList<String>();
		// imgsrc "a.jpg;b.jpg;c.jpg" yields three URLs, three pages and a counter of "1/3".
		String [] imgarr=news.getImgsrc().split(";");
		
		//将图集加入图集集合
		for(int i=0;i<imgarr.length;i++){
			urlLists.add(i, imgarr[i]);
		}
		
		/**
		 * 图集说明集合
		 */
		desclist = new ArrayList<>();
		String descstring=news.getDesc();
		// Starts empty so desclist stays empty when the description is blank or has no "。".
		String descarr[]={};
		// String.split drops trailing empty strings, so "x。y。" gives ["x", "y"], not three parts.
		if((!descstring.equals(""))&&descstring.contains("。")){
			//分离图集说明地址
			descarr=descstring.split("。");
		}
		for(int i=0;i<descarr.length;i++){
			desclist.add(i, descarr[i]);
		}
		textView.setText("1/"+urlLists.size());
		if(desclist.size()>0){
			// Strips "&nbsp" and adds back the "。" that split removed.
			pic_desc.setText(desclist.get(0).replace("&nbsp", "")+"。");
		}else{
			// With no captions, the news title stands in as the caption.
			pic_desc.setText(news.getTitle());
		}
		//为每张图片创建imageview
		imageList = new ArrayList<ImageView>();
		// Views are built up front so an adapter position maps directly onto the imageList index.
		for(int i=0;i<urlLists.size();i++){
			ImageView  iView = new ImageView(this);
			iView.setScaleType(ScaleType.FIT_CENTER);
			imageList.add(iView);
			Log.i("传过来的图片url列表", urlLists.get(i));
		}

		viewPager.setAdapter(new MyAdapter());


		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				current_pager=position;
				Log.i("onPageSelected", "--->>"+current_pager);
				textView.setText( (position+1)+"/"+urlLists.size() );
				// When there are fewer captions than pictures, later pages fall back to the news
				// title.
				if(desclist.size()>position){
					pic_desc.setText(desclist.get(position).replace("&nbsp", "")+"。");
				}else{
					pic_desc.setText(news_title);
				}
				Log.i("当前图片url", "--------->>>"+urlLists.get(position));
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}
	/**
	 * Serves the prebuilt ImageViews instead of inflating new views; the page count is the URL
	 * count.
	 */
	class MyAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return urlLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(imageList.get(position));
			// Loading restarts every time a page is instantiated again after destroyItem removed
			// it.
			bitmapUtils.display(imageList.get(position), urlLists.get(position));
			return imageList.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageList.get(position));
		}

	}
	public void back(View view){
		finish();
	}
}
