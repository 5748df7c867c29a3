/*
 * Lets the user create a new scale measurement user, or edit one passed in through the launching
 * intent, by collecting nickname, gender, birthday, height and, for one model id, a serial number.
 * onCreate wires the views and picks create or edit mode by whether a "userinfo" parcelable
 * arrived. The click handler, the two activity results and the height popup callback then fill the
 * shared mUserInfo. Save validates those fields, copies them into a fresh UserInfo, turns that
 * copy into request parameters and starts an add or edit network task. The task's result is parsed
 * and posted through mHandler to handleMessage, which dismisses the progress dialog and then
 * either finishes with RESULT_OK or shows a failure text.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.AddMeaSureUserTask;
import com.mivaro.bluetooth.commonfatscale.httptask.EditMeaSureUserTask;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.bluetooth.omiyafatscale.dialog.ModifyNameDialog;
import com.mivaro.bluetooth.omiyafatscale.dialog.OmiyaBaseDialog;
import com.mivaro.bluetooth.senssunfatscale2.fragment.TitleFragment;
import com.mivaro.bluetooth.senssunfatscale2.utils.ReflectUtils;
import com.mivaro.kuda.common.popwindow.IPopListener;
import com.mivaro.kuda.common.popwindow.WecareHeightPopWindow;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.Calendar;
import java.util.List;

/**
 * Implements the click listener, the height popup's IPopListener and Handler.Callback, so all UI
 * events and the posted network outcomes reach this one instance.
 */
public class UserNewActivity extends FragmentActivity implements View.OnClickListener, IPopListener, Handler.Callback {

    private String TAG = UserNewActivity.class.getSimpleName();

    public static final String CREATE_OR_UPDATE = "create_or_update";

    private Context mActivity;

    /**
     * Working copy of the user. It comes from the intent in edit mode and is created empty in
     * onCreate otherwise, so it is set once onCreate has run.
     */
    private UserInfo mUserInfo;

    private String isFromActivity;

    /**
     * Set to true when onCreate finds a passed-in UserInfo. It selects the title, the name dialog
     * prompts, and whether save calls the edit request or the add request.
     */
    private boolean mUpdate;

    private ImageView mSexBg;

    private ImageView mSexReference;

    private ImageView mWomenImage;

    private TextView mWomenText;

    private ImageView mManImage;

    private TextView mManText;

    private TextView mNameEdit;

    private TextView mAgeEdit;

    private TextView mHeightEdit;

    private TextView mSerialNumEdit;

    private LinearLayout mSeriNumLayout;

    private TextView mInfo;

    private Button mSave;

    /**
     * Request code for the birthday picker, whose result carries the chosen date under "age".
     */
    private int mRequestCode_100 = 100;

    /**
     * Request code for the serial number picker, whose result carries an int under "serialNum".
     */
    private int mRequestCode_101 = 101;

    private Intent mIntent;

    private Dialog mDialog;

    /**
     * Chosen serial number, where 0 means none chosen yet. Save rejects 0 for the serial-number
     * model and replaces it with 1 for other models.
     */
    private int mSerialNum = 0;

    /**
     * Task ids. Each result listener compares the finished task's id with its own before acting,
     * so a callback carrying another id is ignored.
     */
    public static final int AddMeaSureUserTaskID = 1000;
    public static final int EditMeaSureUserTaskID = 999;

    /**
     * Id of the existing user, read from the intent. Only the edit request sends it, under
     * "measureUserId".
     */
    private String measureUserId;

    /**
     * Created in onCreate with this activity as the callback, so sendMsg queues outcomes to the
     * thread that ran onCreate, and handleMessage updates the views there.
     */
    private Handler mHandler;

    /**
     * Message codes for handleMessage. Both response parsers post success as UPDATE_USER_SUCCESS
     * and any failure as CREATE_OR_UPDATE_FAIL.
     */
    private static final int CREATE_USER_SUCCESS = 3;
    private static final int UPDATE_USER_SUCCESS = 4;
    private static final int CREATE_OR_UPDATE_FAIL = 5;

    /**
     * 新增用户
     */
    private void addMeaSureUserRequest(List<NameValuePair> mNvpFruit) {
        AddMeaSureUserTask task = new AddMeaSureUserTask();
        task.setId(AddMeaSureUserTaskID);
        task.setHeadersTypeAndParamBody(3, "");
        task.setNameValuePair(mNvpFruit);
        // On success the data is cast to String and parsed. Otherwise the error is logged and its
        // message is posted as a failure, so the progress dialog is dismissed and the failure text
        // shown.
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (AddMeaSureUserTaskID == suningNetTask.getId()) {
                    if (suningNetResult.isSuccess()) {
                        String response = (String) suningNetResult.getData();
                        parseAddMeaSureUserResp(response);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + suningNetResult.getErrorCode() + ",----result.getErrorMessage()=" + suningNetResult.getErrorMessage());
                        sendMsg(suningNetResult.getErrorMessage(), CREATE_OR_UPDATE_FAIL);
                    }
                }
            }
        });
        // Starts the request. The progress dialog was shown by the save branch of onClick and
        // stays up until handleMessage dismisses it.
        task.execute();
    }

    /**
     * 更新用户
     */
    private void editMeaSureUserRequest(List<NameValuePair> mNvpFruit) {
        // Follows the same flow as addMeaSureUserRequest but uses the edit task and its id. The
        // parameter list passed in already contains measureUserId.
        EditMeaSureUserTask task = new EditMeaSureUserTask();
        task.setId(EditMeaSureUserTaskID);
        task.setHeadersTypeAndParamBody(3, "");
        task.setNameValuePair(mNvpFruit);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (EditMeaSureUserTaskID == suningNetTask.getId()) {
                    if (suningNetResult.isSuccess()) {
                        String response = (String) suningNetResult.getData();
                        parseEditMeaSureUserResp(response);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + suningNetResult.getErrorCode() + ",----result.getErrorMessage()=" + suningNetResult.getErrorMessage());
                        sendMsg(suningNetResult.getErrorMessage(), CREATE_OR_UPDATE_FAIL);
                    }
                }
            }
        });
        task.execute();
    }


    /**
     * Parses the JSON body into ResBaseCommon. A ret of "0" counts as success; any other ret,
     * including a missing one, posts the server's msg as a failure. A null parse result, which
     * Gson returns for empty input, posts a failure with no text.
     */
    private void parseAddMeaSureUserResp(String response) {
        Gson gson = new Gson();
        ResBaseCommon resBaseCommon = gson.fromJson(response, ResBaseCommon.class);
        if (resBaseCommon != null) {
            String ret = resBaseCommon.getRet();
            if ("0".equals(ret)) {
                // 成功
                sendMsg(resBaseCommon, UPDATE_USER_SUCCESS);
            } else {
                // 失败
                String msg = resBaseCommon.getMsg();
                sendMsg(msg, CREATE_OR_UPDATE_FAIL);
            }
        } else {
            sendMsg(null, CREATE_OR_UPDATE_FAIL);
        }
    }


    /**
     * Applies the same parsing rules as parseAddMeaSureUserResp, here to the edit response.
     */
    private void parseEditMeaSureUserResp(String response) {
        Gson gson = new Gson();
        ResBaseCommon resBaseCommon = gson.fromJson(response, ResBaseCommon.class);
        if (resBaseCommon != null) {
            String ret = resBaseCommon.getRet();
            if ("0".equals(ret)) {
                // 成功
                sendMsg(resBaseCommon, UPDATE_USER_SUCCESS);
            } else {
                // 失败
                String msg = resBaseCommon.getMsg();
                sendMsg(msg, CREATE_OR_UPDATE_FAIL);
            }
        } else {
            sendMsg(null, CREATE_OR_UPDATE_FAIL);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dismisses the progress dialog first for every code, since each message ends a request
        // started by save. Returning false lets the Handler's own handleMessage run as well.
        mDialog.dismiss();
        switch (msg.what) {
            case CREATE_USER_SUCCESS:
                mIntent = new Intent();
                // Both success codes set RESULT_OK for the caller and close the screen.
                setResult(RESULT_OK);
                finish();
                break;
            case CREATE_OR_UPDATE_FAIL:
                // Shows a fixed failure text rather than the message in msg.obj. The activity
                // stays open, so the user can correct the fields and save again.
                mInfo.setText("创建用户失败");
                LogX.d(TAG, "异常");
                break;
            case UPDATE_USER_SUCCESS:
                setResult(RESULT_OK);
                finish();
                break;
        }
        return false;
    }

    /**
     * Wraps obj and the code in a Message taken from mHandler's pool and queues it. mHandler must
     * already exist, so this works only after onCreate.
     */
    public void sendMsg(Object obj, int what) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drarebex_user_new);

        mActivity = this;
        mHandler = new Handler(this);
        TitleFragment titleFragment = initViews();

        // The progress dialog is built once here and reused for every save.
        mDialog = DialogUtils.getCommunityDialog(mActivity);

        initIntentData();

        // Edit mode is decided solely by whether the intent carried a "userinfo" parcelable.
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        } else {
            mUpdate = true;
        }

        if (mUpdate) {
            titleFragment.setTitle("修改用户");

            // Gender 1 is shown as male, with mSexReference visible and mSexBg hidden, the same
            // positions startHeadPicMove leaves them in. Any other value shows the female state.
            if (1 == mUserInfo.getGender()) {
                mSexBg.setVisibility(View.INVISIBLE);
                mSexReference.setVisibility(View.VISIBLE);
                setHeaderView(1);
            } else {
                mSexBg.setVisibility(View.VISIBLE);
                mSexReference.setVisibility(View.INVISIBLE);
                setHeaderView(0);
            }

            // In edit mode the serial number is read again from the user record, replacing
            // whatever initIntentData took from the "serialNum" extra.
            mSerialNum = Integer.parseInt(mUserInfo.getSerialNum());
            mNameEdit.setText(mUserInfo.getNickName());
            mAgeEdit.setText("" + mUserInfo.getBirthday());
            mHeightEdit.setText("" + mUserInfo.getHeight());
            mSerialNumEdit.setText(mSerialNum + "号用户");
            // The serial number can't be changed while editing.
            mSerialNumEdit.setEnabled(false);
        } else {
            // In create mode only, a centered toast asks for accurate gender, height and age.
            Toast toast = Toast.makeText(UserNewActivity.this, "性别、身高、年龄请准确填写，否则测出的可就不是主人您的真实数据啦~", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 初始化输入数据
     */
    private void initIntentData() {
        Intent intent = getIntent();

        if (intent != null) {
            isFromActivity = intent.getStringExtra("isFrom");

            mUserInfo = intent.getParcelableExtra("userinfo");
            if (mUserInfo != null) {
                try {
                    // A non-numeric value only prints a stack trace, and the result is overwritten
                    // by the "serialNum" extra just below in every case.
                    mSerialNum = Integer.parseInt(mUserInfo.getSerialNum());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // For a new user this extra decides the serial number, with 0 meaning none chosen when
            // it is missing.
            mSerialNum = intent.getIntExtra("serialNum", 0);

            measureUserId = intent.getStringExtra("measureUserId");
        }
    }

    /**
     * 初始化视图
     */
    private TitleFragment initViews() {
        // Finds the title fragment by id in the layout and returns it, so onCreate can retitle it
        // for edit mode. Its back action finishes without setting a result, so the caller gets the
        // default RESULT_CANCELED.
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        titleFragment.setTitle("新建用户");
        titleFragment.setTitleBackgroud(getResources().getColor(R.color.fat_scale_main_color));
        titleFragment.setRightInVisible();
        titleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBackListener() {
                finish();
            }
        });

        mSexBg = (ImageView) findViewById(R.id.sex_bg);
        mSexReference = (ImageView) findViewById(R.id.sex_reference);
        mWomenImage = (ImageView) findViewById(R.id.women_img);
        mWomenImage.setOnClickListener(this);
        mWomenText = (TextView) findViewById(R.id.women_text);
        mManImage = (ImageView) findViewById(R.id.man_img);
        mManImage.setOnClickListener(this);
        mManText = (TextView) findViewById(R.id.man_text);

        mNameEdit = (TextView) findViewById(R.id.name);
        mNameEdit.setOnClickListener(this);
        mAgeEdit = (TextView) findViewById(R.id.age);
        mAgeEdit.setOnClickListener(this);
        // Height is chosen by tapping its whole row, not only the text view.
        LinearLayout heightLayout = (LinearLayout) findViewById(R.id.height_parent);
        heightLayout.setOnClickListener(this);
        mHeightEdit = (TextView) findViewById(R.id.height);

        FrameLayout frame_bg_layout = (FrameLayout) findViewById(R.id.frame_bg);
        frame_bg_layout.setBackgroundColor(getResources().getColor(R.color.fat_scale_main_color));

        mSerialNumEdit = (TextView) findViewById(R.id.serialNum);
        mSerialNumEdit.setOnClickListener(this);
        mSeriNumLayout = (LinearLayout) findViewById(R.id.serialNum_layout);
        // The serial-number row is shown only for the one model id compared here. Save requires a
        // chosen serial number for that same model.
        if (!ActionConstants.MODEL_ID.equals("0026003600010000")) {
            mSeriNumLayout.setVisibility(View.GONE);
        }
        mInfo = (TextView) findViewById(R.id.info);
        mSave = (Button) findViewById(R.id.save);
        mSave.setOnClickListener(this);

        return titleFragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The part of the date before the first "-" is taken as the year. If the current year
        // minus that year is 10 or less (a year 10 below the current one gives 10), a centered
        // toast warns that body data may not be measurable. The date is stored either way, and
        // null data changes nothing.
        if (resultCode == RESULT_OK && requestCode == mRequestCode_100) {
            if (data == null) return;
            String date = data.getStringExtra("age");
            String s = date.split("-")[0];
            int i = Integer.valueOf(s);
            Calendar calendar = Calendar.getInstance();
            int nowyear = calendar.get(Calendar.YEAR);
            if (nowyear - i <= 10) {
                Toast toast = Toast.makeText(UserNewActivity.this, "呀，主人，您的脚太小啦，铁片片可能无法获取您的详细身体数据，只能称重了哦~~", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            mUserInfo.setBirthday(date);
            mAgeEdit.setText("" + date);
        } else if (resultCode == RESULT_OK && requestCode == mRequestCode_101) {
            if (data == null) return;
            // Defaults to 1 if the extra is missing. The value is written to mSerialNum, to the
            // record as a string, and to the label.
            mSerialNum = data.getIntExtra("serialNum", 1);
            mUserInfo.setSerialNum("" + mSerialNum);
            mSerialNumEdit.setText(mSerialNum + "号用户");
        }
    }

    @Override
    public void listener(Object[] objects, View view) {
        // Only the OK button counts. objects[0] is the popup, and the view's tag is the selected
        // index counted from 100, so index 72 gives 100 + 72 = 172 cm. If objects is empty,
        // nothing is stored and the popup stays open.
        if (view.getId() == R.id.pop_ok_btn) {
            if (objects != null && objects.length > 0) {
                PopupWindow mPop = (PopupWindow) objects[0];
                int cm = 100 + (Integer) view.getTag();
                mUserInfo.setHeight("" + cm);
                mHeightEdit.setText("" + cm);
                mPop.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.name) {
            // The dialog's confirm only updates mNameEdit. The text is copied into the record when
            // save is tapped.
            showModifyNameDialog();
        } else if (id == R.id.women_img) {
            // Animates only when the current gender is 1, then records "0". The men branch mirrors
            // this with the two views swapped and records "1".
            if (mUserInfo == null) return;
            String gender = "0";
            if (gender.equals(mUserInfo.getGender())) return;
            if (mUserInfo.getGender() == 1) {
                startHeadPicMove(mSexBg, mSexReference, 0);
            }
            mUserInfo.setGender("0");
        } else if (id == R.id.man_img) {
            if (mUserInfo == null) return;
            String gender = "1";
            if (gender.equals(mUserInfo.getGender())) return;
            if (mUserInfo.getGender() == 0) {
                startHeadPicMove(mSexReference, mSexBg, 1);
            }
            mUserInfo.setGender("1");
        } else if (id == R.id.age) {
            // 年龄，回调处理
            if (CommonUtils.isFastDoubleClick()) return;
            // Rapid double taps are filtered out just above. The current birthday is passed to the
            // picker under "birthday".
            mIntent = new Intent(mActivity, DrarebexUserNewBirthdayActivity.class);
            mIntent.putExtra("birthday", mUserInfo.getBirthday());
            startActivityForResult(mIntent, mRequestCode_100);
        } else if (id == R.id.serialNum) {
            // The serial picker needs a network connection; without one a toast is shown and
            // nothing opens.
            if (!UIHelper.isNetworkConnected(mActivity)) {
                Toast.makeText(mActivity, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            }
            mIntent = new Intent(mActivity, UserNewNumberActivity.class);
            startActivityForResult(mIntent, mRequestCode_101);
        } else if (id == R.id.save) {
            // Checks run in order: network, nickname (empty, space, emoji), birthday, height text,
            // height range, then serial number. The first failed check writes its message to mInfo
            // and stops before any request is made.
            if (!UIHelper.isNetworkConnected(mActivity)) {
                Toast.makeText(mActivity, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            }

            if (mUserInfo == null) return;
            // 昵称、身高回调处理
            this.mUserInfo.setNickName(this.mNameEdit.getText().toString());
            if (TextUtils.isEmpty(this.mUserInfo.getNickName())) {
                this.mInfo.setText("请填写所有选项。");
                return;
            } else {
                if (this.mUserInfo.getNickName().contains(" ")) {
                    this.mInfo.setText("昵称不能包含空格。");
                    return;
                }
                if (CommonUtils.containsEmoji(this.mUserInfo.getNickName())) {
                    this.mInfo.setText("昵称不能包含非法字符。");
                    return;
                }
            }

            if (TextUtils.isEmpty(this.mUserInfo.getBirthday())) {
                this.mInfo.setText("请填写所有选项。");
                return;
            }

            if (TextUtils.isEmpty(this.mHeightEdit.getText())) {
                this.mInfo.setText("请填写所有选项。");
                return;
            }
            // Height must be 100 to 250 cm inclusive, so 99 or 251 is rejected while 100 and 250
            // pass.
            int height = this.mUserInfo.getHeight();
            if (height < 100 || height > 250) {
                this.mInfo.setText("身高范围：100cm-250cm，请正确填写。");
                return;
            }

            // With no serial number chosen, the serial-number model refuses to save, while other
            // models default to user 1.
            if (mSerialNum == 0) {
                // 艾欧米亚
                if (ActionConstants.MODEL_ID.equals("0026003600010000")) {
                    this.mInfo.setText("请填写所有选项。");
                    return;
                }
                mSerialNum = 1;
                this.mUserInfo.setSerialNum("" + mSerialNum);
            } else {
                this.mUserInfo.setSerialNum("" + mSerialNum);
            }
            // Clears any earlier error text and shows the progress dialog, which stays up until
            // handleMessage runs.
            this.mInfo.setText("");
            mDialog.show();
            // Every value is copied as a string into a fresh UserInfo, and the request parameters
            // are built from this copy rather than from mUserInfo.
            UserInfo info = new UserInfo();
            info.setHeight("" + this.mUserInfo.getHeight());
            info.setBirthday(this.mUserInfo.getBirthday());
            info.setGender("" + this.mUserInfo.getGender());
            info.setSerialNum("" + this.mUserInfo.getSerialNum());
            info.setNickName(this.mUserInfo.getNickName());
            if (mUpdate) {
                // Edit adds measureUserId to the parameters; add instead adds the device serialId
                // and the account userId from ActionConstants.
                List<NameValuePair> mNvpFruit = ReflectUtils.getNVPRequestParames(info);
                mNvpFruit.add(new BasicNameValuePair("measureUserId", measureUserId));
                editMeaSureUserRequest(mNvpFruit);

            } else {
                List<NameValuePair> mNvpFruit = ReflectUtils.getNVPRequestParames(info);
                mNvpFruit.add(new BasicNameValuePair("serialId", ActionConstants.MAC_ID));
                mNvpFruit.add(new BasicNameValuePair("userId", ActionConstants.USER_ID));
                addMeaSureUserRequest(mNvpFruit);
            }

        } else if (id == R.id.height_parent) {

            // The popup index is height minus 100 over the range 100 to 250. A stored 175 opens at
            // index 75, and any value under 100, such as an unset 0, opens at index 0, i.e. 100
            // cm.
            int height = this.mUserInfo.getHeight();
            int currentIndex = 0;
            if (height < 100) {
                // 身高未设置时，默认选中在100
            } else {
                // 修改时，height是当前值
                currentIndex = height - 100;
            }

            WecareHeightPopWindow popWindow = new WecareHeightPopWindow(UserNewActivity.this, 100, 250, currentIndex);
            popWindow.setPopListener(UserNewActivity.this);
            popWindow.showPop(v);
        }
    }

    /**
     * Status 0 highlights the woman icon and label, and 1 highlights the man side. The other side
     * is dimmed to half alpha in white, and any other status changes nothing.
     */
    private void setHeaderView(int status) {
        if (status == 0) {
            // 女士
            mWomenImage.setBackgroundResource(R.drawable.icon_sex_woman_1);
            mWomenText.setAlpha(1.0f);
            mWomenText.setTextColor(mActivity.getResources().getColor(R.color.fat_scale_main_color));

            mManImage.setBackgroundResource(R.drawable.icon_sex_man_2);
            mManText.setAlpha(0.5f);
            mManText.setTextColor(mActivity.getResources().getColor(R.color.color_FFFFFF));

        } else if (1 == status) {
            // 男士
            mWomenImage.setBackgroundResource(R.drawable.icon_sex_woman_2);
            mWomenText.setAlpha(0.5f);
            mWomenText.setTextColor(mActivity.getResources().getColor(R.color.color_FFFFFF));

            mManImage.setBackgroundResource(R.drawable.icon_sex_man_1);
            mManText.setAlpha(1.0f);
            mManText.setTextColor(mActivity.getResources().getColor(R.color.fat_scale_main_color));
        }
    }

    /**
     * The name dialog is prefilled with the current text and limited to 15 characters. Its title
     * and hint are set after show(), and only for a new user.
     */
    private void showModifyNameDialog() {
        final ModifyNameDialog dialog = new ModifyNameDialog(this, R.style.AirDialog, new OmiyaBaseDialog.OnDialogClicker() {
            @Override
            public void sureClick(String result) {
                mNameEdit.setText(result);
            }
        });
        dialog.show();
        if (!mUpdate) {
            dialog.setTitle("请输入昵称");
            dialog.setHintTitle("请输入昵称");
        }
        dialog.setMaxLength(15);
        dialog.setEditText(mNameEdit.getText().toString());
    }

    /**
     * Slides hideAnimView horizontally by its screen x distance to targetAnimView over 250 ms. The
     * header highlight switches when the slide starts. At the end the target becomes visible and
     * the moved view invisible, so the highlight appears to land in the new slot.
     */
    private void startHeadPicMove(final View targetAnimView, final View hideAnimView, final int from) {
        TranslateAnimation targetTranslate = new TranslateAnimation(0.0f, getXDistance(targetAnimView, hideAnimView), 0.0f, 0);
        targetTranslate.setDuration(250);
        targetTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setHeaderView(from);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetAnimView.setVisibility(View.VISIBLE);
                hideAnimView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideAnimView.startAnimation(targetTranslate);
    }

    /**
     * Returns the target's screen x minus the current view's screen x: a target at 40 and a
     * current view at 300 give -260, a slide to the left. Both views need to be laid out for these
     * positions to be meaningful.
     */
    private int getXDistance(View target, View currentView) {
        int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        int[] currentLocation = new int[2];
        currentView.getLocationOnScreen(currentLocation);
        return targetLocation[0] - currentLocation[0];
    }
}
