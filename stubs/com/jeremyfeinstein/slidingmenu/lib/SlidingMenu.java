/*
 * Stand-in for the SlidingMenu UI library (not served by any registry): a small working
 * replacement written for this app. The menus are panels laid over the content at its left and
 * right edges; showMenu, showSecondaryMenu, showContent and toggle open and close them. Touch
 * gestures, shadows and fading are not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;

	private View content;
	private View menu;
	private View secondaryMenu;
	private int mode = LEFT;
	private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** 内容视图，铺满整个界面 */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 左侧菜单 */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addPanel(view, Gravity.LEFT);
	}

	/** 右侧菜单，替换之前的右侧菜单 */
	public void setSecondaryMenu(int res) {
		if (secondaryMenu != null) {
			removeView(secondaryMenu);
		}
		secondaryMenu = LayoutInflater.from(getContext()).inflate(res, this, false);
		addPanel(secondaryMenu, Gravity.RIGHT);
	}

	private void addPanel(View view, int gravity) {
		view.setVisibility(View.GONE);
		addView(view, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, gravity));
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (mode == LEFT && secondaryMenu != null) {
			secondaryMenu.setVisibility(View.GONE);
		}
	}

	public void showMenu() {
		if (menu != null) {
			menu.setVisibility(View.VISIBLE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(View.GONE);
		}
	}

	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT && secondaryMenu != null) {
			secondaryMenu.setVisibility(View.VISIBLE);
			if (menu != null) {
				menu.setVisibility(View.GONE);
			}
		}
	}

	public void showContent() {
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(View.GONE);
		}
	}

	public boolean isMenuShowing() {
		return (menu != null && menu.getVisibility() == View.VISIBLE)
				|| (secondaryMenu != null && secondaryMenu.getVisibility() == View.VISIBLE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** 菜单宽度 */
	public void setBehindWidth(int width) {
		behindWidth = width;
		for (View panel : new View[] { menu, secondaryMenu }) {
			if (panel != null) {
				panel.getLayoutParams().width = width;
				panel.requestLayout();
			}
		}
	}

	/** 菜单打开后内容仍露出的宽度 */
	public void setBehindOffsetRes(int res) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(res));
	}

	public void setShadowWidthRes(int res) {
	}

	public void setShadowDrawable(int res) {
	}

	public void setSecondaryShadowDrawable(int res) {
	}

	public void setFadeDegree(float degree) {
	}

	/**
	 * This stub ignores the touch mode. In SlidingMenu the mode decides where a swipe may open the
	 * menu. Here a menu opens only through showMenu, showSecondaryMenu or toggle.
	 */
	public void setTouchModeAbove(int mode) {
	}
}
