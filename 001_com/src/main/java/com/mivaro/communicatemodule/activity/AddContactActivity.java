/*
 * Lets the user add a contact by phone number: the current contact list arrives in the launch
 * intent, the number is typed into a text field, and the nickname label can be edited on a
 * separate screen whose result comes back in onActivityResult. Tapping the add button runs local
 * checks on the number's format, the logged-in user's own id and the passed list. It then sends a
 * request through executeTask, using the stored account and token. On a successful response it
 * reports the action, posts ContactsChange on EventBus so listeners can reload, and closes.
 */
package com.mivaro.communicatemodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.bean.ContactEntity;
import com.mivaro.communicatemodule.bean.ContactUpdateResp;
import com.mivaro.communicatemodule.constant.UrlConstans;
import com.mivaro.communicatemodule.eventbus.ContactsChange;
import com.mivaro.communicatemodule.manager.CommunicateManager;
import com.mivaro.communicatemodule.manager.UploadUserInfoManager;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.DelImgView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AddContactActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AddContactActivity.class.getSimpleName();
    private TextView tvAdd;
    private TextView tvFriendNick;
    private ImageButton ibtnBack;
    // 当前备注名显示
    private RelativeLayout rlFriendNick;
    // 清除输入框
    private DelImgView ivClean;
    private EditText etNum;
    /**
     * Contacts passed in by actionStart; addContact compares each entry's phone with the typed
     * number to reject duplicates.
     */
    private ArrayList<ContactEntity> mContactList;
    /**
     * Extra key shared by actionStart and onCreate; both must use it for the list to arrive.
     */
    public static final String INTENT_LIST = "LIST";

    public static void actionStart(Context context, ArrayList<ContactEntity> dataList) {
        Intent intent = new Intent(context, AddContactActivity.class);
        intent.putParcelableArrayListExtra(INTENT_LIST, dataList);
        context.startActivity(intent);
    }

    /**
     * The checks run in order, and each failure shows a toast and returns before the loading
     * indicator appears, so showLoading is only paired with a request whose callbacks both call
     * hideLoading. The duplicate check is an exact string match, so a stored number with spaces or
     * a country prefix does not match the typed one.
     */
    private void addContact() {
        final String inputNum = etNum.getText().toString();
        if (!StringUtil.isMobile(inputNum)) {
            TipToast.tip("请输入正确的手机号码");
            return;
        }

        UserBean user = SnSdkManager.getInstance().getUserBean();
        // The user may be null when no session is loaded; the self check is then skipped.
        if (user != null && inputNum.equals(user.logonId)) {
            TipToast.tip("不可以添加自己为好友");
            return;
        }

        if (!ListUtils.isEmpty(mContactList)) {
            for (int i = 0; i < mContactList.size(); i++) {
                String phoneNum = mContactList.get(i).getPhone();
                if (inputNum.equals(phoneNum)) {
                    TipToast.tip("该用户已添加");
                    return;
                }
            }
        }

        showLoading();

        // Only the nickname goes through utf8Encode before it is appended; the stored account,
        // token and phone are appended as read, and the phone has already passed isMobile.
        String url = UrlConstans.ADD_CONTACT_URL + "user_account="
                + SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "")
                + "&aut_token="
                + SnSPUtils.getInstance().readPreferencesString("HAIXIN_AUT_TOKEN", "")
                + "&frd_phone=" + etNum.getText().toString()
                + "&frd_nick=" + UploadUserInfoManager.utf8Encode(tvFriendNick.getText().toString())
                + "&frd_remark=&launcher_ver=1.0&version=2.0&appplt=biuapp&appid=sn.biu.app.home";

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(url, null, 7, null, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String s) {
                LogX.d(TAG, s);

                // Any exception while parsing or handling the response falls to the catch block
                // with the generic toast, and finally hides the loading indicator on every path,
                // including the early return for a blank code.
                try {
                    ContactUpdateResp contactAddResp = GsonUtils.fromJson(s, ContactUpdateResp.class);
                    if (contactAddResp == null || StringUtil.isBlank(contactAddResp.getCode())) {
                        TipToast.tip("连接失败，请稍后重试");
                        return;
                    }

                    // Only code "1000" with data whose status is true counts as added. Code "1000"
                    // with null data or a false status gets the generic failure toast, and any
                    // other code shows the server's own message.
                    if ("1000".equals(contactAddResp.getCode())) {
                        if (contactAddResp.getData() != null && contactAddResp.getData().isStatus()) {
                            TipToast.tip("添加成功");
                            CommunicateManager.getInstance().userBehaviorReportListener("addVideoMember", "videoMember", inputNum);
                            EventBus.getDefault().post(new ContactsChange());
                            finish();
                        } else {
                            TipToast.tip("连接失败，请稍后重试");
                        }
                    } else {
                        TipToast.tip(contactAddResp.getMessage());
                    }
                } catch (Exception e) {
                    LogX.d(TAG, String.valueOf(e));
                    TipToast.tip("连接失败，请稍后重试");
                } finally {
                    hideLoading();
                }
            }

            @Override
            public void getFail(int i, String s) {
                LogX.d(TAG, "getFail : code = " + i + " desc = " + s);
                hideLoading();
                TipToast.tip("连接失败，请稍后重试");
            }
        }) {
            @Override
            public int getMethod() {
                return 1;
            }
        };
        executeTask(task);
    }

    /**
     * Sends clicks on all four tappable views to onClick, and keeps the add button enabled only
     * while the number field holds non-blank text.
     */
    private void initView() {
        tvFriendNick = (TextView) findViewById(R.id.tvAuthStatus);

        ivClean = findViewById(R.id.device_name_img_delete);
        rlFriendNick = findViewById(R.id.rl_remark);
        etNum = findViewById(R.id.et_nickname);
        tvAdd = findViewById(R.id.sn_login_login_tv);
        // 标题栏
        ibtnBack = findViewById(R.id.btn_left);

        tvAdd.setOnClickListener(this);
        rlFriendNick.setOnClickListener(this);
        ivClean.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank text, even a run of spaces, hides the clear icon and disables the add
                // button, so the button cannot reach addContact with an empty field.
                if (!StringUtil.isBlank(editable.toString())) {
                    ivClean.setVisibility(View.VISIBLE);
                    tvAdd.setEnabled(true);
                } else {
                    ivClean.setVisibility(View.GONE);
                    tvAdd.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改备注成功
        if (requestCode == 10001 && resultCode == 10002 && data != null) {
            String remarkname = data.getStringExtra("remark");
            tvFriendNick.setText(remarkname);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_left) {
            finish();
        } else if (i == R.id.sn_login_login_tv) {
            addContact();
        } else if (i == R.id.rl_remark) {
            // Passes the current nickname so the remark screen can show it; its result comes back
            // through onActivityResult.
            RemarkActivity.actionStart(this, null, tvFriendNick.getText().toString());
        } else if (i == R.id.device_name_img_delete) {
            // Clearing the text also fires afterTextChanged, which disables the add button.
            etNum.setText("");
            ivClean.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.communicate_activity_add_contact);
        Intent intent = getIntent();
        if (intent != null) {
            // Read before initView, so the list is ready by the time a tap can reach addContact.
            mContactList = intent.getParcelableArrayListExtra(INTENT_LIST);
        }
        initView();
    }
}
