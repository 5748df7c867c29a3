/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday, height and weight) from
 * stored preferences, and lets the user change each value, clear the profile, sign out or start
 * account cancellation. A row tap goes through a one-time consent dialog to a picker. The chosen
 * value goes to updatePersonInfo, and its reply rewrites the preference, the label and a
 * package-local broadcast. An avatar change runs from the camera or photo picker, through system
 * crop, then a background resize, rotate and upload, then a uiHandler message that refetches the
 * avatar URL. CLICK_TYPE, UPDATE_TYPE, imageUri, outputUri and mSelectDialog carry state between
 * these steps, so each must be set before the next step reads it.
 */
package com.mivaro.smarthome.usermodule.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.event.LogoutSuccessEvent;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.event.RefreshUserMessageEvent;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.service.IHaiXinService;
import com.mivaro.smarthome.urls.SmartHomeUrlsPassport;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.usermodule.bean.FileUpdateBean;
import com.mivaro.smarthome.usermodule.bean.MemberInfo;
import com.mivaro.smarthome.usermodule.task.DeletePersonInfoTask;
import com.mivaro.smarthome.usermodule.task.GetMemberInfoTask;
import com.mivaro.smarthome.usermodule.task.LogoutTask;
import com.mivaro.smarthome.usermodule.task.UpdatePersonInfoTask;
import com.mivaro.smarthome.usermodule.util.FileStorage;
import com.mivaro.smarthome.utils.FileUtils;
import com.mivaro.smarthome.utils.fileupload.TopicBitmapUtil;
import com.mivaro.smarthome.usermodule.util.UploadHeadPicUtil;
import com.mivaro.smarthome.usermodule.view.PopHeightWheelView;
import com.mivaro.smarthome.usermodule.view.PopWeightWheelView;
import com.mivaro.smarthome.usermodule.view.WecareBirthdayPopWindow;
import com.mivaro.smarthome.usermodule.view.WecarePopupWindowManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ServiceUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.SelectDialog;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

@Route(path = "/account/logon/PersonInfoActivity")
public class PersonInfoActivity extends MyBaseActivity {
    private static final Object TAG = PersonInfoActivity.class.getSimpleName();
    /**
     * Message code the upload thread sends to uiHandler once the cropped avatar has been uploaded;
     * the message object carries the upload reply's message text, which becomes the toast.
     */
    public static final int UPDATE_HEADIMG_SUCCESS = 0x00;

    /**
     * Assigned to this in onCreate and used in onDestroy to unregister logoutSuccessReceiver, so
     * it must be set before any path can reach onDestroy.
     */
    private Context mActivity;
    private TextView mTvTitle;
    private ImageButton mBtnLeft;
    private ImageView mUserIcon;
    /**
     * Profile values loaded once by getUserData; they stay null when no user bean exists. nickName
     * is passed on to UpdateNickActivity, headImageUrl is replaced after an avatar refetch, and
     * the rest only seed the labels in initViews.
     */
    private String headImageUrl;
    private String nickName;
    private String gender;
    private TextView mTvNickname;
    private TextView mTvSex;
    private String mBirthday;
    private String mHeight;
    private String mWeight;

    private RelativeLayout mUserheadLayout;
    private RelativeLayout mNicknameLayout;
    private RelativeLayout mSexLayout;
    private LinearLayout mLogoutParent;

    private RelativeLayout mBirthdayLayout;
    private TextView mTvBirthday;

    private RelativeLayout mHeightLayout;
    private TextView mTvHeight;

    private RelativeLayout mWeightLayout;
    private TextView mTvWeight;

    /**
     * Input of cropPhoto: openCamera sets it to the file the camera will write, and
     * onPhotoPickerResult sets it to the picked image, so it always refers to the latest avatar
     * source.
     */
    private Uri imageUri;
    /**
     * Request codes matched in onActivityResult, except REQUEST_PICK_IMAGE, which is compared with
     * the requestCode carried by PhotoPickerEvent because picked photos arrive through EventBus.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_PICTURE_CUT = 3;

    /**
     * Created lazily and shared by the avatar source choice and the gender choice; each show
     * replaces its list and click callback, so the dialog always acts for whichever method showed
     * it last.
     */
    private SelectDialog mSelectDialog;

    /*拍照上传用到的Uri*/
    private Uri outputUri;

    private static final int REQUEST_PERMISSION = 4;//权限通过请求码
    private static final int READ_EXTERNAL_STORAGE_CODE = 17;// 读取数据卡
    public static final int CAMERA_CODE = 11;// 拍照
    /**
     * Remembers whether the last avatar source was the camera (true) or the album (false), so the
     * REQUEST_PERMISSION result in onActivityResult can retry the same source.
     */
    private boolean isClickCamera;

    //更新的类型
    public static String UPDATE_TYPE;

    //点击选择时的类型
    public static String CLICK_TYPE = "0";

    /**
     * Dimming overlay whose alpha startBackgroundAnim toggles between 0 and 1 while a bottom
     * picker is open.
     */
    private View mBlackCoverView;
    /**
     * Last fade started; the birthday, height and weight pickers refuse to open while it is
     * running, which keeps each fade-in paired with its fade-out.
     */
    private ValueAnimator animator;

    /**
     * Built while the activity is constructed on the main thread, so this no-argument Handler
     * binds to the main looper; the upload thread and the logout reply use it to hand UI work back
     * to that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_HEADIMG_SUCCESS:
                    // The avatar URL is not taken from the upload reply; after the toast it is
                    // refetched through sendHeadImageUrlRequest, and only while a user bean still
                    // exists.
                    ToastUtil.showToast(PersonInfoActivity.this, (String) msg.obj, 1000);
                    if (ApplicationUtils.getInstance().getUserBean() != null) {
                        sendHeadImageUrlRequest();
                    }
                    break;

                // Local sign-out happens only here, after startLogonOut judged the server reply a
                // success; LogoutSuccessEvent is posted before this screen closes so other
                // subscribers can react.
                case 278://服务器注销成功
                    hideProgressDialog();
                    ApplicationUtils.getInstance().logout();
                    EventBus.getDefault().post(new LogoutSuccessEvent());
                    finishAll();
                    break;

                case 279://服务器注销失败
                    hideProgressDialog();
                    Toast.makeText(PersonInfoActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
                case 281://其他服务错误
                    hideProgressDialog();
                    Toast.makeText(PersonInfoActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_person_info);
        mActivity = this;
        // Another part of the app can close this screen by sending "com.mivaro.Logout". The
        // receiver is unregistered in onDestroy.
        registerReceiver(logoutSuccessReceiver, new IntentFilter("com.mivaro.Logout"));
        // Order matters: getUserData fills the fields that initViews writes into labels, and
        // clickEvents attaches listeners to the views that initViews looked up.
        getUserData();
        initViews();
        clickEvents();
    }

    /**
     * Takes the avatar URL from the user bean and the other values from preferences, each
     * defaulting to an empty string; with no signed-in user none of the fields is written.
     */
    private void getUserData() {
        UserBean loginInfo = ApplicationUtils.getInstance().getUserBean();
        if (loginInfo != null) {
            headImageUrl = loginInfo.userImageURL;
            nickName = ApplicationUtils.getInstance().readPreferencesString("usrNickName", "");
            gender = ApplicationUtils.getInstance().readPreferencesString("gender", "");
            mHeight = ApplicationUtils.getInstance().readPreferencesString("height", "");
            mBirthday = ApplicationUtils.getInstance().readPreferencesString("birthdate", "");
            mWeight = ApplicationUtils.getInstance().readPreferencesString("weight", "");
        }
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText("个人信息");
        mBtnLeft = (ImageButton) findViewById(R.id.btn_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mUserIcon = (ImageView) findViewById(R.id.head_image);

        ImageLoaderUtil.getInstance().displayImage(this, R.drawable.mytab_user_head_icon, headImageUrl, mUserIcon);

        mTvNickname = (TextView) findViewById(R.id.tv_nickname);

        if (!TextUtils.isEmpty(nickName)) {
            mTvNickname.setText(nickName);
        }

        mTvSex = (TextView) findViewById(R.id.tv_sex);
        if (!TextUtils.isEmpty(gender)) {
            // A stored gender of 保密 is shown the same as no value, as 未设置; showSexChoiceDialog
            // compares against this label text, so either choice is then sent to the server.
            if ("保密".equals(gender)) {
                mTvSex.setText("未设置");
            } else {
                mTvSex.setText(gender);
            }

        } else {
            mTvSex.setText("未设置");
        }
        mBlackCoverView = findViewById(R.id.cover_view);

        mUserheadLayout = (RelativeLayout) findViewById(R.id.rl_userhead_layout);
        mNicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname_layout);
        mSexLayout = (RelativeLayout) findViewById(R.id.rl_sex_layout);
        mLogoutParent = (LinearLayout) findViewById(R.id.logout_parent);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
        // Stored birthdates carry a time part, since updatePersonInfo saves the date plus "
        // 00:00:00"; for 1990-05-12 00:00:00 (19 characters) the first 10 give 1990-05-12.
        if (!StringUtil.isBlank(mBirthday) && mBirthday.length() > 10) {
            mTvBirthday.setText(mBirthday.substring(0, 10));
        } else {
            mTvBirthday.setText("未设置");
        }
        mBirthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        mTvHeight = (TextView) findViewById(R.id.tv_height);
        // Blank or "0" count as unset; a stored 175 shows as 175cm, which showHeightDialog later
        // parses back to 175.
        if ((!StringUtil.isBlank(mHeight) && "0".equals(mHeight)) || StringUtil.isBlank(mHeight)) {
            mTvHeight.setText("未设置");
        } else {
            mTvHeight.setText(mHeight + "cm");
        }
        mHeightLayout = (RelativeLayout) findViewById(R.id.rl_height);
        mWeightLayout = (RelativeLayout) findViewById(R.id.rl_weight);
        mTvWeight = (TextView) findViewById(R.id.tv_weight);

        // Blank and zero in the spellings 0, 0.0 and 0.00 count as unset; a stored 62.5 shows as
        // 62.5kg.
        if (!StringUtil.isBlank(mWeight) && !"0".equals(mWeight) && !"0.0".equals(mWeight) && !"0.00".equals(mWeight)) {
            mTvWeight.setText(mWeight + "kg");
        } else {
            mTvWeight.setText("未设置");
        }

        // tv_logout opens the account cancellation notice, not a sign-out; plain sign-out is
        // attached to mLogoutParent in clickEvents.
        TextView tv_logout=(TextView) findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showSuningLogoutDialog();
            }
        });
        // delete_info asks for confirmation before deleteMemberInfo clears the profile on the
        // server.
        TextView mTvDeleteInfo = (TextView) findViewById(R.id.delete_info);
        mTvDeleteInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePersonInfoDialog();
            }
        });
    }

    /**
     * 点击事件
     */
    private void clickEvents() {
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mUserheadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbumChoiceDialog();
            }
        });

        mNicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current nickname is passed as the extra nickName and no result is awaited;
                // this screen refreshes its nickname label with a new name only through onEvent or
                // deleteMemberInfo.
                Intent intent = new Intent(PersonInfoActivity.this,UpdateNickActivity.class);
                intent.putExtra("nickName",nickName);
                startActivity(intent);
            }
        });

        mSexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLICK_TYPE is set before any dialog because switchInformationChoice reads it
                // after the consent dialog to pick the picker and first-show flag: 1 gender, 2
                // birthday, 3 height, 4 weight.
                CLICK_TYPE = "1";
                String mContent = mContext.getResources().getString(R.string.sex_dialog_content);
                // The first-show preference defaults to true, so the consent dialog appears until
                // the user agrees once; declining leaves the flag as it is and the dialog returns
                // on the next tap.
                if (ApplicationUtils.getInstance().readPreferencesBoolean("isSexFirstShow", true)) {
                    showCommonStatesDialog(mContent);
                } else {
                    showSexChoiceDialog();
                }
            }
        });

        mLogoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("015001002");

                // The first callback belongs to 取消 and does nothing; the second starts the
                // sign-out.
                com.mivaro.smarthome.view.commonDialog.CommonDialog.showDialog(getActivity(), "退出该账号？", "", "", "取消", "退出", new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                    @Override
                    public void invoke(Object... objs) {

                    }
                }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                    @Override
                    public void invoke(Object... objs) {
                        displayProgressDialog("注销中...");
                        com.mivaro.behaviorutil.utils.StaticUtils.click("000400020001", "", "");
                        ServiceUtils.saveServiceTime(ApplicationUtils.getInstance().getContext());
                        // With a connection the push topics are handled first and the server is
                        // told, and the local sign-out waits for uiHandler's 278; without one the
                        // session and cookies are cleared locally at once and the screen closes
                        // without contacting the server.
                        if (HttpUtil.isNetworkConnected()) {
                            subTopicAfterChange();
                            startLogonOut();
                        } else {
                            hideProgressDialog();
                            ApplicationUtils.getInstance().logonOutWithClearCookie();
                            finishAll();
                        }
                    }
                });
            }
        });

        mBirthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CLICK_TYPE = "2";
                String mContent = mContext.getResources().getString(R.string.birthay_dialog_content);
                if (ApplicationUtils.getInstance().readPreferencesBoolean("isBirthdayFirstShow", true)) {
                    showCommonStatesDialog(mContent);
                } else {
                    showBirthdayDialog();
                }
            }
        });

        mHeightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CLICK_TYPE = "3";
                String mContent = mContext.getResources().getString(R.string.height_dialog_content);
                if (ApplicationUtils.getInstance().readPreferencesBoolean("isHeightFirstShow", true)) {
                    showCommonStatesDialog(mContent);
                } else {
                    showHeightDialog();
                }
            }
        });

        mWeightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CLICK_TYPE = "4";
                String mContent = mContext.getResources().getString(R.string.weight_dialog_content);
                if (ApplicationUtils.getInstance().readPreferencesBoolean("isWeightFirstShow", true)) {
                    showCommonStatesDialog(mContent);
                } else {
                    showWeightDialog();
                }
            }
        });

    }

    /**
     * 选择头像
     */
    private void showAlbumChoiceDialog() {
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(mContext, R.style.MyDialogStyleBottom);
        }
        // Position 0 is the camera and any other position the album, so the order of these two
        // entries must match the branch in the callback below.
        List<String> list = new ArrayList<>();

        list.add("拍照");
        list.add("从相册选取");
        mSelectDialog.setListData(list);
        mSelectDialog.setDialogClickCallBack(new SelectDialog.DialogClickCallBack() {
            @Override
            public void onSelectPosition(SelectDialog dialog, int position) {
                dialog.dismiss();
                if (position == 0) {
                    // The camera consent dialog is shown until agreed once (isUpdateHeadShow);
                    // after that a missing CAMERA permission is requested with CAMERA_CODE and
                    // answered in permissinSucceed or permissionRefused.
                    if (ApplicationUtils.getInstance().readPreferencesBoolean("isUpdateHeadShow", true)) {
                        showCameraDialog();
                    } else {
                        if (checkPermissions(new String[]{Manifest.permission.CAMERA})) {
                            openCamera();
                            // Setting the flag after openCamera works because openCamera only
                            // starts the camera intent, so the flag is in place before any result
                            // can arrive.
                            isClickCamera = true;
                        } else {
                            requestPermission(PersonInfoActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_CODE);
                        }
                    }

                } else {
                    selectFromAlbum();
                    isClickCamera = false;
                }
            }
        });
        mSelectDialog.show();
    }

    /**
     * Declining does nothing and keeps isUpdateHeadShow, so the dialog returns next time; allowing
     * clears the flag before the permission check, so the dialog stays gone even if the system
     * permission is then refused.
     */
    private void showCameraDialog() {
        String title = "\u201c" + "小Biu智家" + "\u201d" + "想访问您的相机";
        String message = "允许" + "\u201c" + "小Biu智家" + "\u201d" + "访问相机，以便于您使用拍摄头像功能";
        String denyText = "不允许";
        String confirmText = "允许";
        CommonDialog.showDialog(getActivity(), title, message, "", denyText, confirmText, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... objs) {

            }
        }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... objs) {
                ApplicationUtils.getInstance().savePreferencesBoolean("isUpdateHeadShow", false);
                if (checkPermissions(new String[]{Manifest.permission.CAMERA})) {
                    openCamera();
                    isClickCamera = true;
                } else {
                    requestPermission(PersonInfoActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_CODE);
                }
            }
        });
    }

    /**
     * 相机拍摄
     */
    private void openCamera() {

        // createIconFile supplies the file the camera writes to; the same imageUri becomes
        // cropPhoto's input once REQUEST_CAPTURE returns RESULT_OK.
        File file = new FileStorage().createIconFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            imageUri = FileProvider.getUriForFile(PersonInfoActivity.this, PersonInfoActivity.this.getPackageName() + ".provider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // With EXTRA_OUTPUT the camera app writes the full picture to imageUri instead of
        // returning a thumbnail, which is why onActivityResult reads nothing from the result
        // Intent.
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * 从相册中选择照片
     */
    private void selectFromAlbum() {
        // Same consent pattern as the camera with its own flag, isUserImageAlbumShow; once storage
        // permission is held, the photo picker module opens and the chosen image is handled in
        // onPhotoPickerResult.
        if (ApplicationUtils.getInstance().readPreferencesBoolean("isUserImageAlbumShow", true)) {
            showAlbumDialog();
        } else {
            if (checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                // An empty list is passed as the already-selected paths.
                ArrayList<String> selected = new ArrayList<>();
                ModuleManager.gotoPhotoPickerActivity(1, 1, true, selected);
            } else {
                requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_CODE);
            }
        }
    }

    /**
     * 相册展示
     */
    private void showAlbumDialog() {
        // Like showCameraDialog, allowing clears isUserImageAlbumShow before the permission check,
        // and declining keeps it so the dialog returns.
        String title = "\u201c" + "小Biu智家" + "\u201d" + "想访问您的相册";
        String message = "允许" + "\u201c" + "小Biu智家" + "\u201d" + "访问您的相册，以便于您选择图片用于头像上传功能";
        String denyText = "不允许";
        String confirmText = "允许";
        CommonDialog.showDialog(getActivity(), title, message, "", denyText, confirmText, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... objs) {

            }
        }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... objs) {
                ApplicationUtils.getInstance().savePreferencesBoolean("isUserImageAlbumShow", false);
                if (checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    ArrayList<String> selected = new ArrayList<>();
                    ModuleManager.gotoPhotoPickerActivity(1, 1, true, selected);
                } else {
                    requestPermission(PersonInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_CODE);
                }

            }
        });
    }

    private void deletePersonInfoDialog() {
        // On 清空 the server-side clear starts, and when DebugOrRelease.YUNJI_UPLOAD_PRD is 0 the
        // stored key_invitation_flag is also emptied; that preference write does not wait for the
        // request's reply.
        String mContent = getResources().getString(R.string.delete_info_content);
        CommonDialog.showDialog(getActivity(), "提醒", mContent, "", "取消", "清空", new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... objs) {
            }
        }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... objs) {
                deleteMemberInfo();
                if (DebugOrRelease.YUNJI_UPLOAD_PRD == 0) {
                    ApplicationUtils.getInstance().savePreferencesString("key_invitation_flag", "");
                }
            }
        });
    }


    /**
     * 裁剪拍摄的图片。
     */
    private void cropPhoto() {
        // Reads imageUri, which must already hold the camera file or the picked image, and asks
        // for a 200 by 200 JPEG written to a new crop file from FileStorage; aspectX and aspectY
        // of 1 keep it square.
        outputUri = Uri.fromFile(new FileStorage().createCropFile());
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The crop app needs read access to imageUri, which on N and later is a FileProvider
            // content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        // return-data false asks for the result in the output file rather than as a bitmap in the
        // result Intent, which is why the upload step reads outputUri's path.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // Only a confirmed capture moves on to cropping; a cancelled camera leaves the
                    // flow here.
                    cropPhoto();
                }
                break;
            case REQUEST_PICTURE_CUT: {

                // Decoding, rotating, saving and uploading run on a plain thread because the
                // upload call blocks; success returns through uiHandler, while a failure shows
                // TipToast 上传失败 and prints the stack trace.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (outputUri != null && outputUri.getPath() != null ) {
                            String realPath = outputUri.getPath();
                            // readPictureDegree takes the file path, so the rotation angle comes
                            // from the cropped file itself, and the bitmap returned by ratio is
                            // then turned by that angle.
                            int digree = TopicBitmapUtil.readPictureDegree(realPath);
                            Bitmap bmp = TopicBitmapUtil.ratio(realPath, 750, 1334);
                            if (bmp != null) {
                                bmp = TopicBitmapUtil.rotaingImageView(digree, bmp);
                                // The current time in milliseconds names the saved file, and the
                                // upload path is rebuilt as FileUtils.SDPATH + name + ".jpg",
                                // which must match where saveBitmap wrote it; for a name of 12345
                                // the path ends in 12345.jpg.
                                String fileName = String.valueOf(System.currentTimeMillis());
                                FileUtils.saveBitmap(bmp, fileName);

                                String uploadImagePath = FileUtils.SDPATH + fileName + ".jpg";
                                File file = new File(uploadImagePath);
                                try {
                                    // Any exception from the upload or from reading its reply
                                    // lands in the catch, so no success message is posted and the
                                    // avatar is not refetched.
                                    FileUpdateBean fileUpdateBean = UploadHeadPicUtil.uploadFile(file, "uploadImage");
                                    Message msg = uiHandler.obtainMessage();
                                    msg.what = UPDATE_HEADIMG_SUCCESS;
                                    msg.obj = fileUpdateBean.getMsg();
                                    uiHandler.sendMessage(msg);
                                } catch (Exception w) {
                                    TipToast.tip("上传失败");
                                    w.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
            }
            break;
            case REQUEST_PERMISSION: {
                // A result code of 1 closes the screen; any other result retries the source chosen
                // last, the camera or the album, according to isClickCamera.
                if (resultCode == 1) {
                    finish();
                } else {
                    if (isClickCamera) {
                        openCamera();
                    } else {
                        selectFromAlbum();
                    }

                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        switch (requestCode) {
            case CAMERA_CODE:
                openCamera();
                isClickCamera = true;
                ApplicationUtils.getInstance().savePreferencesBoolean("isUpdateHeadShow", false);
                break;
            case READ_EXTERNAL_STORAGE_CODE:
                ArrayList<String> selected = new ArrayList<>();
                ModuleManager.gotoPhotoPickerActivity(1, 1, true, selected);
                ApplicationUtils.getInstance().savePreferencesBoolean("isUserImageAlbumShow", false);
                break;
            default:
                break;
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        super.permissionFailing(requestCode);

    }

    @Override
    public void permissionRefused(int requestCode) {
        String title = "";
        String message = "";
        switch (requestCode) {
            case CAMERA_CODE:
                title = mContext.getResources().getString(R.string.common_camera_title);
                message = mContext.getResources().getString(R.string.common_camera_message);
                break;
            case READ_EXTERNAL_STORAGE_CODE:
                title = mContext.getResources().getString(R.string.common_storage_title);
                message = mContext.getResources().getString(R.string.common_storage_message);
                break;
            default:
                break;
        }
        com.mivaro.smarthome.view.commonDialog.CommonDialog.showDialog(getActivity(), title, message, "", "知道了", new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... objs) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Event Bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserMessageEvent event) {
        LogX.d(TAG, "onEvent RefreshUserMessageEvent");
        if (!TextUtils.isEmpty(event.getUserName())) {
            mTvNickname.setText(event.getUserName());
        }
    }

    // Event Bus
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPhotoPickerResult(PhotoPickerEvent event) {
        if (event.requestCode == REQUEST_PICK_IMAGE) {
            List<String> imagePathList = event.getImagePathList();
            String fileName = imagePathList.get(0);
            if (fileName != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(PersonInfoActivity.this, PersonInfoActivity.this.getPackageName() + ".provider", new File(fileName));
                } else {
                    imageUri = Uri.fromFile(new File(fileName));
                }
                cropPhoto();
            }
        }
    }

    /**
     * 获取用户头像
     **/
    private void sendHeadImageUrlRequest() {

        // Fetches member info to learn the current avatar URL after an upload; the raw reply is
        // parsed with JsonUtil, and only a code of "0" updates anything.
        GetMemberInfoTask getMemberInfoTask = new GetMemberInfoTask();
        getMemberInfoTask.setHeadersTypeAndParamBody(3, "");
        getMemberInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {

                    String userHeadImage = (String) result.getData();
                    LogX.i("onSuccess + arg2", userHeadImage);
                    if (TextUtils.isEmpty(userHeadImage)) {
                        TipToast.tip("头像获取失败");
                        return;
                    }
                    try {
                        Map<String, DefaultJSONParser.JSONDataHolder> responseMap = new HashMap<>();
                        responseMap = JsonUtil.buildJSONMap(userHeadImage);
                        // A missing code becomes "failure", which fails the "0" check; the
                        // comparison ignores case.
                        String code = responseMap.containsKey("code") ? responseMap.get("code").getString() : "failure";
                        if ("0".equalsIgnoreCase(code)) {
                            Map<String, DefaultJSONParser.JSONDataHolder> dataMap = responseMap.get("data").getJsonObjectMap();
                            // A missing headPic becomes an empty URL, which is still stored in the
                            // user bean and passed to the image loader.
                            headImageUrl = dataMap.containsKey("headPic") ? dataMap.get("headPic").getString() : "";
                            ApplicationUtils.getInstance().getUserBean().userImageURL = headImageUrl;
                            ImageLoaderUtil.getInstance().displayImage(PersonInfoActivity.this, R.drawable.mytab_user_head_icon, headImageUrl, mUserIcon);
                            // Other subscribers learn the new avatar URL from this event, posted
                            // with an empty name; IHaiXinService is then told through
                            // onUserInfoChange.
                            EventBus.getDefault().post(new RefreshUserMessageEvent("", headImageUrl));
                            // ARouter's navigation returns null when the route cannot be resolved,
                            // hence the null check before calling the service.
                            IHaiXinService haiXinService = (IHaiXinService) ARouter.getInstance().build("/communicatemodule/HaiXinServiceImpl").navigation();
                            if (haiXinService != null) {
                                haiXinService.onUserInfoChange();
                            }
                        } else {
                            TipToast.tip("头像获取失败");
                        }
                    } catch (JSONException e) {
                        LogX.e(PersonInfoActivity.class.getSimpleName(), "exception = " + e.toString());
                        TipToast.tip("头像解析失败");
                    }
                } else {
                    TipToast.tip("头像获取失败");
                }
            }
        });
        getMemberInfoTask.execute();

    }

    /**
     * Exit point shared by the sign-out paths; it finishes only this activity.
     */
    private void finishAll() {
        finish();
    }

    /**
     * Closes this screen when sign-out happens elsewhere: a matching broadcast reposts
     * LogoutSuccessEvent for EventBus subscribers and finishes, and any broadcast with a different
     * action is ignored.
     */
    private BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (context != null && intent != null && "com.mivaro.Logout".equals(intent.getAction())) {
                EventBus.getDefault().post(new LogoutSuccessEvent());
                finishAll();
            }
        }
    };

    /**
     * Runs just before startLogonOut, while the user bean is still present, passing false to
     * newPushSubOrUnSub.
     */
    private void subTopicAfterChange() {
        ApplicationUtils.getInstance().newPushSubOrUnSub(false);
    }

    @Override
    public void onDestroy() {
        mActivity.unregisterReceiver(logoutSuccessReceiver);
        super.onDestroy();
    }

    private void startLogonOut() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // Without a user bean no request is sent.
        if (userBean == null) {
            return;
        }
        String url = SmartHomeUrlsPassport.logOut;
        LogoutTask logoutTask = new LogoutTask();
        logoutTask.setUrl(url);
        logoutTask.setHeadersTypeAndParamBody(3, "");
        logoutTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {

                    String returnMessage = (String) result.getData();
                    LogX.i("onSuccess", returnMessage);
                    Map<String, DefaultJSONParser.JSONDataHolder> responseMap = new HashMap<>();
                    boolean isSuccess = false;
                    try {
                        responseMap = JsonUtil.buildJSONMap(returnMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reply counts as a failure when success is not true and errorCode is
                    // non-empty, and a missing errorCode defaults to "error". For {"success":true}
                    // the result is 278, and for {"success":false,"errorCode":""} it is also 278;
                    // a body that fails to parse leaves the map empty, giving 279.
                    if (responseMap.containsKey("success")) {
                        isSuccess = responseMap.get("success").getbool();
                    }
                    String errorCode = responseMap.containsKey("errorCode") ? responseMap.get("errorCode").getString() : "error";
                    if (!isSuccess && !TextUtils.isEmpty(errorCode)) {
                        uiHandler.sendEmptyMessage(279);
                    } else {
                        uiHandler.sendEmptyMessage(278);
                    }
                } else {
                    // A transport failure only hides the progress dialog and shows a toast; the
                    // user stays signed in.
                    hideProgressDialog();
                    Toast.makeText(PersonInfoActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        logoutTask.execute();

    }

    /**
     * 删除个人信息请求。
     */
    private void deleteMemberInfo() {
        // Clears the profile fields on the server; the reply is parsed with Gson into MemberInfo,
        // and only a code of "0" changes local state.
        DeletePersonInfoTask deletePersonInfoTask = new DeletePersonInfoTask();
        deletePersonInfoTask.setHeadersTypeAndParamBody(2, "");
        deletePersonInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    try {
                        // A null or blank body returns quietly, with no toast and no local change.
                        if (result.getData() == null) {
                            return;
                        }
                        String personInfomation = result.getData().toString();
                        if (StringUtil.isBlank(personInfomation)) {
                            return;
                        }

                        MemberInfo info = GsonUtils.fromJson(personInfomation, MemberInfo.class);
                        if (info != null && "0".equals(info.getCode())) {
                            // Local state follows the server: the four preferences are emptied and
                            // their labels set to 未设置, while the nickname and avatar take whatever
                            // the reply's data carries.
                            ApplicationUtils.getInstance().savePreferencesString("gender", "");
                            ApplicationUtils.getInstance().savePreferencesString("height", "");
                            ApplicationUtils.getInstance().savePreferencesString("birthdate", "");
                            ApplicationUtils.getInstance().savePreferencesString("weight", "");
                            mTvSex.setText("未设置");
                            mTvBirthday.setText("未设置");
                            mTvHeight.setText("未设置");
                            mTvWeight.setText("未设置");
                            String aliasName = info.getData().getAliasName();
                            String headPic = info.getData().getHeadPic();

                            if (!TextUtils.isEmpty(aliasName)) {
                                mTvNickname.setText(aliasName);
                            }
                            // The alias is saved even when empty, while the label above is only
                            // replaced by a non-empty alias.
                            ApplicationUtils.getInstance().savePreferencesString("usrNickName", aliasName);
                            ApplicationUtils.getInstance().getUserBean().userImageURL = headPic;
                            ImageLoaderUtil.getInstance().displayImage(PersonInfoActivity.this,
                                    R.drawable.mytab_user_head_icon, headPic, mUserIcon);

                            IHaiXinService haiXinService = (IHaiXinService) ARouter.getInstance().build("/communicatemodule/HaiXinServiceImpl").navigation();
                            if (haiXinService != null) {
                                haiXinService.onUserInfoChange();
                            }
                        } else {
                            Toast.makeText(PersonInfoActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception, such as a MemberInfo without data, is only printed; no
                        // failure toast is shown for it.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(PersonInfoActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        deletePersonInfoTask.execute();
    }

    /**
     * 修改个人信息请求。
     *
     * @param content  新的取值
     * @param dataType 更新的类型
     */
    private void updatePersonInfo(String content, String dataType) {

        // content is the new value and dataType one of UpdatePersonInfoTask's UPDATE_TYPE
        // constants; dataType picks what is sent and, on the reply, which preference and label
        // change.
        UpdatePersonInfoTask updatePersonInfoTask = new UpdatePersonInfoTask(content, dataType);
        updatePersonInfoTask.setHeadersTypeAndParamBody(2, "");
        updatePersonInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {

                    // The reply is turned into a string before the blank check; a reply without a
                    // desc key changes nothing and shows nothing.
                    String personInfomation = result.getData().toString();
                    Map<String, DefaultJSONParser.JSONDataHolder> responseMap = new HashMap<>();
                    try {
                        if (StringUtil.isBlank(personInfomation)) {
                            return;
                        }

                        responseMap = JsonUtil.buildJSONMap(personInfomation);
                        if (responseMap.containsKey("desc")) {
                            String resultDesc = responseMap.get("desc").getString();
                            // Only a desc of exactly "SUCCESS" counts. Any other desc is shown as
                            // the toast, and the label for this dataType is blanked.
                            if (!TextUtils.isEmpty(resultDesc) && "SUCCESS".equals(resultDesc)) {
                                ToastUtil.showToast(PersonInfoActivity.this, "修改成功", 0);
                                //修改成功时发送广播
                                Intent intent = new Intent();
                                // setPackage limits the broadcast to this app's own package, and
                                // it carries only the extra for the field that changed.
                                intent.setAction("com.mivaro.smarthome.userinfo");
                                intent.setPackage(getPackageName());

                                // Which field gets written is decided by the dataType this request
                                // was sent with.
                                if (!StringUtil.isBlank(dataType)) {
                                    if (UpdatePersonInfoTask.UPDATE_TYPE_GENDER.equals(dataType)) {
                                        // The saved gender is also the display value, so 男 or 女 is
                                        // stored and shown unchanged.
                                        ApplicationUtils.getInstance().savePreferencesString("gender", content);
                                        mTvSex.setText(content);
                                        intent.putExtra("gender", content);

                                    } else if (UpdatePersonInfoTask.UPDATE_TYPE_BIRTHDATE.equals(dataType)) {
                                        // The birthdate is stored with " 00:00:00" appended so
                                        // that initViews, which needs more than 10 characters,
                                        // shows it again later: 1990-05-12 is stored as 1990-05-12
                                        // 00:00:00.
                                        ApplicationUtils.getInstance().savePreferencesString("birthdate", content + " 00:00:00");
                                        mTvBirthday.setText(content);
                                        intent.putExtra("birthday", content);

                                    } else if (UpdatePersonInfoTask.UPDATE_TYPE_HEIGHT.equals(dataType)) {
                                        // Height and weight are stored without units; the cm and
                                        // kg suffixes exist only in the labels.
                                        ApplicationUtils.getInstance().savePreferencesString("height", content);
                                        mTvHeight.setText(content + "cm");
                                        intent.putExtra("height", content);
                                    } else if (UpdatePersonInfoTask.UPDATE_TYPE_WEIGHT.equals(dataType)) {
                                        ApplicationUtils.getInstance().savePreferencesString("weight", content);
                                        mTvWeight.setText(content + "kg");
                                        intent.putExtra("weight", content);
                                    }
                                }
                                sendBroadcast(intent);
                            } else {
                                ToastUtil.showToast(PersonInfoActivity.this, resultDesc, 0);
                                if (!StringUtil.isBlank(dataType)) {
                                    // Any dataType other than nickname, gender, birthdate or
                                    // height blanks the weight label.
                                    if (UpdatePersonInfoTask.UPDATE_TYPE_NICK.equals(dataType)) {
                                        mTvNickname.setText("");
                                    } else if (UpdatePersonInfoTask.UPDATE_TYPE_GENDER.equals(dataType)) {
                                        mTvSex.setText("");
                                    } else if (UpdatePersonInfoTask.UPDATE_TYPE_BIRTHDATE.equals(dataType)) {
                                        mTvBirthday.setText("");
                                    } else if (UpdatePersonInfoTask.UPDATE_TYPE_HEIGHT.equals(dataType)) {
                                        mTvHeight.setText("");
                                    } else {
                                        mTvWeight.setText("");
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToast(PersonInfoActivity.this, "修改失败", 0);
                }
            }
        });
        updatePersonInfoTask.execute();
    }

    /****图片alpha渐变****/
    public void startBackgroundAnim() {
        // The direction comes from the current alpha: exactly 0 fades in to 1, anything else fades
        // out to 0, each over 350 ms at a linear rate. A show followed by a dismiss therefore
        // darkens and then clears the cover.
        if (mBlackCoverView.getAlpha() == 0f) {
            animator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            animator = ValueAnimator.ofFloat(1f, 0f);
        }
        animator.setDuration(350);
        animator.setInterpolator(AnimationUtils.loadInterpolator(mContext,
                android.R.interpolator.linear));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float alpha = (Float) animation.getAnimatedValue();
                mBlackCoverView.setAlpha(alpha);
            }
        });
        animator.start();
    }

    /**
     * 首次显示时的提醒框
     */
    private void showCommonStatesDialog(final String mContent) {
        // Shown on a row's first use; an empty message skips the dialog, so no picker opens.
        // Agreeing runs switchInformationChoice, which depends on CLICK_TYPE set by the tapped
        // row.
        if (!TextUtils.isEmpty(mContent)) {
            String title = "提醒";
            String message = mContent;
            String denyText = "不同意";
            String confirmText = "同意";
            com.mivaro.smarthome.view.commonDialog.CommonDialog.showDialog(getActivity(), title, message, "", denyText, confirmText, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                @Override
                public void invoke(Object... objs) {

                }
            }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
                @Override
                public void invoke(Object... objs) {
                    switchInformationChoice();
                }
            });
        }
    }

    public void switchInformationChoice() {
        // Clears the first-show flag of the row named by CLICK_TYPE and opens its picker; any
        // other value does nothing. This is the only place those four flags are cleared.
        switch (CLICK_TYPE) {
            case "1":
                ApplicationUtils.getInstance().savePreferencesBoolean("isSexFirstShow", false);
                showSexChoiceDialog();
                break;
            case "2":
                ApplicationUtils.getInstance().savePreferencesBoolean("isBirthdayFirstShow", false);
                showBirthdayDialog();
                break;
            case "3":
                ApplicationUtils.getInstance().savePreferencesBoolean("isHeightFirstShow", false);
                showHeightDialog();
                break;
            case "4":
                ApplicationUtils.getInstance().savePreferencesBoolean("isWeightFirstShow", false);
                showWeightDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示性别选择
     */
    private void showSexChoiceDialog() {
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(mContext, R.style.MyDialogStyleBottom);
        }
        final List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        mSelectDialog.setListData(list);
        mSelectDialog.setDialogClickCallBack(new SelectDialog.DialogClickCallBack() {
            @Override
            public void onSelectPosition(SelectDialog dialog, int position) {
                dialog.dismiss();
                switch (position) {

                    case 0:
                        UPDATE_TYPE = UpdatePersonInfoTask.UPDATE_TYPE_GENDER;
                        String sex = list.get(position);
                        // A choice equal to the current label is not sent: with the label showing
                        // 男, choosing 男 does nothing, while 未设置 never matches, so either choice is
                        // sent.
                        if (!StringUtil.isBlank(mTvSex.getText().toString()) && sex.equals(mTvSex.getText().toString())) {
                        } else {
                            updatePersonInfo(sex, UPDATE_TYPE);
                        }
                        break;
                    case 1:
                        UPDATE_TYPE = UpdatePersonInfoTask.UPDATE_TYPE_GENDER;
                        String sex2 = list.get(position);
                        if (!StringUtil.isBlank(mTvSex.getText().toString()) && sex2.equals(mTvSex.getText().toString())) {
                        } else {
                            updatePersonInfo(sex2, UPDATE_TYPE);
                        }

                        break;
                }
            }
        });
        mSelectDialog.show();
    }

    /**
     * 显示生日选择
     */
    private void showBirthdayDialog() {
        // Ignored while a cover fade is running, so a quick second tap cannot open another picker
        // and start an opposite fade on top of the first.
        if (animator != null && animator.isRunning()) {
            return;
        }

        String birthDay = mTvBirthday.getText().toString();
        // The picker starts from the label: 1990-01-01 when it is blank or 未设置, otherwise the
        // shown date, such as 1990-05-12.
        if ((!StringUtil.isBlank(birthDay) && "未设置".equals(birthDay)) || StringUtil.isBlank(birthDay)) {
            birthDay = "1990-01-01";
        } else {
            birthDay = mTvBirthday.getText().toString();
        }

        WecarePopupWindowManager manager = new WecareBirthdayPopWindow(this, new WecareBirthdayPopWindow.BirthdayClickListener() {
            @Override
            public void sureClick(String date) { //获取新的生日数据
                /*修改个人信息*/
                if (!StringUtil.isBlank(date)) {
                    try {
                        UPDATE_TYPE = UpdatePersonInfoTask.UPDATE_TYPE_BIRTHDATE;
                        updatePersonInfo(date, UPDATE_TYPE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDismiss() {
                startBackgroundAnim();
            }
        }, 1900, 2018, birthDay);
        manager.setAnimationStyle(R.style.AnimBottom);
        manager.showPop(getWindow().getDecorView());
        // The height and weight pickers fade the cover from onShow, but this picker's fade-in is
        // started explicitly after showPop; its onDismiss fades it out.
        startBackgroundAnim();

    }

    /**
     * 显示身高选择
     */
    private void showHeightDialog() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Starting value for the wheel: the label without its cm suffix, so 175cm gives 175;
        // blank, 未设置 or any other text gives 170, and a failed parse keeps the 170 set here.
        int defaultHeight = 170;
        try {
            String height = mTvHeight.getText().toString();

            if (StringUtil.isBlank(height) || "未设置".equals(height)) {
                height = "170";
            } else if (!StringUtil.isBlank(height) && height.length() > 2 && height.endsWith("cm")) {
                height = height.substring(0, height.length() - 2);
            } else {
                height = "170";
            }

            defaultHeight = Integer.parseInt(height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PopHeightWheelView popWindow = new PopHeightWheelView(this, defaultHeight,
                new PopHeightWheelView.OnClickListener() {
                    @Override
                    public void onConfirm(String height) {
                        if (!StringUtil.isBlank(height)) {
                            try {
                                UPDATE_TYPE = UpdatePersonInfoTask.UPDATE_TYPE_HEIGHT;
                                updatePersonInfo(height, UPDATE_TYPE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {
                        startBackgroundAnim();
                    }

                    @Override
                    public void onShow() {
                        startBackgroundAnim();
                    }
                });
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.showPop(getWindow().getDecorView());
    }

    /**
     * 显示体重选择
     */
    private void showWeightDialog() {
        if (animator != null && animator.isRunning()) {
            return;
        }

        // The wheel always starts at a fixed 60 rather than the current weight label.
        PopWeightWheelView popWindow = new PopWeightWheelView(this, 60,
                new PopWeightWheelView.OnClickListener() {
                    @Override
                    public void onConfirm(String weight) {
                        if (!StringUtil.isBlank(weight)) {
                            try {
                                UPDATE_TYPE = UpdatePersonInfoTask.UPDATE_TYPE_WEIGHT;
                                updatePersonInfo(weight, UPDATE_TYPE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {
                        startBackgroundAnim();
                    }

                    @Override
                    public void onShow() {
                        startBackgroundAnim();
                    }
                });
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.showPop(getWindow().getDecorView());
    }
    /*注销账号*/
    private void showSuningLogoutDialog() {
        // The notice warns that cancellation removes the account and its device bindings. Agreeing
        // does not cancel anything here; it opens the cancellation web flow in the common web view
        // page, on a URL built from SmartHomeConfig's aqHost. Declining with 容我三思 does nothing.
        String mContent = "您如果点击同意注销将会正式进入苏宁易购账号注销流程！" +
                "\n您的注销行为将导致您无法再次使用该账号登录小Biu智家,同时会清除账号和设备之间的关联，" +
                "如果您还有设备未解除绑定，请先解除设备绑定否则可能会导致设备无法使用；同时您的苏宁易购账号也会一并注销，" +
                "导致您无法再次使用该账号登陆苏宁易购。苏宁易购账号注销协议，您可以在后续的注销流程中获取详细内容。" +
                "\n您点击页面中的同意，即表示您已阅读并理解本注销提醒。";
        String denyText = "容我三思";
        String confirmText = "同意注销";
        CommonDialog.showDialog(getActivity(), "提醒", mContent, "1", denyText, confirmText, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... objs) {
            }
        }, new com.mivaro.smarthome.view.commonDialog.DialogInterface() {
            @Override
            public void invoke(Object... objs) {
                String webUrl = SmartHomeConfig.getInstance().aqHost+"/asc/wap/cancellation/cancellationreason_1.do?nextTargetUrl=https://smarthome.example/cancelaccount";

                ModuleManager.gotoWebViewCommonActivity(mContext,webUrl,true,false,true);
            }
        });
    }
}
