/*
 * Edits the signed-in user's email address. onCreate fills the field with the stored email.
 * saveButton validates the input and, only if the address changed, goCommit sends uid and email
 * through BaseInfoTask. On return code "0", onCommitSuccess stores the new email locally, sets
 * result code 6 and closes the screen; any other outcome shows a toast and leaves the screen open.
 */
package com.wellarix.smartpregnancy.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.widget.ShowCustomDialog;
import com.mivaro.smarthome.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeEmailActivity extends BaseViewActivity {
   
	private UserLoginInfo loginInfo;
	private TextView tv_info;
	private EditText et_content;
	private Button btn_save;
	private String email;
	private String oldemail;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRootContentView(R.layout.activity_bind_input_psw);
		tv_title_content.setText("我的邮箱");
		tv_title_content.setVisibility(View.VISIBLE);
		
		loginInfo = SP_LoginInfo.getLoginInfo(this);
		tv_info = (TextView) this.findViewById(R.dimen.dialog_content_padding_bottom);
		et_content = (EditText) this.findViewById(R.dimen.dialog_content_padding_top);
		btn_save = (Button) this.findViewById(R.dimen.dialog_content_size);
		
		tv_info.setText("请先设置邮箱地址~~");
		// The stored email is shown for editing, with the cursor placed after its last character.
		oldemail = SP_LoginInfo.getEmail(ChangeEmailActivity.this);
		et_content.setText(oldemail);
		et_content.setSelection(oldemail.length());
		
		
		btn_save.setOnClickListener(this);
		
		
	}
	
	@Override
    public void onClick(View v) {
    	super.onClick(v);
    	
    	switch (v.getId()) {
		
		case R.dimen.dialog_content_size:
			
			saveButton();
			
			break;

		default:
			break;
		}
    }
	
	private void saveButton() {
		
		email = et_content.getText().toString().trim();
		
		if (TextUtils.isEmpty(email)) {
			showToast("邮箱地址不能为空");
		} else {
		
			// Checks run in order: empty, then format, then length. A well-formed address over 64
			// characters gets the length toast, and a malformed one of any length gets the format
			// toast.
			if(!isEmail(email)){
				showToast("邮箱地址不合法");
			}else if(email.length() > 64) {
				showToast("邮箱最多长度64个字符");
			} else {
				
				// An unchanged address closes the screen without sending a request.
				if (oldemail.equals(email)) {
					
					ActivityUtil.getInstance().finishThisActivity(ChangeEmailActivity.this);
					
				} else {
					
					List<NameValuePair> list = CommonUtil.getNameValuePairInstans();

					list.add(new BasicNameValuePair("uid", loginInfo.id));
					list.add(new BasicNameValuePair("email", email));
					//提交
					goCommit(list);
				}
				
			}
			
		}
		
	}
	

	/**
	 * 发请求
	 * @param list	请求参数
	 */
	public void goCommit(List<NameValuePair> list) {
		
		// isRequest is set in onPreExecute and cleared in onPostExecute, so taps while a request
		// is running start nothing.
		if (!isRequest) {
			
			new BaseInfoTask().execute(list);
		}

	}
	

	class BaseInfoTask extends AsyncTask<List<NameValuePair>, Void, Object> {
		@Override
		protected Object doInBackground(List<NameValuePair>... params) {
			// Runs on a worker thread. onPostExecute treats the result as either a BaseResponsBean
			// or a String message.
			return BussinessNetEngine
					.userBaseInfoCommitRequest(params[0], ChangeEmailActivity.this);
		}

		@Override
		protected void onPostExecute(Object result) {
			
			super.onPostExecute(result);
			if (result != null && (result instanceof BaseResponsBean)) {
				BaseResponsBean bean = (BaseResponsBean) result;
				
				// Only return code "0" counts as success; other codes are shown together with the
				// server message.
				if (bean.return_code.equals("0")) {
					
					showToast("修改成功");
					//处理提交成功
					onCommitSuccess();
				} else {
					showToast(bean.return_code + bean.return_message);
				}
			} else {
				// Any result that is not a bean is cast to String and shown as the toast text.
				showToast((String) result);
			}
			
			ShowCustomDialog.dismissProgressDialog();
			isRequest = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowCustomDialog.showProgressDialog(ChangeEmailActivity.this, "请稍等", R.drawable.feedback_item_bg);
			isRequest = true;
		}
		

	}
	
	protected void onCommitSuccess() {
		
		SP_LoginInfo.saveEmail(this, email);
		// Result code 6 tells the calling screen that the email changed.
		setResult(6);
		ActivityUtil.getInstance().finishThisActivity(this);
	
	}
	
	
	public boolean isEmail(String email){  
	   boolean flag = false;  
	   // Word characters, optionally joined by -, + or ., then @, then domain parts joined by - or
	   // ., then at least one part after a dot. "a.b@c-d.com" matches; "a@b" fails because nothing
	   // follows a dot after the domain.
	   String check = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
	   Pattern regex = Pattern.compile(check);  
	   if(email == null || "".equals(email)){
		   flag = false;
	   }else{
		    Matcher matcher = regex.matcher(email);  
		    flag = matcher.matches();  
		    System.out.println("11111111111 "+email+"  "+flag);
	   }
	   return flag;
  	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangeEmailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();	
		MobclickAgent.onPageEnd("ChangeEmailActivity");
		MobclickAgent.onPause(this);
	}
}
