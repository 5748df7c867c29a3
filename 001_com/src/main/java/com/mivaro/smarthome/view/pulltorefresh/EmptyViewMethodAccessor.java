/*
 * Declares two ways to set the view shown for an empty list.
 */
package com.mivaro.smarthome.view.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);
	void setEmptyViewInternal(View emptyView);

}
