/*
 * Shows a problem-feedback form and sends it to the server. On creation it reads the entry route
 * and bind-failure details from the launching Intent, loads the current user's devices from the
 * local database, and picks a problem-type list that depends on the entry route. Tapping the
 * device row or the problem-type row opens a bottom PopupWindow list; a click there stores the
 * selected index, or clears it when the same row is tapped again, and shows the choice in that
 * row's tip text. Commit checks network, login and a non-empty description, then merges the
 * selected indices, Intent extras and user data into one BindFailFeedbackHandler.feedback call.
 * Results come back through mHandler, which closes the page on success or shows a toast on
 * failure.
 */
package com.mivaro.smarthome.ui.myTab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.controler.feedback.BindFailFeedbackHandler;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 问题反馈的页面
 */
@Route(path = "/ui/myTab/FeedbackActivity")
public class FeedbackActivity extends SmartHomeBaseActivity {
    private static final String TAG = FeedbackActivity.class.getSimpleName();

    // 进入本页面时的Key值，值有：绑定失败ENTER_BIND_FAIL、我的ENTER_MY
    public static final String ENTER_KEY = "enter";
    // 进入本页面时的Value值，绑定失败
    public static final String ENTER_BIND_FAIL = "bind_fail";
    // 进入本页面时的Value值，我的
    public static final String ENTER_MY = "my";
    // 绑定异常时的异常描述Key值
    public static final String ERROR_DESC_KEY = "error_desc";
    // 绑定异常时的设备名称Key值
    public static final String DEVICE_NAME_KEY = "device_name";
    // 绑定异常时的型号id Key值
    public static final String MODEL_ID_KEY = "model_id";
    // 绑定异常时的型号name Key值
    public static final String MODEL_NAME_KEY = "model_name";

    /**
     * Anchor view that both popups are shown over, aligned to the bottom of the window.
     */
    private LinearLayout mRootView;
    private ImageView mBackView;
    private RelativeLayout mSelectDeviceRootView;
    private TextView mSelectDeviceTipView;
    private RelativeLayout mProblemTypeRootView;
    private TextView mProblemTypeTipView;
    private EditText mContentView;
    private Button mCommitView;

    // 进入本页面的途径
    private String mEnter;
    // 前面页面传递过来的描述信息
    private String mErrorDesc;
    // 前面页面传递过来的设备名称
    private String mDeviceName;
    // 前面页面传递过来的型号id
    private String mModelId;
    // 前面页面传递过来的型号name
    private String mModelName;


    /**
     * initDatas must run before initViews, because initViews reads mConvertedDevices and mEnter to
     * decide the device row's text and visibility.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initDatas();
        initViews();
    }

    /**
     * <p>
     * 初始化数据
     */
    private void initDatas() {
        Intent intent = getIntent();
        // With no Intent, every extra stays null, so the page behaves as if opened from the "my"
        // route with no bind-failure details.
        if (intent != null) {
            // 进入本页面的途径
            mEnter = intent.getStringExtra(ENTER_KEY);

            mErrorDesc = intent.getStringExtra(ERROR_DESC_KEY);

            mDeviceName = intent.getStringExtra(DEVICE_NAME_KEY);

            mModelId = intent.getStringExtra(MODEL_ID_KEY);

            mModelName = intent.getStringExtra(MODEL_NAME_KEY);
        }

        // The query may return null or an empty list; mConvertedDevices then stays null, which
        // makes the device row show "没有设备" and keeps the device popup from opening.
        mDevices = getDevices();
        if (mDevices != null && mDevices.size() > 0) {
            mConvertedDevices = new ArrayList<>();
            for (SmartDeviceInfo device : mDevices) {
                // Names are added in the same order as mDevices, so an index chosen in the popup
                // also indexes mDevices in commit(String).
                mConvertedDevices.add(device.getName());
            }
        }

        // Any other value, including null, selects the six "my" problem types; the bind-failure
        // route gets a shorter list of four.
        if (ENTER_BIND_FAIL.equals(mEnter)) {// 绑定失败，显示父页面传递过来的信息

            mTypes = getTypesByBindFail();

        } else {// 我的界面

            mTypes = getTypesByMy();

        }

    }

    /**
     * <p>
     * 初始化View
     */
    private void initViews() {
        setSubPageTitle("问题反馈");

        mRootView = (LinearLayout) findViewById(R.id.root);

        // The view is cast to ImageButton but kept in an ImageView field, which is enough because
        // only visibility and the click listener are used.
        mBackView = (ImageButton) findViewById(R.id.btn_left);
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mSelectDeviceRootView = (RelativeLayout) findViewById(R.id.select_device_root);
        mSelectDeviceRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDeviceView();
            }
        });

        mSelectDeviceTipView = (TextView) findViewById(R.id.select_device_tip);
        // The tip text is replaced only when there are no devices; otherwise the layout's own text
        // stays until a device is picked.
        if (mConvertedDevices == null || mConvertedDevices.size() == 0) {
            mSelectDeviceTipView.setText("没有设备");
        }

        // On the bind-failure route the device row is hidden, so mDevicesCheckedPosition stays -1
        // and commit sends the device name and model from the Intent instead.
        if (ENTER_BIND_FAIL.equals(mEnter)) {// 绑定失败，显示父页面传递过来的信息，则不用选择下列设备

            mSelectDeviceRootView.setVisibility(View.GONE);

        } else {// 我的界面，显示下列设备列表，由用户选择

            mSelectDeviceRootView.setVisibility(View.VISIBLE);

        }

        mProblemTypeRootView = (RelativeLayout) findViewById(R.id.problem_type_root);
        mProblemTypeRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProblemTypeView();
            }
        });
        mProblemTypeTipView = (TextView) findViewById(R.id.problem_type_tip);

        mContentView = (EditText) findViewById(R.id.desc_input);
        // The watcher trims any input beyond 150 characters.
        mContentView.addTextChangedListener(new MaxLengthWatcher(150, mContentView));// 限制输入的个数

        mCommitView = (Button) findViewById(R.id.commit);
        mCommitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void close() {
        finish();
    }

    /**
     * -1 means no device is selected; the popup's click handler writes this index and
     * commit(String) reads it.
     */
    private int mDevicesCheckedPosition = -1;// 选中哪一条
    private List<SmartDeviceInfo> mDevices;// 当前登录用户添加过的设备
    private List<String> mConvertedDevices;// 把上面的设备List转成String
    // 弹出设备对话框
    private void showSelectDeviceView() {
        // With no devices, tapping the row does nothing.
        if (mConvertedDevices == null || mConvertedDevices.size() == 0) {
            return;
        }

        final View popWindow = LayoutInflater.from(this).inflate(R.layout.view_feedback, null);
        // A new popup is built on each tap and fills the whole screen, so its translucent root
        // view can take taps outside the list.
        final PopupWindow mPopWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View rootView = popWindow.findViewById(R.id.root);
        rootView.setBackgroundColor(Color.parseColor("#55000000"));
        // A tap on the dimmed area around the list dismisses the popup without changing the
        // selection.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        TextView cancelView = (TextView) popWindow.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        TextView titleView = (TextView) popWindow.findViewById(R.id.title);
        titleView.setText("选择设备");

        ListView mListView = (ListView) popWindow.findViewById(R.id.content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        int height = 0;
        if (mConvertedDevices != null && mConvertedDevices.size() > 0) {
            // List height is 44 dp per row, capped at eight rows: 3 devices give 132 dp, while 12
            // devices give 352 dp and the list scrolls.
            height = mConvertedDevices.size() > 8 ? 8 * 44 : mConvertedDevices.size() * 44;
        }
        params.height = ViewUtils.Dp2Px(height);
        final FeedbackAdapter feedbackAdapter = new FeedbackAdapter(this);
        feedbackAdapter.addDatas(mConvertedDevices);
        // Restores the check mark from the last selection, because the adapter is new each time.
        feedbackAdapter.setCheckedPosition(mDevicesCheckedPosition);
        mListView.setAdapter(feedbackAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling: tapping the checked row clears the selection back to -1; tapping any
                // other row moves the check to it.
                if (position == mDevicesCheckedPosition) {// 再次点击即为取消
                    mDevicesCheckedPosition = -1;
                } else {
                    mDevicesCheckedPosition = position;
                }

                feedbackAdapter.setCheckedPosition(mDevicesCheckedPosition);

                feedbackAdapter.notifyDataSetChanged();

                String device = feedbackAdapter.getItem(mDevicesCheckedPosition);

                mSelectDeviceTipView.setText(device);

                mPopWindow.dismiss();
            }
        });

        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);

        // A non-null background together with outside-touchable and focusable lets outside touches
        // and the back key close the popup.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    // 选中哪一条
    private int mTypesCheckedPosition = -1;
    private List<String> mTypes;// 问题类型
    // 弹出问题类型对话框
    private void showProblemTypeView() {
        // Same popup structure as the device list, but with no row-count height cap and no empty
        // check; mTypes is always set by initDatas.
        final View popWindow = LayoutInflater.from(this).inflate(R.layout.view_feedback, null);
        final PopupWindow mPopWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View rootView = popWindow.findViewById(R.id.root);
        rootView.setBackgroundColor(Color.parseColor("#55000000"));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        TextView cancelView = (TextView) popWindow.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        TextView titleView = (TextView) popWindow.findViewById(R.id.title);
        titleView.setText("问题类型");

        ListView mListView = (ListView) popWindow.findViewById(R.id.content);
        final FeedbackAdapter feedbackAdapter = new FeedbackAdapter(this);
        feedbackAdapter.addDatas(mTypes);
        feedbackAdapter.setCheckedPosition(mTypesCheckedPosition);
        mListView.setAdapter(feedbackAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == mTypesCheckedPosition) {// 再次点击即为取消
                    mTypesCheckedPosition = -1;
                } else {
                    mTypesCheckedPosition = position;
                }

                feedbackAdapter.setCheckedPosition(mTypesCheckedPosition);

                feedbackAdapter.notifyDataSetChanged();

                String problemType = feedbackAdapter.getItem(mTypesCheckedPosition);

                mProblemTypeTipView.setText(problemType);

                mPopWindow.dismiss();
            }
        });

        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);

        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    // 提交按钮响应的事件
    private void commit() {
        // The checks run in order (network, then login, then content), and each one stops the
        // submit with its own prompt.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {// 无网络
            displayToast(getString(R.string.network_withoutnet));

            return;
        }

        if (ApplicationUtils.getInstance().getUserBean() == null) {

            // When no user is logged in, the login page is opened instead of submitting.
            toLoginActivity(6);

            return;
        }

        String content = mContentView.getText().toString();
        // Only an empty string is rejected; a description of just spaces still passes.
        if (TextUtils.isEmpty(content)) {
            displayToast("问题描述不能为空");

            return;
        }

        commit(content);
    }

    // 执行提交操作
    private void commit(String content) {
        // The progress dialog stays up until mHandler receives a result message.
        displayProgressDialog("正在处理...");

        BindFailFeedbackHandler handler = new BindFailFeedbackHandler(mHandler);

        // 反馈问题类型
        String feedbackType = "";
        // With no type selected, an empty string is sent as the feedback type.
        if (mTypesCheckedPosition != -1) {
            feedbackType = mTypes.get(mTypesCheckedPosition);
        }

        // 设备名称
        String deviceName = mDeviceName;

        // 用户电话（或者是卡号）
        String custNo = "";
        String cardNo = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            custNo = userBean.logonId;
            cardNo = userBean.custNum;
        }

        // The whole logonId must be exactly eleven digits: "12345678901" matches and is sent in
        // place of custNum, while "1234567890a" or a twelve-digit value keeps custNum.
        String regex = "[0-9]{11}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(custNo);
        boolean isPhone = m.matches();
        if (isPhone) {
            cardNo = custNo;
        }

        String errorDesc = mErrorDesc;

        // 如果用户选择了设备，则以选中的设备为准
        String productCode = "";
        // A device picked in the popup overrides the Intent's name, model id and model name;
        // productCode is the device MAC and stays empty otherwise. The model fields are
        // overwritten in place.
        if (mDevicesCheckedPosition != -1) {

            deviceName = mDevices.get(mDevicesCheckedPosition).getName();

            productCode = mDevices.get(mDevicesCheckedPosition).getDeviceMac();

            mModelId = mDevices.get(mDevicesCheckedPosition).getDeviceCategory();

            mModelName = mDevices.get(mDevicesCheckedPosition).getModelName();

        }

        // Falls back to "未知" when neither the Intent nor a selection supplied a device name.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "未知";
        }

        // The arguments are passed positionally in this order; the first and tenth are empty
        // strings and the last is false.
        handler.feedback("", feedbackType, content, deviceName, cardNo, errorDesc, mModelId, productCode, mModelName, "", false);
    }

    private List<SmartDeviceInfo> getDevices() {
        DbSingleton dbSingleton = DbSingleton.getSingleton();
        // Looks up devices by the "usrId" preference, defaulting to an empty id.
        List<SmartDeviceInfo> deviceInfos = dbSingleton.getSmartDeviceInfoByUserId(ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
        return deviceInfos;
    }

    private List<String> getTypesByMy() {
        // Order matters: mTypesCheckedPosition indexes this list directly when commit reads the
        // chosen type.
        List<String> types = new ArrayList<String>();

        String type_1 = "设备异常离线";
        String type_2 = "网络正常下设备无法控制";
        String type_3 = "设备无法进入配网模式";
        String type_4 = "按照配网说明操作绑定失败";
        String type_5 = "其他";
        String type_6 = "意见建议";

        types.add(type_1);
        types.add(type_2);
        types.add(type_3);
        types.add(type_4);
        types.add(type_5);
        types.add(type_6);

        return types;
    }

    private List<String> getTypesByBindFail() {
        // Used only for the bind-failure route; the same positional indexing applies.
        List<String> types = new ArrayList<String>();

        String type_1 = "设备无法进入配网模式";
        String type_2 = "按照配网说明操作绑定失败";
        String type_3 = "意见建议";
        String type_4 = "其他";

        types.add(type_1);
        types.add(type_2);
        types.add(type_3);
        types.add(type_4);

        return types;
    }

    /**
     * Receives the results posted by BindFailFeedbackHandler; only codes 100, 101 and 5001 are
     * handled, and other codes are ignored with the progress dialog left showing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: {// 问题反馈成功

                    // Success hides the dialog, shows a toast and finishes the page.
                    bindFailFeedbackSuccess((String) msg.obj);

                    break;
                }
                case 101: {// 问题反馈失败

                    bindFailFeedbackFail((String) msg.obj, 101);

                    break;
                }
                case 5001: {// 申请协助异常

                    // Code 5001 shares the failure path but shows a "do not apply again" message
                    // instead of the generic failure toast; the page stays open either way.
                    bindFailFeedbackFail((String) msg.obj, 5001);

                    break;
                }
            }
        }
    };

    private void bindFailFeedbackSuccess(String desc) {
        hideProgressDialog();

        displayToast("问题已反馈");

        finish();
    }

    private void bindFailFeedbackFail(String desc, int type) {
        hideProgressDialog();

        if (type == 5001) {
            displayToast("您已申请协助，工作人员会尽快与您联系，请勿重复申请");
        } else {
            displayToast("问题反馈失败");
        }

    }


    /**
     * <p>
     * 限制EditText输入的内容
     */
    public class MaxLengthWatcher implements TextWatcher {

        /**
         * maxLen is the character limit, and editText is the field whose Editable is read and
         * replaced.
         */
        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * When the text grows past maxLen, it is cut to the first maxLen characters and the cursor
         * is clamped. For example, 152 characters with the cursor at 152 become 150 with the
         * cursor at 150, while a cursor at 10 stays at 10.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            int len = editable.length();

            if (len > maxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // 截取新字符串
                String newStr = str.substring(0, maxLen);
                // setText calls this watcher again, but on that pass the length equals maxLen, so
                // the trim does not repeat.
                editText.setText(newStr);
                // setText swaps in a new Editable, so it must be fetched again before the cursor
                // is placed.
                editable = editText.getText();

                // 新字符串的长度
                int newLen = editable.length();
                // 旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

                // The toast fires on every over-limit change.
                displayToast("最多输入150字");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断当前触摸点的位置是否应该隐藏键盘。（如果EditText上触摸，则不用隐藏键盘；否则隐藏键盘）
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds in window coordinates; the edges count as outside because the comparisons are
        // strict.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};

            v.getLocationInWindow(l);

            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 表示点击了EditText区域
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // 隐藏键盘
    private void hideKeyboard(IBinder token) {
        // A null token, for example when no view has focus, skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }
}
