/*
 * Reports the master key string on success, or a failure with a parameter-error flag.
 */
package com.dralefen.btlock.callback;

public interface GetMasterKeyCallBack {

	public void onGetMasterKeySuccess(String strMasterKey);

	public void onGetMasterKeyFail(boolean blnIsParamError);
}
