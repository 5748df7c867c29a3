/*
 * Presents a body-fat scale screen by joining each member's measurement history from the network
 * with live readings from a Bluetooth scale. initData stores the device mac and pid, fetches the
 * latest data for all members, and starts the connection; once connected, readData streams
 * changing and stable readings, and completed readings are uploaded by dataReport, whose response
 * replaces the shown indicators. The member list, the selected member mDataBean, memberId and
 * saveTime are shared state that refreshView and showAllHeathItem turn into showView calls keyed
 * by UICode. Two pid values decide which callback triggers the upload, whether user info is pushed
 * to the scale, and how reconnect behaves.
 */
package com.mivaro.snscale.presenter;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.bluetooth.sdk.bean.BodyFatBean;
import com.mivaro.bluetooth.sdk.callback.GetDataCallback;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.snblemodule.bean.BleDevice;
import com.mivaro.snblemodule.callback.BleGattCallback;
import com.mivaro.snblemodule.exception.BleException;
import com.mivaro.snscale.bean.DataBean;
import com.mivaro.snscale.bean.IndicatorListBean;
import com.mivaro.snscale.bean.MemberHistoryBean;
import com.mivaro.snscale.bean.ReportResBean;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SnScaleMainPresenter<T extends IBaseView> extends BasePresenter<T> {

    /**
     * Codes passed as the first argument to showView, with an optional payload such as a weight
     * string, a boolean, a list or a BalanceBean.
     */
    public interface UICode {
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int SHOW_WEIGHT = 2;
        int SHOW_STABLE_WEIGHT = 3;
        int SHOW_CONNECT_STATE = 5;
        int SHOW_MEMBER_NAME = 6;
        int HAS_NEXT = 7;
        int HAS_PRE = 8;
        int SHOW_LIST = 9;
        int HEATH_IFNO = 10;
        int SHOW_NO_WEIGHT = 11;
        int SHOW_DETAIL = 12;
        int GOTO_FILL_USER_INFO = 13;
        int TITLE_SHOW = 14;
        int SHOW_TIME = 15;
        int HEATH_NO_IFNO = 16;
        int GOTO_FILL_USER_INFO_OTHER = 17;
        int SHOW_BALANCE = 18;
        int HIDE_BALANCE = 19;

        int BLE_CONNECT_SUCCESS = 20;
        int BLE_CONNECT_FAILED = 21;
        int BLE_CONNECT_START = 22;
        int BLE_CONNECT_DISCONNECTED = 23;

        int HAS_RELOAD_BLE = 24;
        int LS_RELOAD_ALTER = 25;
    }

    /**
     * The member currently displayed. It is chosen in queryLastestData and replaced by preMember
     * and nextMember. Almost every display method reads it.
     */
    public DataBean mDataBean;
    /**
     * Every member returned by queryLastestData, in server order; titleShow, preMember and
     * nextMember navigate it by index.
     */
    public List<DataBean> memberList;
    public String memberId;
    public String macId;
    /**
     * Cap on how many rows showAllHeathItem lists before it cuts the list and appends a control
     * entry.
     */
    public final int maxSize = 12;
    /**
     * The final indicator of the selected member, which is shown in its own block instead of in
     * the list.
     */
    public IndicatorListBean lastItem;
    /**
     * Set by a failed connection when isLexin is true, and consumed once by reconnect to pick
     * LS_RELOAD_ALTER over HAS_RELOAD_BLE.
     */
    public boolean reloadLSFlag = false;
    public String pid;
    /**
     * Device handed back by a successful connection; readData needs it, so readData is only called
     * after onConnectSuccess has stored it.
     */
    public BleDevice mDevice;

    /**
     * Formats balance weights to one decimal, e.g. 30.26 becomes "30.3", for the log and for the
     * upload.
     */
    public DecimalFormat df = new DecimalFormat("##0.0");

    /**
     * Set false once setUserInfo has written user info, and set back to true by preMember and
     * nextMember when the selected member changes.
     */
    private boolean isWriteUserInfo = true;
    //saveTime 上次保存时间
    private String saveTime = "";

    /**
     * Set by exit so that the disconnect caused by stopping the SDK does not show a disconnected
     * state.
     */
    public boolean isExiting = false;

    /**
     * Uploads one reading for memberId on this mac and pid, and returns early unless weight and
     * impedance are both non-blank. On a response code "0" it keeps the server time as saveTime,
     * replaces the selected member's indicators with the returned ones, and redraws them. It then
     * calls makeUserInfo(false) so the new weight goes to the scale and, for the logged-in user,
     * to preferences, and it draws the balance from the response values. Any other code or a
     * failed request only shows a failure message. Parse errors are caught and printed.
     */
    private void dataReport(BodyFatBean bean) {
        String weight = bean.getWeight();
        String impedance = bean.getImpedance();
        double leftBalance = bean.getBalanceLeftWeight();
        double rightBalance = bean.getBalanceRightWeight();
        if (StringUtil.isBlank(weight) || StringUtil.isBlank(impedance)) {
            return;
        }

        LogX.i("weight", weight);
        LogX.i("impedance", impedance);
        LogX.i("leftBalance", df.format(leftBalance));
        LogX.i("rightBalance", df.format(rightBalance));
        SnSmarthomeBleSDK.getSingleton().dataReport(weight, impedance, memberId, macId, pid,
                df.format(leftBalance), df.format(rightBalance), new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                        if (suningNetResult != null && suningNetResult.isSuccess()) {
                            String data = suningNetResult.getData().toString();
                            LogX.e("DemoBluetoothActivity", "data = " + data);
                            try {
                                ReportResBean mMemberHistoryBean = GsonUtils.fromJson(data, ReportResBean.class);
                                if (mMemberHistoryBean.getCode().equals("0")) {

                                    //save time
                                    if (!TextUtils.isEmpty(mMemberHistoryBean.getTime())) {
                                        saveTime = mMemberHistoryBean.getTime();
                                    }

                                    LogX.e("上报", "成功");
                                    // The indicator update and redraw are skipped when no member
                                    // is selected, but user info and balance still run.
                                    if (mDataBean != null) {
                                        mDataBean.setIndicatorList(mMemberHistoryBean.getData());
                                        showAllHeathItem();
                                    }
                                    makeUserInfo(false);
                                    Toast.makeText(getActivity(), "上报成功！", Toast.LENGTH_SHORT).show();

                                    //体脂秤上报后获取存储信息并更新UI
                                    showBalance(mMemberHistoryBean.getLeftBalance(), mMemberHistoryBean.getRightBalance());
                                } else {
                                    showConnectState("上报失败！");
                                    LogX.e("上报", "失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showConnectState("上报失败！");
                        }
                    }
                });
    }

    /**
     * Maps a level code to a colour resource: "0" low, "1" normal, "2" high, "3" higher. Any other
     * code keeps the normal colour set before the switch.
     */
    public static int getColor(Context context, String dnImg) {
        int color = ContextCompat.getColor(context, R.color.color_level_normal);
        switch (dnImg) {
            case "0":
                color = ContextCompat.getColor(context, R.color.color_level_low);
                break;
            case "1":
                color = ContextCompat.getColor(context, R.color.color_level_normal);
                break;
            case "2":
                color = ContextCompat.getColor(context, R.color.color_level_high);
                break;
            case "3":
                color = ContextCompat.getColor(context, R.color.color_level_higher);
                break;
            default:
                break;
        }
        return color;
    }

    private void hasPre(boolean b) {
        showView(UICode.HAS_PRE, b);
    }



    /**
     * Fetches the latest data for every member of this device. It takes saveTime from the
     * createTime of the first entry when present. It then selects the entry whose custNum equals
     * memberId, or the first entry when memberId is blank, and redraws with isInit true, so
     * makeUserInfo is not run from here.
     */
    public void queryLastestData() {
        SnSmarthomeBleSDK.getSingleton().queryLastestData(macId, pid, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetResult != null && suningNetResult.isSuccess()) {
                    String data = suningNetResult.getData().toString();
                    LogX.i("DemoBluetoothActivity", "data = " + data);
                    try {
                        MemberHistoryBean mMemberHistoryBean = GsonUtils.fromJson(data, MemberHistoryBean.class);
                        if (mMemberHistoryBean != null) {
                            if (mMemberHistoryBean.getCode().equals("0")) {
                                if (mMemberHistoryBean.getData() != null && mMemberHistoryBean.getData().size() > 0 &&
                                        mMemberHistoryBean.getData().get(0) != null && !TextUtils.isEmpty(mMemberHistoryBean.getData().get(0).getCreateTime())) {
                                    //save time
                                    saveTime = mMemberHistoryBean.getData().get(0).getCreateTime();
                                }
                                memberList = mMemberHistoryBean.getData();

                                if (memberList != null && memberList.size() > 0) {
                                    // When memberId is set but no entry matches, mDataBean keeps
                                    // its previous value; if that is null, refreshView shows the
                                    // no-personal-info message.
                                    if (!StringUtil.isBlank(memberId)) {
                                        for (int i = 0; i < ListUtils.getSize(memberList); i++) {
                                            DataBean mDataBean2 = memberList.get(i);
                                            if (mDataBean2.getCustNum().equals(memberId)) {
                                                mDataBean = mDataBean2;
                                                break;
                                            }
                                        }
                                    } else {
                                        mDataBean = memberList.get(0);
                                    }
                                    refreshView(true);
                                } else {
                                    showConnectState("用户列表为空！");
                                }
                            } else {
                                showConnectState("" + mMemberHistoryBean.getDesc());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showConnectState("获取失败");
                }
            }
        });
    }

    /**
     * Builds height, age, gender and weight and hands them to setUserInfo. With isInit true the
     * values come from saved preferences; otherwise they come from the selected member. In both
     * cases height is converted from centimetres to metres, e.g. 175 becomes 1.75, and age is
     * whole years from yearDateDiff. In the member case the weight is the first indicator's value.
     * Any exception, including parse errors, is caught, and then nothing is sent.
     */
    private void makeUserInfo(boolean isInit) {
        try {
            String height = "";
            String age = "";
            String gender = "";

            String weight = "";
            if (isInit) {
                gender = ApplicationUtils.getInstance().readPreferencesString("gender", "");
                height = ApplicationUtils.getInstance().readPreferencesString("height", "");
                String birthday = ApplicationUtils.getInstance().readPreferencesString("birthdate", "");
                weight = ApplicationUtils.getInstance().readPreferencesString("weight", "");
                if (!TextUtils.isEmpty(height)) {
                    height = "" + (Float.parseFloat(height) / 100.0f);
                }
                age = age + yearDateDiff(birthday);
            } else {
                if (mDataBean != null && mDataBean.getIndicatorList() != null && mDataBean.getIndicatorList().get(0) != null && !TextUtils.isEmpty(mDataBean.getIndicatorList().get(0).getIndicatorValue())) {
                    weight = mDataBean.getIndicatorList().get(0).getIndicatorValue();
                }
                // Unlike the other member fields, height is always filled, so a height of 0
                // becomes "0.0".
                height = height + mDataBean.getHeight() / 100.0f;
                if (!TextUtils.isEmpty(mDataBean.getBirthdate()))
                    age = age + yearDateDiff(mDataBean.getBirthdate());

                if (!TextUtils.isEmpty(mDataBean.getGender())) {
                    gender = mDataBean.getGender();
                }
            }
            setUserInfo(height, age, gender, weight, isInit);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to readings from mDevice. Balance data is uploaded only for pid 0033003600020000,
     * and stable data only for pid 0033003600010000, so each reading reaches dataReport through at
     * most one of the two callbacks.
     */
    private void readData() {
        SnSmarthomeBleSDK.getSingleton().getData(mDevice, new GetDataCallback() {
            @Override
            public void onGetBalanceData(final BodyFatBean bodyFatBean) {
                try {
                    if ("0033003600020000".equals(pid)) {
                        dataReport(bodyFatBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetChangingData(BodyFatBean bodyFatBean) {
                try {
                    if (bodyFatBean != null) {
                        if (bodyFatBean.getChangingWeight() != null) {
                            String e = bodyFatBean.getChangingWeight();
                            LogX.i("changing", bodyFatBean.getChangingWeight());
                            if (!TextUtils.isEmpty(e)) {
                                if (e.equals("0.0")) {
                                    showWeightView();
                                } else {
                                    showView(UICode.SHOW_WEIGHT, e);
                                }
                            }
                        }
                    } else {
                        showConnectState("读取失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetStableData(BodyFatBean bodyFatBean) {
                if (bodyFatBean != null) {
                    try {
                        if (bodyFatBean.getWeight() != null && !TextUtils.isEmpty(pid) && "0033003600010000".equals(pid)) {

                            // If mDataBean is null, the weight warning is skipped; the reading is
                            // still reported and shown by SHOW_STABLE_WEIGHT below.
                            double mWeight = mDataBean != null ? mDataBean.getWeight() : 0;
                            double mTestWeight = Double.parseDouble(bodyFatBean.getWeight());
                            if (mDataBean != null && (mTestWeight > mWeight + 2.5 || mTestWeight < mWeight - 2.5)) {
                                Toast.makeText(getActivity(), "体重差异超2.5Kg，如非您本人使用，请切换账号", Toast.LENGTH_LONG).show();
                            }
                            dataReport(bodyFatBean);
                        }
                        showView(UICode.SHOW_STABLE_WEIGHT, bodyFatBean.getWeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Redraws everything for mDataBean and makes its custNum the current memberId. Missing weight,
     * height, birthdate or gender are listed in that order and joined with "、". For example,
     * missing height and gender give "身高、性别" followed by the prompt to fill them in. The fill-in
     * request goes to the own-profile screen when memberId is the logged-in user, and to the
     * other-member variant otherwise. isInit false also pushes the member's data to the scale.
     */
    private void refreshView(boolean isInit) {

        if (mDataBean != null) {
            memberId = mDataBean.getCustNum();
            boolean isWeightLose = mDataBean.getWeight() == 0;
            boolean isHeightLose = mDataBean.getHeight() <= 0;
            // A gender of "保密" counts as missing, just like an empty one.
            boolean isGenderLose = TextUtils.isEmpty(mDataBean.getGender()) || "保密".equals(mDataBean.getGender());
            boolean isBirthdateLose = TextUtils.isEmpty(mDataBean.getBirthdate());
            StringBuilder userInfoLose = new StringBuilder();
            if (isWeightLose) {
                userInfoLose.append("体重");
            }
            if (isHeightLose) {
                // A separator is added only when an earlier field was already appended, so the
                // joined text never starts with "、".
                if (isWeightLose) {
                    userInfoLose.append("、");
                }
                userInfoLose.append("身高");
            }
            if (isBirthdateLose) {
                if (isWeightLose || isHeightLose) {
                    userInfoLose.append("、");
                }
                userInfoLose.append("生日");
            }
            if (isGenderLose) {
                if (isWeightLose || isHeightLose || isBirthdateLose) {
                    userInfoLose.append("、");
                }
                userInfoLose.append("性别");
            }

            if (isWeightLose || isHeightLose || isBirthdateLose || isGenderLose) {
                userInfoLose.append("未设置，请补全信息后重试");
                if (ApplicationUtils.getInstance().isLoginUser(memberId)) {
                    showView(UICode.GOTO_FILL_USER_INFO, userInfoLose.toString());
                } else {
                    showView(UICode.GOTO_FILL_USER_INFO_OTHER, "该成员" + userInfoLose.toString());
                }

            }
            showView(UICode.SHOW_MEMBER_NAME, mDataBean.getAliasName());
            showWeightView();
            //检查当前是否是最后一个成员
            titleShow();

            //显示信息
            showAllHeathItem();

            if (!isInit) {
                makeUserInfo(false);
            }

            //update balance
            showBalance(mDataBean.getLeftBalance(), mDataBean.getRightBalance());

        } else {
            showConnectState("没有个人信息！");
        }
    }

    /**
     * True only for a non-empty weight other than "0", "0.0" or "0.00". Other zero spellings such
     * as "0.000" count as a weight.
     */
    private boolean weightIsNotEmpty(String weight) {
        return !(TextUtils.isEmpty(weight) || "0".equals(weight) || "0.0".equals(weight) || "0.00".equals(weight));
    }

    /**
     * 给乐心的用户信息
     */
    private void setUserInfo(String height, String age, String sex, String weight, boolean isStart) {
        try {
            if (!weightIsNotEmpty(weight)) {
                return;
            }

            if (isStart) {
                if (!TextUtils.isEmpty(pid) && "0033003600010000".equals(pid)) {
                    SnSmarthomeBleSDK.getSingleton().setLsUserInfo(height, age, sex, weight, true);
                }
            } else {
                if (!TextUtils.isEmpty(pid) && "0033003600010000".equals(pid)) {
                    SnSmarthomeBleSDK.getSingleton().setLsUserInfo(height, age, sex, weight, false);
                }
                if (ApplicationUtils.getInstance().isLoginUser(memberId)) {
                    ApplicationUtils.getInstance().savePreferencesString("weight", weight);
                    mDataBean.setWeight(Double.parseDouble(weight));
                }
            }
            isWriteUserInfo = false;
        } catch (NumberFormatException nfes) {
            nfes.printStackTrace();
        }
    }


    /**
     * Splits the indicator list into a list section and a final block. getList drops the first
     * indicator, which showWeightView already shows. The last remaining item is removed, stamped
     * with saveTime and sent as HEATH_IFNO. For example, five indicators give rows 2 to 4 in the
     * list and indicator 5 as lastItem. An empty or null list throws inside the try, so lastItem
     * becomes null and HEATH_NO_IFNO is shown.
     */
    private void showAllHeathItem() {
        List itemList = getList();

        try {
            lastItem = (IndicatorListBean) itemList.get(ListUtils.getSize(itemList) - 1);
            if (mDataBean != null && !TextUtils.isEmpty(saveTime)) {
                lastItem.setTime(saveTime);
            }
            itemList.remove(ListUtils.getSize(itemList) - 1);
        } catch (Exception e) {
            lastItem = null;
        }

        //心率模块显示是隐藏
        if (lastItem != null) {
            showView(UICode.HEATH_IFNO, lastItem);
        } else {
            showView(UICode.HEATH_NO_IFNO, null);
        }

        // With more than 12 rows, only the first maxSize - 1 rows are kept and a control entry is
        // appended, so the list shows 12 entries; e.g. 15 rows become rows 1 to 11 plus the
        // control entry.
        if (ListUtils.getSize(itemList) > 12) {
            List nums = new ArrayList();
            for (int i = 0; i < ListUtils.getSize(itemList) - 1; i++) {
                if (i < (maxSize - 1)) {
                    nums.add(itemList.get(i));
                }
            }
            IndicatorListBean item = new IndicatorListBean();
            item.setControlView(true);
            nums.add(item);
            showView(UICode.SHOW_LIST, nums);
        } else {
            showView(UICode.SHOW_LIST, itemList);
        }
    }

    /**
     * 显示左右脚重量
     */
    private void showBalance(String lefeBalance, String rightBalance) {

        if (TextUtils.isEmpty(lefeBalance) || TextUtils.isEmpty(rightBalance)) {
            showView(UICode.HIDE_BALANCE);
            return;
        }

        float leftWeight = 0;
        float rightWeight = 0;
        float sumWeight = 0;
        try {
            leftWeight = Float.parseFloat(lefeBalance);
            rightWeight = Float.parseFloat(rightBalance);
            sumWeight = leftWeight + rightWeight;
            if (leftWeight > 0 || rightWeight > 0) {
                showView(UICode.SHOW_BALANCE, new BalanceBean(leftWeight, rightWeight, sumWeight));
            } else {
                showView(UICode.HIDE_BALANCE);
            }

        } catch (NumberFormatException e) {
            showView(UICode.HIDE_BALANCE);
            e.printStackTrace();
        }
    }

    /**
     * Shows the first indicator value as the weight; a null member, a null or empty list, or any
     * other exception shows "0.0" under SHOW_NO_WEIGHT instead.
     */
    private void showWeightView() {
        try {
            showView(UICode.SHOW_WEIGHT, mDataBean.getIndicatorList().get(0).getIndicatorValue());
        } catch (Exception e) {
            showView(UICode.SHOW_NO_WEIGHT, "0.0");
        }
    }

    /**
     * Parses mDateTime with formatStr, then formats and parses the result again, which drops any
     * field the pattern does not hold. An empty or null input uses the current time reduced the
     * same way. A parse error returns null.
     */
    public static Date stringTodate(String mDateTime, String formatStr) {
        SimpleDateFormat mSimpleDateFormat;
        Date mDate = null;
        mSimpleDateFormat = new SimpleDateFormat(formatStr);
        if (mDateTime != null && !"".equals(mDateTime)) {
            try {
                Date date3 = mSimpleDateFormat.parse(mDateTime);
                String tempDateStr = mSimpleDateFormat.format(date3);
                mDate = mSimpleDateFormat.parse(tempDateStr);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        } else {
            String a = mSimpleDateFormat.format(new Date());
            try {
                mDate = mSimpleDateFormat.parse(a);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mDate;
    }

    /**
     * 返回年并用calendar类计算
     */
    public static int yearDateDiff(String starDate) {
        Calendar starCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        Date date;
        date = stringTodate(starDate, "yyyy");
        starCalendar.setTime(date);
        endCalendar.setTime(new Date());
        int sumYear = 0;
        sumYear = endCalendar.get(Calendar.YEAR) - starCalendar.get(Calendar.YEAR);
        return sumYear;
    }

    /**
     * Shows the previous arrow only when the selected member is past index 0, and the next arrow
     * only when another member follows it. With three members, index 0 shows only next, and index
     * 2 shows only previous.
     */
    private void titleShow() {
        //小于0就是没有数据
        if (memberList != null && mDataBean != null) {
            int id = memberList.indexOf(mDataBean);
            if (id <= 0) {
                hasPre(false);
            } else {
                hasPre(true);
            }

            if (ListUtils.getSize(memberList) <= (id + 1)) {
                hasNext(false);
            } else {
                hasNext(true);
            }
        }
    }


    public void hasNext(boolean b) {
        showView(UICode.HAS_NEXT, b);
    }

    /**
     * Returns a copy of the selected member's indicators without the first one, or null when no
     * member is selected. Removing index 0 from an empty copy throws, and that exception is
     * caught, so an empty list is returned.
     */
    public List getList() {
        if (mDataBean == null) {
            return null;
        }
        List nums = new ArrayList();
        if (mDataBean.getIndicatorList() != null) {
            nums.addAll(mDataBean.getIndicatorList());
        }

        try {
            nums.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nums;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * Only with Bluetooth enabled are the saved user values pushed to the scale before connecting.
     * Otherwise the failed state is shown and the system Bluetooth settings are opened.
     */
    public void checkBleConnect() {
        if (SnSmarthomeBleSDK.getSingleton().isBleEnabled()) {
            makeUserInfo(true);
            connect();
        } else {
            showView(UICode.BLE_CONNECT_FAILED);
            enableBle();
        }
    }

    /**
     * Connects to macId for this pid and reports each stage through showView. A successful
     * connection stores the device and starts readData, but only while the activity exists and is
     * not finishing.
     */
    public void connect() {
        final String mac = macId;
        if (!TextUtils.isEmpty(macId)) {
            LogX.e("即将连接称 mac: ", mac);
        }
        SnSmarthomeBleSDK.getSingleton().connect(mac, pid, new BleGattCallback() {
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogX.e("onConnectFail", "onConnectFail");
                // Remembers the failure so that the next reconnect shows the reload alert instead
                // of the plain reload prompt.
                if (isLexin()) {
                    reloadLSFlag = true;
                }
                showView(UICode.BLE_CONNECT_FAILED);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogX.e("onConnectSuccess", "onConnectSuccess");
                if (bleDevice != null) {
                    mDevice = bleDevice;
                }
                showConnectState("连接成功");
                showView(UICode.BLE_CONNECT_SUCCESS);

                if (null != getActivity() && !getActivity().isFinishing()) {
                    readData();
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogX.e("onDisConnected", "onDisConnected");
                // A disconnect caused by exit only clears the isExiting flag; any other disconnect
                // is shown to the user.
                if (!isExiting) {
                    showView(UICode.BLE_CONNECT_DISCONNECTED);
                } else {
                    isExiting = false;
                }
            }

            @Override
            public void onStartConnect() {
                showView(UICode.BLE_CONNECT_START);
                LogX.e("onStartConnect", "onStartConnect");
            }
        });
    }

    /**
     * Does nothing without an activity; otherwise it shows a toast and opens the Bluetooth
     * settings screen, since the presenter does not switch Bluetooth on itself.
     */
    public void enableBle() {
        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), "请手动打开蓝牙", Toast.LENGTH_LONG);
            Intent enableBtIntent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            getActivity().startActivity(enableBtIntent);
        }
    }


    public void showConnectState(String s) {
        showView(UICode.SHOW_CONNECT_STATE, s);
    }

    /**
     * Steps the selection one member back and redraws with isInit false, which also pushes that
     * member's data to the scale. A selected member absent from the list does nothing, and index 0
     * only shows the no-more-members message.
     */
    public void preMember() {
        if (memberList != null && mDataBean != null) {
            int id = memberList.indexOf(mDataBean);
            if (id == -1) {
                return;
            }

            id = id - 1;
            if (id < 0) {
                showConnectState("没有用户了");
                return;
            }
            if (ListUtils.getSize(memberList) > id) {
                mDataBean = memberList.get(id);
                refreshView(false);
            } else {
                showConnectState("没有用户了");
            }

            isWriteUserInfo = true;
        }
    }

    /**
     * Steps the selection one member forward and redraws. Once the last member is selected, it
     * shows the no-more-members message and keeps the current selection.
     */
    public void nextMember() {
        if (memberList != null && mDataBean != null) {
            int id = memberList.indexOf(mDataBean);
            if (id == -1) {
                return;
            }

            id = id + 1;
            if (ListUtils.getSize(memberList) > id) {
                mDataBean = memberList.get(id);
                refreshView(false);
            } else {
                showConnectState("没有用户了");
            }

            isWriteUserInfo = true;
        }
    }

    /**
     * Raises isExiting before the stop starts, so the disconnect callback can tell this shutdown
     * apart. SnSmarthomeBleSDK.stop runs on a new background thread, not on the caller's thread.
     */
    public void exit() {
        isExiting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SnSmarthomeBleSDK.getSingleton().stop();
            }
        }).start();
    }

    /**
     * Payload for SHOW_BALANCE: left and right foot weights and their sum as computed by
     * showBalance.
     */
    public static class BalanceBean {
        private float leftWeight;
        private float rightWeight;
        private float sumWeight;

        public BalanceBean(float left, float right, float sum) {
            this.leftWeight = left;
            this.rightWeight = right;
            this.sumWeight = sum;
        }

        public float getLeftWeight() {
            return leftWeight;
        }

        public float getRightWeight() {
            return rightWeight;
        }

        public float getSumWeight() {
            return sumWeight;
        }
    }

    /**
     * Renames the device for the logged-in user on the server. On response code "0" it updates the
     * title and the local device record for macId; any other code shows the server's message. A
     * missing or unparseable body shows a generic failure.
     */
    public void changeDeviceName(final String newName) {
        String userID = ApplicationUtils.getInstance().getUserBean().userId;
        SnSmarthomeBleSDK.getSingleton().modifyDeviceName(userID, macId, newName, pid,
                new DoNetInterFace() {
                    @Override
                    public void getFail(int code, String msg) {
                        showConnectState("修改失败");
                    }

                    @Override
                    public void getSuccess(String string) {
                        if (string != null) {
                            HttpItapigBaseBean response = null;
                            try {
                                response = GsonUtils.fromJsonObject(string, ModifyNameRes.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (response != null) {
                                if ("0".equals(StringUtil.getNotNullStr(response.getResponseCode()))) {
                                    showConnectState("修改成功");

                                    showView(UICode.TITLE_SHOW, newName);

                                    //修改本地数据库有关内容
                                    SmartDeviceManager.getSingleton().updateNickNameByMac(macId, newName);

                                } else {
                                    showConnectState(StringUtil.getNotNullStr(response.getResponseMsg()));
                                }
                            } else {
                                showConnectState("信息获取失败");
                            }
                        } else {
                            showConnectState("信息获取失败");
                        }
                    }
                });
    }

    /**
     * Unbinds the device for the logged-in user. On response code "0" it finishes the activity and
     * deletes the local record for macId, and any exception from that delete is ignored. Otherwise
     * it shows the failure together with the server's message when one was parsed.
     */
    public void deleteDevice() {
        String userID = ApplicationUtils.getInstance().getUserBean().userId;
        SnSmarthomeBleSDK.getSingleton().unBindDevice(userID, macId, pid, new DoNetInterFace() {

            @Override
            public void getFail(int code, String msg) {
                showConnectState("删除失败");
            }

            @Override
            public void getSuccess(String string) {
                if (string != null) {
                    HttpItapigBaseBean response = null;
                    try {
                        response = GsonUtils.fromJson(string, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null && "0".equals(response.getResponseCode())) {
                        UserBean userInfo = ApplicationUtils.getInstance().getUserBean();
                        if (userInfo != null) {
                            String loginUserId = userInfo.userId;
                        }
                        SmartDeviceInfo device = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(macId);
                        String pfId;
                        if (device != null) {
                            pfId = device.getDeviceCategory();
                        }
                        getActivity().finish();
                        showConnectState("删除成功");

                        try {
                            SmartDeviceManager.getSingleton().deleteDeviceById(macId);
                        } catch (Exception e) {

                        }
                    } else {
                        showConnectState("删除失败 " + (response != null ? StringUtil.getNotNullStr(response.getResponseMsg()) : ""));
                    }
                } else {
                    showConnectState("删除失败");
                }
            }
        });
    }

    /**
     * macId and pid must be set first, because both the data query and the connection read them;
     * the query and the connection then run side by side.
     */
    public void initData(String idEx, String pidEx, String titleName) {
        macId = idEx;
        pid = pidEx;

        //网络请求
        queryLastestData();
        showView(UICode.TITLE_SHOW, titleName);


        checkBleConnect();
    }

    /**
     * True only for pid 0033003600010000, the same pid that readData and setUserInfo treat
     * specially.
     */
    public boolean isLexin() {
        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        return "0033003600010000".equals(pid);
    }

    /**
     * For pid 0033003600010000 it asks the view to reload, using the one-off alert after a failed
     * connection. For pid 0033003600020000 it connects again directly. Any other pid does nothing.
     */
    public void reconnect() {
        if (!TextUtils.isEmpty(pid)) {
            switch (pid) {
                case "0033003600010000"://乐心
                    if (reloadLSFlag) {
                        reloadLSFlag = false;
                        showView(UICode.LS_RELOAD_ALTER);
                    } else {
                        showView(UICode.HAS_RELOAD_BLE);
                    }
                    break;
                case "0033003600020000"://智米
                    connect();
                    break;
            }
        }
    }
}
