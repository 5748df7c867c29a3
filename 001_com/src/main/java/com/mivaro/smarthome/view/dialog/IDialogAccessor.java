package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Dialog访问接口类
 */
public interface IDialogAccessor {

	/**
	 * 关键字title.
	 */
	public static final String DIALOG_TITLE = "dialog_title";

	/**
	 * 关键字message.
	 */
	public static final String DIALOG_MESSAGE = "dialog_message";

	/**
	 * 创建一个Dialog并返回该对象
	 * 
	 * @return Dialog 创建后的对象
	 */
	Dialog create();

	/**
	 * 获取Dialog的显示信息
	 * 
	 * @return Bundle 包含Dialog显示信息的对象
	 */
	Bundle getBundle();

	/**
	 * 准备AppDialog
	 * 
	 * @param dialog 待准备的对象
	 */
	void prepare(Dialog dialog);

	/**
	 * 从Bundle中恢复AppDialog状态
	 * 
	 * @param savedInstanceState 已保存的状态
	 * @param id AppDialog的ID
	 */
	void restoreState(Bundle savedInstanceState, int id);

	/**
	 * 保存AppDialog状态，并写入到Bundle中
	 * 
	 * @param outState 待保存AppDialog的对象
	 * @param id AppDialog的ID
	 */
	void saveState(Bundle outState, int id);

	/**
	 * 更新Dialog信息
	 */
	void updateDialogInfos();

    /**
     * Gets the alert dialog.
     *
     * @return the alert dialog
     */
    Dialog getAlertDialog();
}
