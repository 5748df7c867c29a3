/*
 * Exposes alert dialogs to React Native JavaScript as the native module ReactAlertTool. Each
 * @ReactMethod looks up the current ReactNativeActivity through RNActivityManager and returns
 * silently if there is none. Otherwise it builds a fresh CommonDialog, CommonDialog2 or
 * EditTextDialog, shows it, and then fills in its content and button views. Button clicks hand
 * control back to JavaScript by invoking one of the two Callback arguments, and in the two
 * CommonDialog kinds they then dismiss the dialog. Three of the methods first pass through doShow,
 * which returns true for every input, and each call works on its own local dialog, so calls share
 * no dialog state.
 */
package com.mivaro.smarthome.reactnativelibrary.alertview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.utils.FunctionUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.view.dialog.CommonDialog;
import com.mivaro.smarthome.view.dialog.CommonDialog2;
import com.mivaro.smarthome.view.dialog.EditTextDialog;

/**
 * The Callback arguments are functions passed by the JavaScript caller, and a React Native
 * Callback may be invoked at most once. For that reason each click handler in the CommonDialog
 * variants invokes one callback and then dismisses the dialog.
 */
public class AlertViewModule extends BaseMoudle {
    private final String TAG = AlertViewModule.class.getName();
    private CommonDialog commonDialg;
    private String mTitle;
    private String mContent;
    private ReactContext mReactContext;
    private long mShowTime = 2 * 60 * 1000;// 默认两分钟
    public long sendTime = 0;

    public AlertViewModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        mReactContext = reactApplicationContext;
    }

    /**
     * 提示框
     *
     * @param title      标题
     * @param content    内容
     * @param okText     确认按钮文字
     * @param cancelText 取消按钮文字
     * @param iconUrl    图标地址
     */
    @ReactMethod
    public void showAlertWarn(final String title, final String content,
                              final String okText, final String cancelText,final String iconUrl,
                              final Callback callback1,
                              final Callback callback2) {

        // A dialog needs an Activity window, so when there is no current ReactNativeActivity the
        // call ends with no dialog and neither callback is ever invoked.
        ReactNativeActivity currentActivity = RNActivityManager.currentActivity();
        if (currentActivity == null) {
            return;
        }
        // A new dialog with the versionDialog style is built on every call, and the title and
        // content go to its constructor.
        final CommonDialog commonDialg = new CommonDialog(currentActivity,
                R.style.versionDialog, title, content);
        // This check is on the new instance only, so it does not stop this dialog from appearing
        // alongside one shown by an earlier call.
        if (!commonDialg.isShowing()) {
            commonDialg.show();

            // The button and content views are read from the dialog's public fields after show(),
            // so the texts and listeners below are applied to a dialog that is already on screen.
            TextView mDialogOk = commonDialg.mDialogOk;
            TextView mDialogCancel = commonDialg.mDialogCancel;
            ImageView mDivLine = commonDialg.mDivLine;
            ImageView mIvWarning = commonDialg.mIvWarning;
            TextView mDialogContent = commonDialg.mDialogContent;
            // TextUtils.isEmpty is true for both null and empty strings, so either one hides the
            // content view and leaves only the title.
            if (TextUtils.isEmpty(content)) {
                mDialogContent.setVisibility(View.GONE);
            }
            // Only this variant reveals the warning icon; with an empty iconUrl the icon keeps
            // whatever image the dialog itself gives it.
            mIvWarning.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(iconUrl)){
                // Loads iconUrl into the icon through ImageLoaderUtil, passing the icon_warning
                // resource along with the url.
                ImageLoaderUtil.getInstance().displayImage(currentActivity, R.mipmap.icon_warning,iconUrl,mIvWarning);
            }

            // An empty okText hides the OK button together with the divider. Otherwise the button
            // gets the text and a listener that invokes callback1 with no arguments and then
            // dismisses.
            if (mDialogOk != null) {
                if (TextUtils.isEmpty(okText)) {
                    mDialogOk.setVisibility(View.GONE);
                    mDivLine.setVisibility(View.GONE);
                } else {
                    mDialogOk.setText(okText);
                    mDialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback1.invoke();
                            commonDialg.dismiss();
                        }
                    });
                }
            }

            if (mDialogCancel != null) {
                // The cancel button follows the same rule, and the divider is hidden whenever
                // either button is hidden. With both texts empty the dialog has no buttons, and
                // neither callback can fire.
                if (TextUtils.isEmpty(cancelText)) {
                    mDialogCancel.setVisibility(View.GONE);
                    mDivLine.setVisibility(View.GONE);

                } else {
                    mDialogCancel.setText(cancelText);
                    mDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback2.invoke();
                            // 取消
                            commonDialg.dismiss();
                        }
                    });
                }
            }

        }
    }

    /**
     * 提示框
     *
     * @param title      标题
     * @param okText     确认按钮文字
     * @param cancelText 取消按钮文字
     */
    @ReactMethod
    public void showAlertWithDirection(final String title, final String content,
                                       final String okText, final String direction, final String cancelText,
                                       final Callback callback1,
                                       final Callback callback2) {
        // doShow returns true for every title and content, so this guard never ends the call.
        if (!doShow(title, content)) {
            return;
        }

        ReactNativeActivity currentActivity = RNActivityManager.currentActivity();
        if (currentActivity == null) {
            return;
        }

        // This variant works with the mLook, mEvent and mDialogCancel views of CommonDialog2
        // rather than an OK button.
        final CommonDialog2 commonDialg2 = new CommonDialog2(currentActivity,
                R.style.versionDialog, title, content);
        if (!commonDialg2.isShowing()) {
            commonDialg2.show();

            TextView mEvent = commonDialg2.mEvent;
            TextView mLook = commonDialg2.mLook;
            TextView mDialogCancel = commonDialg2.mDialogCancel;
            ImageView mDivLine = commonDialg2.mDivLine;
            TextView mDialogContent = commonDialg2.mDialogContent;
            if (TextUtils.isEmpty(content)) {
                mDialogContent.setVisibility(View.GONE);
            }
            // 设置显示方向
            mDialogContent.setGravity(Gravity.LEFT);


            // Both mLook and mEvent depend on okText. When it is empty, neither gets text or a
            // listener, and their visibility stays as the dialog sets it.
            if (mLook != null) {
                if (TextUtils.isEmpty(okText)) {
                } else {
                    mLook.setText(okText);
                    mLook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // callback1 receives okText from this button and direction from
                            // mEvent, so JavaScript tells the two apart by the string argument.
                            // For example, okText "View" and direction "Event" give
                            // callback1("View") or callback1("Event").
                            callback1.invoke(okText);
                            commonDialg2.dismiss();
                        }
                    });
                }
            }

            if (mEvent != null) {
                if (TextUtils.isEmpty(okText)) {
                } else {
                    mEvent.setText(direction);
                    mEvent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback1.invoke(direction);
                            commonDialg2.dismiss();
                        }
                    });
                }
            }

            if (mDialogCancel != null) {
                // Cancel visibility follows cancelText. An empty cancelText hides the button.
                if (TextUtils.isEmpty(cancelText)) {
                    mDialogCancel.setVisibility(View.GONE);
                    mDivLine.setVisibility(View.GONE);

                } else {
                    mDialogCancel.setText(cancelText);
                    mDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消
                            callback2.invoke();
                            commonDialg2.dismiss();
                        }
                    });
                }
            }
        }
    }


    /**
     * 提示框
     *
     * @param title      标题
     * @param okText     确认按钮文字
     * @param cancelText 取消按钮文字
     */
    @ReactMethod
    public void showAlertWithMode(final String title, final String content,final String alignMode,
                                  final String okText, final String cancelText,
                                  final Callback callback1,
                                  final Callback callback2) {
        // This is the same always-passing doShow gate as in showAlertWithDirection.
        if (!doShow(title, content)) {
            return;
        }

        ReactNativeActivity currentActivity = RNActivityManager.currentActivity();
        if (currentActivity == null) {
            return;
        }

        final CommonDialog commonDialg = new CommonDialog(currentActivity,
                R.style.versionDialog, title, content);
        // A touch outside this dialog does not dismiss it. showAlertWarn and showAlertWithTitile
        // leave that setting as the dialog has it.
        commonDialg.setCanceledOnTouchOutside(false);
        if (!commonDialg.isShowing()) {
            commonDialg.show();

            TextView mDialogOk = commonDialg.mDialogOk;
            TextView mDialogCancel = commonDialg.mDialogCancel;
            ImageView mDivLine = commonDialg.mDivLine;
            TextView mDialogContent = commonDialg.mDialogContent;
            if (TextUtils.isEmpty(content)) {
                mDialogContent.setVisibility(View.GONE);
            }
            // 设置内容对齐方式
            if(alignMode.equals("0")){
                // alignMode "0" centers the content, "1" aligns it left and "2" aligns it right.
                // Any other value keeps the existing gravity, and alignMode must not be null
                // because equals is called on it.
                mDialogContent.setGravity(Gravity.CENTER);
            }else if (alignMode.equals("1")){
                mDialogContent.setGravity(Gravity.LEFT);
            }else if (alignMode.equals("2")){
                mDialogContent.setGravity(Gravity.RIGHT);
            }

            if (mDialogOk != null) {
                if (TextUtils.isEmpty(okText)) {
                    mDialogOk.setVisibility(View.GONE);
                    mDivLine.setVisibility(View.GONE);
                } else {
                    mDialogOk.setText(okText);
                    mDialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback1.invoke();
                            commonDialg.dismiss();
                        }
                    });
                }
            }

            if (mDialogCancel != null) {
                if (TextUtils.isEmpty(cancelText)) {
                    mDialogCancel.setVisibility(View.GONE);
                    mDivLine.setVisibility(View.GONE);

                } else {
                    mDialogCancel.setText(cancelText);
                    mDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消
                            callback2.invoke();
                            commonDialg.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * 输入弹框
     *
     * @param title      标题
     * @param message    提示语
     * @param maxLength  最大输入长度
     * @param negativeText      取消按钮文字
     * @param positiveText      确定按钮文字
     */
    @ReactMethod
    public void showAlertWithTextEdit(final String title, final String message,
                                  final String maxLength, final String negativeText, final String positiveText,
                                  final Callback leftBtnCallback,  final Callback rightBtnCallback) {

        ReactNativeActivity currentActivity = RNActivityManager.currentActivity();
        if (currentActivity == null) {
            return;
        }
        // EditTextDialog is built without a style argument, and its title and message are set
        // after show() rather than passed to the constructor.
        final EditTextDialog editTextDialog = new EditTextDialog(currentActivity);
        if (!editTextDialog.isShowing()) {
            editTextDialog.show();
            editTextDialog.setTitle(title);
            editTextDialog.setMessage(message);
            // maxLength arrives from JavaScript as a string and is converted with
            // FunctionUtils.parseIntegerByString before it limits the input length.
            editTextDialog.setMaxInputLength(FunctionUtils.parseIntegerByString(maxLength));
            // The hint is the same fixed text on every call, independent of title and message.
            editTextDialog.setHint("请输入设备名称");
            editTextDialog.setPositiveButtonStatus(currentActivity);
            // Neither listener here calls dismiss. The left one invokes leftBtnCallback with no
            // arguments.
            editTextDialog.setNegativeButton(negativeText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftBtnCallback.invoke();
                }
            });

            editTextDialog.setPositiveButton(positiveText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right callback receives the clicked button's tag as a string;
                    // String.valueOf turns a null tag into the text "null" rather than throwing.
                    rightBtnCallback.invoke(String.valueOf(v.getTag()));
                }
            });


        }
    }


    /**
     * 提示框
     *
     * @param title      标题
     * @param okText     确认按钮文字
     * @param cancelText 取消按钮文字
     */
    @ReactMethod
    public void showAlertWithTitile(final String title, final String content,
                                    final String okText, final String cancelText,
                                    final Callback callback1,
                                    final Callback callback2) {
        if (!doShow(title, content)) {
            return;
        }

        ReactNativeActivity currentActivity = RNActivityManager.currentActivity();
        if (currentActivity == null) {
            return;
        }

        // This follows the same flow as showAlertWarn without the warning icon. The content is
        // hidden when empty, and each button is hidden along with the divider when its text is
        // empty.
        final CommonDialog commonDialg = new CommonDialog(currentActivity,
                R.style.versionDialog, title, content);
        if (!commonDialg.isShowing()) {
            commonDialg.show();

            TextView mDialogOk = commonDialg.mDialogOk;
            TextView mDialogCancel = commonDialg.mDialogCancel;
            ImageView mDivLine = commonDialg.mDivLine;
            TextView mDialogContent = commonDialg.mDialogContent;
            if (TextUtils.isEmpty(content)) {
                mDialogContent.setVisibility(View.GONE);
            }
            if (mDialogOk != null) {
                if (TextUtils.isEmpty(okText)) {
                    mDialogOk.setVisibility(View.GONE);
                    mDivLine.setVisibility(View.GONE);
                } else {
                    mDialogOk.setText(okText);
                    mDialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback1.invoke();
                            commonDialg.dismiss();
                        }
                    });
                }
            }

            if (mDialogCancel != null) {
                if (TextUtils.isEmpty(cancelText)) {
                    mDialogCancel.setVisibility(View.GONE);
                    mDivLine.setVisibility(View.GONE);

                } else {
                    mDialogCancel.setText(cancelText);
                    mDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消
                            callback2.invoke();
                            commonDialg.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * 判断对话框是否显示
     */
    private boolean doShow(String title, String content) {
        // Returns true for every title and content, so the three callers that consult it always go
        // on to the activity check.
        return true;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module through NativeModules under this name, not under the
        // class name.
        return "ReactAlertTool";
    }
}
