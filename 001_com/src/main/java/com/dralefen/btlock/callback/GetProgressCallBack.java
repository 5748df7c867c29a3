/*
 * Receives progress updates as a single integer percentage.
 */
package com.dralefen.btlock.callback;

public interface GetProgressCallBack {

	public void onGetProgress(int percent);
}
