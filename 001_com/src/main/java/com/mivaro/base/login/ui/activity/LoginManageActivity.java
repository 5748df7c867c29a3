/*
 * Hosts the login screen, which swaps three fragments in one container: SMS code sending (the
 * first screen), SMS code login, and account/password login, each paired with its presenter. Per
 * mode it shows or hides the view groups for the privacy checkbox, protocol links, member protocol
 * and login through another app. For that other-app login, it launches the installed app's
 * launcher activity for a result and passes the returned authCode to the fast-login presenter. The
 * presenter reports back through loginSuccess and requestFail, which post to a Handler that hides
 * the progress dialog and then forwards the result or shows a toast. initView must run before
 * turnTo, doBusiness and setListener, because they use the views, fragments and manager that it
 * creates.
 */
package com.mivaro.base.login.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import com.mivaro.base.login.BaseActivity;
import com.mivaro.base.login.LoginListenersManager;
import com.mivaro.base.login.R;
import com.mivaro.base.login.contract.FastLoginContract;
import com.mivaro.base.login.dialog.CommonDialog;
import com.mivaro.base.login.dialog.DialogInterface;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.permission.HiPermission;
import com.mivaro.base.login.permission.PermissionCallback;
import com.mivaro.base.login.permission.PermissionItem;
import com.mivaro.base.login.presenter.AccountPasswordLoginPresenter;
import com.mivaro.base.login.presenter.FastLoginPresenter;
import com.mivaro.base.login.presenter.SMSLoginPresenter;
import com.mivaro.base.login.presenter.SMSSendPresenter;
import com.mivaro.base.login.ui.DialogCallBack;
import com.mivaro.base.login.ui.fragment.AccPwdLoginFragment;
import com.mivaro.base.login.ui.fragment.BaseFragment;
import com.mivaro.base.login.ui.fragment.SMSLoginFragment;
import com.mivaro.base.login.ui.fragment.SMSSendFragment;
import com.mivaro.base.login.ui.view.pop.ChangeNetWorkManager;
import com.mivaro.base.login.utils.ClickUtils;
import com.mivaro.base.login.utils.FpinterfaceUtils;
import com.mivaro.base.login.utils.LogX;
import com.mivaro.base.login.utils.LoginHelperUtils;
import com.mivaro.base.login.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录主界面，包含用户名密码登录，短信登录、发送短信三个模式
 */
public class LoginManageActivity extends BaseActivity implements FastLoginContract.IFastLoginView {
    /**
     * Values for Message.what, so FastLoginRequestHandler can tell a success message from a
     * failure message.
     */
    private static final int FAST_LOGIN_REQUEST_SUCCESS_HANDLE = 0;
    private static final int FAST_LOGIN_REQUEST_FAIL_HANDLE = 1;

    /**
     * These strings are the fragment tags given to the FragmentManager and also the flags that
     * turnTo accepts. turnTo compares a flag with the current fragment's tag to skip switching to
     * the screen already shown.
     */
    public final static String FLAG_ACC_PWD_LOGIN = "FLAG_ACC_PWD_LOGIN";
    public final static String FLAG_SMS_CODE_LOGIN = "FLAG_SMS_CODE_LOGIN";
    public final static String FLAG_SMS_CODE_SEND = "FLAG_SMS_CODE_SEND";
    private FastLoginContract.IFastLoginPresenter iFastLoginPresenter;
    /**
     * The runtime type of this fragment decides what closePage does, and its tag decides whether
     * turnTo returns early.
     */
    private BaseFragment mCurrentFragemnt;
    private FragmentManager mFragmentManager;
    private AccPwdLoginFragment accPwdLoginFragment;
    private SMSLoginFragment smsLoginFragment;
    private SMSSendFragment smsSendFragment;
    private SMSLoginPresenter smsLoginPresenter;
    private SMSSendPresenter smsSendPresenter;
    private AccountPasswordLoginPresenter accPwdLoginPresenter;
    private FastLoginRequestHandler requestHandler;

    private ImageView ivClose;
    private TextView tvCantLogin;
    private TextView tvEnvironment;
    private ImageView ivEbuy;
    private TextView tvProtocolPrivacy;
    private TextView tvProtocolMember;
    private Group groupOtherLogin;
    private Group groupMemberProtocol;
    private Group  groupPrivacyCheck;
    private Group  groupProtocol;
    /**
     * Null when the hard-coded external package is not installed. checkEbuyAndUpdateLayout
     * refreshes it, and turnTo and widgetClick read it.
     */
    private PackageInfo packageInfo;
    /**
     * Mirrors the privacy checkbox through its change listener. It also becomes true when the
     * dialog's OK button ticks the box.
     */
    public Boolean privacyIsChecked = false;
    /**
     * getPremissionList replaces this with a new empty list on every call.
     */
    private List<PermissionItem> mPermissionItems;
    private CheckBox selectPrivacy;

    @Override
    public int bindLayout() {
        return R.layout.sn_login_activity_manage;
    }

    @Override
    public void requestFail(String message) {
        // requestHandler is null until initView runs, so a result that arrives earlier is dropped.
        if (requestHandler != null) {
            // The message text travels in obj, and the handler shows a toast only when it is
            // non-null.
            Message msg = new Message();
            msg.what = FAST_LOGIN_REQUEST_FAIL_HANDLE;
            msg.obj = message;
            requestHandler.sendMessage(msg);
        }
    }

    @Override
    public void loginSuccess(String result) {
        if (requestHandler != null) {
            Message msg = new Message();
            msg.what = FAST_LOGIN_REQUEST_SUCCESS_HANDLE;
            msg.obj = result;
            requestHandler.sendMessage(msg);
        }
    }

    /**
     * Moves presenter results onto the looper this handler was created on, which is the thread
     * that ran initView. Messages are ignored once the weak reference to the activity has been
     * cleared.
     */
    public class FastLoginRequestHandler extends Handler {
        public final WeakReference<LoginManageActivity> mWeakReference;

        public FastLoginRequestHandler(LoginManageActivity activity) {
            this.mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginManageActivity baseActivity = mWeakReference.get();
            if (baseActivity != null) {
                switch (msg.what) {
                    case FAST_LOGIN_REQUEST_SUCCESS_HANDLE:
                        hideProgressDialog();
                        // Passes the login result string through unchanged, with this activity as
                        // the context.
                        LoginListenersManager.getInstance().loginSuccess(baseActivity, (String) msg.obj);
                        break;
                    case FAST_LOGIN_REQUEST_FAIL_HANDLE:
                        hideProgressDialog();
                        if (msg.obj != null) {
                            Toast.makeText(LoginManageActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        }
    }

    @Override
    public void initView(View view) {
        // setPresenter can later replace this presenter.
        iFastLoginPresenter = new FastLoginPresenter(this);
        // Created after the presenter, so any result the presenter reports has a handler to post
        // to.
        requestHandler = new FastLoginRequestHandler(this);
        ivClose = findViewById(R.id.iv_close);
        tvCantLogin = findViewById(R.id.tv_cant_login);
        tvEnvironment = findViewById(R.id.tv_environment);
        ivEbuy = findViewById(R.id.iv_ebuy);
        tvProtocolPrivacy = findViewById(R.id.tv_protocol_privacy);
        tvProtocolMember = findViewById(R.id.tv_protocol_member);
        groupOtherLogin = findViewById(R.id.group_other_login);
        groupMemberProtocol = findViewById(R.id.group_member_protocol);
        groupPrivacyCheck = findViewById(R.id.group_privacy_check);
        groupProtocol = findViewById(R.id.group_protocol);


        selectPrivacy = findViewById(R.id.bt_privacy);
        // Keeps privacyIsChecked in sync with the box, both for user taps and for setChecked calls
        // from code.
        selectPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                privacyIsChecked = isChecked;
            }
        });
        mFragmentManager = getSupportFragmentManager();
        // Each fragment is created once and wrapped by its presenter here. turnTo reuses these
        // same instances instead of creating new ones.
        accPwdLoginFragment = new AccPwdLoginFragment();
        accPwdLoginPresenter = new AccountPasswordLoginPresenter(accPwdLoginFragment);
        smsSendFragment = new SMSSendFragment();
        smsSendPresenter = new SMSSendPresenter(smsSendFragment);
        smsLoginFragment = new SMSLoginFragment();
        smsLoginPresenter = new SMSLoginPresenter(smsLoginFragment);
        // The SMS send fragment is added under its own flag, so calling turnTo(FLAG_SMS_CODE_SEND)
        // at startup returns early.
        mCurrentFragemnt = smsSendFragment;
        mFragmentManager.beginTransaction().add(R.id.fl_fragment, mCurrentFragemnt, FLAG_SMS_CODE_SEND).commit();
        // The environment label is shown only when environment switching is enabled. Two names are
        // relabelled and any other name gets the suffix appended. For example, "PREN" shows
        // "PRE环境", while a name such as "SIT" shows "SIT环境".
        if (LoginConfigManage.getInstance().getIsNeedEnvironmentChange()) {
            tvEnvironment.setVisibility(View.VISIBLE);
            String envStr = LoginConfigManage.getInstance().getEnv().toString();
            if (envStr.equals("PREN")) {
                tvEnvironment.setText("PRE环境");
            } else if (envStr.equals("PRE")) {
                tvEnvironment.setText("XZPRE环境");
            } else {
                envStr += "环境";
                tvEnvironment.setText(envStr);
            }


        }
    }

    /**
     * Switches the container to the fragment for flag, adjusts the view groups for that mode, and
     * attaches bundle as the fragment's arguments when it is non-null. It returns without change
     * for a blank flag or for the flag of the screen already shown.
     */
    public void turnTo(String flag, Bundle bundle) {
        LogX.e(TAG, "==turnTo==" + flag);
        if (StringUtil.isBlank(flag) || flag.equals(mCurrentFragemnt.getTag()) || mFragmentManager == null || mCurrentFragemnt == null) {
            return;
        }
        // Account/password mode leaves the privacy and protocol groups as they are and only
        // recomputes the other-login group.
        if (flag.equals(FLAG_ACC_PWD_LOGIN)) {
            isDisplayEbuyLogin();
            mCurrentFragemnt = accPwdLoginFragment;
            // isDisplayEbuyLogin has just refreshed packageInfo, so an installed app shows the
            // group here only when isNeedEbuyLogin() is true.
            if (LoginConfigManage.getInstance().isNeedEbuyLogin() && packageInfo != null) {
                groupOtherLogin.setVisibility(View.VISIBLE);
            }
        } else if (flag.equals(FLAG_SMS_CODE_LOGIN)) {
            // SMS code login hides all four groups, so no privacy checkbox or protocol links are
            // visible on this screen.
            mCurrentFragemnt = smsLoginFragment;
            groupPrivacyCheck.setVisibility(View.GONE);
            groupOtherLogin.setVisibility(View.GONE);
            groupMemberProtocol.setVisibility(View.GONE);
            groupProtocol.setVisibility(View.GONE);
        } else if (flag.equals(FLAG_SMS_CODE_SEND)) {
            // Returning to the send screen shows the privacy and protocol groups again. doBusiness
            // then recomputes the other-login group, the member protocol group and the privacy
            // link text.
            mCurrentFragemnt = smsSendFragment;
            if (packageInfo != null) {
                groupOtherLogin.setVisibility(View.VISIBLE);
            }
            groupPrivacyCheck.setVisibility(View.VISIBLE);
            groupProtocol.setVisibility(View.VISIBLE);
            doBusiness(this);
        }
        if (bundle != null) {
            mCurrentFragemnt.setArguments(bundle);
        }
        // Allowing state loss lets the switch run even after the activity's state has been saved,
        // at the cost of that transaction possibly being lost.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, mCurrentFragemnt, flag).commitAllowingStateLoss();
    }

    /**
     * Re-checks that the external app is installed and shows the other-login group only when it is
     * installed and the config asks for it. Otherwise the group is hidden.
     */
    private void isDisplayEbuyLogin() {
        checkEbuyAndUpdateLayout();
        if (LoginConfigManage.getInstance().isNeedEbuyLogin() && packageInfo != null) {
            groupOtherLogin.setVisibility(View.VISIBLE);

        } else {
            groupOtherLogin.setVisibility(View.GONE);

        }
    }

    /**
     * Refreshes the parts of the screen that depend on config: the other-login group, the member
     * protocol group and the privacy link label. turnTo calls it again on each return to the send
     * screen.
     */
    @Override
    public void doBusiness(Context mContext) {
        isDisplayEbuyLogin();

        if (LoginConfigManage.getInstance().isSupportRegisterLogin()) {
            groupMemberProtocol.setVisibility(View.VISIBLE);
        } else {
            groupMemberProtocol.setVisibility(View.GONE);
        }

        //根据隐私协议不同动态显示
        if (LoginConfigManage.getInstance().isDisplaySmartHomePro()) {
            LogX.e("isDisplaySmartHomePro==true");
            tvProtocolPrivacy.setText("《示例家居隐私政策》");
        } else {
            LogX.e("isDisplaySmartHomePro==false");
            tvProtocolPrivacy.setText("《示例商城隐私政策》");
        }

        // The device fingerprint is initialised only while no token is stored yet. The permission
        // callback's onFinish repeats the same check.
        if (LoginConfigManage.getInstance().dfpToken==null){
            FpinterfaceUtils.getInstance().initDfp(LoginConfigManage.getInstance().getmContext(),LoginConfigManage.getInstance().getAppCode());
        }
    }

    @Override
    public void setListener() {
        // The activity listens to these six views, and widgetClick branches on the same six ids.
        ivClose.setOnClickListener(this);
        tvCantLogin.setOnClickListener(this);
        ivEbuy.setOnClickListener(this);
        tvEnvironment.setOnClickListener(this);
        tvProtocolPrivacy.setOnClickListener(this);
        tvProtocolMember.setOnClickListener(this);
    }

    @Override
    public void initParms(Bundle parms) {


    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            closePage();
        } else if (id == R.id.tv_cant_login) {
            LoginHelperUtils.showCannotLoginPop(this, tvCantLogin);
        } else if (id == R.id.iv_ebuy) {

            // With no installed app there is nothing to launch, so the tap does nothing.
            if (packageInfo == null) {
                return;
            }
            // If privacy is not yet accepted, the user must confirm in the dialog first. Its OK
            // button ticks the box and then starts the launch.
            if (!privacyIsChecked) {
                showContactUsDialog(new DialogCallBack() {
                    @Override
                    public void onCommit() {
                        doStartApplicationWithPackageName("com.mivaro.mobile.ebuy");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                doStartApplicationWithPackageName("com.mivaro.mobile.ebuy");
            }
        } else if (id == R.id.tv_protocol_privacy) {
            // Chooses the same policy variant as the label set in doBusiness, so the text and the
            // opened page match.
            if (LoginConfigManage.getInstance().isDisplaySmartHomePro()) {
                toWebView(Domain.REGISTER_PRIVACY_URL);
            } else {
                toWebView(Domain.REGISTER_EBUY_PRIVACY_URL);
            }
        } else if (id == R.id.tv_protocol_member) {
            toWebView(Domain.REGISTER_USERRULE_URL);
        } else if (id == R.id.tv_environment) {
            ChangeNetWorkManager.getInstance().showPop(this, tvEnvironment);
        }
    }

    /**
     * Builds a dialog whose message appends two clickable links, the member charter and the
     * privacy policy. Cancel calls onCancel and closes the dialog. OK ticks the privacy checkbox,
     * calls onCommit and closes the dialog.
     */
    public void showContactUsDialog(DialogCallBack dialogCallBack) {

        final Dialog dialog = new Dialog(this, R.style.sn_login_versionDialog);

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.privacy_check_dialog, null);

        TextView cancelBtn = (TextView) v.findViewById(R.id.dialog_cancle);
        TextView checkMessage = (TextView) v.findViewById(R.id.check_privacy_message);
        TextView okBtn = (TextView) v.findViewById(R.id.dialog_ok_btn);

        // The privacy link text follows the same config flag as the label on the main screen.
        SpannableString st = new SpannableString("《示例商城会员章程》");

        String privacyContent = "";
        if (LoginConfigManage.getInstance().isDisplaySmartHomePro()) {
            privacyContent = "《示例家居隐私政策》";
        } else {
            privacyContent = "《示例商城隐私政策》";
        }

        SpannableString st2 = new SpannableString(privacyContent);

        TextClick textClick = new TextClick() {
            @Override
            public void onClick(View widget) {
                toWebView(Domain.REGISTER_USERRULE_URL);
            }
        };

        // This span keeps TextClick's own onClick, which opens the privacy page matching the
        // config flag.
        TextClick textClick2 = new TextClick() {
        };

        // The end index 10 is the full length of the ten-character charter text, so the whole text
        // is clickable.
        st.setSpan(textClick, 0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        st2.setSpan(textClick2, 0, privacyContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        checkMessage.append(st);
        checkMessage.append(st2);

        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // the links could not be opened.
        checkMessage.setMovementMethod(LinkMovementMethod.getInstance());
        cancelBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialogCallBack.onCancel();
                dialog.dismiss();
            }
        });
        // Returning true consumes long presses on the message.
        checkMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked fires the checkbox listener, so privacyIsChecked is already true when
                // onCommit runs.
                selectPrivacy.setChecked(true);
                dialogCallBack.onCommit();
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);

        // Only the two buttons can close the dialog, not a touch outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Opens WebViewActivity on url and passes fixed extras for close button, forgot-password and
     * login flag.
     */
    private void toWebView(String url) {
        Intent intent = new Intent(LoginManageActivity.this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideCloseBtn", true);
        intent.putExtra("isForgetPsw", false);
        intent.putExtra("loginFlag", false);
        startActivity(intent);
    }

    /**
     * A link span that opens the privacy page matching the config flag. It is drawn in the black
     * colour resource without an underline. Subclasses may override onClick to open a different
     * page.
     */
    public class TextClick extends ClickableSpan {
        private TextClick() {
        }

        @Override
        public void onClick(View widget) {
            // Repeated taps in quick succession are ignored, so one page opens per burst of taps.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (LoginConfigManage.getInstance().isDisplaySmartHomePro()) {
                toWebView(Domain.REGISTER_PRIVACY_URL);
            } else {
                toWebView(Domain.REGISTER_EBUY_PRIVACY_URL);
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.sn_login_black));

            ds.setUnderlineText(false);
        }
    }

    @Override
    public void setPresenter(FastLoginContract.IFastLoginPresenter presenter) {
        iFastLoginPresenter = presenter;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Dialog creation and preparation go to mDialogManager when it is set, and otherwise fall
        // back to the default Activity behaviour.
        if (mDialogManager != null) {
            return mDialogManager.onCreateDialog(id);
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        if (mDialogManager != null) {
            mDialogManager.prepareDialog(id, dialog);
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the close icon.
        closePage();
    }

    /**
     * From the send screen, ends the login flow through LoginListenersManager and then performs
     * the default back action. From either login screen it only returns to the send screen.
     */
    private void closePage() {
        if (mCurrentFragemnt != null) {
            if (mCurrentFragemnt instanceof SMSSendFragment) {
                LoginListenersManager.getInstance().finishLogin();
                super.onBackPressed();
            } else if (mCurrentFragemnt instanceof AccPwdLoginFragment || mCurrentFragemnt instanceof SMSLoginFragment) {
                turnTo(FLAG_SMS_CODE_SEND, null);
            }
        }
    }

    /**
     * 判断是否安装了目标App
     */

    private void checkEbuyAndUpdateLayout() {
        // Stores null when the package is not installed, which hides the other-login entry points.
        packageInfo = isInstallByPackageName("com.mivaro.mobile.ebuy");
    }

    /**
     * Any lookup failure, including a package that is not installed, returns null instead of
     * throwing.
     */
    public PackageInfo isInstallByPackageName(String packageName) {
        try {
            return getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 跳转到目标App授权登录
     * @param packageName
     */

    private void doStartApplicationWithPackageName(String packageName) {

        // 通过包名获取此APP信息
        PackageInfo packageinfo = null;
        // Looked up again with no flags, and the method returns quietly if the app is gone by now.
        try {
            packageinfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageinfo == null) {
            return;
        }
        final PackageInfo finalPackageinfo = packageinfo;

        // Asks for consent first. The disagree callback does nothing, and only the agree callback
        // launches the app.
        CommonDialog.showDialog(this, "同意示例商城授权登录？", "", "", "不同意", "同意并授权", new DialogInterface() {
            @Override
            public void invoke(Object... args) {

            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... args) {

                // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                // Restricting the launcher query to the target package makes it return only that
                // app's entry activities.
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                resolveIntent.setPackage(finalPackageinfo.packageName);

                // 通过getPackageManager()的queryIntentActivities方法遍历
                List<ResolveInfo> resolveinfoList = getPackageManager()
                        .queryIntentActivities(resolveIntent, 0);


                // Only the first matching launcher activity is used. If none match, nothing is
                // started.
                ResolveInfo resolveinfo = null;
                Iterator iter = resolveinfoList.iterator();
                if (iter.hasNext()) {
                    resolveinfo = (ResolveInfo) iter.next();
                }

                if (resolveinfo != null) {
                    String packageName = resolveinfo.activityInfo.packageName;
                    // 这个就是我们要找的该APP的launcher的Activity[组织形式：packagename.mainActivityname]
                    String className = resolveinfo.activityInfo.name;
                    // LAUNCHER Intent
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    // 设置ComponentName参数1:packagename参数2:MainActivity路径
                    ComponentName cn = new ComponentName(packageName, className);

                    intent.setComponent(cn);
                    // The configured client id is sent to the external app so it can authorise
                    // this client.
                    intent.putExtra("client_id", LoginConfigManage.getInstance().getClientId());
                    // Request code 1001 is matched in onActivityResult.
                    startActivityForResult(intent,1001);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1001:
                // Shows progress and starts fast login only for RESULT_OK with data. The handler
                // hides the progress dialog when the presenter reports back. Any other outcome
                // hides the progress dialog at once.
                if (resultCode==Activity.RESULT_OK&&data!=null){
                    displayProgressDialog("");
                    iFastLoginPresenter.fastLogin(data.getStringExtra("authCode"));
                }else {
                    hideProgressDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建权限申请列表
     */
    private List<PermissionItem> getPremissionList() {
        // Each call returns a new empty list, replacing the one held in mPermissionItems.
        mPermissionItems = new ArrayList<>();
        return mPermissionItems;
    }

    /**
     * Builds the request list in this order: read storage, write storage, phone state.
     */
    public List<PermissionItem> createMainPermission() {
        List<PermissionItem> mainPermission = getPremissionList();
        mainPermission.add(getStorageReadPermissionItem());
        mainPermission.add(getStorageWritePermissionItem());
        mainPermission.add(getPhoneStagePermissionItem());
        return mainPermission;
    }

    private PermissionItem getStorageReadPermissionItem() {
        return new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取存储空间", R.drawable.sn_login_permission_ic_storage);
    }
    private PermissionItem getStorageWritePermissionItem() {
        return new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入存储空间", R.drawable.sn_login_permission_ic_storage);
    }
    /**
     * 读取手机信息权限
     */
    public PermissionItem getPhoneStagePermissionItem() {
        return new PermissionItem(Manifest.permission.READ_PHONE_STATE, "手机状态", R.drawable.sn_login_permission_ic_phone);
    }

    /**
     * Shows the styled permission request flow for the given items. Callbacks other than onFinish
     * only log.
     */
    private void requestPermissions(Context context, List<PermissionItem> permissionItems) {
        HiPermission.create(context)
                .animStyle(R.style.sn_login_PermissionAnimModal)
                .filterColor(context.getResources().getColor(R.color.sn_login_30ABEF))
                .style(R.style.sn_login_PermissionDefaultBlueStyle)
                .permissions(permissionItems)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        LogX.e(TAG, "onClose");
                    }

                    @Override
                    public void onFinish() {
                        LogX.e(TAG, "onFinish 所申请的权限已完成");
                        // After the permission flow finishes, the fingerprint is initialised if no
                        // token exists yet, the same step doBusiness performs.
                        if (LoginConfigManage.getInstance().dfpToken==null){
                            FpinterfaceUtils.getInstance().initDfp(LoginConfigManage.getInstance().getmContext(),LoginConfigManage.getInstance().getAppCode());
                        }
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        LogX.e(TAG, "onDeny permission = " + permission + " ,position=" + position);
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        LogX.e(TAG, "onGuarantee permission = " + permission + " ,position=" + position);
                    }
                });
    }
}
