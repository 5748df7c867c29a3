/*
 * Runs a voice-control screen. With microphone permission it loads the family's scene list and
 * starts a cloud dictation session, stitching partial results together until the last chunk
 * arrives. The final text becomes a user bubble and is matched in turn against scene names, then
 * device names (optionally narrowed by room names), then category names fetched over the network,
 * with a context query as the last resort. One match sends a command; several either go out
 * together when a room was named or are shown as a list to pick from. Network callbacks post CMD_*
 * messages to a weakly held handler. For a single-device command, server acceptance only opens a
 * 15-second wait, which a matching device-state broadcast or the timer's expiry settles;
 * mDeviceId, isClick and the voice button's clickable state carry the command in flight between
 * these steps.
 */
package com.iflytek.voice;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.iflytek.bean.VoiceCmdReq;
import com.mivaro.smarthome.voicemodule.bean.VoiceCmdRes;
import com.mivaro.smarthome.voicemodule.bean.VoiceMsgEntity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.controler.ExecuteSceneCmdTask;
import com.iflytek.controler.ExecuteVoiceCmdTask;
import com.iflytek.controler.QueryCategoryListTask;
import com.iflytek.controler.QueryPidByContextHandler;
import com.iflytek.speech.util.JsonParser;
import com.iflytek.sunflower.FlowerCollector;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.voicemodule.bean.DeviceAddCategoriesBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.voicemodule.bean.RespQueryCategoryList;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.voicemodule.util.CheckAudioPermission;
import com.mivaro.smarthome.utils.DeviceUtils;
import com.mivaro.smarthome.utils.LogX;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

  /**
   * 语音识别页面
   */
  @Route(path = "/iflytek/voice/VoiceControlNewActivity")
  public class VoiceControlNewActivity extends SmartHomeBaseActivity implements View.OnClickListener {
      /**
       * Also used as the page name for the analytics page start and end calls in onResume and
       * onPause.
       */
      private static final String TAG = "VoiceControlActivity";
      /**
       * These three codes are the message what values posted from network callbacks to
       * handleMessage; they must stay distinct from 1792, which carries the scene list.
       */
      private static final int CMD_SUCCESS = 50001;
      private static final int CMD_FAIL = 50002;
      private static final int CMD_NO_FAIL = 50003;

     // 用HashMap存储听写结果
     private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

     /**
      * Assigned only on the permission path; setParam reads every recognizer setting from it.
      */
     private SharedPreferences mSharedPreferences;

     /**
      * Stays null when permission was missing at create time; onDestroy and the close button check
      * for that, and startVoice is only reached when hasNoPermission is false.
      */
     private SpeechRecognizer mIat;
     
     /**
      * Created only with permission and nulled in onDestroy; scene-query and command replies both
      * arrive through it.
      */
     private CommonHandler mHandler;
     
     /**
      * Final text of the latest session, kept so a device picked later from a list bubble is sent
      * that same spoken command.
      */
     private String mResult;
     
     private ListView mListView;
     private VoiceMsgViewAdapter mAdapter;

     private CustomVoiceView mVoiceView;
     private CustomVolumeView mVolumeView;
     private View mVoiceButton;
     
     private ExecuteVoiceCmdTask executeVoiceCmdTask;
     /**
      * Target of a single-device command awaiting a push confirmation. sendListToServer and
      * sendSceneToServer null it, which makes CMD_SUCCESS final at once and makes stateChanged
      * ignore every push.
      */
     private String mDeviceId;
     private String mVoiceCmd;
     private SmartDeviceInfo mInfo;
     /**
      * Restarted by each command and cancelled wherever an outcome is shown.
      */
     private CountDownTimer mAnimTimer = null;//设备状态动画秒表
     /**
      * The 15-second window after the server accepts a single-device command; if it runs out
      * before a matching push arrives, a failure bubble is shown.
      */
     private CountDownTimer mCountTimer = null;
     /**
      * True from sending a command until its outcome; stateChanged acts on only one push per
      * command by clearing it.
      */
     private boolean isClick = false;
     /**
      * Set once in onCreate; while true, the voice button reopens the permission dialog instead of
      * listening.
      */
     private boolean hasNoPermission = false;
     /**
      * Filled asynchronously by the 1792 message; until it arrives, getVoiceSceneId returns null
      * and recognized text goes straight to device matching.
      */
     List<SceneBean> sceneDatas ;

     @Override
     public void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
	     setContentView(R.layout.voice_control_new_activity);
	     initLayout();
	     // Without permission no recognizer, handler or preferences are created; the screen only
	     // shows the dialog, whose button closes the activity.
	     if(CheckAudioPermission.isHasPermission(this)){
	    	 hasNoPermission = false;
	    	 // 初始化识别无UI识别对象,使用SpeechRecognizer对象
		     mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		     
		     // Must exist before requestScene, which hands it to the scene query as the reply
		     // target.
		     mHandler = new CommonHandler(this);
		     
		     // 使用SharedPreferences存储语音组件设置
		     mSharedPreferences = getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
		     requestScene();
		     startVoice();
	     }else{
	    	 hasNoPermission = true;
	    	 showPermissionDialog();
	     }
     }
     
     /**
      * 请求场景
     */
    private void requestScene() {
        // With no current family id the scene query is not scoped to a house; otherwise it is
        // limited to that house. Both reply to mHandler with what 1792.
        String currentFamilyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        if(TextUtils.isEmpty(currentFamilyId)){
    		Scene.getInstance().querySceneList(mHandler, 1792);
    	}else {
    		Scene.getInstance().querySceneListByHouse(mHandler , 1792,currentFamilyId);
    	}
    }

    /**
     * Holds the activity weakly so pending messages do not keep it reachable; once it has been
     * collected, incoming messages are dropped.
     */
    private static class CommonHandler extends Handler {
        private final WeakReference<VoiceControlNewActivity> mActivity;

        public CommonHandler(VoiceControlNewActivity activity) {
            this.mActivity = new WeakReference<VoiceControlNewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.mActivity == null || this.mActivity.get() == null) {
                return;
            }
            this.mActivity.get().handleMessage(msg);
        }
    }

     @Override
     public void onDestroy() {
	    // Cancels the pending command task, drops queued messages, releases the recognizer and
	    // stops both timers before the superclass teardown.
	    if (executeVoiceCmdTask != null) {
			executeVoiceCmdTask.cancel();
			executeVoiceCmdTask = null;
		}
	    if(mHandler != null){
	    	// A null token removes every pending message and runnable of this handler, so no CMD_*
	    	// result reaches a destroyed screen through the queue.
	    	mHandler.removeCallbacksAndMessages(null);
	    	mHandler = null;
	    }
	    if(mIat != null){
         	mIat.cancel();
         	mIat.destroy();
        }
	    if (null != mAnimTimer) {//取消定时器
	        mAnimTimer.cancel();
	        mAnimTimer = null;
	    }
	    if (null != mCountTimer) {
	        mCountTimer.cancel();
	        mCountTimer = null;
	    }
	    super.onDestroy();
	}

     @Override
	protected void onResume() {
		//移动数据统计分析
		FlowerCollector.onResume(this);
		FlowerCollector.onPageStart(TAG);
		// Registered here and removed in onPause, so device-state pushes are only handled while
		// the screen is in the foreground; on API 33 and above the receiver is marked not
		// exported.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mivaro.smarthome.host");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReveiverFromHost, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReveiverFromHost, filter);
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		//移动数据统计分析
		FlowerCollector.onPageEnd(TAG);
		FlowerCollector.onPause(this);
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(mReveiverFromHost);
		super.onPause();
	}
	
	  private void showPermissionDialog() {
	    	if(VoiceControlNewActivity.this == null || VoiceControlNewActivity.this.isFinishing()){
				return;
			}
	    	// The dialog's only button dismisses it and finishes the activity, so the screen
	    	// cannot be used without the microphone permission.
	    	final Dialog dialog = new Dialog(VoiceControlNewActivity.this,R.style.tips_dialog);
	        View view = LayoutInflater.from(VoiceControlNewActivity.this).inflate(R.layout.alert_permission_dialog, null);
	        TextView alert_title = (TextView) view.findViewById(R.id.alert_title);
	        alert_title.setText("麦克风未开启");
	        TextView alert_bigmessage = (TextView) view.findViewById(R.id.alert_bigmessage);
	        alert_bigmessage.setText("请在系统设置中开启麦克风权限");
	        Button alert_btn = (Button) view.findViewById(R.id.alert_btn);
	        alert_btn.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                if (dialog != null) {
	                    dialog.dismiss();
	                    VoiceControlNewActivity.this.finish();
	                }

	            }
	        });
	        dialog.setContentView(view);
			dialog.show();
	    }
     /**
          * 初始化Layout。
	 */
	private void initLayout() {
		mListView = (ListView) findViewById(R.id.voice_list);
		mAdapter = new VoiceMsgViewAdapter(this);
		mListView.setAdapter(mAdapter);
		List<VoiceMsgEntity> datas = new ArrayList<VoiceMsgEntity>();
		VoiceMsgEntity entity ;
		// Seeds two reply bubbles (type 0): the greeting and a line of example commands.
		for (int i = 0; i < 2; i++) {
			entity = new VoiceMsgEntity();
			entity.setMsgType(0);
			if (i == 0) {
				entity.setText("请问需要什么帮助?");
			}else if(i == 1){
				entity.setText("你可以这样说：打开空调，把空调调成26摄氏度，把净化器设置成自动模式");
			}
			datas.add(entity);
		}
		refreshList(datas);
		// Picking a device from a list bubble resends the last final text to it; a disconnected
		// pick only adds an offline bubble.
		mAdapter.setItemChoosedListener(new VoiceMsgViewAdapter.ItemChoosedListener(){
			@Override
			public void onItemChoosed(SmartDeviceInfo info) {
				if(info != null && info.getIsConnected()){
					try {
						sendToServer(info,mResult);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					createVoiceMsgEntity(0,"设备已离线");
				}
			}
			
		});
		mVoiceView = (CustomVoiceView) findViewById(R.id.customvoiceview);
		mVolumeView = (CustomVolumeView) findViewById(R.id.customvolumeview);
		mVoiceButton = findViewById(R.id.voice_button);
		mVoiceButton.setOnClickListener(this);
		findViewById(R.id.voice_close).setOnClickListener(this);
	}

	private void initVoice(){
		mVoiceView.setVisibility(View.VISIBLE);
		mVolumeView.setVisibility(View.VISIBLE);
	}
	/**
	 * Bubble types as used here: 0 for reply text, 1 for the recognized text, 2 for a choosable
	 * device list.
	 */
	private void createVoiceMsgEntity(int type,
			String content) {
		VoiceMsgEntity entity = new VoiceMsgEntity();
		entity.setMsgType(type);
		entity.setText(content);
		refreshList(entity);
	}
	private void createVoiceMsgEntity(int type,
			List<SmartDeviceInfo> list) {
		VoiceMsgEntity entity = new VoiceMsgEntity();
		entity.setMsgType(type);
		entity.setText("");
		entity.setList(list);
		refreshList(entity);
	}
	/**
	 * Both refreshList overloads scroll to the newest row after updating the adapter.
	 */
	private void refreshList(List<VoiceMsgEntity> list){
		mAdapter.setVoiceDataList(list);
		scrollToBottom();
	}
	private void refreshList(VoiceMsgEntity entity){
		mAdapter.setVoiceData(entity);
		scrollToBottom();
	}
    /**
              * 滚动到底部
         */
         private void scrollToBottom() {
              // Posted so the selection runs after the ListView has handled the rows just added.
              mListView.post(new Runnable() {
                  
                    @Override
                   public void run() {
                         mListView.setSelection(mListView.getBottom());
                     }
               });
        }
    
    /**
     * 根据语音返回结果获取设备列表，例如：“把风扇调到3档”，“把风扇调到5摄氏度”，“风扇上下摇头”等
    * @param result
    * @return
    */
    private List<SmartDeviceInfo> getDevicesByResult(String result){
     	// A device's name is its nickname, else its name; it matches when that name is a substring
     	// of the text and the device is connected. Rooms named in the text then narrow the matches
     	// to devices whose group id equals one of those rooms; with no room named, all matches are
     	// kept. Example: devices nicknamed "风扇" in 卧室 and 客厅 give both for "打开风扇" but only the 卧室
     	// one for "打开卧室风扇".
     	List<SmartDeviceInfo> infos = new ArrayList<SmartDeviceInfo>();
     	// Empty text or no logged-in user gives an empty list, which operateResult treats as "no
     	// device named".
     	if(TextUtils.isEmpty(result)){
    		return infos;
    	}
    	UserBean user = ApplicationUtils.getInstance().getUserBean();
    	if(user == null){
    	    return infos;
    	}
    	List<SmartDeviceInfo> list = DeviceUtils.getDeviceList(user.userId);
    	if(list != null){
	    	for(int i = 0 ; i<list.size(); i++){
	    		SmartDeviceInfo info = list.get(i);
	    		if(info != null){
			    	String deviceName = info.getNickName();
			    	if(TextUtils.isEmpty(deviceName)){
			    	    if(!TextUtils.isEmpty(info.getName()))deviceName = info.getName();
			    	}
			    	if(TextUtils.isEmpty(deviceName))deviceName = "";
			    	if(!TextUtils.isEmpty(deviceName)&&result.contains(deviceName)&&info.getIsConnected()){//包含“卧室风扇”或者“风扇”
			    		// Recomputed for every name match; an empty result means no room was
			    		// named, not that the device is excluded.
			    		List<UserDeviceGruop> userDeviceGruops = getVoiceRooms(result);
			    		if(userDeviceGruops != null && userDeviceGruops.size()!=0){
			    			for(UserDeviceGruop gruop:userDeviceGruops){
			    			    if(gruop.getGroupId()==info.getGroupId()){
			    			    	infos.add(info);
			    			    }
			    			}
			    		}else{
			    			infos.add(info);
			    		}
			    	}
	    		}
	    	}
    	}
	return infos;
    }
    
    /**
     * 根据语音返回结果获取房间列表
    * @param result
    * @return
    */
    private List<UserDeviceGruop> getVoiceRooms(String result){
    	// Returns an empty list with no user or no groups; "所有" or "全部" returns every group;
    	// otherwise each group whose non-empty name occurs in the text. Example: with groups 卧室
    	// and 客厅, "关闭卧室灯" yields only 卧室.
    	List<UserDeviceGruop> infos = new ArrayList<UserDeviceGruop>();
    	if(ApplicationUtils.getInstance().getUserBean() != null){
	    	List<UserDeviceGruop> list = DeviceUtils.getDeviceGruops(ApplicationUtils.getInstance().getUserBean().userId);
	    	if(list == null || list.size() ==0){
	    		return infos;
	    	}
	    	if(result.contains("所有")||result.contains("全部")){
	    		return list;
	    	}else{
	    		for(int i = 0 ; i<list.size(); i++){
		    		UserDeviceGruop gruop = list.get(i);
			    	String deviceName = gruop.getGroupName();
			    	if(!TextUtils.isEmpty(deviceName)){
			    		if(result.contains(deviceName)){
			    			infos.add(gruop);
			    		}
			    	}
		    	}
	    	}
    	}
	    return infos;
    }
    /**
     * 根据语音获取场景
    * @param result
    * @return
    */
    private Long getVoiceSceneId(String result){
    	// The first scene in list order whose name occurs in the text wins; null means no scene
    	// matched or the list has not arrived.
    	if(sceneDatas != null && sceneDatas.size() !=0){
    		for(SceneBean bean : sceneDatas){
    			if(result.contains(bean.getSceneName())){
    				return bean.getSceneId();
    			}
    		}
    	}
    	return null;
    }
     /**
     * 根据默认品类接口返回以及语音返回结果获取响应品类Id
    * @param strs
    * @param result
    * @return
    */
    private String getCategoryIdByResult(String strs,String result){
    	// Parses the category reply and returns the id of the first category whose trimmed name
    	// occurs in the text; null on empty text, empty reply, parse failure or no match. Example:
    	// a category named "空调 " is trimmed to "空调" and matches "把空调调成26摄氏度".
    	if(TextUtils.isEmpty(result)){
    		return null;
    	}
    	if(TextUtils.isEmpty(strs)){
    		return null;
    	}
    	Gson gson = new Gson();
    	RespQueryCategoryList resp;
		try {
			resp = gson.fromJson(strs, RespQueryCategoryList.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    	String categoryId = null;
    	if(resp !=null){
    		List<DeviceAddCategoriesBean> categoryLists = resp.getData();
    		for(DeviceAddCategoriesBean bean : categoryLists){
    			if(bean != null){
    				String categoryName = bean.getCategoryName();
    				if(!TextUtils.isEmpty(categoryName)){
    					categoryName = categoryName.trim();
    					if(result.contains(categoryName)){
    						categoryId = bean.getCategoryId();
    						break;
    					}
    				}
    			}
    		}
    	}
    	LogX.e(TAG, "categoryId:"+categoryId);
    	return categoryId;
    }
    /**
     * 语音返回结果
    * @param results
    */
    private void printResult(RecognizerResult results) {
          // Each partial result's text is stored under its "sn", and the whole text is rebuilt
          // from all stored parts on every call, but it is acted on only when the JSON's "ls" flag
          // marks the last chunk. Example: "打开" under sn 1, then "空调" under sn 2 with ls true,
          // gives "打开空调".
          String text = JsonParser.parseIatResult(results.getResultString());

          String sn = null;
          // 读取json结果中的sn字段
          JSONObject resultJson = null;
          try {
               resultJson = new JSONObject(results.getResultString());
               sn = resultJson.optString("sn");
          } catch (JSONException e) {
               e.printStackTrace();
          }

          mIatResults.put(sn, text);

          StringBuffer resultBuffer = new StringBuffer();
          for (String key : mIatResults.keySet()) {
               resultBuffer.append(mIatResults.get(key));
          }
          String recResult = resultBuffer.toString();
	    	boolean isLast = resultJson.optBoolean("ls");
	    	if(!isLast){
	    	    return;	
	    	}
	    // Saved before handling so a later pick from a list bubble reuses this exact text.
	    mResult = recResult;
          operateResult(recResult);//处理结果
    }
    /**
     * 处理结果
     */
    private void operateResult(final String result){
	    	// Order of checks: empty text prompts to speak again; a scene match wins over any
	    	// device; then device names; then categories fetched over the network.
	    	if(TextUtils.isEmpty(result)){//无返回结果
	    		createVoiceMsgEntity(0, "未检测到声音，请重新说话");
	    	}else{
	            createVoiceMsgEntity(1, result);
	    		if(getVoiceSceneId(result) !=null){//场景
	    			try {
	    				sendSceneToServer(getVoiceSceneId(result));
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}	
	    			return;
	    		}
	    		List<SmartDeviceInfo> list = getDevicesByResult(result);
	    		// With more than one device, naming a room sends to all of them in one request;
	    		// otherwise the list bubble lets the user choose through onItemChoosed.
	    		if(list != null && list.size()>1){
	    			if(getVoiceRooms(result)!=null && getVoiceRooms(result).size()!=0){//包含房间
	    				try {
	    					sendListToServer(list, result);
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    				}
	    			}else{//否则返回列表，选择执行
	    				createVoiceMsgEntity(2, list);
	    			}
	    		}else{
	    			if(list != null && list.size() == 1){
	    				if(list.get(0).getIsConnected()){
	    					try {
	    						sendToServer(list.get(0),result);
	    					} catch (Exception e) {
	    						e.printStackTrace();
	    					}
	    				}else{
	    					createVoiceMsgEntity(0, "设备已离线");
	    				}
	    			}else{
	    				//默认品类查询
	    				QueryCategoryListTask task = new QueryCategoryListTask();
	    				task.setId(0);
	    				task.setHeadersTypeAndParamBody(3,"");
	    				task.setOnResultListener(new SuningNetTask.OnResultListener() {
	    					@Override
	    					public <T> void onResult(SuningNetTask<T> task,
	    							SuningNetResult result1) {
	    						if (task.getId() == 0) {
	    							String strs = null;
	    							if (result1.isSuccess()) {
	    								// A failed request leaves strs null, so
	    								// getCategoryIdByResult returns null and the flow moves to
	    								// the context query.
	    								strs = String.valueOf(result1.getData());
	    							}
	    							// result is the spoken text from operateResult; result1 is the
	    							// network reply.
	    							final String categoryId = getCategoryIdByResult(strs, result);
	    							if(!TextUtils.isEmpty(categoryId)){
	    								List<SmartDeviceInfo> infos = DeviceUtils.getDevicesList(categoryId);
	    								// Same branching as name matching: several devices give a
	    								// list bubble, one connected device gets the command, one
	    								// offline device gets an offline bubble, none gives
	    								// "未发现该设备".
	    								if(infos != null && infos.size()> 1){
	    									createVoiceMsgEntity(2, infos);
	    								}else{
	    									if(infos != null && infos.size()==1){
	    										if(infos.get(0).getIsConnected()){
	    											try {
	    												sendToServer(infos.get(0),result);
	    											} catch (Exception e) {
	    												e.printStackTrace();
	    											}
	    										}else{
	    											createVoiceMsgEntity(0, "设备已离线");
	    										}
	    										
	    									}else{
	    										createVoiceMsgEntity(0, "未发现该设备");
	    									}
	    								}
	    							}else{
	    								try {
	    									// The context query gets the raw category reply and
	    									// the spoken text and answers by message; only a
	    									// String obj is taken as the category id, anything
	    									// else leaves it null and leads to "对不起，我没听懂".
	    									new QueryPidByContextHandler(new Handler(){
	    										@Override
	    										public void handleMessage(
	    												Message msg) {
	    											super.handleMessage(msg);
	    											String categoryId = null;
	    											if(msg.obj != null && msg.obj instanceof String){
	    												categoryId = (String) msg.obj;
	    											}
	    											LogX.e(TAG, "categoryId:"+categoryId);
	    											List<SmartDeviceInfo> infos = DeviceUtils.getDevicesList(categoryId);
	    											if(infos != null && infos.size()> 1){
	    												createVoiceMsgEntity(2, infos);
	    											}else{
	    												if(infos != null && infos.size()==1){
	    													if(infos.get(0).getIsConnected()){
	    														try {
	    															sendToServer(infos.get(0),result);
	    														} catch (Exception e) {
	    															e.printStackTrace();
	    														}
	    													}else{
	    														createVoiceMsgEntity(0, "设备已离线");
	    													}
	    												}else{
	    													createVoiceMsgEntity(0, "对不起，我没听懂");
	    												}
	    											}
	    										}
	    									}, 0).queryPidByContext(strs, result);
	    								} catch (Exception e) {
	    									e.printStackTrace();
	    								}
	    							}
	    						}
	    					}
	    				});
	    				task.execute();
	    			}
	    		}
	    	}
    }
    private void sendToServer(SmartDeviceInfo info, String voiceCmd) throws Exception {
		// Empty text returns before any state changes, so no timer starts and the button stays
		// enabled.
		if (TextUtils.isEmpty(voiceCmd)) {
			return;
		}
		// Marks a command in flight and disables the voice button; handleMessage, stateChanged or
		// the 15-second timer re-enable it.
		isClick = true;
		startTimer();
		mInfo = info;
		mVoiceCmd = voiceCmd;
		// Setting mDeviceId here is what makes a CMD_SUCCESS reply start the push wait instead of
		// finishing at once.
		mDeviceId = info.getDeviceId();
		mVoiceButton.setClickable(false);
		
		// The body holds one mc entry (device category as model id, MAC as mc id) plus the spoken
		// text.
		VoiceCmdReq req = new VoiceCmdReq();
    	List<VoiceCmdReq.McBean> voiceMcLists = new ArrayList<VoiceCmdReq.McBean>();
    	VoiceCmdReq.McBean bean1 = new VoiceCmdReq.McBean();
    	bean1.setModelId(info.getDeviceCategory());
    	bean1.setMcId(info.getDeviceMac());
    	voiceMcLists.add(bean1);
    	req.setMcList(voiceMcLists);
    	req.setVoiceCmd(voiceCmd);
  
    	String param = new Gson().toJson(req); 

    	String url = SmartHomeConfig.getInstance().cloudSmartDomain
    			+ "voice/exexuteVoiceCmd.do";
		// The field is overwritten on each send, so onDestroy cancels only the latest command
		// task.
		executeVoiceCmdTask = new ExecuteVoiceCmdTask(url);
		executeVoiceCmdTask.setHeadersTypeAndParamBody(2, param);
		executeVoiceCmdTask.setId(0);
		executeVoiceCmdTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (task.getId() == 0) {
					if (result.isSuccess()) {
						String strData = String.valueOf(result.getData());
						VoiceCmdRes resp = new Gson().fromJson(strData, VoiceCmdRes.class);

						// Reply code "0" posts CMD_SUCCESS; any other code, or a null parse, posts
						// CMD_NO_FAIL with the reply; a failed request posts CMD_FAIL.
						if(resp != null && "0".equals(resp.getCode())){//下发指令成功
							Message msg = Message.obtain();
							msg.what = CMD_SUCCESS;
							mHandler.sendMessage(msg);
					    }else{
					    	Message msg = Message.obtain();
							msg.what = CMD_NO_FAIL;
							msg.obj = resp;
							mHandler.sendMessage(msg);

					    }
					} else {
						mHandler.sendEmptyMessage(CMD_FAIL);
					}
				}
			}
		});
		executeVoiceCmdTask.execute();
	}
    /**
     * 根据列表进行发送请求
    * @param list
    * @throws Exception
    */
    private void sendListToServer(List<SmartDeviceInfo> list, String voiceCmd) throws Exception {
		// Builds one mc entry per device in a single request; clearing mDeviceId makes server
		// acceptance the final outcome, since no single push can confirm every device.
		if (TextUtils.isEmpty(voiceCmd)) {
			return;
		}
		isClick = true;
		mDeviceId = null;
		startTimer();
		mVoiceButton.setClickable(false);
		
		VoiceCmdReq req = new VoiceCmdReq();
    	List<VoiceCmdReq.McBean> voiceMcLists = new ArrayList<VoiceCmdReq.McBean>();
    	for(SmartDeviceInfo info:list){
	    	VoiceCmdReq.McBean bean1 = new VoiceCmdReq.McBean();
	    	bean1.setModelId(info.getDeviceCategory());
	    	bean1.setMcId(info.getDeviceMac());
	    	voiceMcLists.add(bean1);
    	}
    	req.setMcList(voiceMcLists);
    	req.setVoiceCmd(voiceCmd);
  
    	String param = new Gson().toJson(req); 
    	String url = SmartHomeConfig.getInstance().cloudSmartDomain
    			+ "voice/exexuteVoiceCmd.do";
	    executeVoiceCmdTask = new ExecuteVoiceCmdTask(url);
		executeVoiceCmdTask.setHeadersTypeAndParamBody(2, param);
		executeVoiceCmdTask.setId(0);
		executeVoiceCmdTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (task.getId() == 0) {
					if (result.isSuccess()) {
						String strData = String.valueOf(result.getData());
						VoiceCmdRes resp = new Gson().fromJson(strData, VoiceCmdRes.class);

						if(resp != null && "0".equals(resp.getCode())){//下发指令成功
							Message msg = Message.obtain();
							msg.what = CMD_SUCCESS;
							mHandler.sendMessage(msg);
					    }else{
					    	Message msg = Message.obtain();
							msg.what = CMD_NO_FAIL;
							msg.obj = resp;
							mHandler.sendMessage(msg);
					    }
					} else {
						mHandler.sendEmptyMessage(CMD_FAIL);
					}
				}
			}
		});
		executeVoiceCmdTask.execute();
	}
    /**
     * 场景执行
    * @param sceneId
    * @throws Exception
    */
    private void sendSceneToServer(Long sceneId) throws Exception {
		// The body is only {"sceneId": id}, sent to the scene endpoint; the reply is mapped to the
		// same CMD_* messages as device commands.
		isClick = true;
		mDeviceId = null;
		startTimer();
		mVoiceButton.setClickable(false);
    	JSONObject json = new JSONObject();
    	json.put("sceneId", sceneId);
    	
    	String url = SmartHomeConfig.getInstance().cloudSmartDomain
    			+ "voice/sceneExecute.do";
    	ExecuteSceneCmdTask task = new ExecuteSceneCmdTask(url);
    	task.setHeadersTypeAndParamBody(2, json.toString());
    	task.setId(0);
    	task.setOnResultListener(new SuningNetTask.OnResultListener() {
    		@Override
    		public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
    			if (task.getId() == 0) {
    				// Replies arriving after onDestroy has nulled the handler are dropped here.
    				if (mHandler == null) {
    					return;
    				}
    				if (result.isSuccess()) {
    					String strData = String.valueOf(result.getData());
						VoiceCmdRes resp = new Gson().fromJson(strData, VoiceCmdRes.class);
						if(resp != null && "0".equals(resp.getCode())){//下发指令成功
							Message msg = Message.obtain();
							msg.what = CMD_SUCCESS;
							mHandler.sendMessage(msg);
					    }else{
					    	Message msg = Message.obtain();
							msg.what = CMD_NO_FAIL;
							msg.obj = resp;
							mHandler.sendMessage(msg);
					    }
    				} else {
    					mHandler.sendEmptyMessage(CMD_FAIL);
    				}
    			}
    		}
    	});
    	task.execute();
    	
    }
     public void setParam() {
          // 清空参数
          mIat.setParameter("params", null);

          // 设置听写引擎
          mIat.setParameter("engine_type", "cloud");
          // 设置返回结果格式
          mIat.setParameter("result_type", "json");
          
          // "en_us" selects English; any other stored value, including the default "mandarin",
          // selects Chinese with that value passed as the accent.
          String lag = mSharedPreferences.getString("iat_language_preference",
                    "mandarin");
          if (lag.equals("en_us")) {
               // 设置语言
               mIat.setParameter("language", "en_us");
          } else {
               // 设置语言
               mIat.setParameter("language", "zh_cn");
               // 设置语言区域
               mIat.setParameter("accent", lag);
          }
          // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
          mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));
          
          // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
          mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));
          
          // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
          mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "0"));
          
          // 设置音频保存格式和路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
          mIat.setParameter("audio_format","wav");
          // The recording is saved as msc/iat.wav under external storage.
          mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/msc/iat.wav");
          
         mIat.setParameter("nunum", "1");
         
		 mIat.setParameter("asr_dwa", mSharedPreferences.getString("iat_dwa_preference", "0"));
     }
    
    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

          @Override
          public void onInit(int code) {
               Log.d(TAG, "SpeechRecognizer init() code = " + code);
          }
    };
    private void startVoice(){
    	// Cleared first so chunks from the previous utterance are not joined into the new text.
    	mIatResults.clear();
       // 设置参数
        setParam();
        // The voice and volume views shown here are hidden again in onEndOfSpeech.
        initVoice();
        mIat.startListening(mRecognizerListener);
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// While a command is in flight the button is not clickable, so a new session cannot start
		// until an outcome re-enables it.
		if(id == R.id.voice_button){
			if(hasNoPermission){
				showPermissionDialog();
			}else{
				startVoice();
			}
		}else if(id == R.id.voice_close){
			// Only stops listening; the recognizer is cancelled and destroyed in onDestroy after
			// finish.
			if(mIat != null){
	         	 mIat.stopListening();
	        }
        	finish();
		}
	}

	/**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
        	if(error == null){
        		return;
        	}
        	int errorCode = error.getErrorCode();
        	// Only this code produces a bubble; every other error is ignored and nothing is shown.
        	if(errorCode == 10118){//说话太短或太过安静
        		createVoiceMsgEntity(0, "未检测到声音，请重新说话");
        	}
        }
        @Override
        public void onEndOfSpeech() {
        	mVoiceView.setVisibility(View.INVISIBLE);
        	mVolumeView.setVisibility(View.INVISIBLE);
        	LogX.d(TAG, "mRecognizerListener--onEndOfSpeech---");
        }
        
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
        	LogX.d(TAG, "mRecognizerListener--onResult--"+results.getResultString());
        	// The isLast argument is not used; printResult reads the "ls" flag from the JSON
        	// itself.
        	printResult(results);
        }
        @Override
        public void onVolumeChanged(int volume,byte[] data) {
        	Log.d(TAG, "返回音频数据："+data.length);
        	// Feeds each volume level to the volume view during listening.
        	mVolumeView.setVolume(volume);
        }
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        	// 获取与云端的会话id
        	if (20001 == eventType) {
        		String sid = obj.getString("session_id");
        		Log.d(TAG, "session id =" + sid);
        	}
        }
        
    };
    /**
     * Runs on the main thread through CommonHandler; 1792 stores the scene list and the CMD_*
     * cases settle commands.
     */
    private void handleMessage(Message message) {
		switch (message.what) {
		case 1792:
			sceneDatas = (List<SceneBean>) message.obj;
			break;
		case CMD_SUCCESS:
			// A scene or a room has no one device to confirm by push: its acceptance is the outcome.
			if (mDeviceId == null) {
				isClick = false;
				createVoiceMsgEntity(0, "指令发送成功");
				mVoiceButton.setClickable(true);
				if (null != mAnimTimer) {
					mAnimTimer.cancel();
				}
				break;
			}
			// For a single device the button stays disabled and isClick stays true; the push in
			// stateChanged or the end of the 15-second timer finishes it.
			startTimeCount();
			break;
		case CMD_NO_FAIL://下发指令失败
			VoiceCmdRes resp = (VoiceCmdRes) message.obj;
			// The server's description is shown when present, otherwise a generic send failure.
			if(resp != null && !TextUtils.isEmpty(resp.getDesc())){
				createVoiceMsgEntity(0, resp.getDesc());
			}else{
				createVoiceMsgEntity(0, "发送失败");
			}
			mVoiceButton.setClickable(true);
			if (null != mAnimTimer) {
                mAnimTimer.cancel();
            }
			break;

		case CMD_FAIL:
			createVoiceMsgEntity(0, "发送失败");
			mVoiceButton.setClickable(true);
			if (null != mAnimTimer) {
                mAnimTimer.cancel();
            }
			break;

		default:
			break;
		}
	}
    private BroadcastReceiver mReveiverFromHost = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// The push carries a JSON state payload in "pushContext" and a boolean "cmd_fail" that
			// defaults to false.
			String msg = intent.getStringExtra("pushContext");
			LogX.d(TAG, "voice--msg:"+msg);
			Boolean isCmdFail = intent.getBooleanExtra("cmd_fail", false);
			LogX.d(TAG, "voice--isCmdFail:"+isCmdFail);
			stateChanged(msg, isCmdFail);
		}
	};
	/**
	 * A push counts only if it has states, its mod id equals mDeviceId and a command is in flight;
	 * clearing isClick means later pushes for the same command are ignored. Example: command to
	 * "A1", push for "B2" ignored, push for "A1" within 15 seconds settles it, no push lets the
	 * timer report failure.
	 */
	private void stateChanged(final String msg,final Boolean isCmdFail){//设备状态改变，接收推送广播
		Gson gson = new Gson();
		PushType1ContentBean beans = gson.fromJson(msg, PushType1ContentBean.class);
		if (beans == null
				|| beans.getStateSet() == null
				|| beans.getStateSet().size() == 0) {
			return;
		}
		if(mDeviceId == null || !mDeviceId.equals(beans.getModId())){
			return;
		}
		if(!isClick){//不是点击发送的
			return;
		}
		isClick = false;
		// Both outcomes stop the 15-second wait and the animation timer and re-enable the button;
		// only the bubble text differs.
		if(isCmdFail){
			if(mCountTimer != null){
				mCountTimer.cancel();
			}
			createVoiceMsgEntity(0, "操作失败");
			mVoiceButton.setClickable(true);
			if (null != mAnimTimer) {
                mAnimTimer.cancel();
            }
		}else{
			if(mCountTimer != null){
				mCountTimer.cancel();
			}
			createVoiceMsgEntity(0, "指令发送成功");
			mVoiceButton.setClickable(true);
			if (null != mAnimTimer) {
                mAnimTimer.cancel();
            }
		}
	}
	/**
	 * Cancels any previous timer so only one runs: 60 seconds, ticking every 100 ms.
	 */
	private void startTimer() {
		if (null != mAnimTimer) {
			mAnimTimer.cancel();
		}
		mAnimTimer = new CountDownTimer(60 * 1000, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				"....".substring(1, (int) (millisUntilFinished / 100L) % 10 / 3 + 1);
			}

			@Override
			public void onFinish() {

			}
		};
		mAnimTimer.start();
	}
	private void startTimeCount(){
		if (null != mCountTimer) {
			mCountTimer.cancel();
        }
        // Ticks every second for 15 seconds, logging the wait; on expiry it shows "操作失败" and
        // re-enables the button.
        mCountTimer = new CountDownTimer(15000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				LogX.e(TAG, "指令发送成功，等待执行");
			}

			@Override
			public void onFinish() {
				LogX.e(TAG, "接口执行失败");
				createVoiceMsgEntity(0, "操作失败");
				mVoiceButton.setClickable(true);
				if (null != mAnimTimer) {
                	mAnimTimer.cancel();
            	}
			}
        };
        mCountTimer.start();
	}
  }
