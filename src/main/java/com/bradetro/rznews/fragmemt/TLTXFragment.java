/*
 * Shows one channel's news in a pull-to-refresh list, with an image pager as an optional header.
 * loadData runs getData on a worker thread: it reads time.json from the network or the cache,
 * loads each listed id's JSON, puts items of id "-1" in ztnewslist and the rest in newslist sorted
 * by date. A message then tells myHandler to add the header when needed and to set a new list
 * adapter. The header's ViewPager pages over ztnewslist, while MyOnPageChangeListener fades the
 * three fixed images and moves the focus among the dots. A click opens TvActivity or
 * PictureActivity depending on the item's Androidsrc.
 */
package com.bradetro.rznews.fragmemt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bradetro.rznews.CustomListView;
import com.bradetro.rznews.PictureActivity;
import com.bradetro.rznews.R;
import com.bradetro.rznews.TvActivity;
import com.bradetro.rznews.adapter.MyAdapter1;
import com.bradetro.rznews.adapter.MyViewPagerAdapter;
import com.bradetro.rznews.bean.Channel;
import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.FileUtils;
import com.bradetro.rznews.utils.NetworkUtils;
import com.bradetro.rznews.utils.WAndH;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TLTXFragment extends Fragment {

	private ArrayList<ImageView> images;
	private ArrayList<View> dots;
	private ArrayList<News> newslist;
	private CustomListView GroupList;
	private ArrayList<News> ztnewslist;
	private Channel newschannel;
	private FragmentActivity activity;
	private ArrayList<Channel> channels;
	private TextView tv_pic_text;
	private MyViewPagerAdapter mAdapter;
	private ViewPager viewPager;
	private String outlink;
	int height;
	int width;
	private String itemurl;
	String listUrl;
	private String itemname;
	private int mCount = 10;  //作为起点
	/**
	 * Message codes for myHandler: loadData type 2 posts LOAD_FIRST, type 0 posts
	 * REFRESH_DATA_FINISH and type 1 posts LOAD_DATA_FINISH.
	 */
	private static final int LOAD_FIRST = 12;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int LOAD_DATA_FINISH = 10;
	/**
	 * getData sets this when an id "-1" yields at least one item; nothing here sets it back to
	 * false, so every later refresh still treats the channel as having a header.
	 */
	boolean ztflag = false;

	/**
	 * Everything comes from the Channel at construction; listUrl is the channel's item URL plus
	 * "time.json". The ValidFragment suppression covers the fact that this fragment has no default
	 * constructor.
	 */
	public TLTXFragment(Channel news) {
		this.newschannel = news;
		this.itemurl=news.getItemurl();
		this.listUrl=news.getItemurl()+"time.json";
		this.itemname=news.getItemname();
		this.outlink=news.getOutlink();
		Log.i("条目url","------->>>>"+listUrl);
		Log.i("条目putlink","------->>>>"+outlink);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater
				.inflate(R.layout.tltxfragment, container,false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		width = WAndH.width;
		height = WAndH.height;
		GroupList = (CustomListView) getView().findViewById(R.id.TltxList);
		GroupList.setOnItemClickListener(itemlistener);
		// The three drawables become images, the list that MyOnPageChangeListener fades and pads;
		// its size of 3 is also the modulus used to pick a dot.
		int[] imageIds = new int[]{R.drawable.a, R.drawable.b, R.drawable.c};
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		images = new ArrayList<ImageView>();
		// 初始化轮播图
		for (int i = 0; i < imageIds.length; i++) {

			ImageView imageView = new ImageView(activity);
			imageView.setImageResource(imageIds[i]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(params);
			images.add(imageView);
		}

		dots = new ArrayList<View>();
		// 初始化新闻
		loadData(2);
		GroupList.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 执行下拉刷新的相关任务
				if (NetworkUtils.isConnectivity(getActivity()))
					loadData(0);
				else {
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
					// With no connection nothing is posted to myHandler, so the refresh indicator
					// is closed here instead.
					GroupList.onRefreshComplete();
				}
			}
		});

		GroupList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 执行加载更多的相关任务
				if (NetworkUtils.isConnectivity(getActivity()))
					loadData(1);
				else {
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
					// Same as for refresh: without a connection, the load-more footer is closed
					// directly.
					GroupList.onLoadMoreComplete();
				}
			}
		});
	}

	// type: 0 下拉刷新，1 加载更多，2 首次加载
	public void loadData(final int type) {
		// The first load and the refresh fetch data; load-more just posts its completion message
		// without reloading.
		new Thread() {
			// Each case finishes its work on this thread before sending, so when myHandler runs,
			// newslist and ztnewslist already hold the lists that getData rebuilt.
			public void run() {
                switch (type) {
                    case 2:
                        getData(); // 加载数据
                        myHandler.sendEmptyMessage(LOAD_FIRST);
                        break;
                    case 0:
                        getData(); // 重新加载数据
                        myHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                        break;
                    case 1:
                        // Load-more only raises mCount by 10 and posts its message; newslist is
                        // left as it is.
                        mCount += 10;
                        myHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                        break;
                }
                }
		}.start();
	}

	/**
	 * Created with the fragment, so loadData's messages are handled on that thread's looper, where
	 * the views may be changed.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REFRESH_DATA_FINISH:
				{
					// ztflag becomes true only when an id "-1" was present, so the header is added
					// only for such channels, once: a header already built keeps its pager.
					if (ztflag && viewPager == null) {
						// 头窗口
						View headView = View.inflate(activity, R.layout.activity_top, null);
						viewPager = (ViewPager) headView.findViewById(R.id.vp_image);
						// The dots are collected in order 0 to 2, so onPageSelected can index them
						// by page position modulo 3.
						dots.add(headView.findViewById(R.id.dot_0));
						dots.add(headView.findViewById(R.id.dot_1));
						dots.add(headView.findViewById(R.id.dot_2));
						tv_pic_text = (TextView) headView.findViewById(R.id.tv_pic_text);
						tv_pic_text.setText("11111");
						// The pager shows ztnewslist, the items of id "-1", while the list below
						// shows newslist.
						mAdapter = new MyViewPagerAdapter(activity, ztnewslist, itemurl, itemname);
						viewPager.setAdapter(mAdapter);
						mListener= new MyOnPageChangeListener(activity, viewPager, images);
				        viewPager.setOnPageChangeListener(mListener);
						// 将轮播图添加到头窗口
						GroupList.addHeaderView(headView);

					}
					// The header is added first, and then a fresh MyAdapter1 over the rebuilt
					// newslist replaces the previous adapter.
					GroupList.setAdapter(new MyAdapter1(
							activity, newslist));
					GroupList.onRefreshComplete();
				}
					break;
				case LOAD_DATA_FINISH:
				{
					if (new MyAdapter1(activity, newslist) != null)
						new MyAdapter1(activity, newslist).notifyDataSetChanged();
					// Ends the load-more footer once the message from loadData type 1 arrives.
					GroupList.onLoadMoreComplete();
				}

					break;
				case LOAD_FIRST:
					// The first load adds the header whenever ztflag is set, without the viewPager
					// null check that the refresh path uses.
					if (ztflag) {
						// 头窗口
						View headView = View.inflate(activity, R.layout.activity_top, null);
						viewPager = (ViewPager) headView.findViewById(R.id.vp_image);
						dots.add(headView.findViewById(R.id.dot_0));
						dots.add(headView.findViewById(R.id.dot_1));
						dots.add(headView.findViewById(R.id.dot_2));
						tv_pic_text = (TextView) headView.findViewById(R.id.tv_pic_text);
						tv_pic_text.setText("11111");
						mAdapter = new MyViewPagerAdapter(activity, ztnewslist, itemurl, itemname);
						viewPager.setAdapter(mAdapter);
						mListener= new MyOnPageChangeListener(activity, viewPager, images);
				        viewPager.setOnPageChangeListener(mListener);
						// 将轮播图添加到头窗口
						GroupList.addHeaderView(headView);
					}
					GroupList.setAdapter(new MyAdapter1(
							activity, newslist));
					break;
			}
		}
	};

	/**
	 * 点击事件
	 */
	private AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
		// Subtracting header count minus 1 and then indexing with position - 1 gives the original
		// position minus the header count. For example, with two headers, a click at position 2
		// becomes 1 and reads newslist index 0.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// 减去头部（下拉刷新与轮播图），position-1 即为真正数据的位置
			position -= GroupList.getHeaderViewsCount() - 1;
			//判断新闻的类型（视频/图片）

			if (newslist.get(position - 1).getAndroidsrc() != null && newslist.get(position - 1).getAndroidsrc().length() > 5) {
				// 视频
				Intent intent = new Intent(activity, TvActivity.class);
				// An Androidsrc longer than 5 characters is treated as a video URL; the list index
				// is passed as the request code for startActivityForResult.
				intent.putExtra("url", newslist.get(position - 1).getAndroidsrc());
				intent.putExtra("linkid", newslist.get(position - 1).getContentid());
				intent.putExtra("itemname", itemname);
				Log.i("GCFragment中的linkID","----->>>"+newslist.get(position - 1).getContentid());
				intent.putExtra("itemname", itemname);
				activity.startActivityForResult(intent, position - 1);

			} else {
				// 图片
				Intent intent = new Intent(activity, PictureActivity.class);
				intent.putExtra("newsname", newslist.get(position - 1).getTitle());
				Bundle bundle = new Bundle();
				// PictureActivity receives the whole newslist, together with the title of the
				// clicked item.
				bundle.putSerializable("news", newslist);
				intent.putExtras(bundle);
				Log.i("resourcesrc","------>>"+newslist.get(position - 1)
						.getResourcesrc()+"/n条目名称"+itemname);
				activity.startActivityForResult(intent, position - 1);
			}
		}
	};
	//排序
	class SortByTime implements Comparator<News> {
		/**
		 * Returns 1 when p1's date compares lower, so later dates sort first; Collections.sort is
		 * stable, so items with equal dates keep the order in which they were loaded.
		 */
		public int compare(News p1, News p2) {

			if (p1.getDate().compareTo(p2.getDate()) < 0) {

				return 1;
			} else if (p1.getDate().compareTo(p2.getDate()) > 0) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	/**
	 * Same containment test as in the image-news fragment: both paths are canonicalised, and the
	 * target must lie strictly under basePath plus a separator.
	 */
	private static boolean isInsideFolder(String basePath, String fileName)
			throws IOException {
		String base = new File(basePath).getCanonicalPath();
		String target = new File(fileName).getCanonicalPath();
		return target.startsWith(base + File.separator);
	}

	/**
	 * 获取数据
	 */
	public void getData() {

		String fileContent;
		// Both lists are replaced at the start, so each call rebuilds them from scratch rather
		// than appending to the previous run.
		newslist = new ArrayList<News>();
		ztnewslist = new ArrayList<News>();

		try{
			// 得到本地缓存路径
			String basePath = FileUtils.CACHEPATH + File.separator + newschannel.getCid();
			File file = new File(basePath);
			if (!file.exists()) {
				file.mkdirs();// 目录不存在就建立目录
			}
			// 得到time.json完整名+路径
			String fileName = basePath + File.separator
					+ listUrl.substring(listUrl.lastIndexOf("/") + 1);
			fileContent = null;
			// 判断是否有网
			if (NetworkUtils.isConnectivity(getActivity())) {
				// 有网，从网络读取time数据
				String channel_http = FileUtils.readHttpFile1(listUrl);

				// 拿到不为空的数据时保存到本地缓存
				if (!channel_http.equals("false")) {
					if (!channel_http.equals("")) {
						FileUtils.saveFile(listUrl, fileName);
						fileContent=channel_http;
					}
				} else {
					fileContent = FileUtils.readFile(fileName);
				}
			} else {
				//没有网络时，判断是否缓存有time文件
				if (new File(basePath
						+ File.separator
						+ listUrl.substring(listUrl.lastIndexOf("/") + 1))
						.exists()) {//如果存在，读取本地缓存
					// Offline, the cache is read only if the time.json file exists; otherwise
					// fileContent stays null and both lists stay empty.
					fileContent = FileUtils.readFile(fileName);
				}

			}
			// 如果两处均获取不到值则不解析
			if (fileContent != null) {
				//时间数据解析
				JSONObject obj = new JSONObject(fileContent);
				JSONArray arr = obj.getJSONArray("time");
				//如果时间arr有数据的话
				if (arr != null && arr.length() > 0) {
					for (int k = 0; k < arr.length(); k++) {
						String id = arr.getString(k);
						//得到time/data文件的路径
						fileName = basePath + File.separator + id + ".json";
						// Ids become file names, so an id that would resolve outside the channel's
						// cache directory is skipped.
						if (!isInsideFolder(basePath, fileName)) {
							continue;
						}
						String newsUrl=newschannel.getItemurl()+ id + ".json";
						// An id's file is fetched only when its cached copy reads as empty, so ids
						// already cached are not fetched again, even when online.
						if (FileUtils.readFile(fileName).equals("")) {
							FileUtils.saveFile(newsUrl, fileName);
						}

						fileContent = FileUtils.readFile(fileName);
						// 获取fileContent数据中的接点contents下 的内容
						JSONObject obj1 = new JSONObject(fileContent);
						JSONArray arrcontent = obj1.getJSONArray("contents");
						// Every element of "contents" becomes a News here, so one id can add
						// several items.
						for(int i=0;i<arrcontent.length();i++){
							News news = JSON.parseObject(arrcontent.getJSONObject(i)
									.toString(), News.class);
							if(id.equals("-1")){//id为-1的新闻单独存放
								ztflag=true;
								ztnewslist.add(news);
							}
							else {
                                newslist.add(news);

                            }
						}

					}
				}
				// Only newslist is sorted; ztnewslist keeps the order of the time array.
				Collections.sort(newslist, new SortByTime());
			}
		} catch (Exception e) {
			// Any failure leaves whatever was collected so far in newslist; the caller still posts
			// its message.
			e.printStackTrace();
		}
	}

	/**
	 * A touch listener on the pager records the finger's horizontal offset. The scroll callbacks
	 * combine it with positionOffset to set alpha (0 to 255) and padding on the ImageViews in
	 * mViewList, and the state and selection callbacks restore full alpha and zero padding.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private ArrayList<ImageView> mViewList;
		private ViewPager mViewPager;
		int offset = 0;
		int downX = 0;

		public MyOnPageChangeListener(Context context, ViewPager viewPager, ArrayList<ImageView> list) {
			super();
			this.mViewList = list;
			this.mViewPager = viewPager;
			//根据手指的移动确定偏移量
			mViewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downX = (int) event.getX();
							break;
						case MotionEvent.ACTION_UP:
							//还原偏移量
							offset = 0;
							downX = 0;
							break;
						case MotionEvent.ACTION_MOVE:
							offset = (int) (event.getX() - downX);
						default:
							break;
					}
					return false;
				}
			});
		}

		//滚动状态改变
		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling settles, every image goes back to full alpha and zero padding.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				for (int i = 0; i < mViewList.size(); i++) {
					mViewList.get(i).setAlpha(255);
					mViewList.get(i).setPadding(0, 0, 0, 0);
				}
			}
		}

		/**
		 * 通过偏移量，控制两侧的宽度和透明度
		 **/
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 获取两张图的左右间距
			int gap = 0;
			// 位置超出列表长度时取余
			position = position >= mViewList.size() ? position % mViewList.size()
					: position;
			int paddingNext = (int) (gap * (1 - positionOffset) / 2);
			int paddingbefore = (int) (gap * positionOffset / 2);
			int width = mViewList.get(position).getWidth();
			// other is the drag distance as a fraction of the image width. For example, 120 px on
			// a 480 px image gives 0.25, and 255 * (1 - 0.25) gives alpha 191.
			float other = Math.abs(offset) / (float) width;
			if (positionOffset == 0.0) {
				paddingNext = (int) (gap * (1 - other) / 2);
				paddingbefore = (int) (gap * other / 2);
			}
			// The first-image branch reads position + 1, and the middle branch reads both
			// neighbours, so at least two images are needed; with three, only position 1 reaches
			// the middle branch.
			if (position == 0) {
				if (offset > 0) {
					if (positionOffset == 0.0) {
						mViewList.get(position).setAlpha((int) (255 * (1 - other)));
					} else {
						mViewList.get(position).setAlpha((int) (255 * (other)));
						mViewList.get(position + 1).setAlpha(
								(int) (255 * positionOffset));
					}
					mViewList.get(position).setPadding(paddingbefore, paddingbefore,
							-2 * paddingbefore, paddingbefore);
					mViewList.get(position + 1).setPadding(paddingNext, paddingNext,
							paddingNext, paddingNext);
				} else {
					mViewList.get(position).setAlpha((int) (255 * (1 - other)));
					if (offset != 0) {
						mViewList.get(1).setAlpha((int) (255 * (other)));
					} else {

						mViewList.get(1).setAlpha(255);
					}
					mViewList.get(position).setPadding(paddingbefore, paddingbefore,
							paddingbefore, paddingbefore);
					mViewList.get(position + 1).setPadding(paddingNext, paddingNext,
							paddingNext, paddingNext);
				}
			} else if (position == mViewList.size() - 1) {
				if (offset < 0) {
					mViewList.get(position).setAlpha((int) (255 * (1 - other)));
					mViewList.get(position).setPadding(paddingbefore, paddingbefore,
							paddingbefore, paddingbefore);
					mViewList.get(position).setPadding(-2 * paddingbefore, paddingbefore,
							paddingbefore, paddingbefore);
				} else {
					mViewList.get(position - 1).setPadding(paddingNext, paddingNext,
							paddingNext, paddingNext);
					mViewList.get(position).setPadding(paddingbefore, paddingbefore,
							paddingbefore, paddingbefore);
				}
			} else {
				//偏移量为负表示往左滑
				if (offset != 0 && positionOffset != 0.0) {
					if (offset < 0) {
						mViewList.get(position).setAlpha(
								(int) (255 * (1 - positionOffset)));
						mViewList.get(position + 1).setAlpha(
								(int) (255 * positionOffset));
						mViewList.get(position - 1).setAlpha(
								(int) (255 * positionOffset));
						mViewList.get(position + 1).setPadding(paddingNext,
								paddingNext, paddingNext, paddingNext);
						mViewList.get(position - 1).setPadding(paddingNext,
								paddingNext, paddingNext, paddingNext);
						mViewList.get(position).setPadding(paddingbefore,
								paddingbefore, paddingbefore, paddingbefore);
					} else {
						mViewList.get(position - 1).setAlpha(
								(int) (255 * positionOffset));
						mViewList.get(position + 1).setAlpha(
								(int) (255 * positionOffset));
						mViewList.get(position).setAlpha(
								(int) (255 * (1 - positionOffset)));
						mViewList.get(position + 1).setPadding(paddingNext,
								paddingNext, paddingNext, paddingNext);
						mViewList.get(position - 1).setPadding(paddingNext,
								paddingNext, paddingNext, paddingNext);
						mViewList.get(position).setPadding(paddingbefore,
								paddingbefore, paddingbefore, paddingbefore);
					}
				} else {
					// 每次滑动结束之后
					mViewList.get(position + 1).setPadding(0, 0, 0, 0);
					mViewList.get(position - 1).setPadding(0, 0, 0, 0);
					mViewList.get(position).setPadding(0, 0, 0, 0);
					mViewList.get(position + 1).setAlpha(255);
					mViewList.get(position - 1).setAlpha(255);
					mViewList.get(position).setAlpha(255);
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Dots are picked modulo the image count: selecting page 4 focuses dot 1 and returns
			// the previous dot to normal, and then every image is reset.
			currentPosition = position;
			tv_pic_text.setText("111111111111111111");
			dots.get(position % images.size()).setBackgroundResource(
					R.drawable.dot_focus);
			dots.get(oldPosition % images.size()).setBackgroundResource(
					R.drawable.dot_normal);
			// 记录之前的位置
			oldPosition = position;
			// 位置超出列表长度时取余
			position = position >= mViewList.size() ? position % mViewList.size()
					: position;
			mViewList.get(position).setAlpha(255);
			mViewList.get(position).setPadding(0, 0, 0, 0);
			for (int i = 0; i < mViewList.size(); i++) {
				mViewList.get(i).setPadding(0, 0, 0, 0);
				mViewList.get(i).setAlpha(255);
			}
		}
	}


	/**
	 * Stays null until a header pager is built, in the LOAD_FIRST or REFRESH_DATA_FINISH branch.
	 */
	private MyOnPageChangeListener mListener = null;
	/**
	 * Starts at 0, so the first page selection returns dot 0 to the normal background.
	 */
	private int oldPosition = 0;
	private int currentPosition = 0;
}
