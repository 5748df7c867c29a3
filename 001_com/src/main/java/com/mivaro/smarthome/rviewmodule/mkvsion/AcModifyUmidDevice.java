/*
 * Lets the user edit the login and stream type of a device reached by its umid, checks them
 * against the device, and saves them to the server. onCreate fills the form from the PlayNode
 * extra. Submit runs checkValue and Edit, which starts ModifyDeviceV4RequestTask. The background
 * step asks for the device's channel count by umid, user and password; if RviewChannelCode accepts
 * the code, the device info is posted to updateDeviceInfo. The reply reaches hander as EDIT_OK or
 * EDIT_FAIL, which dismiss the dialog from onPreExecute; success also rewrites the shared node
 * list and finishes with RESULT_OK.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Show;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.ShowProgress;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.rviewmodule.util.RviewChannelCode;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcModifyUmidDevice extends Activity {

	private EditText etalias;
	private EditText etumid;
	private EditText etuser;
	private EditText etpassword;
	private TextView tvstream;
	private ShowProgress pdLoading;
	/**
	 * Node passed in the "PlayNode" extra; its umid, channel count and node fields are sent, since
	 * this screen has no address fields.
	 */
	private PlayNode modifyNode;
	private final int EDIT_FAIL = 3;
	private final int EDIT_OK = 2;
	/**
	 * 1 is the sub stream and other values show as the main stream; onCreate overwrites the
	 * initial 1 with the node's dev_stream_no.
	 */
	public int streamType = 1;
	/**
	 * Bound to the thread that builds the activity, so UI work from the network callbacks runs
	 * there. EDIT_OK syncs the node list before dismissing, setting RESULT_OK and finishing.
	 */
	public Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EDIT_FAIL:
				pdLoading.dismiss();
				Show.toast(AcModifyUmidDevice.this,R.string.rview_modify_connect_fail);
				break;
			case EDIT_OK:
				updateNodeList();
				pdLoading.dismiss();
				Show.toast(AcModifyUmidDevice.this,R.string.rview_modify_success);
				setResult(RESULT_OK);
				AcModifyUmidDevice.this.finish();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Each node keeps its own ip and port. Only the user, password and stream from this screen are
	 * written to every non-null node, and the connect and playback params are rebuilt from them.
	 * The broadcast follows the loop and is skipped if anything in the loop throws.
	 */
	private void updateNodeList(){
		try{
			List<PlayNode> nodelist = RviewApplicationUtils.getInstance().getNodeList();
			if(nodelist!=null&&nodelist.size()>0){
				for(int i=0;i<nodelist.size();i++){
					PlayNode p = nodelist.get(i);
					if(p != null){
						int iConnMode = p.node.usVendorId;
						String sDevId = p.umid;
						String sIP = p.ip;
						int iPort = p.port;
				    	String sUser = etuser.getText().toString().trim();
						String sPwd = etpassword.getText().toString().trim();
				    	int chlNo = p.dev_ch_no;
						// Each node's channel number fills both channel arguments.
						String sPlayNetParams = DevItemInfo.toConnectParams(iConnMode, sDevId, sIP, iPort, sUser, sPwd, chlNo, chlNo, streamType);
				    	p.playbackParams = sPlayNetParams;
				    	p.connecParams = sPlayNetParams;
						p.dev_user = etuser.getText().toString().trim();
						p.dev_passaword = etpassword.getText().toString().trim();
						p.dev_stream_no = streamType;
				    }
				}
			}
			Intent intent = new Intent("com.mivaro.smarthome.Rview.modify.device.params");
			sendBroadcast(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public class ModifyDeviceV4RequestTask extends AsyncTask<String, Void, Integer> {

		private ModifyDeviceV4RequestTask() {}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Created before the background step runs; the later dismiss calls on every path rely
			// on it.
			pdLoading = new ShowProgress(AcModifyUmidDevice.this);
			pdLoading.show();
		}

		@Override
		public Integer doInBackground(String... arg0) {
			// Left at 0 if the call throws, and that 0 is then judged by showErrorMsg like any
			// returned code.
			int iCamcErrorCode = 0;
			try {
				// Only the umid and credentials identify the device here; no address or port is
				// involved.
				iCamcErrorCode = RviewApplicationUtils.getInstance().getPlayerclient().CameraGetDevChNum(
                        etumid.getText().toString().trim(),
                        etuser.getText().toString().trim(), 
                        etpassword.getText().toString().trim());
				LogX.d("DevTrace", "dev_ch_num="+iCamcErrorCode);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return iCamcErrorCode;
		}

		@Override
		public void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A false result dismisses the dialog and sends nothing.
			if(RviewChannelCode.getInstance().showErrorMsg(AcModifyUmidDevice.this, result)){
				Map<String, Object> param = new HashMap<>();
				param.put("deviceId", modifyNode.umid);
				param.put("skuCode", "");
				
				Map<String, Object> extraInfo = new HashMap<>();
				extraInfo.put("conn_mode", modifyNode.node.iConnMode);
				extraInfo.put("dev_umid", modifyNode.umid);
				extraInfo.put("dev_user", etuser.getText().toString().trim());
				extraInfo.put("dev_passwd", etpassword.getText().toString().trim());
				extraInfo.put("dev_ch_num", modifyNode.dev_ch_num);
				extraInfo.put("dev_stream_no", streamType);
				extraInfo.put("vendor_id", modifyNode.node.usVendorId);
				// This screen has no address, so an empty IP and port 0 are sent in their place.
				extraInfo.put("dev_ipAdress", "");
				extraInfo.put("dev_iPort", 0);
				
				List<PlayNode> nodelist = RviewApplicationUtils.getInstance().getNodeList();
				if(nodelist!=null&&nodelist.size()>0){
					// Keys are offset by one from list indexes: index 1 gives dev_iChannel_0_name,
					// and index 0 is never named.
					for(int i=1;i<nodelist.size();i++){//从第一个IPC开始
						PlayNode p = nodelist.get(i);
						if(p != null){
							String alias = p.node.sNodeName;
							extraInfo.put("dev_iChannel_"+(i-1)+"_name", alias);
						}
					}
				}
				
				param.put("extraInfo", GsonUtils.toJson(extraInfo));
				String data = GsonUtils.toJson(param);
				
				new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.updateDeviceInfo, 10, data, true, new DoNetInterFace() {
					
					@Override
					public void getSuccess(String result) {
						HttpItapigBaseBean httpItapigBaseBean = null;
						try {
							httpItapigBaseBean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Success needs a parsed reply with responseCode "0"; parse errors and
						// other codes end as EDIT_FAIL, as does getFail.
						if(null != httpItapigBaseBean && "0".equals(httpItapigBaseBean.getResponseCode())){
							hander.sendEmptyMessage(EDIT_OK);
						} else {
							hander.sendEmptyMessage(EDIT_FAIL);
						}
					}
					
					@Override
					public void getFail(int errorCode, String errorMsg) {
						hander.sendEmptyMessage(EDIT_FAIL);
					}
				}).execute();
			} else {
				pdLoading.dismiss();
			}
		}
	}

	

	// 编辑设备
	@SuppressLint("HandlerLeak")
	public void Edit() {
		// When offline, only a toast is shown, and no task or dialog starts.
		if (!UIHelper.isNetworkConnected(this)) {
			Show.toast(AcModifyUmidDevice.this, getResources().getString(R.string.network_withoutnet));
			return;
		}
		new ModifyDeviceV4RequestTask().execute();
	}

	// 检查数据合法
	public boolean checkValue() {
		// Only the user and password are validated, through modifyCheckByUmid.
		String user = etuser.getText().toString().trim();
		String pwd = etpassword.getText().toString().trim();
		return RviewChannelCode.getInstance().modifyCheckByUmid(this, user, pwd);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches request code 2 from the stream row; a missing extra falls back to 1.
		if(requestCode == 2 && resultCode == RESULT_OK){
			streamType = data.getIntExtra("stream", 1);
			if(streamType == 1){
				tvstream.setText(getString(R.string.rview_subtype));
			}else{
				tvstream.setText(getString(R.string.rview_maintype));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rview_ac_modify_umid_device);
		modifyNode = (PlayNode)getIntent().getSerializableExtra("PlayNode");
		etalias = (EditText) findViewById(R.id.et_user_alias);
		etumid = (EditText) findViewById(R.id.et_umid);
		etuser = (EditText) findViewById(R.id.et_user_name);
		etpassword = (EditText) findViewById(R.id.et_user_password);
		tvstream = (TextView)findViewById(R.id.et_stream);
		
		// Alias and umid are displayed but cannot be edited.
		etalias.setText(modifyNode.getName());
		etalias.setEnabled(false);
		etumid.setEnabled(false);
		streamType = modifyNode.dev_stream_no;
		if(streamType==1){
			tvstream.setText(getString(R.string.rview_subtype));
		}else{
			tvstream.setText(getString(R.string.rview_maintype));
		}
		etumid.setText(modifyNode.umid);
		etuser.setText(modifyNode.dev_user);
		etpassword.setText(modifyNode.dev_passaword);
		
		findViewById(R.id.btn_add_device).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkValue()) {
					Edit();
				}
			}
		});
		
		tvstream.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcModifyUmidDevice.this, AcStreamSelect.class);
				intent.putExtra("stream", streamType);
                startActivityForResult(intent, 2);
			}
		});
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AcModifyUmidDevice.this.finish();
			}
		});
	}

}
