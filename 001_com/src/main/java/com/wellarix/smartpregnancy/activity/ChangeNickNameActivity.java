/*
 * Edits the nickname on the shared ChangeUserInfoBaseActivity screen. onCreate fills the field
 * with the stored nickname. saveButton checks the input and sends uid and nick_name through
 * goCommit only when it differs. onCommitSuccess then stores the new nickname locally, returns
 * result code 4 and closes.
 */
package com.wellarix.smartpregnancy.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改昵称
 */
public class ChangeNickNameActivity extends ChangeUserInfoBaseActivity {

	private String oldnickName;

	private String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		tv_title_content.setText("我的昵称");
		tv_info.setText("昵称是您在Hi妈妈特殊的身份标识，请先设置~~");
		
		oldnickName = SP_LoginInfo.getNickName(this);
		
		et_content.setInputType(InputType.TYPE_CLASS_TEXT);
		et_content.setText(oldnickName);
		et_content.setSelection(oldnickName.length());
	}

	@Override
	public void saveButton() {
		
		nickName = et_content.getText().toString().trim();
		
		if (TextUtils.isEmpty(nickName)) {
			showToast("昵称不能为空");
		} else if(nickName.length() > 8) {
			showToast("昵称不能大于8个字符");
		} else {
		
			// An unchanged nickname closes the screen without sending a request.
			if (oldnickName.equals(nickName)) {
				
				ActivityUtil.getInstance().finishThisActivity(ChangeNickNameActivity.this);
				
			} else {
				
				List<NameValuePair> list = CommonUtil.getNameValuePairInstans();

				list.add(new BasicNameValuePair("uid", loginInfo.id));
				list.add(new BasicNameValuePair("nick_name", nickName));
				//提交
				goCommit(list);
			}
		}

	}

	protected void onCommitSuccess() {
		super.onCommitSuccess();

		SP_LoginInfo.saveNickName(this, nickName);
		// Result code 4 tells the calling screen that the nickname changed.
		setResult(4);
		
		ActivityUtil.getInstance().finishThisActivity(this);
	}
}
