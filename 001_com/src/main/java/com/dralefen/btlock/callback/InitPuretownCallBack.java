/*
 * Reports connection lifecycle events: connect start, success with an admin flag, failure, the
 * bind, locked and admin modes, and disconnect.
 */
package com.dralefen.btlock.callback;

public interface InitPuretownCallBack {

	/* 开始连接 */
	public void onStartConnect();

	/* 进行认证 */
	public void onConnectSuccess(boolean isAdmin);

	/* 连接失败 */
	public void onConnectFail();

	/* 关联模式 */
	public void onBindMode();

	/* 上锁模式 */
	public void onLocked();

	/* 用户已关联成功. */
	public void onAdminMode();

	/* 断开连接 */
	public void onDisConnected();
}
