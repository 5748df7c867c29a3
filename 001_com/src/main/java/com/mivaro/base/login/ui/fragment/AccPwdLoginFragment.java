/*
 * Runs the account-and-password login screen. onCreateView inflates the layout and initView wires
 * its listeners, after which text watchers keep the clear icons and the login button in step with
 * the two fields. Typing an account filters up to five saved accounts from shared preferences into
 * a popup list, and picking one fills the field without reopening the list. displayImageCode and
 * displaySlider can switch on an image code or a slider check; login then demands those before
 * passing account, password, slider code, uuid and image code to onClickLogin. isOpen and
 * isNeedHisAccount are shared by the popup, its dismiss handler and the account watcher.
 */
package com.mivaro.base.login.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.slidingdraglayout.SlidingButtonLayout;
import com.mivaro.base.login.R;
import com.mivaro.base.login.adapter.LoginByAccountPasswordHistoryAdapter;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.ui.DialogCallBack;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.base.login.ui.view.PicVerfifyCodeView;
import com.mivaro.base.login.utils.ClickUtils;
import com.mivaro.base.login.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccPwdLoginFragment extends AccPwdLoginBaseFragment implements View.OnClickListener {

    private static final String TAG = AccPwdLoginFragment.class.getSimpleName();

    private EditText etAcc;
    private ImageView ivClearAcc;
    private EditText etPwd;
    private ImageView ivClearPwd;
    private ImageView ivVisible;
    private ImageView ivImgCode;
    private TextView tvCantSeeClearly;
    private TextView tvChangeOne;
    private EditText etImgCode;
    private Group groupImgCode;
    private SlidingButtonLayout slidingBtnLayout;
    private TextView tvLogin;
    private TextView tvVerCodeLogin;
    private TextView tvForgetPwd;
    private PicVerfifyCodeView mPicVfyCodeView;
    private ImageView ivDropDown;
    private View rootView;
    private View contentView;
    private RecyclerView recyclerView;
    private LoginByAccountPasswordHistoryAdapter adapter;
    private PopupWindow window;

    /**
     * True while the history popup is open; onClick only opens the list when it is false, and
     * delayDismiss clears it 100 ms after the popup closes.
     */
    private boolean isOpen = false;
    /**
     * Starts false, so the first eye tap masks the password and sets it true; when it is true the
     * next tap shows the password as plain text.
     */
    private boolean isPwdOpen = false;
    /**
     * Set false by a history item click just before it fills the account field, so the watcher
     * skips the list once and then sets it back to true.
     */
    private boolean isNeedHisAccount = true;

    /**
     * Set by displayImageCode and displaySlider; nothing in this class clears them, so once set
     * the check applies to every later login attempt.
     */
    private boolean isImgVerify;
    private boolean isSillerVerify;

    /**
     * Filled by the slider's drag-finish callback and reset to empty in displaySlider; empty means
     * the slider has not been completed.
     */
    private String sillerCode = "";
    /**
     * Stay empty unless the image check is on, and are then copied from the picture-code view in
     * login.
     */
    private String uuid = "";
    private String imgCode = "";

    /**
     * Relies on rootView already being inflated, so onCreateView must set it before calling this.
     */
    private void initView() {
        etAcc = rootView.findViewById(R.id.et_acc);
        ivClearAcc = rootView.findViewById(R.id.iv_clear_acc);
        ivDropDown = rootView.findViewById(R.id.iv_drop_down);
        etPwd = rootView.findViewById(R.id.et_pwd);
        ivClearPwd = rootView.findViewById(R.id.iv_clear_pwd);
        ivVisible = rootView.findViewById(R.id.iv_visible);
        tvCantSeeClearly = rootView.findViewById(R.id.tv_cant_see_clearly);
        tvChangeOne = rootView.findViewById(R.id.tv_change_one);
        ivImgCode = rootView.findViewById(R.id.iv_img_code);
        etImgCode = rootView.findViewById(R.id.et_img_code);
        groupImgCode = rootView.findViewById(R.id.group_img_code);
        slidingBtnLayout = rootView.findViewById(R.id.layout_sliding_btn);
        tvLogin = rootView.findViewById(R.id.tv_login);
        tvVerCodeLogin = rootView.findViewById(R.id.tv_ver_code_login);
        tvForgetPwd = rootView.findViewById(R.id.tv_forget_pwd);
        mPicVfyCodeView = new PicVerfifyCodeView(getContext(), ivImgCode, etImgCode);
        // 设置点击事件
        ivClearAcc.setOnClickListener(this);
        ivDropDown.setOnClickListener(this);
        ivClearPwd.setOnClickListener(this);
        ivVisible.setOnClickListener(this);
        tvCantSeeClearly.setOnClickListener(this);
        tvChangeOne.setOnClickListener(this);
        ivImgCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvVerCodeLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        // 拖动验证平移条完成监听
        slidingBtnLayout.setOnFinshDragListener(new SlidingButtonLayout.OnFinshDragListener() {
            @Override
            public void onFinshDragDone(String code) {
                sillerCode = code;
            }
        });

        // 登录输入框弹出历史账号列表
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.sn_login_layout_show_history_account, null, false);
        recyclerView = contentView.findViewById(R.id.sn_login_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //底部清除按钮
        RelativeLayout clearButton = contentView.findViewById(R.id.sn_login_clear_rl);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes the saved account history, so later getAccountData calls return null and
                // keep the arrow hidden.
                SharedPreferencesUtils.putString("sp_login_account", "");
                ivDropDown.setVisibility(View.INVISIBLE);
            }
        });
        // 大小自己定义，若不定义将为屏幕大小
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击空白处收起
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // 不获取焦点
        window.setFocusable(false);
        // A tap on the arrow that closes the popup as an outside touch reaches onClick while
        // isOpen is still true, because delayDismiss waits 100 ms, so that tap does not reopen the
        // list.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                delayDismiss();
            }
        });
        ivDropDown.setImageDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.sn_login_down_point_icon));

        // 监听输入框焦点
        etAcc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String accName = etAcc.getText().toString().trim();
                    if (!TextUtils.isEmpty(accName)) {
                        // Validation of a non-empty account is handed to the base class only when
                        // the field loses focus.
                        loseFocusBalidate(accName);
                    }
                    ivClearAcc.setVisibility(View.INVISIBLE);
                } else {
                    if (!TextUtils.isEmpty(etAcc.getText().toString().trim())) {
                        ivClearAcc.setVisibility(View.VISIBLE);
                    } else {
                        ivClearAcc.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // 输入框输入监听
        etAcc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String accInput = s.toString();
                //输入账号框是点击历史账号进行帐号填充的，不需要弹历史账号
                if (!TextUtils.isEmpty(accInput)) {
                    ivClearAcc.setVisibility(View.VISIBLE);
                    if (isNeedHisAccount) {
                        // 显示历史账号
                        List<String> list = getAccountData(accInput);
                        showHisAccount(list);
                    } else {
                        dissmiss();
                        isNeedHisAccount = true;
                    }
                } else {
                    ivClearAcc.setVisibility(View.INVISIBLE);
                }
                // 填写登录注册信息完成后置亮
                checkLoginBtnEnable();
            }
        });

        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                        ivClearPwd.setVisibility(View.VISIBLE);
                    } else {
                        ivClearPwd.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivClearPwd.setVisibility(View.INVISIBLE);
                }
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    ivClearPwd.setVisibility(View.VISIBLE);
                } else {
                    ivClearPwd.setVisibility(View.INVISIBLE);
                }
                // 填写登录信息完成后置亮
                checkLoginBtnEnable();
            }
        });
    }

    /**
     * 显示验证码
     */
    @Override
    public void displayImageCode() {
        isImgVerify = true;
        groupImgCode.setVisibility(View.VISIBLE);
        mPicVfyCodeView.refreshCheckImg();
        etImgCode.setText("");
    }

    /**
     * 显示滑块验证
     */
    @Override
    public void displaySlider() {
        isSillerVerify = true;
        slidingBtnLayout.setVisibility(View.VISIBLE);
        slidingBtnLayout.r();
        sillerCode = "";
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_clear_acc) {
            etAcc.setText("");
        } else if (viewId == R.id.iv_drop_down) {
            if (!isOpen) {
                List<String> list = getAccountData("");
                showHisAccount(list);
            }
        } else if (viewId == R.id.iv_clear_pwd) {
            etPwd.setText("");
        } else if (viewId == R.id.iv_visible) {
            // Here the flag is true, so the password is shown and the eye icon changes to open.
            if (isPwdOpen) {
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivVisible.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.sn_login_open_eye_icon));
                isPwdOpen = false;
            } else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivVisible.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.sn_login_close_eye_icon));
                isPwdOpen = true;
            }
            Editable mEditable = etPwd.getText();
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            Selection.setSelection(mEditable, mEditable.length());
        } else if (viewId == R.id.tv_cant_see_clearly || viewId == R.id.tv_change_one) {
            mPicVfyCodeView.refreshCheckImg();
        } else if (viewId == R.id.tv_login) {
            // 快速点击不处理登录
            if (ClickUtils.isFastClick()) {
                return;
            }
            // 登录
            LoginManageActivity actvity = (LoginManageActivity) getActivity();
            if (!actvity.privacyIsChecked) {
                actvity.showContactUsDialog(new DialogCallBack() {
                    @Override
                    public void onCommit() {
                        login();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                login();
            }
        } else if (viewId == R.id.tv_ver_code_login) {
            turnToSMSPage();
        } else if (viewId == R.id.tv_forget_pwd) {
            gotoForgetPwdWeb(com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance().route(Domain.getForgotPasswordUrl()));
        }
    }

    private void login() {
        // A failed image-code check ends the attempt here; on success its uuid and typed code go
        // out with the request.
        if (isImgVerify) {
            // 校验验证码
            if (!mPicVfyCodeView.checkImgCode()) {
                return;
            }
            uuid = mPicVfyCodeView.getUuid();
            imgCode = mPicVfyCodeView.getPicCode();
        }
        if (isSillerVerify) {
            // An empty slider code shows a toast and stops the login.
            if ("".equals(sillerCode)) {
                showToast("请将滑块拖到最右边");
                return;
            }
        }
        // Both account and password are trimmed before being sent.
        onClickLogin(etAcc.getText().toString().trim(), etPwd.getText().toString().trim(),
                sillerCode, uuid, imgCode);
    }

    /**
     * 俩输入框有值，登录按钮置亮
     */
    private void checkLoginBtnEnable() {
        if (TextUtils.isEmpty(etAcc.getText().toString().trim())
                || TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            tvLogin.setEnabled(false);
        } else {
            tvLogin.setEnabled(true);
        }
    }

    /**
     * Returns saved accounts that start with accName but differ from it, last stored entry first;
     * null when nothing is saved, which also hides the arrow. With accName "" every entry in range
     * except empty ones passes.
     */
    private List<String> getAccountData(String accName) {
        String find = SharedPreferencesUtils.getString("sp_login_account",
                "").trim();
        if (TextUtils.isEmpty(find)) {
            ivDropDown.setVisibility(View.INVISIBLE);
            return null;
        }
        // The saved history is one string with entries separated by a run of spaces.
        List<String> data = Arrays.asList(find.split("       "));
        List<String> temp = new ArrayList<>();
        if (data != null && data.size() > 0) {
            if (data.size() <= 5) {
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (data.get(i) != null && data.get(i).startsWith(accName) &&
                            !data.get(i).equals(accName)) {
                        temp.add(data.get(i));
                    }
                }
            } else {
                // Only the last five entries are scanned: with 7 entries i runs 6, 5, 4, 3, 2 and
                // stops when i reaches 1.
                for (int i = data.size() - 1; i > data.size() - 6; i--) {
                    if (data.get(i) != null && data.get(i).startsWith(accName) &&
                            !data.get(i).equals(accName)) {
                        temp.add(data.get(i));
                    }
                }
            }
            // The arrow is shown whenever history exists, even if no entry matched the prefix.
            ivDropDown.setVisibility(View.VISIBLE);
        } else {
            ivDropDown.setVisibility(View.INVISIBLE);
            return null;
        }
        return temp;
    }

    /**
     * The adapter and its click listener are created only once; later calls just swap the data and
     * refresh.
     */
    private void setAdapter(List<String> data) {
        if (adapter == null) {
            adapter = new LoginByAccountPasswordHistoryAdapter(getContext(), data);
            adapter.setOnItemClickLitener(new LoginByAccountPasswordHistoryAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(String accName) {
                    // 如果是选择了历史账号则不再显示
                    if (!TextUtils.isEmpty(accName)) {
                        // Must be cleared before setText, because setText fires the account
                        // watcher at once.
                        isNeedHisAccount = false;
                        etAcc.setText(accName);
                        // 光标到末尾
                        Editable mEditable = etAcc.getText();
                        Selection.setSelection(mEditable, mEditable.length());
                    }
                }
            });
        } else {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null or empty list closes the popup; otherwise it flips the arrow up, marks isOpen and
     * shows the list under the account field, offset 5 px left, unless it is already showing.
     */
    private void showHisAccount(List<String> data) {
        try {
            // A null or empty list closes the window if it is showing.
            if (data != null && data.size() > 0) {
                ivDropDown.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.sn_login_up_point));
                isOpen = true;
                setAdapter(data);
                if (!window.isShowing()) {
                    window.showAsDropDown(etAcc, -5, 0);
                }
            } else {
                dissmiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when the popup is closed or not yet built; it only dismisses a showing window.
     */
    private void dissmiss() {
        try {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to a new Handler on the calling thread; after 100 ms the arrow points down again and
     * isOpen is cleared.
     */
    private void delayDismiss() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivDropDown.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sn_login_down_point_icon));
                isOpen = false;
            }
        }, 100);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.sn_login_fragment_login_by_acc_pwd, container,
                false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
