/*
 * Builds a popup of up to eight text items from one inflated layout, filling slots in the order
 * addMenuItem is called. showPopMenu then anchors the window to the given view, with an offset
 * chosen by Source. The inflated view and the PopupWindow are reused, so the same instance can be
 * shown again. The Activity is held weakly and fetched again each time the menu is shown.
 */
package com.mivaro.smarthome.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DensityUtils;

import java.lang.ref.WeakReference;

/**
 * 自定义长按PopupMenu<br/>最多支持显示8个菜单<br/>
 * 使用方式：<br/>
 * MyRecipeLongClickPopUpMenu menus = new MyRecipeLongClickPopUpMenu(Activity , View , MyRecipeLongClickPopUpMenu.Source)<br/>
 * menus.addMenuItem(resId , listener).addMenuItem(resId , listener)... <br/>
 * 或者省去menus变量直接操作<br/>
 * new MyRecipeLongClickPopUpMenu(Activity , View , MyRecipeLongClickPopUpMenu.Source)
 * .addMenuItem(resId , listener).addMenuItem(resId , listener)... <br/>
 * menus.showPopMenu() <br/>
 */
public class MyRecipeLongClickPopUpMenu {

	/**
	 * Selects the placement branch in showPopMenu; NONE falls through to the default offset.
	 */
	public enum Source {
		NONE, Contacts, SessionAdapter
	}

	private final static int MAX_ITEM_COUNT = 8;
	/**
	 * Weak so the menu does not keep the Activity alive; showPopMenu reads it with get() on every
	 * call.
	 */
	private final WeakReference<Activity> mContext;
	private PopupWindow mpopupWindow;
	private final View view;
	private final View parentView;
	private int menuCounts = 0;
	private Source src = Source.NONE;
	private final TextView[] menu = new TextView[MAX_ITEM_COUNT];

	public MyRecipeLongClickPopUpMenu(Activity context, View root) {
		this(context, root, Source.NONE);
	}

	public MyRecipeLongClickPopUpMenu(Activity context, View root, Source src) {
		mContext = new WeakReference<Activity>(context);
		parentView = root;
		this.src = src;
		view = View.inflate(context, R.layout.my_recipe_longclick_pop_menu,
				null);
		// A tap on the popup's own background, outside any item, closes it.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissMenu();
			}
		});
		int[] items = { R.id.longclick_menu1, R.id.longclick_menu2,
				R.id.longclick_menu3, R.id.longclick_menu4,
				R.id.longclick_menu5, R.id.longclick_menu6,
				R.id.longclick_menu7, R.id.longclick_menu8, };
		for (int i = 0; i < MAX_ITEM_COUNT; i++) {
			menu[i] = (TextView) view.findViewById(items[i]);
		}
	}

	public MyRecipeLongClickPopUpMenu addMenuItem(int resResId, View.OnClickListener listener){
		// Calls after the eighth item are ignored but still return this, so chaining keeps
		// working.
		if(menuCounts < MAX_ITEM_COUNT){
			menu[menuCounts].setText(resResId);
			menu[menuCounts].setOnClickListener(listener);
			menuCounts++;
		}
		return this;
	}

	public MyRecipeLongClickPopUpMenu addMenuItem(CharSequence text, View.OnClickListener listener) {
		if(menuCounts < MAX_ITEM_COUNT){
			menu[menuCounts].setText(text);
			menu[menuCounts].setOnClickListener(listener);
			menuCounts++;
		}
		return this;
	}
	
	
	/**
	 * The index is 1-based: getMenuItem(1) returns the first slot, and 0 or any value above 8
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public TextView getMenuItem(int index){
		return menu[index-1];
	}
	
	public void showPopMenu(){
		Activity ctx = mContext.get();
		// With no items added, only a toast appears and no window is created.
		if(menuCounts <= 0){
			Toast.makeText(ctx,
					"you should call addMenuItem() to add item, first",
					Toast.LENGTH_LONG).show();
		}else{
			// Slots past menuCounts are hidden; for example, with three items, slots 4 to 8 become
			// GONE.
			for (int i = 0; i < MAX_ITEM_COUNT; i++) {
				menu[i].setVisibility((i < menuCounts) ? View.VISIBLE : View.GONE);
			}
			Animation am = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
			view.startAnimation(am);
			// The window is built on the first show and kept for later ones, so these settings are
			// applied only once.
			if(mpopupWindow == null){
				mpopupWindow = new PopupWindow(ctx);
				mpopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
				mpopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
				mpopupWindow.setBackgroundDrawable(new BitmapDrawable());// 一定要不然点击其他任何地方没效果
				mpopupWindow.setFocusable(true);// 点击返回键有效果
				mpopupWindow.setOutsideTouchable(true);
			}
			mpopupWindow.setContentView(view);
			if(src == Source.Contacts){
				// The x offset is 200 raw pixels, while the y offset is converted from dp and
				// lifts the popup 110dp.
				mpopupWindow.showAsDropDown(parentView, 200, -DensityUtils.dip2px(ctx, 110));
			}else if(src == Source.SessionAdapter){
				DisplayMetrics dm = new DisplayMetrics();
				ctx.getWindowManager().getDefaultDisplay().getMetrics(dm); 
				int screenWidth = dm.widthPixels;
				// Wide anchors shift left by a fifth of their width and narrow ones by their full
				// width. On a 1080px screen the limit is 270px, so a 400px anchor moves left 80px
				// and a 200px anchor moves left 200px. The y offset places the popup's top 50dp
				// above the anchor's top.
				if(parentView.getWidth() >= screenWidth / 4){
					mpopupWindow.showAsDropDown(parentView, -parentView.getWidth() / 5, -(parentView.getHeight() + DensityUtils.dip2px(ctx, 50)));
				}else{
					mpopupWindow.showAsDropDown(parentView, -parentView.getWidth(), -(parentView.getHeight() + DensityUtils.dip2px(ctx, 50)));
				}
			}else{
				// By default the popup sits 180dp right of the anchor's left edge, with its top
				// 30dp above the anchor's top.
				mpopupWindow.showAsDropDown(parentView,
					DensityUtils.dip2px(ctx, 180),
						-(parentView.getHeight() + DensityUtils.dip2px(ctx, 30)));
			}
			mpopupWindow.update();
		}
	}


	/**
	 * The window exists only after the first showPopMenu that had at least one item, so this may
	 * only be called after that.
	 */
	public void dismissMenu() {
		mpopupWindow.dismiss();
	}
}
