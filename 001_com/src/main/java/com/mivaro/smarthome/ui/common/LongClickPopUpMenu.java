/*
 * Builds a pop-up menu of up to eight text rows from an inflated layout and shows it anchored to a
 * parent view. Callers chain addMenuItem calls, which fill the fixed TextView slots in order. They
 * then call showPopMenu, which hides unused slots, fades the content in and places the window at
 * an offset chosen by the Source value. A click on the content background closes the window
 * through dismissMenu.
 */
package com.mivaro.smarthome.ui.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class LongClickPopUpMenu {
	private View view;
	private PopupWindow mpopupWindow;
	private final WeakReference<Activity> mContext;
	private final View parentView;

	/**
	 * Number of slots filled so far, which is also the index of the next free slot; it stays
	 * between 0 and MAX_ITEM_COUNT.
	 */
	private int menuCounts = 0;
	/**
	 * Chooses which placement offsets showPopMenu uses.
	 */
	private Source src = Source.NONE ;

	private static final int MAX_ITEM_COUNT = 8;
	private final TextView[] menu = new TextView[MAX_ITEM_COUNT];
	
	public enum Source{NONE , Contacts , SessionAdapter};

	public LongClickPopUpMenu(Activity ctx, View parentView){
		this(ctx , parentView , Source.NONE);
	}
	
	public LongClickPopUpMenu(Activity ctx, View parentView , Source source) {
		this.mContext = new WeakReference<Activity>(ctx);
		this.parentView = parentView;
		this.src = source ;
		// A click on the root content view that no row consumes dismisses the menu.
		this.view = View.inflate(ctx, R.layout.longclick_pop_menu, null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMenu();
			}
		});
		// Slot order follows this id order, so menu[0] is the first row; the array needs as many
		// ids as MAX_ITEM_COUNT for the loop below.
		int[] items = new int[] {R.id.longclick_menu1, R.id.longclick_menu2,R.id.longclick_menu3,R.id.longclick_menu4,
				R.id.longclick_menu5,R.id.longclick_menu6,R.id.longclick_menu7,R.id.longclick_menu8} ;
		for (int i = 0; i < MAX_ITEM_COUNT; i++) {
			menu[i] = (TextView) view.findViewById(items[i]);
		}
	}

	/**
	 * Fills the next free slot with text from a string resource. Once eight items exist, further
	 * calls change nothing and raise no error. Returns this so calls can be chained.
	 */
	public LongClickPopUpMenu addMenuItem(int resourseId, OnClickListener listener) {
		if(menuCounts < MAX_ITEM_COUNT){
			menu[menuCounts].setText(resourseId);
			menu[menuCounts].setOnClickListener(listener);
			++menuCounts;
		}
		return LongClickPopUpMenu.this;
	}
	
	public LongClickPopUpMenu addMenuItem(CharSequence str , OnClickListener listener){
		if(menuCounts < MAX_ITEM_COUNT){
			menu[menuCounts].setText(str);
			menu[menuCounts].setOnClickListener(listener);
			++menuCounts; 
		}
		return LongClickPopUpMenu.this;
	}
	
	/**
	 * The index is one-based: getMenuItem(1) returns menu[0].
	 */
	public TextView getMenuItem(int i){
		return menu[i-1];
	}

	public void showPopMenu() {
		final Activity ctx = mContext.get();
		
		// With no items there is nothing to show, so a toast is raised and no window opens.
		if(menuCounts <= 0){
			Toast.makeText(ctx, "you should call addMenuItem() to add item, first", Toast.LENGTH_LONG).show();
			return ;
		}
		
		// Slots from menuCounts onward become GONE so they take no space; with three items, rows 4
		// to 8 are hidden.
		for(int i=0 ; i < MAX_ITEM_COUNT ; ++i){
			menu[i].setVisibility( i < menuCounts ? View.VISIBLE : View.GONE);
		}
		Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
		view.startAnimation(anim);
		// The window is built once and reused on later calls. The background drawable, together
		// with outside-touchable, lets a tap outside the window close it.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(ctx);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		if (this.src == Source.Contacts) {
			mpopupWindow.showAsDropDown(parentView, 200, -DensityUtils.dip2px(ctx,110));
		} else if(this.src == Source.SessionAdapter){
	    	DisplayMetrics dm = new DisplayMetrics(); 
	    	ctx.getWindowManager().getDefaultDisplay().getMetrics(dm); 
	    	int window_width = dm.widthPixels;  
			// Anchors at least a quarter of the screen wide shift left by a fifth of their width,
			// and narrower ones by their full width. On a 1080-pixel screen the threshold is 270,
			// so a 400-pixel anchor gets an x offset of -80. Both cases lift the menu by the
			// anchor's height plus 50dp.
			if(parentView.getWidth() >= window_width /4 ){
				mpopupWindow.showAsDropDown(parentView, -parentView.getWidth()/5, -(parentView.getHeight() + DensityUtils.dip2px(ctx,50) ));
			}else{
				mpopupWindow.showAsDropDown(parentView, -parentView.getWidth(), -(parentView.getHeight() + DensityUtils.dip2px(ctx,50) ));
			}
		}else {
			// Default placement is 180dp to the right, raised by the anchor's height plus 30dp.
			mpopupWindow.showAsDropDown(parentView, DensityUtils.dip2px(ctx,180), -(parentView.getHeight() +DensityUtils.dip2px(ctx,30)));
		}

		mpopupWindow.update();
	}

	public void dismissMenu() {
		mpopupWindow.dismiss();
	}
}
