/*
 * Main screen with a sliding menu: the left menu picks a section and the right menu picks a news
 * channel. onCreate reads the three channel lists passed by FirstActivity, sizes the banner from
 * the stored screen height, builds the menu and selects section 0. selectItem and rselectItem are
 * the callbacks from the left and right menu fragments; each builds a fragment for the chosen
 * entry and replaces the content area with it. Back must be pressed twice within two seconds to
 * exit.
 */
package com.bradetro.rznews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.bradetro.rznews.bean.Channel;
import com.bradetro.rznews.fragmemt.BdServicesFragment;
import com.bradetro.rznews.fragmemt.GCNewsFragment;
import com.bradetro.rznews.fragmemt.MenuLeftFragment;
import com.bradetro.rznews.fragmemt.MenuRightFragment;
import com.bradetro.rznews.fragmemt.TLTXFragment;
import com.bradetro.rznews.utils.WAndH;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

public class MainActivity extends SlidingFragmentActivity implements
		MenuLeftFragment.SLMenuListOnItemClickListener, MenuRightFragment.RMenuListOnItemClickListener {

	TextView menutitle, ermenutitle;
	SlidingMenu menu;
	
	/**
	 * Filled from the intent in onCreate; selectItem and rselectItem call size and get on them
	 * without null checks.
	 */
	ArrayList<Channel> newschannels = null;
	ArrayList<Channel> votechannels = null;
	ArrayList<Channel> bdservicechannels = null;
	long exitTime;
	int width;
	int height;

	private SharedPreferences sp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 菜单与内容片段没有无参构造，重建时不恢复旧片段，下面重新加载
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.logStringCache = Utils.getLogText(getApplicationContext());
		setContentView(R.layout.activity_main);
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(
				MainActivity.this, "api_key"));
		width = WAndH.width;
		height = WAndH.height;

		/** 新闻频道列表 */
		newschannels = (ArrayList<Channel>) getIntent()
				.getSerializableExtra("channel");
		votechannels = (ArrayList<Channel>) getIntent().getSerializableExtra(
				"vote");
		bdservicechannels = (ArrayList<Channel>) getIntent()
				.getSerializableExtra("bdservice");
		/**导航条在不同分辨率上的适配 */
		RelativeLayout bannerid = (RelativeLayout) findViewById(R.id.bannerId);
		// The banner takes the full width and one eleventh of the height; on a 1920-pixel-high
		// screen that is 1920/11 = 174 pixels.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height / 11);
		bannerid.setLayoutParams(lp);

		menutitle = (TextView) findViewById(R.id.menutitle);
		ermenutitle = (TextView) findViewById(R.id.ermenutitle);
		ermenutitle.setOnClickListener(rlistener);

		// initMenu must run before initFragment, because selectItem uses menu and the right menu
		// frame.
		initMenu();
		initFragment();

	}
	/** 设置二级菜单图标点击事件 */
	private View.OnClickListener rlistener = new View.OnClickListener() {
		public void onClick(View v) {
			menu.showSecondaryMenu();
		}
	};
	/**
	 * 加载fragment 默认加载新闻
	 * */
	private void initFragment() {
		selectItem(0);
	}
	
	/**
	 * 加载菜单栏
	 * */
	private void initMenu() {

		Fragment leftMenuFragment = new MenuLeftFragment();
		setBehindContentView(R.layout.left_menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_left_menu_frame, leftMenuFragment).commit();

		menu = getSlidingMenu();
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Integer division truncates before the multiply: a 1080-pixel width gives 1080/10 = 108,
		// times 6 = 648, and 1085 gives the same 648.
		menu.setBehindWidth(width / 10 * 6);
		menu.setFadeDegree(0.35f);
		menu.setSecondaryShadowDrawable(R.drawable.shadow);

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first press, or a press more than two seconds after the last one, shows the
			// toast and records the time. A second press within two seconds ends the process with
			// System.exit.
			if((System.currentTimeMillis()-exitTime) > 2000){
				Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();                                
				exitTime = System.currentTimeMillis();   
			}
			else{
				System.exit(0);
			}
			// Back is always reported as handled, so the default finish never runs for it.
			flag = true;
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void showLeftMenu(View v) {
		this.menu.showMenu();
	}

	/**
	 * 实现 SLMenuListOnItemClickListener 接口
	 */
	@Override
	public void selectItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:// 新闻栏目
			menutitle.setText("新闻");
			// Only the news section uses both menus. It sets LEFT_RIGHT mode and loads the right
			// menu with the news channels, while the other sections set LEFT mode.
			if (newschannels.size() > 0) {
				ermenutitle.setText(newschannels.get(0).getItemname());
				ermenutitle.setVisibility(View.VISIBLE);
				fragment = new GCNewsFragment(newschannels.get(0));
				menu.setMode(SlidingMenu.LEFT_RIGHT);
				menu.setSecondaryMenu(R.layout.right_menu_frame);
				Fragment rightMenuFragment = new MenuRightFragment(
						newschannels);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.id_right_menu_frame, rightMenuFragment)
						.commit();
			}else {
				// With no channels, no fragment is made, so the content is left as it was and the
				// menu is toggled instead.
				menu.toggle();
			}
			break;
		case 1:// 本地服务栏目
			if (bdservicechannels.size() > 0) {
				menutitle.setText("本地");
				ermenutitle.setVisibility(View.INVISIBLE);
				fragment = new BdServicesFragment(bdservicechannels);
				menu.setMode(SlidingMenu.LEFT);
			} else {
				menu.toggle();
			}
			break;
		case 2:// 视频栏目
			if (votechannels.size() > 1) {
				menutitle.setText("视频");
				ermenutitle.setVisibility(View.INVISIBLE);
				if (votechannels == null) {
					fragment = new TouPiaoFragment();
				} else {
					// The video tab uses the second vote channel (index 1) and the vote tab uses
					// the first; with one entry the video tab toggles the menu as an empty section.
					fragment = new GCNewsFragment(votechannels.get(1));
				}
				menu.setMode(SlidingMenu.LEFT);

			} else {
				menu.toggle();
			}
			break;
		case 3://投票
			if (votechannels.size() > 0) {
				menutitle.setText("投票");
				ermenutitle.setVisibility(View.INVISIBLE);
				fragment = new GCNewsFragment(votechannels.get(0));
				menu.setMode(SlidingMenu.LEFT);
			} else {
				menu.toggle();
				Log.i("MainActivity", "-------->>>toggle");
			}
			break;
		case 4://更多
			// Section 4 opens another activity rather than a fragment: UserActivity when a
			// username is stored in the "WL" preferences, otherwise MoreMailActivity.
			SharedPreferences sp = getSharedPreferences("WL", MODE_PRIVATE);
			String username=sp.getString("username", null);
			Intent intent=null;
			if(username!=null){
				intent = new Intent(MainActivity.this,UserActivity.class);
			}else{
				intent = new Intent(MainActivity.this,MoreMailActivity.class);
			}
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			break;
		default:
			break;
		}

		// Replacing the content and then calling showContent closes whichever menu was open.
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, fragment).commit();
			menu.showContent();
		}

	}
	/** 实现 RMenuListOnItemClickListener 接口 */
	@Override
	public void rselectItem(int position) {
		// position indexes newschannels directly, in the same order as the list given to
		// MenuRightFragment.
		ermenutitle.setText(newschannels.get(position).getItemname());
		Fragment fragment = null;
		if(newschannels.size()>0){
			// The channel named "图览天下" gets a TLTXFragment; every other channel gets a
			// GCNewsFragment.
			if(newschannels.get(position).getItemname().equals("图览天下")){
				fragment = new TLTXFragment(newschannels.get(position));
			}else{
		    fragment = new GCNewsFragment(newschannels.get(position));
			}
		}
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, fragment).commit();
			menu.showContent();
		}else {
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.content, null).commit();
			 menu.showContent();
		}
	}

}
