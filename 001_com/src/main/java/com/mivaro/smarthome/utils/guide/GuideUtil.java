/*
 * Shows a one-time guide overlay on a circle image and keeps the linked service image unclickable
 * until the user dismisses it. showGuide checks the "first_bangke_service" preference, which
 * defaults to true. On first use it builds the guide around a SimpleComponent whose click handler
 * stores false in that preference, hides the circle, dismisses the guide and re-enables the
 * service image, so later calls take the plain branch.
 */
package com.mivaro.smarthome.utils.guide;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * 新手引导帮助类
 */
public class GuideUtil {
	private Guide guide;
	private boolean isBangkeFirst;

	/**
	 * The holder class creates the single instance on the first call.
	 */
	public static GuideUtil getInstance() {
		return GuideUtil.SingleInstance.instance;
	}

	public void showGuide(final Activity context, final ImageView mBangkeCircle, final ImageView mBangkeService, final int resource, final int id) {
		this.isBangkeFirst = ApplicationUtils.getInstance().readPreferencesBoolean("first_bangke_service", true);
		if (this.isBangkeFirst) {
			// Posting runs the setup on the UI thread through the view's queue rather than
			// immediately inside this call.
			mBangkeCircle.post(new Runnable() {
				@Override
				public void run() {
					mBangkeCircle.setVisibility(View.VISIBLE);
					mBangkeService.setClickable(false);
					showGuideView(context, mBangkeCircle, mBangkeService, resource, id);
				}
			});
		}else {
			mBangkeCircle.setVisibility(View.INVISIBLE);
			mBangkeService.setClickable(true);
		}
	}

	public void showGuideView(Activity activity, final ImageView mBangkeCircle, final ImageView mBangkeService, int resource, int id) {
	    GuideBuilder builder = new GuideBuilder();
	    builder.h(mBangkeCircle);
	    builder.c(150);
	    builder.e(0);
	    builder.g(false);
	    builder.d(false);
	    builder.f(false);
	    SimpleComponent component = new SimpleComponent(resource, id);
	    component.setOnItemClickLitener(new SimpleComponent.OnItemClickLitener() {

	    	@Override
			public void onItemClick() {
				ApplicationUtils.getInstance().savePreferencesBoolean("first_bangke_service", false);
	    		mBangkeCircle.setVisibility(View.INVISIBLE);
	    		// Uses the guide field assigned below. The click can only come after the guide is
	    		// shown, so the field is set by then. It holds only the latest guide.
	    		guide.d();
				mBangkeService.setClickable(true);
	    	}
		});
	    builder.a(component);
	    guide = builder.b();
	    guide.j(false);
	    guide.k(activity);
	}

	private GuideUtil() {
	}

	public static class SingleInstance{
		private static final GuideUtil instance = new GuideUtil();

		private SingleInstance() {
		}
	}
}
