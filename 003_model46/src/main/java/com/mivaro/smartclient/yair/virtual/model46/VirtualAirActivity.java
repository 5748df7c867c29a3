/*
 * Drives a remote-control screen for an air conditioner: a JSON state set is parsed into a
 * VACStateBean and handed to VACStateManager, VACCommandManger and VAirViewManager, and clicks,
 * popup picks and seek-arc drags are turned into command-manager calls. State arrives once from
 * onCreate and again with every broadcast carrying the BROADCAST_CLIENT_TO_CLIENT action. Each
 * time, stateChanged rebuilds the bean, creating the state and command managers on first use.
 * Temperature changes are debounced through a one-second Timer whose task posts to a Handler, and
 * the isInternal flag keeps incoming state from resetting the temperature display while such a
 * change is pending. Timing choices are stored in shared preferences under a key built from the
 * device id, then read back and sent.
 */
package com.mivaro.smartclient.yair.virtual.model46;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.mivaro.smartclient.yair.virtual.model46.VAirSeekArcView.OnSeekArcChangeListener;
import com.mivaro.smartclient.yair.virtual.model46.VAirVerticalScrollerView.OnAlphaListener;
import com.mivaro.smartclient.yair.virtual.model46.controler.VACCommandManger;
import com.mivaro.smartclient.yair.virtual.model46.controler.VACStateManager;
import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smartclient.yair.virtual.model46.controler.cmd.VACBaseCmd;
import com.mivaro.smartclient.yair.virtual.model46.dialog.VAirBaseDialog.OnDialogClicker;
import com.mivaro.smartclient.yair.virtual.model46.dialog.VAirModifyNameDialog;
import com.mivaro.smartclient.yair.virtual.model46.pop.VAirDataUtils;
import com.mivaro.smartclient.yair.virtual.model46.pop.VAirMorePopManager;
import com.mivaro.smartclient.yair.virtual.model46.pop.VAirPopListManager;
import com.mivaro.smartclient.yair.virtual.model46.pop.VAirPopupWindowManager.OnItemClicker;
import com.mivaro.smartclient.yair.virtual.model46.pop.VAirPopupWindowManager.OnResultPopListener;
import com.mivaro.smartclient.yair.virtual.model46.pop.VAirTimingControlPopWindow;
import com.mivaro.smartclient.yair.virtual.model46.pop.VAirTimingSettingPopWindow;
import com.mivaro.smartclient.yair.virtual.model46.utils.VAirSpUtils;
import com.mivaro.smartclient.yair.virtual.model46.utils.VAirToastUtils;
import com.mivaro.smartclient.yair.virtual.model46.utils.VAirUiUtils;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.LogX;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for the more-menu item clicks, so showMorePopWindow can pass this
 * activity in directly.
 */
public class VirtualAirActivity  extends BaseActivity implements OnAlphaListener, OnItemClicker ,OnResultPopListener {

    private static final String LOG_TAG= VirtualAirActivity.class.getSimpleName();

    /**
     * UI positions of the current mode and wind speed in their popup lists. setState derives them
     * from the bean, and startNewModel/startNewWind overwrite them before sending, which lets a
     * repeat pick of the current item be ignored.
     */
    private int mCurrentModelIndex;
    private int mCurrentWindIndex ;

    private static final long INTERVAL = 1000;//监听seekarc的间隔时间

	public static final String TIMING_SET = "TIMING_SET";
	public static final String BROADCAST_CLIENT_TO_CLIENT = "com.mivaro.smarthome.client.virtual";
	public static final int OFFSET_HEIGHT = 40;



    /**
     * Positions in the mode popup list, matched against the clicked position; startNewModel maps a
     * position to a device mode through VAirUiUtils.fromUiIndexToMode.
     */
    public static final int AUTO_FLAG=0;
	public static final int COOL_FLAG=1;
	public static final int AREFACTION_FLAG=2;
	public static final int BLOWING_FLAG=3;
	public static final int HEATING_FLAG=4;
    /**
     * Positions in the wind-speed popup list; startNewWind maps them to device values through
     * VAirUiUtils.fromUiToWindIndex.
     */
    public static final int AUTO_WIND_FLAG=0;
	public static final int HIGH_WIND_FLAG=1;
	public static final int MIDDLE_WIND_FLAG=2;
	public static final int WEAK_WIND_FLAG=3;

	private VAirViewManager mViewManager;
	private OnClicker mClicker;
	private Gson gson;
	private Resources mRes;
	private VAirPopListManager modePop;
	private VAirPopListManager mWindSpeedPop;
	private String mDeviceId;
	private String mPreNickName;
	private String mDeviceCategory;
	/**
	 * Latest accepted device state, replaced by a new bean on every matching state set and read by
	 * the click handlers to decide which value to send.
	 */
	private VACStateBean mYzairState;
	private VACStateManager stateManager;
	private VACCommandManger mCommandManager;
	private VACBaseCmd mBaseCmd;
	/**
	 * Static, so it is one value shared across instances; stateChanged sets it from whether Power
	 * equals "true".
	 */
	public static boolean isOpened;
	/**
	 * Mode of the bean that was replaced, compared in setState to detect a mode change during a
	 * pending temperature change.
	 */
	private String mPreMode;
	/**
	 * True from a local temperature change (button or arc) until the handler sends tempSet.
	 */
	private boolean isInternal=false;
    /**
     * Receives state pushes from the host; a missing or empty extra makes stateChanged fall back
     * to its default state set.
     */
    private BroadcastReceiver mReveiverFromHost = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                //用stateSet覆盖当前的状态
                String msg = intent.getStringExtra("device_state_set");
                stateChanged(msg);
        }
    };

    /**
     * Recreated by every delay call because a cancelled Timer cannot schedule again; cancelTask
     * stops both.
     */
    private Timer delayTimer;
    private TimerTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_main);
        String msg = null;
        // In both branches msg stays null or empty, so stateChanged below always applies its
        // built-in default state set on creation.
        if(savedInstanceState != null) {//测试数据
            msg = "";

            mPreNickName="智能空调";
            mDeviceId ="F856D6543";
            mDeviceCategory="";
        }

        gson = new Gson();
        mRes = that.getResources();
        mClicker = new OnClicker();
        // mYzairState is still null here; stateChanged supplies the bean afterwards through
        // setViewState.
        mViewManager = new VAirViewManager(that, findViewById(R.id.air_root_view),mYzairState,mClicker,this);
        mViewManager.setSeekArcChanger(seekArcChanger);
        mViewManager.setTitle(mPreNickName);

        stateChanged(msg);
        // Run after stateChanged so the animation starts from the temperature the applied state
        // put into the view manager.
        mViewManager.startSeekBarProgressAnim(mViewManager.getTempValue());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onResume.
        that.unregisterReceiver(mReveiverFromHost);
    }

    @Override
    public void onResume() {
        // Requested before super.onResume so the screen is locked to portrait before it resumes.
        that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_CLIENT_TO_CLIENT);
        that.registerReceiver(mReveiverFromHost, filter);
    }

    @Override
    public void onAlphaUpdate(float percent) {

    }

    public class OnClicker implements OnClickListener{

        @Override
        public void onClick(View v) {
            // Navigation and popup clicks are handled here; every other id falls through to
            // performCmd, which sends device commands.
            switch (v.getId()) {
                case R.id.yzair_arrow_iv:
                    if(mViewManager != null){
                        mViewManager.handleArrowClick();
                    }
                    break;
                case R.id.air_mode_value_iv:
                    showModePopwindow();
                    break;
                case R.id.air_windspeed_value_iv:
                    showWindSpeedPopwindow();
                    break;
                case R.id.air_timing_value_iv:
					// Both timers at "-1" means no timing is set, so the setting popup opens;
					// otherwise the control popup shows the current timing and can cancel it.
					if("-1".equals(mYzairState.getTimingOn()) && "-1".equals(mYzairState.getTimingOff())){
						showTimingPop();
					}else{
						showTimingTipsPop();
					}
                    break;
                case R.id.air_titlebar_back_view:
                    that.finish();
                    break;
                case R.id.air_titlebar_more_view:
                    showMorePopWindow(v);
                    break;
                default:
                    performCmd(v);
            }
        }

    }

    private void performCmd(View v) {
        switch (v.getId()) {
            case R.id.air_leftright_value_iv:
                startHWind();
                break;
            case R.id.air_updown_value_iv:
                startVWind();
                break;
            case R.id.air_sleep_value_iv:
                startSleep();
                break;
            case R.id.air_goodcool_value_iv:
                startKey26();
                break;
            case R.id.air_power_iv:
                startPower();
                break;
            case R.id.yzair_temp_up_view:
                // Steps the temperature by 1 against the current state flag and bean, redraws the
                // arc, and debounces sending through delay, so several taps within a second send
                // only the last value.
                mViewManager.setTempUpViewState(1, stateManager.getState(), mYzairState);
                mViewManager.updateSeekArc();
                isInternal = true;
                delay(mViewManager.getTempValue());
                break;
            case R.id.yzair_temp_down_view:
                mViewManager.setTempDownViewState(1, stateManager.getState(), mYzairState);
                mViewManager.updateSeekArc();
                isInternal = true;
                delay(mViewManager.getTempValue());
                break;
            default:
                break;
        }
    }

    private void startTiming(){
        // Reads back the "HH:mm" string that showTimingPop stored for this device; nothing is sent
        // when it is absent or empty.
        String time = VAirSpUtils.getString(that,TIMING_SET+"_"+mDeviceId);
        if (!TextUtils.isEmpty(time)) {
            String[] times = time.split(":");
            int hour = Integer.valueOf(times[0].trim());
            int minute = Integer.valueOf(times[1].trim());
            // Example: stored "07:05" splits into "07" and "05", parses to 7 and 5, and is sent as
            // "7,5".
            mCommandManager.timing(hour + "," + minute);
        }
    }

    private void startPower(){
        mCommandManager.power();
    }

    private void startKey26(){
        mCommandManager.key26();
    }

    private void startSleep(){
		// Toggles: sends 0 when sleep is on, 1 when it is off.
		mCommandManager.sleep(VAirUiUtils.isSleepOn(mYzairState.getSleep()) ? 0 : 1);
    }

    private void startHWind(){
		// Toggles left-right swing: 0 when VAirUiUtils reports it on, 6 otherwise; startVWind does
		// the same for up-down.
		mCommandManager.leftRightWind(VAirUiUtils.isHAir(mYzairState.getHAirDeflector()) ? 0 : 6);
    }

    private void startVWind(){
        mCommandManager.upDownWind(VAirUiUtils.isVAir(mYzairState.getVAirDeflector()) ? 0 : 6);
    }

    /**
     * Debounce: any pending send is cancelled, then tempValue is posted to the handler after
     * INTERVAL. Example: taps at 0 ms and 600 ms send only the second value, at about 1600 ms.
     */
    private void  delay(final int tempValue){
        cancelTask();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = tempValue;
                handler.sendMessage(message);
            }
        };
        delayTimer = new Timer();
        delayTimer.schedule(task,INTERVAL);
    }

    /**
     * Cancels both the task and the timer so no earlier value is sent and the timer thread ends.
     */
    private void cancelTask(){
        if(task != null){
            task.cancel();
        }
        if(delayTimer != null){
            delayTimer.cancel();
        }
    }

    /**
     * Parses msg, or the default set when msg is null or empty, and applies it only when it has a
     * non-empty state set whose modId equals mDeviceId; other device ids are ignored.
     */
    private void stateChanged(String msg) {
        PushType1ContentBean state;
        if (TextUtils.isEmpty(msg)) {
            String jsonTest = "{\"modId\":\"" + mDeviceId + "\",\"stateSet\":[{\"state\":\"Power\"," +
                    "\"value\":\"true\"},{\"state\":\"EHeating\",\"value\":\"0\"},{\"state\":" +
                    "\"Turbo\",\"value\":\"0\"},{\"state\":\"WindSpeed\",\"value\":\"3\"}," +
                    "{\"state\":\"ECO\",\"value\":\"0\"},{\"state\":\"Light\",\"value\":\"1\"}," +
                    "{\"state\":\"Mode\",\"value\":\"0\"},{\"state\":\"TempWind\",\"value\":\"24\"}," +
                    "{\"state\":\"HAirDeflector\",\"value\":\"6\"},{\"state\":\"VAirDeflector\"," +
                    "\"value\":\"6\"},{\"state\":\"TimingOn\",\"value\":\"-1\"},{\"state\":" +
                    "\"TimingOff\",\"value\":\"-1\"},{\"state\":\"Sleep\",\"value\":\"0\"}," +
                    "{\"state\":\"FaultStatus\",\"value\":\"0\"},{\"state\":\"OutdoorTemp\"," +
                    "\"value\":\"0\"},{\"state\":\"IndoorTemp\",\"value\":\"24\"},{\"state\":" +
                    "\"TempCool\",\"value\":\"24\"},{\"state\":\"TempAuto\",\"value\":\"27\"}]}";
            msg = jsonTest;
            state = gson.fromJson(jsonTest, PushType1ContentBean.class);
            // The default set is also written to the database for this device, as JSON of the
            // parsed bean.
            DbSingleton.getSingleton().updateStateSetByDeviceId(mDeviceId, gson.toJson(state));
        } else {
            state = gson.fromJson(msg, PushType1ContentBean.class);
        }
        LogX.d("RemoteControllerActivity","---setMsgNew---msg2===="+msg);
        if (null != state && null != state.getStateSet() && state.getStateSet().size() != 0) {
            if (mDeviceId.equals(state.getModId())) {
                if (mYzairState != null) {
                      // Saved before the bean is replaced so setState can compare the old and new
                      // mode.
                      mPreMode =mYzairState.getMode();
                }
                mYzairState = new VACStateBean(state);
                if ("true".equals(mYzairState.getPower())) {
                    isOpened = true;
                } else {
                    isOpened = false;
                }

                // The state manager is created once from the view manager's state UI list and then
                // only given each new bean, before the command manager, which needs it.
                if (stateManager == null) {
                    stateManager =new VACStateManager(mViewManager.getStateUiList());
                }
                stateManager.setStateBean(mYzairState);
                // Runs before setState, which reads the resulting state flag through getState.
                stateManager.changeStateFlag();

                if (mCommandManager == null) {
                    mCommandManager = new VACCommandManger(that, stateManager);
                }
                mCommandManager.setStateBean(mYzairState);
                mViewManager.setViewState(mYzairState);
                setState();
            }
        }

    }

    private void setState() {
        // Mode and WindSpeed must be integer strings; Integer.valueOf throws NumberFormatException
        // otherwise.
        mCurrentModelIndex = VAirUiUtils.getCurModelIndexOfUi(Integer.valueOf(mYzairState.getMode()));
        mCurrentWindIndex = VAirUiUtils.getCurSpeedIndexOfUi(Integer.valueOf(mYzairState.getWindSpeed()));
        // During a pending local temperature change the shown temperature is kept unless the mode
        // changed or no previous mode is known; then the pending send is cancelled and the
        // temperature redrawn from the new state.
        if(isInternal){
            if(TextUtils.isEmpty(mPreMode) || !mPreMode.equals(mYzairState.getMode())){
                cancelTask();
                mViewManager.setTempState(stateManager.getState());
            }
        }else{
            mViewManager.setTempState(stateManager.getState());
        }

        mViewManager.setViews(Integer.valueOf(mYzairState.getMode()), Integer.valueOf(mYzairState.getWindSpeed()),stateManager.getState());
        // Open popups are updated so their selection follows state pushed from the host.
        setModePop();
        setWindSpeedPop();
    }

    private void setWindSpeedPop() {
        if (mWindSpeedPop != null && mWindSpeedPop.isShowing()) {
            mWindSpeedPop.setItemSelect(mCurrentWindIndex);
            // When the state manager reports state 6 the auto option of the open wind-speed popup
            // is disabled.
            if (stateManager.getState() == 6) {
                mWindSpeedPop.disableAutoWind();
            }
        }
    }

    private void setModePop() {
        if (modePop != null && modePop.isShowing()) {
            modePop.setItemSelect(mCurrentModelIndex);
        }
    }

    /**
     * Created on the main thread with the activity, so messages posted from the Timer thread run
     * tempSet on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mCommandManager.tempSet(msg.arg1);
			delayTimer.cancel();
            // Clearing the flag lets the next state push redraw the temperature again.
            isInternal = false;
            super.handleMessage(msg);
        }
    };

    private OnSeekArcChangeListener  seekArcChanger = new OnSeekArcChangeListener() {

        private int temp;
        @Override
        public void onStopTrackingTouch(VAirSeekArcView seekArc) {
            isInternal = true;
            // Only the value from the last progress change is sent, one second after the drag
            // ends.
            delay(temp);
            LogX.d("xyg","onStopTrackingTouch");
        }

        @Override
        public void onStartTrackingTouch(VAirSeekArcView seekArc) {
            LogX.d("xyg","onStartTrackingTouch");
        }

        @Override
        public void onProgressChanged(VAirSeekArcView seekArc, int progress, boolean fromUser) {
            // Maps arc progress to degrees: progress 0 gives 16, 60 gives 26, 84 gives 30; integer
            // division means each 6 steps is one degree.
            temp = progress / 6 + 16;
            mViewManager.setSeekArcProgress(temp);
            LogX.d("xyg","onProgressChanged");
        }
    };

	private void showTimingTipsPop() {
		// The popup reports -1,-1 to cancel timing, sent as timing("-1"); any other result sends
		// nothing.
		VAirTimingControlPopWindow controlPop = new VAirTimingControlPopWindow(that,mYzairState,new OnResultPopListener() {
			@Override
			public void onPopResult(int hour, int minute) {
				//-1,-1表示取消定时
				if((-1 == hour)  && (-1 == minute)){
					mCommandManager.timing("-1");
				}
			}
		});
		controlPop.showPop(findViewById(R.id.sticky_menu1));
	}

    private void showTimingPop() {
		VAirTimingSettingPopWindow manager = new VAirTimingSettingPopWindow(that, new OnResultPopListener() {
			@Override
			public void onPopResult(int hour, int minute) {
				// Zero-pads both parts so the stored string is always "HH:mm"; hour 7, minute 5
				// gives "07:05".
				String time = (hour<10 ? "0"+hour : hour )+":"+ (minute<10 ? ("0"+minute) : minute );
				VAirSpUtils.putString(that, TIMING_SET+"_"+mDeviceId, time);
				// Stored first because startTiming reads the value back from preferences rather
				// than taking it as a parameter.
				startTiming();
			}
		},TIMING_SET+"_"+mDeviceId);
		manager.showPop(findViewById(R.id.sticky_menu1));
    }

    private void showMorePopWindow(View v) {
        // A new more-menu popup is built on every click; this activity receives both its item
        // clicks and its results.
        VAirMorePopManager morePop = new VAirMorePopManager(that, VAirDataUtils.getMoreData(),this,this);
        morePop.showPop(v);
    }

    private void showWindSpeedPopwindow() {
        // The wind-speed popup is built once and reused; on reuse the selection is reset after
        // showing so it matches mCurrentWindIndex.
        if (mWindSpeedPop != null) {
            mWindSpeedPop.showPop(findViewById(R.id.sticky_menu1));
            mWindSpeedPop.setItemSelect(mCurrentWindIndex);
        } else {
            mWindSpeedPop = new VAirPopListManager(that, VAirDataUtils.getWindSpeedData(),VirtualAirActivity.this.mCurrentWindIndex,
                    new OnItemClicker() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case AUTO_WIND_FLAG:
                                    startNewWind(mCurrentWindIndex, AUTO_WIND_FLAG);
                                    break;
                                case HIGH_WIND_FLAG:
                                    startNewWind(mCurrentWindIndex, HIGH_WIND_FLAG);
                                    break;
                                case MIDDLE_WIND_FLAG:
                                    startNewWind(mCurrentWindIndex, MIDDLE_WIND_FLAG);
                                    break;
                                case WEAK_WIND_FLAG:
                                    startNewWind(mCurrentWindIndex, WEAK_WIND_FLAG);
                                    break;
                                default:
                                    break;
                            }
                        }
                    },stateManager.getState());
            mWindSpeedPop.setTitle("风速");
            mWindSpeedPop.showPop(findViewById(R.id.sticky_menu1));
        }
    }

    /**
     * Picking the current speed sends nothing; otherwise the UI position is mapped to a device
     * value and sent.
     */
    private void startNewWind(int oldIndex,int newIndex){
        if(oldIndex !=newIndex){
            mCurrentWindIndex =newIndex;
            mCommandManager.windSpeed(VAirUiUtils.fromUiToWindIndex(mCurrentWindIndex));
        }
    }

    /**
     * Built once and reused like the wind-speed popup, with its selection reset to
     * mCurrentModelIndex on each show.
     */
    private void showModePopwindow() {
        if (modePop != null) {
            modePop.showPop(findViewById(R.id.sticky_menu1));
            modePop.setItemSelect(mCurrentModelIndex);
        } else {
            modePop = new VAirPopListManager(that, VAirDataUtils.getModeData(), mCurrentModelIndex,new OnItemClicker() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case AUTO_FLAG:
                            startNewModel(mCurrentModelIndex, AUTO_FLAG);
                            break;
                        case COOL_FLAG:
                            startNewModel(mCurrentModelIndex, COOL_FLAG);
                            break;
                        case AREFACTION_FLAG:
                            startNewModel(mCurrentModelIndex, AREFACTION_FLAG);
                            break;
                        case BLOWING_FLAG:
                            startNewModel(mCurrentModelIndex, BLOWING_FLAG);
                            break;
                        case HEATING_FLAG:
                            startNewModel(mCurrentModelIndex, HEATING_FLAG);
                            break;
                        default:
                            break;
                    }
                }
            });
            modePop.setTitle("模式");
            modePop.showPop(findViewById(R.id.sticky_menu1));
        }
    }

    /**
     * Same rule as startNewWind: a repeat pick sends nothing, others go through
     * VAirUiUtils.fromUiIndexToMode.
     */
    private void startNewModel(int oldIndex,int newIndex){
        if(oldIndex !=newIndex){
            mCurrentModelIndex =newIndex;
            mCommandManager.model(VAirUiUtils.fromUiIndexToMode(mCurrentModelIndex));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            // Renaming only updates the local nickname and title; the dialog is filled with the
            // current name after show.
            case 0://设备重命名
                VAirModifyNameDialog modifyNameDialog = new VAirModifyNameDialog(that,R.style.AirDialog,new OnDialogClicker() {
                    @Override
                    public void sureClick(String str) {
                        mPreNickName = str;
                        mViewManager.setTitle(mPreNickName);
                        VAirToastUtils.show(that, "设备名称修改成功");
                    }
                });
                modifyNameDialog.show();
                modifyNameDialog.setEditText(mPreNickName);
                break;
            // Passes the device identity and nickname to the detail screen through
            // startActivityByProxy; positions other than 0 and 2 do nothing.
            case 2://设备信息
                Bundle infoBundle = new Bundle();
                LogX.d(LOG_TAG, "redirect_class===" + VAirDeviceDetailActivity.class.getName());
                infoBundle.putString("device", "yangzi");
                infoBundle.putString("nickname", mPreNickName);
                infoBundle.putString("catrgory", mDeviceCategory);
                infoBundle.putString("deviceId", mDeviceId);
                startActivityByProxy(VAirDeviceDetailActivity.class.getName(),infoBundle);
                break;
            default:
                break;
        }
    }

	@Override
	public void onPopResult(int hour, int minute) {
	}

}
