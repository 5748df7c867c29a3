/*
 * Concrete send-SMS screen: a phone field that formats input as groups of 3-4-4, a popup of recent
 * numbers, and the button that validates the number and starts sending. Saved numbers are read
 * from one comma-separated shared-preferences string, newest last. That string fills the field on
 * open and feeds the popup filtered by the typed prefix. Text changes are posted to
 * TextWatcherHandler, which inserts or removes spaces and records the length for the next change.
 * Sending strips the spaces, checks for 11 characters starting with "1", and, if the privacy box
 * is unchecked, waits for dialog confirmation before calling onSendSMSButtonClick.
 */
package com.mivaro.base.login.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.base.login.R;
import com.mivaro.base.login.adapter.LoginByAccountPasswordHistoryAdapter;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.ui.DialogCallBack;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.base.login.utils.SharedPreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发送短信验证码
 *
 */
public class SMSSendFragment extends SMSSendBaseFragment implements View.OnClickListener {
    private static final String TAG = SMSSendFragment.class.getSimpleName();
    private View rootView;
    private TextWatcherHandler textWatcherHandler;

    /**
     * 手机号码输入框
     */
    private EditText etPhone;

    /**
     * 手机号清空按钮
     */
    private ImageView ivClearPhone;

    /**
     * 获取验证码按钮
     */
    private TextView tvGetCode;

    /**
     * 账号密码登录入口
     */
    private TextView tvAccPwdLogin;

    /**
     * 注册提示
     */
    private TextView tvRegisterTip;
    /**
     *
     注册
     */
    private TextView tvRegisterUrl;

    public boolean isDelete = false;

    /**
     * Text length after the last formatting pass; comparing the new length with it tells typing
     * (longer) from deleting (same or shorter).
     */
    public int lastContentLength = 0;

    private RecyclerView recyclerView;
    private LoginByAccountPasswordHistoryAdapter adapter;
    private PopupWindow window;
    private View contentView;
    private ImageView ivDropDown;

    private View bgEtPhone;
    /**
     * Validation rule: the whitespace-stripped phone must be exactly 11 characters long and start
     * with "1".
     */
    private int phoneNumberLenght = 11;
    private String phoneNumberFirstLetter = "1";
    /**
     * One-shot flag: cleared when a history item is picked, so the resulting text change closes
     * the popup instead of reopening it, and then set back to true.
     */
    private boolean isNeedHisAccount = true;
    /**
     * True while the history popup is marked open; delayDismiss resets it 100 ms after the popup
     * closes.
     */
    private boolean isOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sn_login_fragment_sms_login, container, false);
        // The handler must exist before initView, because showLatestAccount in initView sets text
        // and the watcher posts to this handler.
        textWatcherHandler = new TextWatcherHandler(this);
        initView();
        initDate();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_clear_phone) {
            etPhone.setText("");
        } else if (id == R.id.iv_drop_down) {
            // The arrow opens the full recent list (empty prefix) only when the popup is not
            // marked open.
            if (isOpen == false) {
                showHisAccount(getAccountData(""));
            }
        } else if (id == R.id.tv_get_code) {
            // Re-reads the host activity. If the privacy box is unchecked, the request goes out
            // only after the user confirms the dialog, and cancel does nothing.
            loginManageActivity = ((LoginManageActivity) getActivity());
            if (loginManageActivity != null && !loginManageActivity.privacyIsChecked) {
                loginManageActivity.showContactUsDialog(new DialogCallBack() {
                    @Override
                    public void onCommit() {
                        smsGetCode();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } else {
                smsGetCode();
            }
        } else if (id == R.id.tv_acc_pwd_login) {
            turnToPwdPage();
        } else if (id == R.id.sn_login_register_tv) {
            gotoRegisterWeb("https://login.example/ids/login?loginTheme=wap_new");
        }
    }

    private void smsGetCode() {
        String phone = etPhone.getText().toString();
        // Removes all whitespace, including the spaces added by the formatter, so "123 4567 8901"
        // becomes the 11 characters checked below.
        phone = TextUtils.isEmpty(phone) ? "" : phone.trim().replaceAll("\\s*", "");
        if (isValidateSuccess(phone)) {
            onSendSMSButtonClick(phone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textWatcherHandler != null) {
            textWatcherHandler.removeCallbacksAndMessages(null);
            textWatcherHandler = null;
        }
    }

    private void initView() {
        etPhone = rootView.findViewById(R.id.et_phone);
        ivClearPhone = rootView.findViewById(R.id.iv_clear_phone);
        ivDropDown = rootView.findViewById(R.id.iv_drop_down);
        bgEtPhone = rootView.findViewById(R.id.bg_et_phone);
        tvGetCode = rootView.findViewById(R.id.tv_get_code);
        tvAccPwdLogin = rootView.findViewById(R.id.tv_acc_pwd_login);
        tvRegisterTip = rootView.findViewById(R.id.tv_register_tip);
        tvRegisterUrl = rootView.findViewById(R.id.sn_login_register_tv);

        tvGetCode.setOnClickListener(this);
        ivClearPhone.setOnClickListener(this);
        ivDropDown.setOnClickListener(this);
        tvAccPwdLogin.setOnClickListener(this);
        tvRegisterUrl.setOnClickListener(this);

        // The history popup is built once here and reused; setAdapter fills its list.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.sn_login_layout_show_history_account, null, false);
        recyclerView = contentView.findViewById(R.id.sn_login_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentView.findViewById(R.id.sn_login_clear_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing history stores an empty string, which every reader treats as no
                // history, so the arrow is hidden and the popup closed.
                SharedPreferencesUtils.putString("sp_login_phone", "");
                ivDropDown.setVisibility(View.GONE);
                dissmiss();
            }
        });
        window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every close goes through delayDismiss, so the arrow icon and isOpen reset
                // together.
                delayDismiss();
            }
        });
        ivDropDown.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sn_login_down_point_icon));
        // The arrow shows only if the stored history yields at least one entry for the empty
        // prefix; this overrides the visibility getAccountData just set.
        List<String> accountList = getAccountData("");
        if (accountList == null || accountList.size() <= 0) {
            ivDropDown.setVisibility(View.GONE);
        } else {
            ivDropDown.setVisibility(View.VISIBLE);
        }
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focused: highlighted underline, and the clear button only if there is text.
                // Unfocused: plain underline and no clear button.
                if (hasFocus) {
                    bgEtPhone.setBackground(ContextCompat.getDrawable(getActivity(), R.color.sn_login_4678FF));
                    if (!TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        ivClearPhone.setVisibility(View.VISIBLE);
                    } else {
                        ivClearPhone.setVisibility(View.GONE);
                    }
                } else {
                    bgEtPhone.setBackground(ContextCompat.getDrawable(getActivity(), R.color.sn_login_line));
                    ivClearPhone.setVisibility(View.GONE);
                }
            }
        });


        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher never edits the text itself; it posts the new text to
                // TextWatcherHandler, which formats it after the current change has finished.
                Message message = new Message();
                message.what = 1;
                message.obj = s;
                textWatcherHandler.sendMessage(message);
            }

            @Override
            public void afterTextChanged(Editable phoneStr) {
                String mobile = phoneStr.toString();
                // Each non-empty change refreshes the popup with saved numbers that extend the
                // typed prefix; an empty field leaves the popup as it is.
                if (!TextUtils.isEmpty(mobile)) {
                    if (isNeedHisAccount) {
                        showHisAccount(getAccountData(mobile));
                    } else {
                        dissmiss();
                        isNeedHisAccount = true;
                    }

                }
            }
        });
        showLatestAccount();
    }

    private void delayDismiss() {
        // isOpen stays true for 100 ms after the popup closes, so a click on the arrow in that
        // time does not reopen it; the activity check skips the reset once the fragment is
        // detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity()!=null){
                    ivDropDown.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sn_login_down_point_icon));
                    isOpen = false;
                }

            }
        }, 100);

    }

    private void showHisAccount(List<String> data) {
        // A null or empty list closes the popup instead of showing an empty one; a popup already
        // shown only gets its rows replaced.
        if (data != null && data.size() > 0) {
            ivDropDown.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sn_login_up_point));
            isOpen = true;
            setAdapter(data);
            if (!window.isShowing()) {
                window.showAsDropDown(etPhone, -5, 0);
            }
        } else {
            dissmiss();
        }
    }

    private void dissmiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 显示历史账号  最近的
     */
    private void showLatestAccount() {
        try {
            // The last comma-separated entry is the newest; it fills the field, with the cursor
            // placed at its end.
            String phoneStr = SharedPreferencesUtils.getString("sp_login_phone", "").trim();
            if (TextUtils.isEmpty(phoneStr)) {
                ivDropDown.setVisibility(View.GONE);
            } else {
                List<String> list = Arrays.asList(phoneStr.split(","));
                if (list != null && list.size() > 0) {
                    if (list.get(list.size() - 1) != null) {
                        etPhone.setText(list.get(list.size() - 1));
                        Editable etable = etPhone.getText();
                        Selection.setSelection(etable, etable.length());
                    }
                } else {
                    ivDropDown.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns up to five of the newest saved numbers, newest first, that start with the typed text
     * (spaces ignored) but do not equal it. Example: saved "1381,1392,1385" and typed "138" give
     * ["1385", "1381"]. Returns null when nothing is saved, and sets the arrow's visibility as a
     * side effect.
     */
    private List<String> getAccountData(String account) {
        List<String> list = new ArrayList<>();
        String phoneStr = SharedPreferencesUtils.getString("sp_login_phone", "").trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ivDropDown.setVisibility(View.GONE);
            return null;
        }
        account = account.replace(" ", "");
        List<String> phonelist = Arrays.asList(phoneStr.split(","));
        if (phonelist != null && phonelist.size() > 0) {
            if (phonelist.size() <= 5) {
                for (int i = phonelist.size() - 1; i >= 0; i--) {
                    String local = phonelist.get(i).replace(" ", "");
                    // With an empty prefix, every entry matches except empty ones; otherwise the
                    // exact number already typed is left out.
                    if (local != null && local.startsWith(account) && !local.equals(account)) {
                        list.add(phonelist.get(i));
                    }
                }
            } else {
                // For lists longer than five, i runs from size-1 down to size-5, so only the last
                // five entries are checked.
                for (int i = phonelist.size() - 1; i > phonelist.size() - 6; i--) {
                    String local = phonelist.get(i).replace(" ", "");
                    if (local != null && local.startsWith(account) && !local.equals(account)) {
                        list.add(phonelist.get(i));
                    }
                }
            }
            ivDropDown.setVisibility(View.VISIBLE);
            return list;
        } else {
            ivDropDown.setVisibility(View.GONE);
            return null;
        }
    }

    private void setAdapter(List<String> data) {
        // The adapter and its click handler are made once; later calls only swap the data and
        // refresh.
        if (adapter == null) {
            adapter = new LoginByAccountPasswordHistoryAdapter(getActivity(), data);
            adapter.setOnItemClickLitener(new LoginByAccountPasswordHistoryAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(String text) {
                    if (!TextUtils.isEmpty(text)) {
                        dissmiss();
                        // Picking an item closes the popup, fills the field and puts the cursor at
                        // the end; clearing isNeedHisAccount stops that text change from reopening
                        // the list.
                        isNeedHisAccount = false;
                        etPhone.setText(text);
                        Editable etable = etPhone.getText();
                        Selection.setSelection(etable, etable.length());
                    }
                }
            });
        } else {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(adapter);


    }

    private void initDate() {
        // INVISIBLE keeps the password-login entry's space in the layout. The register tip and the
        // register link are shown one at a time.
        if (LoginConfigManage.getInstance().isNeedAccPwdLogin()) {
            tvAccPwdLogin.setVisibility(View.VISIBLE);
        } else {
            tvAccPwdLogin.setVisibility(View.INVISIBLE);
        }
        if (LoginConfigManage.getInstance().isSupportRegisterLogin()) {
            tvRegisterTip.setVisibility(View.VISIBLE);
            tvRegisterUrl.setVisibility(View.GONE);
        } else {
            tvRegisterTip.setVisibility(View.GONE);
            tvRegisterUrl.setVisibility(View.VISIBLE);
        }
    }

    private boolean isValidateSuccess(String phone) {
        // Any failed check shows the same toast and returns false, so smsGetCode sends nothing.
        if (!TextUtils.isEmpty(phone) && phone.startsWith(phoneNumberFirstLetter) && phone.length() == phoneNumberLenght) {
            return true;
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.sn_login_please_enter_write_phone_number), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private void setContent(StringBuffer sb) {
        // After the text is replaced, the cursor is placed after the last character.
        etPhone.setText(sb.toString());
        etPhone.setSelection(sb.length());
    }


    /**
     * Formats the phone field as 3-4-4 by adding a space after the third and seventh digits while
     * typing, and removes a trailing space when deleting.
     */
    public class TextWatcherHandler extends Handler {
        public final WeakReference<SMSSendFragment> mWeakReference;

        public TextWatcherHandler(SMSSendFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SMSSendFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    CharSequence charSequence = (CharSequence) msg.obj;
                    StringBuffer sb = new StringBuffer(charSequence);
                    if (sb.length() > 0) {
                        ivClearPhone.setVisibility(View.VISIBLE);

                        // The arrow comes back only if some history is saved.
                        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString("sp_login_phone", "").trim())) {
                            ivDropDown.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ivClearPhone.setVisibility(View.GONE);
                        ivDropDown.setVisibility(View.GONE);
                    }

                    // A length no greater than the previous one counts as a deletion.
                    isDelete = charSequence.length() <= lastContentLength ? true : false;
                    // Trace: typing the fourth digit of "1234" (previous length 3) inserts at
                    // index 3 to give "123 4". At length 9, "123 45678" becomes "123 4567 8".
                    // setContent fires the watcher again, but that queued message sees a length
                    // equal to lastContentLength and changes nothing.
                    if (!isDelete && (charSequence.length() == 4 || charSequence.length() == 9)) {
                        if (charSequence.length() == 4) {
                            sb.insert(3, " ");
                        } else {
                            sb.insert(8, " ");
                        }
                        setContent(sb);
                    }
                    // Deleting down to length 4 or 9 leaves a trailing space; for example "123 4"
                    // becomes "123 ", and dropping the last character gives "123".
                    if (isDelete && (charSequence.length() == 4 || charSequence.length() == 9)) {
                        sb.deleteCharAt(sb.length() - 1);
                        setContent(sb);
                    }

                    // Recorded after any rewrite, so the next comparison uses the formatted
                    // length.
                    lastContentLength = sb.length();
                    break;
            }
        }
    }
}
