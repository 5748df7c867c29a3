/*
 * Lets the user edit a contact's remark name and hands the edited text back to the calling screen.
 * actionStart puts the contact and a starting remark into the intent and starts this screen for a
 * result. onCreate reads them back before initView fills the text field and wires up the clicks.
 * Saving without a contact returns the text at once. Saving with a contact goes through
 * updateContact, which posts the remark to the server and, only on a success reply, posts
 * ContactsChange, returns the text and finishes. Both save paths reply with RESULT_CODE and the
 * INTENT_REMARK extra.
 */
package com.mivaro.communicatemodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.bean.ContactEntity;
import com.mivaro.communicatemodule.bean.ContactUpdateResp;
import com.mivaro.communicatemodule.constant.UrlConstans;
import com.mivaro.communicatemodule.eventbus.ContactsChange;
import com.mivaro.communicatemodule.manager.UploadUserInfoManager;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.DelImgView;

import org.greenrobot.eventbus.EventBus;

public class RemarkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key used both for the starting remark passed in and for the edited remark handed back
     * in the result intent.
     */
    public static final String INTENT_REMARK = "remark";

    /**
     * Used by actionStart. The caller's onActivityResult should check it together with
     * RESULT_CODE, which both save paths set; pressing back finishes without setting a result.
     */
    public static final int REQUEST_CODE = 10001;
    public static final int RESULT_CODE = 10002;

    private static final String TAG = RemarkActivity.class.getSimpleName();
    private EditText etRemark;
    private TextView tvSave;
    private ImageButton ibtnBack;
    private DelImgView ivDelete;

    /**
     * Read from the "INTENT_CONTACT" extra. When it is null, saving only returns the text and
     * makes no server call.
     */
    private ContactEntity mContactEntity;

    private String mRemark;

    /**
     * contactEntity may be null, which makes the screen a plain text editor. The edited text comes
     * back through the caller's onActivityResult.
     */
    public static void actionStart(Activity activity, ContactEntity contactEntity, String remark) {
        Intent intent = new Intent(activity, RemarkActivity.class);
        intent.putExtra("INTENT_CONTACT", contactEntity);
        intent.putExtra(INTENT_REMARK, remark);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void initView() {
        etRemark = findViewById(R.id.et_nickname);
        tvSave = findViewById(R.id.btn_filter);
        ibtnBack = findViewById(R.id.btn_left);
        ivDelete = findViewById(R.id.device_name_img_delete);
        // When both the contact's friend nick and mRemark are non-blank, the second setText wins,
        // so the passed-in remark takes precedence over the stored nick.
        if (mContactEntity != null && !StringUtil.isBlank(mContactEntity.getFriend_nick())) {
            etRemark.setText(mContactEntity.getFriend_nick());
            ivDelete.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isBlank(mRemark)) {
            etRemark.setText(mRemark);
            ivDelete.setVisibility(View.VISIBLE);
        }
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Runs on every edit. Any exception from the emoji-removal helper is caught
                    // and only printed, so typing never crashes the screen.
                    CommonUtils.delEditTextEmoji(s, etRemark);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon tracks the content: blank text hides it and any other text shows
                // it.
                if (StringUtil.isBlank(s.toString())) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        // Moves the cursor to the end of the prefilled text. It must run after the setText calls
        // above so the length includes the starting remark.
        etRemark.setSelection(etRemark.getText().toString().length());
        // The focus request is posted so it runs after the view is laid out, not during initView.
        etRemark.post(new Runnable() {
            @Override
            public void run() {
                etRemark.requestFocus();
            }
        });
        ivDelete.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    /**
     * The network check runs before the contact check, so with no connection the toast appears
     * even when mContactEntity is null.
     */
    private void updateContact(String remark) {
        if (!NetUtils.isNetworkAvailable(this)) {
            TipToast.tip("当前网络不可用，请检查您的网络");
            LogX.d(TAG, "Network Unavailable");
            return;
        }
        if (mContactEntity == null) {
            return;
        }
        // This loading indicator is hidden in getFail or in the finally block of getSuccess, so
        // every reply path clears it.
        showLoading();
        // Only the remark is passed through utf8Encode. The account and token come from
        // preferences and default to "".
        String urlStr = UrlConstans.UPDATE_CONTACT_URL +
                "user_account=" + SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "") +
                "&aut_token=" + SnSPUtils.getInstance().readPreferencesString("HAIXIN_AUT_TOKEN", "") +
                "&frd_nick=" + UploadUserInfoManager.utf8Encode(remark) +
                "&frd_user_account=" + mContactEntity.getUser_account() +
                "&launcher_ver=1.0&version=1.0&appplt=biuapp&appid=sn.biu.app.home";
        MyNetWorkWithJsonParamsTask refreshContactsTask = new MyNetWorkWithJsonParamsTask(urlStr, null, 7, null, true, new DoNetInterFace() {
            @Override
            public void getFail(int retCode, String retDesc) {
                hideLoading();
                TipToast.tip("连接失败，请稍后重试");
                LogX.d(TAG, "getFail : code = " + retCode + " desc = " + retDesc);
            }

            @Override
            public void getSuccess(String result) {
                LogX.d(TAG, result);
                try {
                    ContactUpdateResp contactUpdateResp = GsonUtils.fromJson(result, ContactUpdateResp.class);
                    // A parse result that is null or has a blank code counts as a failure. The
                    // finally block still hides the loading indicator.
                    if (contactUpdateResp == null || StringUtil.isBlank(contactUpdateResp.getCode())) {
                        TipToast.tip("连接失败，请稍后重试");
                        return;
                    }
                    // Success needs all three conditions: code "1000", non-null data, and
                    // isStatus() true. For example, code "1000" with status false still shows the
                    // failure toast.
                    if ("1000".equals(contactUpdateResp.getCode()) && contactUpdateResp.getData() != null && contactUpdateResp.getData().isStatus()) {
                        TipToast.tip("昵称修改成功");
                        EventBus.getDefault().post(new ContactsChange());
                        Intent intent = new Intent();
                        // The returned text is read again from the EditText with spaces removed,
                        // rather than taken from the remark argument sent to the server.
                        intent.putExtra(INTENT_REMARK, etRemark.getText().toString().replace(" ", ""));
                        setResult(RESULT_CODE, intent);
                        finish();
                    } else {
                        TipToast.tip("连接失败，请稍后重试");
                        LogX.d(TAG, contactUpdateResp.getMessage());
                    }
                } catch (Exception e) {
                    TipToast.tip("连接失败，请稍后重试");
                    LogX.d(TAG, String.valueOf(e));
                } finally {
                    hideLoading();
                }
            }
        }) {
            @Override
            public int getMethod() {
                // POST
                return 1;
            }
        };
        executeTask(refreshContactsTask);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_filter) {
            // With no contact there is nothing to update on the server, so the text goes straight
            // back to the caller.
            if (mContactEntity == null) {
                Intent intent = new Intent();
                intent.putExtra(INTENT_REMARK, etRemark.getText().toString().replace(" ", ""));
                setResult(RESULT_CODE, intent);
                finish();
                return;
            }
            // replace removes every space, not just leading and trailing ones. For example, "a b "
            // is sent as "ab".
            updateContact(etRemark.getText().toString().replace(" ", ""));
        } else if (id == R.id.device_name_img_delete) {
            // afterTextChanged would also hide the icon once the text becomes blank.
            etRemark.setText("");
            ivDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.communicate_activity_remark);
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras must be read before initView, because initView uses these two fields to
            // prefill the text field.
            mContactEntity = intent.getParcelableExtra("INTENT_CONTACT");
            mRemark = intent.getStringExtra(INTENT_REMARK);
        }
        initView();
    }
}
