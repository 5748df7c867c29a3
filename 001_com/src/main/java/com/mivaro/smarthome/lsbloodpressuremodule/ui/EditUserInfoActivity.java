/*
 * Lets the user edit one blood pressure device user's nickname, age, sex, height and weight, and
 * saves each change through EditUserInfoPresenter using the device mac and user number from the
 * launching intent. Every edit path (the nickname screen result, the number wheel popup and the
 * sex dialog) ends in requestData, which sends the full set of fields with only the edited one
 * replaced. The presenter answers through showView: code 0 copies the saved values into
 * mBpUserInfoBean, code 1 reports failure, and code 2 replaces the bean from the fetched user
 * list. mBpUserInfoBean is the shared state that every listener reads and setDataToView renders,
 * and onBackPressed hands it back to the caller.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPSaveUserInfoReqBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoBean;
import com.mivaro.smarthome.lsbloodpressuremodule.presenter.EditUserInfoPresenter;
import com.mivaro.smarthome.lsbloodpressuremodule.util.UserDataUtil;
import com.mivaro.smarthome.lsbloodpressuremodule.widget.PopNumberWheelView;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.view.SelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 血压计编辑用户的基本信息界面
 */
public class EditUserInfoActivity extends MyBaseActivity<IBaseView, EditUserInfoPresenter> {

    /**
     * 默认的最小的年龄是1岁
     */
    private static final int DEFAULT_MIN_AGE = 1;

    /**
     * 默认的最大年龄是150岁
     */
    private static final int DEFAULT_MAX_AGE = 150;

    /**
     * 默认的年龄是24岁
     */
    private static final int DEFAULT_AGE = 24;

    /**
     * 默认的最小身高是30cm
     */
    private static final int DEFAULT_MIN_HEIGHT = 30;

    /**
     * 默认的最大身高是250cm
     */
    private static final int DEFAULT_MAX_HEIGHT = 250;

    /**
     * 默认的身高是170cm
     */
    private static final int DEFAULT_HEIGHT = 170;

    /**
     * 默认的最小的体重是1公斤
     */
    private static final int DEFAULT_MIN_WEIGHT = 1;

    /**
     * 默认的最大体重是150公斤
     */
    private static final int DEFAULT_MAX_WEIGHT = 150;

    /**
     * 默认的体重是50公斤
     */
    private static final int DEFAULT_WEIGHT = 50;

    /**
     * 年龄的类型是1
     */
    private static final int AGE_TYPE = 1;

    /**
     * 身高的类型是2
     */
    private static final int HEIGHT_TYPE = 2;

    /**
     * 体重的类型是3
     */
    private static final int WEIGHT_TYPE = 3;

    /**
     * 修改昵称的请求码
     */
    private static final int UPDATE_NICK_NAME_CODE = 17;

    /**
     * 血压计的Mac地址
     */
    private String mac;

    /**
     * 显示昵称的文本控件
     */
    private TextView mNickNameText;

    /**
     * 显示年龄的文本控件
     */
    private TextView mAgeText;

    /**
     * 显示性别的文本控件
     */
    private TextView mSexText;

    /**
     * 显示体重的文本控件
     */
    private TextView mWeightText;

    /**
     * 显示身高的文本控件
     */
    private TextView mHeightText;

    /**
     * 背景黑色部分的视图
     */
    private View mBlackCoverView;

    /**
     * 显示性别选择框
     */
    private SelectDialog mSelectDialog;

    /**
     * 数值类型的选择框的动画
     */
    private ValueAnimator animator;

    /**
     * 请求得到的用户的基本信息
     */
    private BPUserInfoBean mBpUserInfoBean;

    /**
     * 保存用户ID和用户信息的表
     */
    private SparseArray<BPUserInfoBean> mUserInfoMap;

    /**
     * 用户ID
     */
    private int userNo;

    /**
     * A nickname change arrives here from UpdateNickActivity, and any non-OK result, including a
     * cancel, is ignored. The new nickname is not written to mBpUserInfoBean here; it only reaches
     * the bean when the save succeeds and showView copies it back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == UPDATE_NICK_NAME_CODE) {
            String nickName = data.getStringExtra("nickName");
            if (mBpUserInfoBean.getNick().equals(nickName)) {
                //如果修改的昵称和原来的昵称一样,不做操作
                return;
            }
            //修改昵称
            requestData(nickName, mBpUserInfoBean.getGender(), mBpUserInfoBean.getAge(), mBpUserInfoBean.getHeight(), mBpUserInfoBean.getWeight());
        }
    }

    /**
     * Always finishes with RESULT_OK and the current bean under "userInfo", so a caller reading
     * that key gets the latest saved values even when nothing was changed.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("userInfo", mBpUserInfoBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        setStatusBar(R.color.ls_main_color);
        // Order matters: initData must run before initView, which reads userNo for the avatar and
        // falls back to a default bean when none was passed. requestUserInfo runs last, and its
        // answer (showView code 2) later replaces the bean with the fetched data.
        initData();
        initView();
        setListener();
        requestUserInfo();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mBpUserInfoBean = intent.getParcelableExtra("userInfo");
            mac = intent.getStringExtra("mac");
            // Without a "userNo" extra the screen edits user 1.
            userNo = intent.getIntExtra("userNo", 1);
        }
        // The map is built from a null list before any fetched data arrives; showView code 2
        // rebuilds it from the returned list.
        mUserInfoMap = UserDataUtil.convertUserInfoListToMap(mContext, null);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //只有返回按键的灰色条
        setSubPageTitle(R.string.ls_user_info);
        displayBackBtn(this);
        mBlackCoverView = findViewById(R.id.cover_view);
        ImageView headImage = findViewById(R.id.head_image);
        mNickNameText = findViewById(R.id.tv_nickname);
        mAgeText = findViewById(R.id.tv_age);
        mSexText = findViewById(R.id.tv_sex);
        mHeightText = findViewById(R.id.tv_height);
        mWeightText = findViewById(R.id.tv_weight);
        // User 1 gets the first avatar; every other user number gets the second.
        ImageLoaderUtil.getInstance().displayImage(this, userNo == 1 ? R.drawable.ls_icon_user_1 : R.drawable.ls_icon_user_2, "", headImage);
        // A null bean means the caller passed no info for this user, so UserDataUtil supplies
        // defaults for userNo and setDataToView has a bean to render.
        if (mBpUserInfoBean == null) {
            mBpUserInfoBean = UserDataUtil.getDefaultUserInfo(mContext, userNo);
        }
        setDataToView();
    }

    /**
     * 网络请求保存用户数据
     *
     * @param nick   用户的新的昵称
     * @param sex    用户的新的性别
     * @param age    用户的新的年龄
     * @param height 用户的新的身高
     * @param weight 用户的新的体重
     */
    private void requestData(String nick, String sex, int age, int height, int weight) {
        // The progress dialog opened here is closed in showView, whichever result code comes back.
        displayProgressDialog(R.string.saving);
        // The mac and userNo pick which device user is saved, and the other five values form the
        // complete record, so callers must pass the current values for fields they are not
        // changing.
        basePresenter.requestSaveUserInfo(mac, userNo, nick, sex, age, height, weight);
    }

    /**
     * 请求用户的各项信息
     */
    private void requestUserInfo() {
        // The response arrives later on showView with code 2.
        basePresenter.requestUserInfo(mac);
    }

    /**
     * 设置UI界面显示的数据
     */
    private void setDataToView() {
        mNickNameText.setText(mBpUserInfoBean.getNick());
        // Zero or negative numbers and an empty gender mean the field was never set, so the unset
        // placeholder is shown; otherwise the unit is appended, e.g. age 24 becomes 24岁 and height
        // 170 becomes 170cm.
        mAgeText.setText(mBpUserInfoBean.getAge() <= 0 ? "未设置" : mBpUserInfoBean.getAge() + "岁");
        mSexText.setText(TextUtils.isEmpty(mBpUserInfoBean.getGender()) ? "未设置" : mBpUserInfoBean.getGender());
        mHeightText.setText(mBpUserInfoBean.getHeight() <= 0 ? "未设置" : mBpUserInfoBean.getHeight() + "cm");
        mWeightText.setText(mBpUserInfoBean.getWeight() > 0 ? mBpUserInfoBean.getWeight() + "kg" : "未设置");
    }

    /**
     * 设置控件的监听器
     */
    private void setListener() {
        //昵称按钮的监听器
        findViewById(R.id.nickname_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示编辑用户名的界面
                showModifyNickNameDialog();
            }
        });
        //年龄按钮的监听器
        findViewById(R.id.age_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int age = mBpUserInfoBean.getAge();
                // With a minimum of 1, an age value equals its offset from the minimum plus one,
                // so the age itself is passed as the initial position; an unset age (0 or less)
                // starts the wheel at 24.
                showChoiceDialog(AGE_TYPE, age <= 0 ? DEFAULT_AGE : age, DEFAULT_MIN_AGE, DEFAULT_MAX_AGE, "年龄", "岁");
            }
        });
        //性别按钮的监听器
        findViewById(R.id.sex_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSexChoiceDialog();
            }
        });
        //身高按钮的监听器
        findViewById(R.id.height_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int height = mBpUserInfoBean.getHeight();
                // Height is converted to a position counted from the 30 cm minimum: 175 cm gives
                // 175 - 30 + 1 = 146, and an unset height uses 170 - 30 + 1 = 141.
                showChoiceDialog(HEIGHT_TYPE, height <= 0 ? DEFAULT_HEIGHT - DEFAULT_MIN_HEIGHT + 1 : height - DEFAULT_MIN_HEIGHT + 1, DEFAULT_MIN_HEIGHT, DEFAULT_MAX_HEIGHT, "身高", "cm");
            }
        });
        //体重
        findViewById(R.id.weight_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int weight = mBpUserInfoBean.getWeight();
                // Weight uses the same offset from its 1 kg minimum, so 60 kg gives 60 - 1 + 1 =
                // 60; an unset weight passes 50 directly, which equals its offset for the same
                // reason.
                showChoiceDialog(WEIGHT_TYPE, weight <= 0 ? DEFAULT_WEIGHT : weight - DEFAULT_MIN_WEIGHT + 1, DEFAULT_MIN_WEIGHT, DEFAULT_MAX_WEIGHT, "体重", "kg");
            }
        });
    }

    /**
     * 显示数值类型的选择窗口
     */
    private void showChoiceDialog(final int type, int initIndex, int minValue, int maxValue, String title, String subTitle) {
        // Returning while the cover fade is still running stops a second popup from opening while
        // the background is mid-fade.
        if (animator != null && animator.isRunning()) {
            return;
        }
        PopNumberWheelView wheelView = new PopNumberWheelView(mContext, initIndex, minValue, maxValue, title, subTitle, new PopNumberWheelView.OnClickListener() {
            @Override
            public void onConfirm(String selectNumber) {
                // The wheel reports its choice as text, parsed with Integer.parseInt, and the type
                // captured from the caller decides which of the three fields gets the new value
                // while the others keep their current bean values.
                switch (type) {
                    case AGE_TYPE:
                        //年龄
                        requestData(mBpUserInfoBean.getNick(), mBpUserInfoBean.getGender(), Integer.parseInt(selectNumber), mBpUserInfoBean.getHeight(), mBpUserInfoBean.getWeight());
                        break;
                    case HEIGHT_TYPE:
                        //身高
                        requestData(mBpUserInfoBean.getNick(), mBpUserInfoBean.getGender(), mBpUserInfoBean.getAge(), Integer.parseInt(selectNumber), mBpUserInfoBean.getWeight());
                        break;
                    case WEIGHT_TYPE:
                        //体重
                        requestData(mBpUserInfoBean.getNick(), mBpUserInfoBean.getGender(), mBpUserInfoBean.getAge(), mBpUserInfoBean.getHeight(), Integer.parseInt(selectNumber));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onShow() {
                // onShow and onDismiss both call startBackgroundAnim, which picks its direction
                // from the cover's current alpha, so showing fades the cover in and dismissing
                // fades it out.
                startBackgroundAnim();
            }

            @Override
            public void onDismiss() {
                startBackgroundAnim();
            }
        });
        wheelView.setAnimationStyle(R.style.AnimBottom);
        wheelView.showPop(getWindow().getDecorView());
    }

    /**
     * 显示修改用户昵称的对话框
     */
    private void showModifyNickNameDialog() {
        Intent intent = new Intent(EditUserInfoActivity.this, UpdateNickActivity.class);
        intent.putExtra("nickName", mNickNameText.getText().toString().trim());
        startActivityForResult(intent, UPDATE_NICK_NAME_CODE);
    }

    /**
     * 显示性别选择框
     */
    private void showSexChoiceDialog() {
        // The dialog is created once and reused; its list and callback are set again on every
        // call.
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(mContext, R.style.MyDialogStyleBottom);
        }
        List<String> sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
        mSelectDialog.setListData(sexList);
        mSelectDialog.setDialogClickCallBack(new SelectDialog.DialogClickCallBack() {
            @Override
            public void onSelectPosition(SelectDialog dialog, int position) {
                dialog.dismiss();
                // Position 0 is the first list entry (男) and position 1 the second (女); the chosen
                // value replaces only the gender in the saved record.
                switch (position) {
                    case 0:
                        requestData(mBpUserInfoBean.getNick(), "男", mBpUserInfoBean.getAge(), mBpUserInfoBean.getHeight(), mBpUserInfoBean.getWeight());
                        break;
                    case 1:
                        requestData(mBpUserInfoBean.getNick(), "女", mBpUserInfoBean.getAge(), mBpUserInfoBean.getHeight(), mBpUserInfoBean.getWeight());
                        break;
                    default:
                        break;
                }
            }
        });
        mSelectDialog.show();
    }

    @Override
    public void showView(final int code, final Object data) {
        // runOnUiThread makes the view updates run on the main thread whatever thread the
        // presenter reports from. hideProgressDialog runs for every code, including ones the
        // switch ignores.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                switch (code) {
                    case 0:
                        //保存用户信息成功
                        displayToastIOS(getResources().getString(R.string.operate_success), R.drawable.toast_success);
                        // Only a BPSaveUserInfoReqBean payload updates the screen; the success
                        // toast is shown either way.
                        if (data instanceof BPSaveUserInfoReqBean) {
                            BPSaveUserInfoReqBean saveUserInfoReqBean = (BPSaveUserInfoReqBean) data;
                            // All five fields are copied from the saved request, so the bean only
                            // changes once a save is reported successful.
                            mBpUserInfoBean.setNick(saveUserInfoReqBean.getNick());
                            mBpUserInfoBean.setGender(saveUserInfoReqBean.getGender());
                            mBpUserInfoBean.setAge(saveUserInfoReqBean.getAge());
                            mBpUserInfoBean.setHeight(saveUserInfoReqBean.getHeight());
                            mBpUserInfoBean.setWeight(saveUserInfoReqBean.getWeight());
                            setDataToView();
                        }
                        break;
                    case 1:
                        //保存用户信息失败
                        displayToastIOS(getResources().getString(R.string.operate_failure), R.drawable.toast_fail);
                        break;
                    case 2:
                        //请求用户数据成功
                        List<BPUserInfoBean> userInfoList = null;
                        // A non-List payload leaves the list null, so the map is rebuilt the same
                        // way as in initData.
                        if (data instanceof List) {
                            userInfoList = (List<BPUserInfoBean>) data;
                        }
                        //转换成SparseArray集合,方便根据用户ID获取到相应的用户信息
                        mUserInfoMap = UserDataUtil.convertUserInfoListToMap(mContext, userInfoList);
                        // The bean for this screen's userNo is taken from the rebuilt map,
                        // replacing whatever the launching intent passed.
                        mBpUserInfoBean = mUserInfoMap.get(userNo);
                        setDataToView();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * 开始数值类型的选择框背后的动画
     */
    public void startBackgroundAnim() {
        // The cover's alpha decides the direction: exactly 0 fades in from 0 to 1, and any other
        // value fades out from 1 to 0.
        if (mBlackCoverView.getAlpha() == 0) {
            animator = ValueAnimator.ofFloat(0, 1.0f);
        } else {
            animator = ValueAnimator.ofFloat(1.0f, 0);
        }
        // The animator is kept in a field so showChoiceDialog can check whether a fade is still
        // running.
        animator.setDuration(350);
        animator.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                       @Override
                                       public void onAnimationUpdate(ValueAnimator ani) {
                                           // Each frame writes the animated float straight into
                                           // the cover's alpha.
                                           mBlackCoverView.setAlpha((Float) ani.getAnimatedValue());
                                       }
                                   }
        );
        animator.start();
    }

    @Override
    public EditUserInfoPresenter createPresenter() {
        // The presenter is given this activity, and its results come back through showView.
        return new EditUserInfoPresenter(this);
    }

    @Override
    public IBaseView createView() {
        // The activity serves as its own view.
        return this;
    }
}
