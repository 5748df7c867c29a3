/*
 * Counts the app's started activities through the lifecycle callbacks of the single shared
 * instance; when the count falls to zero it sets the background flag and calls onBackground, and
 * when the first activity starts again while that flag is set it clears it and calls onForeground.
 * The flag starts false, so the first activity start after register never fires onForeground. A
 * later register replaces the one callback.
 */
package com.mivaro.dnscache.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 由Activity生命周期判断App前后台，切换时回调。
 */
public final class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

	public interface ForegroundCallback {
		void onForeground();

		void onBackground();
	}

	private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();
	private int started = 0;
	private boolean background = false;
	private ForegroundCallback callback;

	public static ForegroundMonitor getInstance() {
		return INSTANCE;
	}

	/**
	 * Unregistering first keeps repeated calls from adding this instance twice; the callback is
	 * stored even when the application context is not an Application, in which case no lifecycle
	 * events arrive.
	 */
	public synchronized void register(Context context, ForegroundCallback callback) {
		this.callback = callback;
		Context app = context.getApplicationContext();
		if (app instanceof Application) {
			((Application) app).unregisterActivityLifecycleCallbacks(this);
			((Application) app).registerActivityLifecycleCallbacks(this);
		}
	}

	public boolean isBackground() {
		return background;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// The post-increment compares the old count, so only the 0 to 1 step can switch to
		// foreground, e.g. started 0 with background true gives foreground and started 1.
		if (started++ == 0 && background) {
			background = false;
			if (callback != null)
				callback.onForeground();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// The started > 0 guard keeps the count from going negative when an activity started
		// before register stops; that stop is ignored.
		if (started > 0 && --started == 0) {
			background = true;
			if (callback != null)
				callback.onBackground();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
