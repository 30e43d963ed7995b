/*
 * Shows one news channel as a pull-to-refresh, load-more list, optionally topped by a five-item
 * picture pager that advances itself every three seconds. onActivityCreated calls loadData, which
 * runs getData on a worker thread. getData builds the lists from a cached or downloaded index of
 * per-time JSON files, sorts them newest first, and can split five picture items into newslist1
 * for the pager. myHandler then installs adapters on the thread that created the fragment.
 * newslist, newslist1, newslist2, count and ztflag are written by the worker and read later by
 * myHandler and the click listener, so each message is posted only after getData returns.
 */
package com.bradetro.rznews.fragmemt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bradetro.rznews.CustomListView;
import com.bradetro.rznews.NewsContentComActivity;
import com.bradetro.rznews.R;
import com.bradetro.rznews.TvActivity;
import com.bradetro.rznews.adapter.MyAdapter;
import com.bradetro.rznews.adapter.MyViewPagerAdapter;
import com.bradetro.rznews.bean.Channel;
import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.FileUtils;
import com.bradetro.rznews.utils.NetworkUtils;
import com.bradetro.rznews.utils.UrlUtils;
import com.bradetro.rznews.utils.WAndH;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment receives its channel through a constructor argument, which the ValidFragment lint
 * check would flag; the annotation silences that check.
 */
@SuppressLint("ValidFragment")
public class GCNewsFragment extends Fragment {

    /**
     * Pull-to-refresh list whose header rows shift the positions seen by onItemClick, so clicks
     * subtract one or two before indexing the lists.
     */
    private CustomListView GroupList;
    /**
     * Message codes for myHandler; each is sent by exactly one branch of loadData.
     */
    private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int LOAD_FIRST = 12;
    private FragmentActivity activity;
    /**
     * After getData this is the sorted list, minus the five pager items when the pager condition
     * held.
     */
    private ArrayList<News> newslist;
    /**
     * Either empty or exactly five items with a non-empty image source, in sorted order; it feeds
     * the header pager.
     */
    private ArrayList<News> newslist1;
    /**
     * Full sorted copy taken before pager items are removed, so it still holds every item.
     */
    private ArrayList<News> newslist2;
    private ArrayList<News> ztnewslist;
    /**
     * Raised by 10 on each load-more request.
     */
    private int mCount = 10;
    View headView;
    private MyViewPagerAdapter mAdapter;
    private ViewPager viewPager;
    private ArrayList<View> dots;
    private ArrayList<ImageView> images;
    private TextView tv_pic_text;
    private ArrayList<Channel> channels;
    /**
     * Only ever set to true, once any item from a time file not named "-1" has been added.
     */
    boolean ztflag = false;
    private MyOnPageChangeListener mListener = null;
    /**
     * Index of the previously selected pager item, already reduced modulo the newslist1 size.
     */
    private int oldPosition = 0;
    private int currentPosition = 0;
    int width;
    int height;
    SharedPreferences sp;
    /**
     * Number of items in newslist with a non-empty image source; reset by each getData and used
     * with the list size to decide whether the pager is built.
     */
    int count = 0;
    private Channel newschannel;
    private String itemurl;
    String listUrl;
    private String itemname;
    private String outlink;

    /**
     * Derives listUrl by appending "time.json" to the channel item url, e.g. item url "a/b/" gives
     * "a/b/time.json"; getData caches it under the last path segment, "time.json".
     */
    public GCNewsFragment(Channel news) {
        newschannel = news;
        itemurl = news.getItemurl();
        listUrl = news.getItemurl() + "time.json";
        itemname = news.getItemname();
        outlink = news.getOutlink();
        Log.i("条目url", "------->>>>" + listUrl);
        Log.i("条目putlink", "------->>>>" + outlink);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; child views are looked up later through
        // getView in onActivityCreated.
        View view = inflater.inflate(R.layout.find_group_fragment, container,
                false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field because myHandler and the click listener need a context after this call.
        activity = this.getActivity();
        width = WAndH.width;
        height = WAndH.height;
        GroupList = (CustomListView) this.getView().findViewById(R.id.GroupList);

        GroupList.setOnItemClickListener(itemlistener);

        int[] resIds = {R.drawable.a, R.drawable.b, R.drawable.c};
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        images = new ArrayList<ImageView>();
        dots = new ArrayList<View>();

        // Inflated once and reused; it becomes a list header only when the pager condition holds.
        headView = View.inflate(activity, R.layout.activity_top, null);
        viewPager = (ViewPager) headView.findViewById(R.id.vp_image);

        // First load runs off the UI thread, and its result comes back as LOAD_FIRST.
        loadData(2);

        GroupList.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Without a connection no message reaches myHandler, so the refresh indicator is
                // ended here directly, or it would stay visible.
                if (NetworkUtils.isConnectivity(getActivity())) {
                    loadData(0);
                } else {
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG)
                            .show();
                    GroupList.onRefreshComplete();
                }
            }
        });
        GroupList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Same rule for load-more: offline, the footer indicator is closed at once.
                if (NetworkUtils.isConnectivity(getActivity())) {
                    loadData(1);
                } else {
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG)
                            .show();
                    GroupList.onLoadMoreComplete();
                }
            }
        });
        // isRunning must be true before the first tick is handled, or the handler will not
        // schedule the next one.
        isRunning = true;
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * type: 0 = pull-to-refresh, 1 = load more, 2 = first load
     */
    public void loadData(final int type) {
        // Each branch posts its message only after its own work, so myHandler never reads lists
        // that getData is still filling.
        new Thread() {
            @Override
            public void run() {
                switch (type) {
                    case 0:
                        getData();
                        myHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                        Log.i("下拉刷新", "---------->>刷新了");
                        break;

                    case 1:
                        // Load-more fetches nothing; it only raises mCount and posts
                        // LOAD_DATA_FINISH, which closes the load-more indicator.
                        mCount += 10;
                        myHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                        Log.i("上拉加载", "---------->>加载了");
                        break;
                    case 2:
                        getData();
                        myHandler.sendEmptyMessage(LOAD_FIRST);
                        Log.i("第一次加载列表", "---------->>第一次夹杂了");
                        break;
                }
            }

            ;
        }.start();

    }

    /**
     * Rebuilds the list from the channel's "time.json" index. newslist is replaced and count reset
     * first, so every exit path leaves a fresh and possibly empty list; a failure is logged and
     * empties the list, since the full list is not built then.
     */
    public void getData() {
        newslist = new ArrayList<News>();
        count = 0;
        try {

            // Per-channel cache directory keyed by channel id, created on first use.
            String basePath = FileUtils.CACHEPATH + File.separator + newschannel.getCid();
            File f = new File(basePath);
            if (!f.exists()) {
                f.mkdirs();
            }
            // Cache path for the index: the last segment of listUrl inside the channel directory.
            String jsonstr = basePath + File.separator + listUrl.substring(listUrl.lastIndexOf("/") + 1);
            String result = null;
            // Online, a result of "false" counts as a failed fetch and the cached index is read
            // instead; any other non-empty result is also written to the cache path.
            if (NetworkUtils.isConnectivity(getActivity())) {
                result = FileUtils.readHttpFile1(listUrl);
                if (!result.equals("false")) {
                    if (!result.equals("")) {
                        FileUtils.saveFile(listUrl, jsonstr);
                    }
                } else {
                    result = FileUtils.readFile(jsonstr);
                }
            } else {
                // Offline with no cached index, result stays null and the method returns with
                // newslist empty.
                File tempFile = new File(basePath + File.separator + listUrl.substring(listUrl.lastIndexOf("/") + 1));
                if (tempFile.exists()) {
                    //如果没有网络并且缓存文件存在的话 直接读取缓存文件
                    result = FileUtils.readFile(jsonstr);
                }
            }

            if (result != null) {
                JSONObject jsonObj = new JSONObject(result);
                // The index holds an array "time" of names, each naming a file name + ".json"
                // beside the index in the cache directory.
                JSONArray jsonarr = jsonObj.getJSONArray("time");
                if (jsonarr != null && jsonarr.length() > 0) {
                    String tm;
                    for (int i = 0; i < jsonarr.length(); i++) {
                        tm = jsonarr.getString(i);
                        String jsonstr2 = basePath + File.separator + tm + ".json";
                        // Skips any name whose resolved path leaves the channel directory, e.g. a
                        // name starting with "../" resolves to the parent and is ignored.
                        if (!isInsideFolder(f, new File(jsonstr2))) {
                            continue;
                        }
                        String json2http = newschannel.getItemurl() + tm + ".json";
                        // A per-time file is downloaded only while its cached copy reads empty, so
                        // later loads come from disk.
                        if (FileUtils.readFile(jsonstr2).equals("")) {
                            FileUtils.saveFile(json2http, jsonstr2);
                        }
                        String result2 = FileUtils.readFile(jsonstr2);
                        JSONObject jsonObj2 = new JSONObject(result2);
                        // Each per-time file holds a "contents" array; every element is parsed
                        // into News through fastjson.
                        JSONArray jsonarr2 = jsonObj2.getJSONArray("contents");
                        for (int j = 0; j < jsonarr2.length(); j++) {
                            News news2 = JSON.parseObject(jsonarr2.getJSONObject(j).toString(), News.class);
                            // Entries from the file named "-1" are parsed but never added; entries
                            // from every other file are added and set ztflag.
                            if (!tm.equals("-1")) {
                                ztflag = true;
                                newslist.add(news2);
                                Log.i("向newslist中添加数据：", "------->>" + newslist.get(j));
                            }
                        }

                    }
                } else {
                    // An empty index returns early with newslist empty; newslist1 and newslist2
                    // keep whatever an earlier call left in them.
                    return;
                }

            } else {
                return;
            }
            /**
             * 新闻内容排序
             */
            if (newslist.size() > 0) {
                // SortByTime puts the latest date first, so the pager takes the newest picture
                // items.
                Collections.sort(newslist, new SortByTime());
                for (int i = 0; i < newslist.size(); i++) {
                    Log.i("视频", "排序后的视频------>>>" + newslist.get(i).getDate());
                }
                /**
                 * 计算参与焦点图的图片的个数
                 */
                for (int i = 0; i < newslist.size(); i++) {
                    if (!newslist.get(i).getImgsrc().equals("")) {
                        count++;
                    }
                }
                /**
                 * 前五条带图片的新闻设置为焦点图
                 */
                newslist1 = new ArrayList<News>();
                newslist2 = new ArrayList<News>();

                // Copied before the pager items are removed below, so newslist2 keeps all items in
                // sorted order.
                for (int i = 0; i < newslist.size(); i++) {
                    newslist2.add(i, newslist.get(i));
                }
                int j = 0;
                // The pager is built only with at least six items and five pictures, so at least
                // one row stays in the list; e.g. 8 items, 6 with pictures: the first 5 with
                // pictures go to newslist1 and newslist keeps 3.
                if (newslist.size() >= 6 && count >= 5) {
                    // Walks in sorted order and stops as soon as five picture items are collected.
                    for (int i = 0; i < newslist.size(); i++) {
                        if (newslist1.size() != 5) {
                            if (!newslist.get(i).getImgsrc().equals("")) {
                                newslist1.add(j, newslist.get(i));
                                j++;
                            }

                        } else {
                            break;
                        }
                    }
                    for (int k = 0; k < 5; k++) {
                        // List.remove(Object) drops the first element equal to each pager item,
                        // leaving newslist without them.
                        newslist.remove(newslist1.get(k));
                    }
                } else {
                    // Fewer than six items or fewer than five pictures leaves newslist whole and
                    // newslist1 empty.
                    return;
                }
            } else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            newslist = new ArrayList<News>();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and links, and appends a separator so a sibling
     * directory cannot match by prefix. For example, with base "/c/5", the path "/c/56/x.json"
     * does not start with "/c/5/" and is rejected. An IOException from getCanonicalPath propagates
     * to getData's catch.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * position counts header rows. One is subtracted when only the list's own header is present,
     * and two when the pager header was added too.
     */
    private AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Each click sends a fire-and-forget GET to record the click with the item's bbsid;
            // with a null callback the response is ignored.
            HttpUtils u = new HttpUtils();
            // Items in the "投票" channel open TvActivity with the item's android source and content
            // id, taken from the full list.
            if (itemname.equals("投票")) {
                Intent intent = new Intent(activity, TvActivity.class);
                intent.putExtra("url", newslist2.get(position - 1).getAndroidsrc());
                intent.putExtra("linkid", newslist2.get(position - 1).getContentid());
                intent.putExtra("itemname", itemname);
                Log.i("GCFragment中的linkID", "----->>>" + newslist2.get(position - 1).getContentid());
                intent.putExtra("itemname", itemname);
                activity.startActivity(intent);
                u.send(
                        HttpRequest.HttpMethod.GET,
                        UrlUtils.LOGIN + "recordClickInfo&linkid=" + newslist2.get(position - 1).getBbsid(),
                        null);
            } else {
                Intent intent = new Intent(activity, NewsContentComActivity.class);
                // Items in the "视频" channel index newslist2 with one header, because myHandler
                // never adds the pager header for that channel.
                if (itemname.equals("视频")) {
                    intent.putExtra("content", newslist2.get(position - 1));
                    intent.putExtra("itemurl", itemurl);

                    Log.i("", newslist2.get(position - 1) + "----" + itemurl + "---" + itemname);
                    intent.putExtra("resourcesrc", newslist2.get(position - 1).getResourcesrc());
                    intent.putExtra("videoTitle", newslist2.get(position - 1).getTitle());

                    intent.putExtra("itemname", itemname);
                    u.send(
                            HttpRequest.HttpMethod.GET,
                            UrlUtils.LOGIN + "recordClickInfo&linkid=" + newslist2.get(position - 1).getBbsid(),
                            null);
                } else if (newslist2.size() >= 6 && count >= 5) {
                    intent.putExtra("content", newslist.get(position - 2));
                    intent.putExtra("itemurl", itemurl);
                    Log.i("", newslist.get(position - 2) + "----" + itemurl + "---" + itemname);
                    intent.putExtra("resourcesrc", newslist.get(position - 2).getResourcesrc());
                    intent.putExtra("videoTitle", newslist.get(position - 2).getTitle());
                    intent.putExtra("itemname", itemname);
                    Log.i("", "---->>点击了我");
                    u.send(
                            HttpRequest.HttpMethod.GET,
                            UrlUtils.LOGIN + "recordClickInfo&linkid=" + newslist.get(position - 2).getBbsid(),
                            null);
                } else {
                    // With no pager the adapter shows newslist2 under one header.
                    intent.putExtra("content", newslist2.get(position - 1));
                    intent.putExtra("itemurl", itemurl);
                    Log.i("", newslist2.get(position - 1) + "----" + itemurl + "---" + itemname);
                    intent.putExtra("resourcesrc", newslist2.get(position - 1).getResourcesrc());
                    intent.putExtra("videoTitle", newslist2.get(position - 1).getTitle());
                    intent.putExtra("itemname", itemname);
                    u.send(
                            HttpRequest.HttpMethod.GET,
                            UrlUtils.LOGIN + "recordClickInfo&linkid=" + newslist.get(position - 1).getBbsid(),
                            null);
                    Log.i("", "---->>点我");
                }
                activity.startActivity(intent);
            }
        }
    };
    /**
     * A Handler created without a looper binds to the thread that constructs the fragment, so
     * adapter and header changes run there and not on the worker.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_FIRST:
                    // The "投票" and "视频" channels never get the pager. They show the full newslist2
                    // when items exist, otherwise the empty newslist.
                    if (itemname.equals("投票") || itemname.equals("视频")) {
                        if (newslist.size() > 0) {
                            GroupList.setAdapter(new MyAdapter(activity, newslist2));
                        } else {
                            GroupList.setAdapter(new MyAdapter(activity, newslist));
                        }
                    } else {
                        Log.i("是投票吗", "---->>>" + itemname);
                        if (newslist.size() > 0) {
                            if (ztflag) {
                                // The same test getData used when it filled newslist1, so
                                // newslist1 holds five items and get(0) has a title to show.
                                if (newslist2.size() >= 6 && count >= 5) {
                                    viewPager.setOffscreenPageLimit(1);
                                    // Five dot views, one per pager item; onPageSelected reaches
                                    // them modulo 5.
                                    dots.add(headView.findViewById(R.id.dot_0));
                                    dots.add(headView.findViewById(R.id.dot_1));
                                    dots.add(headView.findViewById(R.id.dot_2));
                                    dots.add(headView.findViewById(R.id.dot_3));
                                    dots.add(headView.findViewById(R.id.dot_4));

                                    tv_pic_text = (TextView) headView.findViewById(R.id.tv_pic_text);
                                    tv_pic_text.setText(newslist1.get(0).getTitle());
                                    mAdapter = new MyViewPagerAdapter(activity, newslist1, itemurl, itemname);
                                    viewPager.setAdapter(mAdapter);

                                    mListener = new MyOnPageChangeListener(
                                            activity, viewPager);
                                    viewPager.setOnPageChangeListener(mListener);
                                    viewPager.setCurrentItem(0);
                                    // Added before the setAdapter call below, since ListView on
                                    // older platform versions rejects headers added after an
                                    // adapter is set.
                                    GroupList.addHeaderView(headView);
                                }
                                Log.i("设置viewpager了", "viewpager设置了");
                            }
                            // With six or more items the adapter shows newslist, without the pager
                            // items when they were split off; with fewer it shows newslist2.
                            if (newslist2.size() >= 6) {
                                GroupList.setAdapter(new MyAdapter(activity, newslist));

                            } else {
                                GroupList.setAdapter(new MyAdapter(activity, newslist2));
                            }

                        } else {
                            GroupList.setAdapter(new MyAdapter(activity, newslist));
                        }
                    }
                    break;

                case LOAD_DATA_FINISH:
                    if (new MyAdapter(activity, newslist) != null) {
                        new MyAdapter(activity, newslist).notifyDataSetChanged();
                    }
                    // Closes the load-more footer that the list showed while loadData(1) ran.
                    GroupList.onLoadMoreComplete();
                    break;

                case REFRESH_DATA_FINISH:
                    if (itemname.equals("投票") || itemname.equals("视频")) {
                        GroupList.setAdapter(new MyAdapter(activity, newslist2));
                    } else {
                        Log.i("是投票吗", "---->>>" + itemname);
                        if (newslist.size() > 0) {
                            if (ztflag) {
                                if (newslist2.size() >= 6 && count >= 5) {
                                    // Each refresh appends five more dot views, but onPageSelected
                                    // indexes with % 5, so only the first five entries are ever
                                    // styled.
                                    dots.add(headView.findViewById(R.id.dot_0));
                                    dots.add(headView.findViewById(R.id.dot_1));
                                    dots.add(headView.findViewById(R.id.dot_2));
                                    dots.add(headView.findViewById(R.id.dot_3));
                                    dots.add(headView.findViewById(R.id.dot_4));

                                    tv_pic_text = (TextView) headView.findViewById(R.id.tv_pic_text);
                                    tv_pic_text.setText(newslist1.get(0).getTitle());
                                    mAdapter = new MyViewPagerAdapter(activity, newslist1, itemurl, itemname);
                                    viewPager.setAdapter(mAdapter);

                                    mListener = new MyOnPageChangeListener(
                                            activity, viewPager);
                                    viewPager
                                            .setOnPageChangeListener(mListener);
                                    // 首次加载没有焦点图时，现在加上
                                    if (GroupList.getHeaderViewsCount() < 2)
                                        GroupList.addHeaderView(headView);
                                }
                                Log.i("设置viewpager了", "viewpager设置了");
                            }
                            // Same adapter choice as in LOAD_FIRST: newslist with six or more
                            // items, newslist2 otherwise.
                            if (newslist2.size() >= 6) {
                                GroupList.setAdapter(new MyAdapter(activity, newslist));

                            } else {
                                GroupList.setAdapter(new MyAdapter(activity, newslist2));

                            }

                        } else {
                            GroupList.setAdapter(new MyAdapter(activity, newslist));
                        }
                    }
                    // Runs in every branch, so the refresh indicator always closes once data has
                    // been applied.
                    GroupList.onRefreshComplete();
                    break;
            }
        }
    };


    /**
     * Only onPageSelected acts: it updates the caption and moves the highlighted dot; the other
     * callbacks are empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private ArrayList<ImageView> mViewList;
        private ViewPager mViewPager;
        int offset = 0;
        int downX = 0;

        public MyOnPageChangeListener(Context context,
                                      ViewPager viewPager) {
            super();
            mViewPager = viewPager;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page numbers keep growing as the auto-advance adds one each tick, so the modulo maps
            // them onto the items, e.g. page 7 with five items shows item 2.
            tv_pic_text.setText(newslist1.get(position % newslist1.size()).getTitle());
            currentPosition = position % newslist1.size();
            // Highlights the new dot and resets the previous one, using the remembered
            // oldPosition.
            dots.get(position % newslist1.size() % 5).setBackgroundResource(R.drawable.dot_focus);
            dots.get(oldPosition % 5).setBackgroundResource(R.drawable.dot_normal);
            oldPosition = position % newslist1.size();
        }
    }

    /**
     * The auto-advance handler advances the focus pager by one page every 3000 ms and keeps
     * rescheduling itself while isRunning is true, until the view is destroyed.
     */
    private boolean isRunning = false;
    /**
     * Each tick moves the pager one page forward; ticks are queued only by onActivityCreated and
     * by this handler itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // onDestroyView clears isRunning and removes any pending tick, so no tick reaches the
            // pager after its view is gone.
            if (isRunning) {
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    // 焦点图轮播随视图停止
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isRunning = false;
        handler.removeMessages(0);
    }

    /**
     * Orders News by date string with dashes stripped, reversed so the larger string sorts first.
     * For example, "0201" comes before "0102". The result matches chronological order only when
     * every date uses the same zero-padded layout.
     */
    class SortByTime implements Comparator<News> {

        @Override
        public int compare(News d1, News d2) {
            // String.compareTo is lexicographic, so a smaller string returns 1 here and moves that
            // item later in the list.
            if (d1.getDate().replaceAll("-", "").compareTo(
                    d2.getDate().replaceAll("-", "")) < 0) {
                return 1;
            } else if (d1.getDate().replaceAll("-", "").compareTo(
                    d2.getDate().replaceAll("-", "")) > 0) {
                return -1;
            } else {
                return 0;
            }
        }

    }
}
