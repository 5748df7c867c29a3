/*
 * Runs smart-lock operations one intent at a time on the IntentService worker thread: callers use
 * a startPuretownService overload to pack an action type and its extras, and onHandleIntent routes
 * on that type to a private handler. Each handler calls the lock SDK singleton, reads string keys
 * from the returned HashMap or callback list, copies them into an event object and posts it on the
 * default EventBus for screens to pick up. Several events carry a home flag so the same reply can
 * be routed to the home screen or to a detail page. Some handlers report only through toasts, and
 * connect posts nothing.
 */
package com.smarthome.puretownlock.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.dralefen.btlock.callback.GetAgingPasswordCallBack;
import com.dralefen.btlock.callback.GetFingerprintPasswordCallBack;
import com.dralefen.btlock.callback.GetLogCallBack;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.event.AgingListEvent;
import com.smarthome.puretownlock.event.ChangeAgingPasswordEvent;
import com.smarthome.puretownlock.event.ChangeFingerprintEvent;
import com.smarthome.puretownlock.event.DeleteAgingPasswordEvent;
import com.smarthome.puretownlock.event.DeleteFingerprintEvent;
import com.smarthome.puretownlock.event.DeviceStatusEvent;
import com.smarthome.puretownlock.event.DeviceVersionEvent;
import com.smarthome.puretownlock.event.FingerprintListEvent;
import com.smarthome.puretownlock.event.LogEvent;
import com.smarthome.puretownlock.event.PuretownCommonPwdBean;
import com.smarthome.puretownlock.event.SetAgingPasswordEvent;
import com.smarthome.puretownlock.event.SetFingerPrintEvent;
import com.smarthome.puretownlock.event.TempPasswordEvent;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NumFormatUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 门锁操作服务，在工作线程中执行SDK调用并通过EventBus回传结果
 */
public class PuretownIntentService extends IntentService {

    /**
     * Intent extra key for the lock address; both ACTION_CONNECT_DEVICE and ACTION_ONDESTROY read
     * it.
     */
    public static final String STRING_MAC_ADDRESS = "macAddress";

    private static final String TAG = "PuretownService";
    /**
     * Log tag shared by the version and battery/safe-mode queries, so their output can be filtered
     * apart from TAG.
     */
    private final String TAG_SYNCHRONIZE = "SYNCHRONIZE";

    //区分执行类型，用于判断调用哪个方法
    public static final String ACTION_TYPE = "action_type"; //标记action的string key

    //回收所有任务
    public static final String ACTION_ONDESTROY = "action_on_destroy";


    //获取临时密码
    public static final String ACTION_GET_TEMP_PASSWORD = "get_temp_password";

    //获取日志
    public static final String ACTION_GET_LOG_DATA = "get_log_data";
    /**
     * Routes to the same log query as ACTION_GET_LOG_DATA, but the posted LogEvent has home set to
     * false.
     */
    public static final String ACTION_GET_LOG_DATA_LOGPAGE = "get_log_data_logpage";

    //连接门锁
    public static final String ACTION_CONNECT_DEVICE ="connect_device";

    //设置时效密码
    public static final String ACTION_SET_AGING_PASSWORD = "set_aging_password_action";
    /**
     * Extra key for the PuretownCommonPwdBean read by setAgingPassword.
     */
    public static final String BEAN_SET_AGING_PASSWORD = "set_aging_password_bean";

    //修改时效密码
    public static final String ACTION_CHANGE_PASSWORD = "action_change_password";
    /**
     * Extra key for the PuretownCommonPwdBean read by changeAgingPassword.
     */
    public static final String BEAN_CHANGE_PASSWORD = "bean_change_password";

    //删除密码
    public static final String ACTION_DELETE_PASSWORD = "delete_password";
    /**
     * Extra key for the aging password id, passed as a string and turned into an int before the
     * delete call.
     */
    public static final String DELETE_PASSWORD_AGINGID = "delete_password_agingid";

    //获取时效密码列表
    public static final String ACTION_GET_AGING_DATA = "get_aging_data";

    //获取硬件版本
    public static final String ACTION_GET_VERSIONS ="get_device_versions";

    //获取设备信息（包括版本）
    public static final String ACTION_GET_DEVICE_INFO = "get_device_info";

    //获取设备电量和安全模式
    public static final String ACTION_GET_DEVICE_STATUS = "get_device_status";

    //一键开锁
    public static final String ACTION_QUICK_UNLOCK = "quick_unlock";
    /**
     * Sentinel for the two quick-unlock extras: onHandleIntent uses it as the default when an
     * extra is absent, and quickUnlock skips the SDK call if either value still equals it.
     */
    public static final int QUICK_UNLOCK_DEFAULT = 20000;
    /**
     * Intent int extra holding the unlock type; onHandleIntent passes it to quickUnlock as the
     * second argument.
     */
    public static final String ACTION_TYPE_QUICK_TYPE = "action_type_quick_type";
    /**
     * Intent int extra holding the aging id; onHandleIntent passes it to quickUnlock as the first
     * argument.
     */
    public static final String ACTION_TYPE_QUICK_ID = "action_type_quick_id";

    //设置安全模式
    public static final String ACTION_TYPE_SET_SAFEMODE = "action_type_set_safemode";

    // 安全模式值
    public static final String  ACTION_TYPE_SET_SAFEMODE_VALUE= "action_type_set_safemode_value";

    //设置新增指纹
    public static final String ACTION_SET_FINGER_PRINT ="set_fingerprint_action";
    /**
     * Extra key for the PuretownCommonPwdBean read by setFingerprint; none of the
     * startPuretownService overloads writes it, so callers must put it on the intent themselves.
     */
    public static final String BEAN_SET_FINGER_PRINT = "set_fingerprint_bean";

    //修改指纹密码
    public static final String ACTION_CHANGE_FINGER_PRINT  ="change_finger_print";
    /**
     * Extra key for the PuretownCommonPwdBean read by changeFingerprint; like
     * BEAN_SET_FINGER_PRINT, none of the helpers writes it.
     */
    public static final String BEAN_CHANGE_FINGER_PRINT = "change_fingerprint_bean";

    //获取指纹密码列表
    public static final String ACTION_GET_FINGERPRINT_DATA = "get_fingerprint_data";

    //删除指纹密码
    public static final String ACTION_DELETE_FINGERPRINT ="delete_fingerprint";
    /**
     * Extra key for the fingerprint id, given as a decimal string and parsed with Integer.parseInt
     * in deleteFingerprint.
     */
    public static final String DELETE_FINGERPRINT_FID = "delete_fingerprint_fid";

    /**
     * Starts the service with only the action type, for actions whose handler needs no extras or
     * whose caller adds no extras.
     */
    public static void startPuretownService(Context context, String actionType){
        Intent intent = new Intent(context,PuretownIntentService.class);
        intent.putExtra(ACTION_TYPE,actionType);  //放进待处理的字段类型
        context.startService(intent);
    }

    /**
     * The bean is attached only for the set and change aging-password actions; for any other type
     * the intent goes out with just the action type.
     */
    public static void startPuretownService(Context context,String actionType,PuretownCommonPwdBean pwdBean){
        Intent intent = new Intent(context,PuretownIntentService.class);
        intent.putExtra(ACTION_TYPE,actionType);  //放进待处理的字段类型

        // An empty or null action type returns before startService, so no work is queued; the
        // extra put just above is discarded.
        if(TextUtils.isEmpty(actionType)){
            return;
        }
        switch (actionType){

            case ACTION_SET_AGING_PASSWORD:
                intent.putExtra(BEAN_SET_AGING_PASSWORD,pwdBean);
                break;
            case ACTION_CHANGE_PASSWORD:
                intent.putExtra(BEAN_CHANGE_PASSWORD,pwdBean);
                break;
            default:
                break;
        }
        context.startService(intent);
    }

    /**
     * Attaches one string extra whose key depends on the action: the address for destroy and
     * connect, the id for the two delete actions. actionType must be non-null, because a Java
     * switch on a null String throws NullPointerException.
     */
    public static void startPuretownService(Context context,String actionType,String extra){
        Intent intent = new Intent(context,PuretownIntentService.class);
        intent.putExtra(ACTION_TYPE,actionType);  //放进待处理的字段类型

        switch (actionType){
            case ACTION_ONDESTROY:
                intent.putExtra(STRING_MAC_ADDRESS,extra);
                break;
            case ACTION_CONNECT_DEVICE:
                intent.putExtra(STRING_MAC_ADDRESS,extra);
                break;
            case ACTION_DELETE_PASSWORD:
                intent.putExtra(DELETE_PASSWORD_AGINGID,extra);
                break;
            case ACTION_DELETE_FINGERPRINT:
                intent.putExtra(DELETE_FINGERPRINT_FID,extra);
                break;
            default:
                break;
        }

        context.startService(intent);
    }

    /**
     * IntentService needs a public no-argument constructor to be created from the manifest; the
     * name given here becomes the worker thread's name.
     */
    public PuretownIntentService() {
        this("PuretownIntentService");
    }


    public PuretownIntentService(String name) {
        super(name);
    }

    /**
     * Called on the worker thread, one queued intent at a time, so SDK calls here may block
     * without stalling the UI. The intent must be non-null and carry ACTION_TYPE, since both are
     * dereferenced directly.
     */
    @Override
    public void onHandleIntent(@Nullable Intent intent) {

        String actionType = intent.getStringExtra(ACTION_TYPE);

        //一键开锁
        int type =   intent.getIntExtra(ACTION_TYPE_QUICK_TYPE,QUICK_UNLOCK_DEFAULT);
        // Both quick-unlock values are read for every intent, but only ACTION_QUICK_UNLOCK uses
        // them.
        int aging =   intent.getIntExtra(ACTION_TYPE_QUICK_ID,QUICK_UNLOCK_DEFAULT);

        //安全模式
        int mode = intent.getIntExtra(ACTION_TYPE_SET_SAFEMODE_VALUE,3);

        // An action type with no matching case falls through and does nothing, and no event is
        // posted.
        switch (actionType){
            case ACTION_TYPE_SET_SAFEMODE: //调用了设置安全模式
                setSafeMode(mode);
                break;
            case ACTION_GET_TEMP_PASSWORD: //获取临时密码
                getTempPasswd();
                break;
            case ACTION_SET_AGING_PASSWORD: //设置时效密码
                setAgingPassword(intent);
                break;
            case ACTION_CHANGE_PASSWORD: //修改时效密码
                changeAgingPassword(intent);
                break;
            case ACTION_DELETE_PASSWORD:  //删除时效密码
                deleteAgingPassword(intent);
                break;
            case ACTION_GET_VERSIONS: //获取版本信息
                getDeviceVersion();
                break;
            case ACTION_GET_DEVICE_INFO:  //获取版本信息（首页）
                getDeviceVersionInfo();
                break;
            case ACTION_GET_DEVICE_STATUS: //获取安全模式和电量
                getDeviceBatterySafeMode();
                break;
            case ACTION_GET_LOG_DATA_LOGPAGE: //获取日志--Log界面使用的
                getLogData(false);
                break;
            case ACTION_GET_LOG_DATA: //获取日志--首页使用的
                getLogData(true);
                break;
            case ACTION_GET_AGING_DATA:
                getAgingPassword();  //获取时效密码列表
                break;
            case ACTION_QUICK_UNLOCK: //一键开锁
                quickUnlock(aging,type);
                break;
            case ACTION_SET_FINGER_PRINT:
                setFingerprint(intent);  //设置指纹
                break;
            case ACTION_CHANGE_FINGER_PRINT:
                changeFingerprint(intent); //修改指纹
                break;
            case ACTION_GET_FINGERPRINT_DATA:
                getFingerprintPassword();//获取指纹列表
                break;
            case ACTION_DELETE_FINGERPRINT:
                deleteFingerprint(intent);//删除指纹
                break;
            case ACTION_CONNECT_DEVICE:
                connect(intent); //连接门锁
                break;
            case ACTION_ONDESTROY:
                // Takes the address from STRING_MAC_ADDRESS and passes it to breakallop; this case
                // posts no event.
                String macAddr = intent.getStringExtra(STRING_MAC_ADDRESS);
                SnPuretownLockSDK.getInstance().breakallop(macAddr);
                break;
        }

    }

    /**
     * Sends the new mode, shows a toast for the result, then reads the device status again so
     * listeners get the battery and safe mode values after the change. Only 1 and 0 have labels:
     * for value 1 with status SUCCESS the toast reads 安全模式开启成功, while any other value leaves the
     * prefix empty and shows just 成功 or 失败.
     */
    private void setSafeMode(final int value) {
        String string = "";

        HashMap<String,String> map =  SnPuretownLockSDK.getInstance().setSafeMode(value);

        LogX.e("设置安全模式",map.toString());

        // With no status key, no toast is shown, but the status re-read below still runs.
        if(map.get("status") != null){
            switch (value){
                case 1:
                    string = "安全模式开启";
                    break;
                case 0:
                    string = "安全模式关闭";
                    break;
                default:
                    break;
            }

            // Only the exact strings SUCCESS and FAILED produce a toast; any other status shows
            // nothing.
            if(map.get("status").equals("SUCCESS")){
                TipToast.tip(string+"成功");
            }else if(map.get("status").equals("FAILED")){
                TipToast.tip(string+"失败");
            }
        }

        //重新获取门锁状态
        HashMap<String, String> statusMap = SnPuretownLockSDK.getInstance().getDeviceStatus();
        // The status query runs whatever the set result was, so the screen is refreshed even after
        // a failure.
        LogX.e(TAG,"设置后获取电量安全模式："+statusMap.toString());

        // home is false so that the home screen can tell this reply from the one
        // getDeviceBatterySafeMode sends; if the map is empty, the event is posted with its
        // default fields and no success value.
        DeviceStatusEvent event = new DeviceStatusEvent();
        if (statusMap.size() > 0) {
            event.setSafeMode(statusMap.get("safeMode"));
            // The battery level is read from the key bettery as spelled here; the same key is used
            // in getDeviceBatterySafeMode.
            event.setElectric(statusMap.get("bettery"));
            event.setHome(false);
        }

        EventBus.getDefault().post(event);
    }
    /**
     * Posts a TempPasswordEvent even when the SDK returns null or an empty map; its password, left
     * time and status then keep their defaults.
     */
    private void getTempPasswd() {
        TempPasswordEvent event = new TempPasswordEvent();
        HashMap<String, String> map = SnPuretownLockSDK.getInstance().getTempPassword();
        if (map != null && map.size() > 0) {
            String passwd = map.get("passwd");
            String status = map.get("status");
            String aging = map.get("aging");
            event.setPassword(passwd);
            event.setLeftTime(aging);
            event.setStatus(status);
        }
        EventBus.getDefault().post(event);
    }


    /**
     * Checks the bean and password, fills in a default time zone, writes the password to the lock,
     * and posts the bean back with the index the lock assigned. If the bean is missing or the
     * password is empty, the method returns after a toast and posts no event.
     */
    private void setAgingPassword(Intent intent) {
        PuretownCommonPwdBean bean = intent.getParcelableExtra(BEAN_SET_AGING_PASSWORD);
        if (bean == null) {
            TipToast.tip("设置密码参数错误");
            return;
        }

        int type = NumFormatUtils.stringToInt(bean.getType());
        String startTime = StringUtil.getNotNullStr(bean.getStartTime());
        String endTime = StringUtil.getNotNullStr(bean.getEndTime());
        String weekTime = StringUtil.getNotNullStr(bean.getWeekTime());
        String zone =StringUtil.getNotNullStr(bean.getZone());

        // An empty zone is replaced by the app's string resource and written back into the bean,
        // so subscribers see the zone that was actually sent.
        if(TextUtils.isEmpty(zone)){
            zone =  getString(R.string.puretown_time_zone);
            bean.setZone(zone);
        }

        String password = bean.getPassword();
        if(TextUtils.isEmpty(password)){
            TipToast.tip("密码不能为空");
            return;
        }

        String content = "调用设置时效密码时的参数为：type =" + type + ",startTime =" + startTime + ",endTime = "
                + endTime+",zone="+zone+",week="+weekTime;
        LogX.d(TAG,content);

         HashMap<String, String> map = SnPuretownLockSDK.getInstance()
                .setAgingPassword(type,startTime,endTime,zone,weekTime,password);

        String msg = "intentservice中调用设置时效密码"+ map.toString();

        SetAgingPasswordEvent event = new SetAgingPasswordEvent();
        // With an empty map the event is posted with no status and no bean.
        if (map.size() > 0) {
            String status = map.containsKey("status") ? map.get("status") : "";
            // The new slot is returned under agingId, while the fingerprint path reads index; a
            // missing key leaves the index as an empty string.
            String index = map.containsKey("agingId") ? map.get("agingId") : "";

            event.setStatus(status);

            bean.setIndex(index);
            event.setPwdBean(bean);

        }
        EventBus.getDefault().post(event);

    }

    /**
     * Unlike setAgingPassword, there is no check for an empty password, and the bean is attached
     * to the event before the result is known, so subscribers always get it back.
     */
    private void changeAgingPassword(Intent intent) {
        PuretownCommonPwdBean bean = intent.getParcelableExtra(BEAN_CHANGE_PASSWORD);
        if (bean == null) {
            TipToast.tip("修改密码参数错误");
            return;
        }
        int type = NumFormatUtils.stringToInt(bean.getType());

        // The lock addresses aging passwords by a byte-sized index here, while the delete path
        // passes an int array.
        byte index = NumFormatUtils.stringToByte(bean.getIndex());
        // Kept as a Boolean and passed straight to the SDK, not unboxed as changeFingerprint does.
        Boolean propertyOnly = bean.getPropertyOnly(); //属性权限
        String startTime = StringUtil.getNotNullStr(bean.getStartTime());
        String endTime = StringUtil.getNotNullStr(bean.getEndTime());
        String weekTime = StringUtil.getNotNullStr(bean.getWeekTime());
        String zone =StringUtil.getNotNullStr(bean.getZone());

        // Same zone fallback as in setAgingPassword, written back into the bean that is posted.
        if(TextUtils.isEmpty(zone)){
            zone =  getString(R.string.puretown_time_zone);
            bean.setZone(zone);
        }
        String psaawd = bean.getPassword();


        HashMap<String, String> map = SnPuretownLockSDK.getInstance()
        .changeUserPSWD(index,propertyOnly,type,startTime,endTime,zone,weekTime,psaawd);
        String msg = "intentservice中调用修改密码"+ map.toString();

        ChangeAgingPasswordEvent event = new ChangeAgingPasswordEvent();
        event.setChangePwdBean(bean);
        // An empty result map posts the event with the bean but no status.
        if (map.size() > 0) {
            String status = map.containsKey("status") ? map.get("status") : "";
            event.setStatus(status);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Deletes a single aging password by id; an empty id shows a toast and posts no event.
     */
    private void deleteAgingPassword(Intent intent) {
        String agingId = intent.getStringExtra(DELETE_PASSWORD_AGINGID);
        if (TextUtils.isEmpty(agingId)) {
            TipToast.tip("删除密码参数错误");
            return;
        }
        // The SDK takes an array of ids, so one id is wrapped in a single-element array.
        int [] fid = new int[]{NumFormatUtils.stringToInt(agingId)};

        HashMap<String, String> map = SnPuretownLockSDK.getInstance().deleteAgingPassword(0,fid);

        LogX.d(TAG,"删除密码"+ map.toString());

        DeleteAgingPasswordEvent event = new DeleteAgingPasswordEvent();

        if (map.size() > 0) {
            String status = map.containsKey("status") ? map.get("status") : "";
            event.setStatus(status);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Results arrive through the SDK callback, and the event is posted from inside it, not when
     * this method returns. The event and list are captured by the anonymous callback, and the
     * entries reuse FingerprintListEvent.PasswordBean.
     */
    private void getAgingPassword() {

        AgingListEvent event = new AgingListEvent();
        List<FingerprintListEvent.PasswordBean> beans = new ArrayList<>();
        SnPuretownLockSDK.getInstance().getAgingData(new GetAgingPasswordCallBack() {
            @Override
            public void onGetAgingPassword(ArrayList<HashMap<String, String>> agingPasswords, boolean isBroadcast, boolean isOK) {
                // success mirrors isOK; a failed or empty reply is still posted, with success
                // false or with no list set.
                event.setSuccess(isOK);
                if(isOK && agingPasswords != null && agingPasswords.size() > 0 ){
                    for(int i =0;i<agingPasswords.size();i++){
                        if(agingPasswords.get(i) != null){
                            HashMap<String, String> map = agingPasswords.get(i);

                            // Null or empty entries are skipped, so the list may be shorter than
                            // the SDK's array.
                            if(  map != null                              &&
                                    map.size() > 0                              ){

                                String startTime = map.get("startTime");
                                String index = map.get("index");
                                String weekTime =  map.get("weekTime");
                                String endTime = map.get("endTime");
                                String pwdType = map.get("type");

                                FingerprintListEvent.PasswordBean bean = new FingerprintListEvent.PasswordBean();
                                bean.setEndTime(endTime);
                                bean.setWeekTime(weekTime);
                                bean.setIndex(index);
                                bean.setStartTime(startTime);
                                bean.setType(pwdType);

                                //初始化时效密码
                                beans.add(bean);

                            }
                        }
                    }
                    // The list is set only on the success path; otherwise the event keeps its
                    // default list.
                    event.setList(beans);
                }

                EventBus.getDefault().post(event);
            }
        });


    }


    /**
     * Same query as getDeviceVersion; only inHome differs (true here), which tells the home screen
     * the reply is meant for it.
     */
    private void getDeviceVersionInfo() {
        HashMap<String, String> map = SnPuretownLockSDK.getInstance().getDeviceInfo();
        LogX.e(TAG_SYNCHRONIZE, "设备版本信息：" + map.toString());
        DeviceVersionEvent event = new DeviceVersionEvent();
        // An empty map posts the event with inHome set but every version field left at its
        // default.
        if (map.size() > 0) {
            event.setSuccess(map.get("status"));
            event.setMotorVersion(map.get("motorVersion"));
            event.setBleVersion(map.get("bleVersion"));
            event.setBoardVersion(map.get("boardVersion"));
            event.setAlgoVersion(map.get("algoVersion"));
        }
        event.setInHome(true);
        EventBus.getDefault().post(event);
    }

    /**
     * Identical to getDeviceVersionInfo except inHome is false, for the version page.
     */
    private void getDeviceVersion() {
        HashMap<String, String> map = SnPuretownLockSDK.getInstance().getDeviceInfo();

        LogX.e(TAG_SYNCHRONIZE, "设备版本信息：" + map.toString());
        DeviceVersionEvent event = new DeviceVersionEvent();
        if (map.size() > 0) {
            event.setSuccess(map.get("status"));
            event.setMotorVersion(map.get("motorVersion"));
            event.setBleVersion(map.get("bleVersion"));
            event.setBoardVersion(map.get("boardVersion"));
            event.setAlgoVersion(map.get("algoVersion"));
        }
        event.setInHome(false);
        EventBus.getDefault().post(event);
    }


    /**
     * Home-screen status query: unlike the re-read in setSafeMode, an empty map is reported as
     * FAILED, and home is true.
     */
    private void getDeviceBatterySafeMode() {
        HashMap<String, String> map = SnPuretownLockSDK.getInstance().getDeviceStatus();
        LogX.e(TAG_SYNCHRONIZE, "电量安全模式信息：" + map.toString());

        DeviceStatusEvent event = new DeviceStatusEvent();
        if (map.size() > 0) {
            event.setSuccess(map.get("status"));
            event.setSafeMode(map.get("safeMode"));
            event.setElectric(map.get("bettery"));
            event.setHome(true);
        } else {
            event.setSuccess("FAILED");
        }

        EventBus.getDefault().post(event);
    }

    /**
     * Starts fingerprint enrollment with the bean's type and time window; no password is sent, and
     * the lock returns the new slot under index.
     */
    private void setFingerprint(Intent intent) {
        PuretownCommonPwdBean bean = intent.getParcelableExtra(BEAN_SET_FINGER_PRINT);

        if (bean == null) {
            TipToast.tip("新增指纹参数错误");
            return;
        }


        String teyrStr = bean.getType();
        // A missing or non-numeric type is logged and the default 0 is sent, because
        // Integer.parseInt throws NumberFormatException for both null and bad input.
        int type = 0;
        try {
            type = Integer.parseInt(teyrStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String startTime = StringUtil.getNotNullStr(bean.getStartTime());
        String endTime = StringUtil.getNotNullStr(bean.getEndTime());
        String weekTime = StringUtil.getNotNullStr(bean.getWeekTime());
        String zone =StringUtil.getNotNullStr(bean.getZone());

        // Same zone fallback as the password paths, written back into the bean.
        if(TextUtils.isEmpty(zone)){
            zone =  getString(R.string.puretown_time_zone);
            bean.setZone(zone);
        }

        String content = "调用设置指纹密码时的参数为：type =" + type + ",startTime =" + startTime + ",endTime = "
                + endTime+",zone="+zone + ",week="+ weekTime;


        LogX.d(TAG,content);

        HashMap<String, String> map = SnPuretownLockSDK.getInstance()
                .startFingerprintStatus(type,startTime,endTime,zone,weekTime);

        LogX.d(TAG,"intentservice中调用设置指纹密码"+ map.toString());

        SetFingerPrintEvent event = new SetFingerPrintEvent();
        // With an empty map no bean is attached and the event is posted bare.
        if (map.size() > 0) {
            String status = map.containsKey("status") ? map.get("status") : "";
            String index = map.containsKey("index") ? map.get("index") : "";

            event.setStatus(status);

            bean.setIndex(index);
            event.setFingerPrintBean(bean);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Updates an enrolled fingerprint's time window and access flags; the bean goes back to
     * subscribers whatever the result.
     */
    private void changeFingerprint(Intent intent) {
        PuretownCommonPwdBean bean = intent.getParcelableExtra(BEAN_CHANGE_FINGER_PRINT);
        if (bean == null) {
            TipToast.tip("修改指纹参数错误");
            return;
        }
        String t = bean.getType();
        int type = 0;
        // -1 stays as the id if parsing fails. Both parses share one try, so a bad type such as
        // "x" also leaves index at -1 even when the index string is a valid "3".
        int index = -1;
        try {
            type = Integer.parseInt(t);
            index = Integer.parseInt(bean.getIndex());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String startTime = StringUtil.getNotNullStr(bean.getStartTime());
        String endTime = StringUtil.getNotNullStr(bean.getEndTime());
        String weekTime = StringUtil.getNotNullStr(bean.getWeekTime());
        String zone =StringUtil.getNotNullStr(bean.getZone());

        if(TextUtils.isEmpty(zone)){
            zone =  getString(R.string.puretown_time_zone);
            bean.setZone(zone);
        }

        // Unboxes the bean's property flag into a primitive boolean before the SDK call.
        boolean propertyOnly = bean.getPropertyOnly();

        String content = "调用修改指纹密码时的参数为：type =" + type + ",fid = "+index+",startTime =" + startTime + ",endTime = "
                + endTime+",zone="+zone + ",week="+ weekTime+",isPropertyOnly=" + propertyOnly;
        LogX.d(TAG,content);

        HashMap<String, String> map = SnPuretownLockSDK.getInstance()
                .changeUserFinger(index,propertyOnly,type,startTime,endTime,zone,weekTime);

        String msg = "intentservice中调用修改指纹密码"+ map.toString();

        ChangeFingerprintEvent event = new ChangeFingerprintEvent();
        event.setChangePwdBean(bean);
        // An empty result map posts the event with the bean but no status.
        if (map.size() > 0) {
            String status = map.containsKey("status") ? map.get("status") : "";
            event.setStatus(status);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Same flow as getAgingPassword: the event is built and posted inside the SDK callback, and
     * the list is set only when isOK is true and the reply is non-empty.
     */
    private void getFingerprintPassword() {

        FingerprintListEvent event = new FingerprintListEvent();
        List<FingerprintListEvent.PasswordBean> beans = new ArrayList<>();
        SnPuretownLockSDK.getInstance().getFingerprintData(new GetFingerprintPasswordCallBack() {
            @Override
            public void onGetFingerprintPassword(ArrayList<HashMap<String, String>> fingerprintPasswords, boolean isBroadcast, boolean isOK) {
                event.setSuccess(isOK);

                // Failed or empty replies still post the event, with success false or with no list
                // set.
                if(isOK && fingerprintPasswords != null && fingerprintPasswords.size() > 0 ){
                    for(int i =0;i<fingerprintPasswords.size();i++){
                        if(fingerprintPasswords.get(i) != null){
                            HashMap<String, String> map = fingerprintPasswords.get(i);

                            // Null or empty entries are dropped, so the list size may be less than
                            // the SDK's.
                            if(  map != null                              &&
                                    map.size() > 0                              ){

                                String startTime = map.get("startTime");
                                String index = map.get("index");
                                String weekTime =  map.get("weekTime");
                                String endTime = map.get("endTime");
                                String pwdType = map.get("type");

                                FingerprintListEvent.PasswordBean bean = new FingerprintListEvent.PasswordBean();
                                bean.setEndTime(endTime);
                                bean.setWeekTime(weekTime);
                                bean.setIndex(index);
                                bean.setStartTime(startTime);
                                bean.setType(pwdType);

                                beans.add(bean);

                            }
                        }
                    }
                    event.setList(beans);
                }


                EventBus.getDefault().post(event);
            }
        });

    }

    /**
     * The whole body is inside the try, so a non-numeric id is caught after parseInt and no event
     * is posted; an empty id shows a toast and also posts nothing.
     */
    private void deleteFingerprint(Intent intent) {
        try {
            String agingId = intent.getStringExtra(DELETE_FINGERPRINT_FID);
            if (TextUtils.isEmpty(agingId)) {
                TipToast.tip("删除指纹参数错误");
                return;
            }

            // One id wrapped in an array, as in deleteAgingPassword.
            int [] fid = new int[]{Integer.parseInt(agingId)};

            HashMap<String, String> map = SnPuretownLockSDK.getInstance().deleteFinger(0,fid);
            LogX.d(TAG,"删除指纹"+ map.toString());
            DeleteFingerprintEvent event = new DeleteFingerprintEvent();
            if (map.size() > 0) {
                String status = map.containsKey("status") ? map.get("status") : "";
                event.setStatus(status);
            }
            EventBus.getDefault().post(event);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the lock's log through a callback, converts each entry's timestamp to epoch
     * milliseconds, and posts a LogEvent whose home flag routes it to the home screen or the log
     * page.
     */
    private void getLogData(final boolean home) {

        final LogEvent logEvent = new LogEvent();

        logEvent.setHome(home);
        final List<LogEvent.LogBean> logBeans = new ArrayList<>();

        SnPuretownLockSDK.getInstance().getLog(new GetLogCallBack() {
            @Override
            public void onGetLog(List<HashMap<String, String>> logs, boolean isBroadcast) {
                // success is taken from the callback's isBroadcast value; there is no separate
                // result flag in this callback.
                logEvent.setSuccess(isBroadcast);
                if (logs != null && logs.size() > 0) {
                    for (int i = 0; i < logs.size(); i++) {
                        if (logs.get(i) != null) {
                            HashMap<String, String> map = logs.get(i);
                            // Null or empty log entries are skipped.
                            if (map != null && map.size() > 0) {
                                LogEvent.LogBean logBean = new LogEvent.LogBean();
                                logBean.setAction(map.get("action"));
                                logBean.setId(map.get("id"));
                                if(!TextUtils.isEmpty(map.get("time"))){
                                    // Only the first 14 characters are kept, so extra trailing
                                    // digits are dropped, but a non-empty time shorter than 14
                                    // characters makes substring throw
                                    // StringIndexOutOfBoundsException, which is not caught.
                                    String timeDefault = map.get("time").substring(0,14); //默认时间格式 yyyyMMddHHmmss
                                    // A new formatter is built for each entry, and it parses in
                                    // the device's default time zone, so the same digits give
                                    // different millisecond values on devices in different zones.
                                    SimpleDateFormat template = new SimpleDateFormat("yyyyMMddHHmmss");

                                    Date date = null;
                                    try {
                                        date = template.parse(timeDefault);

                                        long time = date.getTime();
                                        logBean.setTime(String.valueOf(time));


                                    } catch (ParseException e) {
                                        // A string that cannot be parsed gets an empty time, the
                                        // same as a missing one, so consumers must handle an empty
                                        // string.
                                        logBean.setTime("");
                                        e.printStackTrace();
                                    }

                                }else{
                                    logBean.setTime("");
                                }
                                logBean.setType(map.get("type"));
                                logBeans.add(logBean);
                            }
                        }
                    }
                    // The list is set only when the SDK returned entries; otherwise the event is
                    // posted with success and home only.
                    logEvent.setLogBeans(logBeans);
                }
                EventBus.getDefault().post(logEvent);
            }
        });
    }


    /**
     * An empty address is only logged; connect is still called with it, and the method posts no
     * event.
     */
    private void connect(Intent intent) {

        String ma = intent.getStringExtra(STRING_MAC_ADDRESS);
        if(TextUtils.isEmpty(ma)){
            LogX.e(TAG,"mac地址为空");
        }
        SnPuretownLockSDK.getInstance().connect(ma);
    }


    /**
     * Runs only when both values differ from QUICK_UNLOCK_DEFAULT, so a caller that leaves out
     * either extra gets no call and no toast. Note the order: the method takes (agingId, type) but
     * passes (type, agingId) to the SDK.
     */
    private void quickUnlock(int agingId,int type) {

        if(agingId != QUICK_UNLOCK_DEFAULT && (type != QUICK_UNLOCK_DEFAULT)){
            HashMap<String, String> map = SnPuretownLockSDK.getInstance().quickUnlock(type,agingId);

            LogX.e("一键开锁",map.toString());

            // Success is silent; any status other than SUCCESS, including a missing one, shows the
            // failure toast, and no event is posted either way.
            if(map.get("status") !=null && map.get("status").equals("SUCCESS")){

            }else{
                TipToast.tip("一键开锁失败");
            }
        }

    }

}
