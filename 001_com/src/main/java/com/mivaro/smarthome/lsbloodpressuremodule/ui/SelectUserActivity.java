/*
 * Lets the user pick one of two users of a blood pressure device, or edit either one, before
 * measuring. The device arrives in the intent and its id is used as the mac, which keys both the
 * presenter request and the saved user choice in preferences. On each onResume a stored user
 * number above 0 sends the user straight to BloodMainActivity; otherwise the user list is
 * requested and returned via showView to fill mUserInfoMap. The two name labels come from
 * getUserNickName, which falls back to a default name when a user has no nickname.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoBean;
import com.mivaro.smarthome.lsbloodpressuremodule.presenter.SelectUserPresenter;
import com.mivaro.smarthome.lsbloodpressuremodule.util.UserDataUtil;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 选择用户界面
 */
@Route(path = "/lsbloodpressuremodule/SelectUserActivity")
public class SelectUserActivity extends MyBaseActivity<IBaseView, SelectUserPresenter> {

    /**
     * 修改用户信息的请求码
     */
    private static final int EDIT_USER_REQUEST_CODE = 17;

    /**
     * 血压计的MAC地址
     */
    private String mac;

    /**
     * 显示用户头像的图片控件
     */
    private ImageView mUserImage1;

    /**
     * 显示用户头像的图片控件
     */
    private ImageView mUserImage2;

    /**
     * 显示用户1的名字
     */
    private TextView mUserNameText1;

    /**
     * 显示用户2的名字
     */
    private TextView mUserNameText2;

    /**
     * 用户1的编辑按钮
     */
    private Button mEditUserButton1;

    /**
     * 用户2的编辑按钮
     */
    private Button mEditUserButton2;

    /**
     * 智能设备
     */
    private Device mSmartDeviceInfo;

    /**
     * 保存用户ID和用户信息的表
     */
    private SparseArray<BPUserInfoBean> mUserInfoMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        setStatusBar(R.color.ls_main_color);
        //初始化数据
        initData();
        //初始化控件
        initView();
        //设置控件的监听
        setListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 从本地缓存中获取用户idCode,如果用户idCode大于0,直接进行下一个界面.
         */
        int userNo = ApplicationUtils.getInstance().readPreferencesInt(mac, -1);
        // onResume runs on every return to this screen, so the check repeats each time. This jump
        // passes only the device and user number, without the nickname list that
        // goToBPMainActivity adds.
        if (userNo <= 0) {
            requestData();
        } else {
            Intent intent = new Intent(mContext, BloodMainActivity.class);
            intent.putExtra("deviceInfo", mSmartDeviceInfo);
            intent.putExtra("userNo", userNo);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == EDIT_USER_REQUEST_CODE) {
            // Only a positive user number is stored in the map, but the labels are refreshed in
            // any case.
            BPUserInfoBean userInfo = data.getParcelableExtra("userInfo");
            if (userInfo != null) {
                int userNo = userInfo.getUserNo();
                if (userNo > 0) {
                    mUserInfoMap.put(userNo, userInfo);
                }
            }
            setDataToView();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        mSmartDeviceInfo = intent.getParcelableExtra("deviceInfo");
        // With no device extra, mac stays null; otherwise the device id serves as the mac for the
        // request and the saved choice.
        if (mSmartDeviceInfo != null) {
            mac = mSmartDeviceInfo.getId();
        }
        // The map starts from a null list so clicks have a map to read before the request answers;
        // showView replaces it.
        mUserInfoMap = UserDataUtil.convertUserInfoListToMap(mContext, null);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //设置标题
        setSubPageTitle(R.string.ls_select_user);
        //只有返回按键的灰色条
        displayBackBtn(this);
        mUserImage1 = (ImageView) findViewById(R.id.image_user1);
        mUserImage2 = (ImageView) findViewById(R.id.image_user2);
        mUserNameText1 = (TextView) findViewById(R.id.txt_user_name1);
        mUserNameText2 = (TextView) findViewById(R.id.txt_user_name2);
        mEditUserButton1 = (Button) findViewById(R.id.edit_button1);
        mEditUserButton2 = (Button) findViewById(R.id.edit_button2);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The answer comes back to showView with code 0.
        basePresenter.requestUserInfo(mac);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mUserImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BPUserInfoBean bpUserInfoBean = null;
                if (mUserInfoMap != null) {
                    bpUserInfoBean = mUserInfoMap.get(1);
                }
                // If no info is known for user 1, number 1 is used; otherwise the number stored in
                // the bean is used.
                goToBPMainActivity(bpUserInfoBean == null ? 1 : bpUserInfoBean.getUserNo());
            }
        });
        mUserImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BPUserInfoBean bpUserInfoBean = null;
                if (mUserInfoMap != null) {
                    bpUserInfoBean = mUserInfoMap.get(2);
                }
                goToBPMainActivity(bpUserInfoBean == null ? 2 : bpUserInfoBean.getUserNo());
            }
        });
        mEditUserButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BPUserInfoBean bpUserInfoBean = null;
                if (mUserInfoMap != null) {
                    bpUserInfoBean = mUserInfoMap.get(1);
                }
                // The bean may be null here; goToEditUserInfoActivity then sends the fixed number
                // 1 instead.
                goToEditUserInfoActivity(bpUserInfoBean, 1);
            }
        });
        mEditUserButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BPUserInfoBean bpUserInfoBean = null;
                if (mUserInfoMap != null) {
                    bpUserInfoBean = mUserInfoMap.get(2);
                }
                goToEditUserInfoActivity(bpUserInfoBean, 2);
            }
        });
    }

    /**
     * 通过BPUserInfoBean对象和默认用户ID打开用户编辑界面
     *
     * @param userInfoBean   血压计的用户基本信息
     * @param defaultUserNo 默认用户ID
     */
    private void goToEditUserInfoActivity(BPUserInfoBean userInfoBean, int defaultUserNo) {
        Intent intent = new Intent(mContext, EditUserInfoActivity.class);
        intent.putExtra("userInfo", userInfoBean);
        intent.putExtra("mac", mac);
        // EditUserInfoActivity reads this number for the avatar and for saving, and builds default
        // info itself when the "userInfo" extra is null.
        intent.putExtra("userNo", userInfoBean == null ? defaultUserNo : userInfoBean.getUserNo());
        startActivity(intent);
    }

    /**
     * 进入测量界面
     *
     * @param selectUserNo 当前选择的用户ID
     */
    private void goToBPMainActivity(int selectUserNo) {
        //将当前选中的用户ID保存到本地,这样下次进来后不需要选择用户,可以直接进入测量界面
        saveCurrentSelectUser(selectUserNo);
        // Index 0 holds user 1's name and index 1 user 2's, each with the default fallback from
        // getUserNickName.
        ArrayList<String> nickNameList = new ArrayList<>(2);
        nickNameList.add(getUserNickName(1));
        nickNameList.add(getUserNickName(2));
        Intent intent = new Intent(mContext, BloodMainActivity.class);
        intent.putExtra("deviceInfo", mSmartDeviceInfo);
        intent.putExtra("userNo", selectUserNo);
        intent.putStringArrayListExtra("nickNameList", nickNameList);
        startActivity(intent);
        // Because the choice was saved before finishing, the next onResume of this screen goes
        // straight to the measurement screen.
        finish();
    }

    /**
     * 保存当前的用户ID
     *
     * @param userNo 当前的用户ID
     */
    private void saveCurrentSelectUser(int userNo) {
        // The preference is keyed by the device mac, so each device keeps its own selected user.
        ApplicationUtils.getInstance().savePreferencesInt(mac, userNo);
    }

    /**
     * 设置控件显示的数据
     */
    private void setDataToView() {
        mUserNameText1.setText(getUserNickName(1));
        mUserNameText2.setText(getUserNickName(2));
    }

    /**
     * 根据用户ID获取用户昵称
     *
     * @param userNo 用户ID
     * @return 用户昵称,没有昵称时返回默认昵称
     */
    private String getUserNickName(int userNo) {
        if (mUserInfoMap != null) {
            BPUserInfoBean userInfoBean = mUserInfoMap.get(userNo);
            if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getNick())) {
                return userInfoBean.getNick();
            }
        }
        // Any user number other than 1 falls back to the second default name, e.g. 2 gives
        // account_two.
        return getString(userNo == 1 ? R.string.account_one : R.string.account_two);
    }

    @Override
    public void showView(final int code, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only code 0 is handled and other codes are ignored; a non-List payload leaves
                // the list null before the map is rebuilt.
                switch (code) {
                    case 0:
                        //请求用户数据成功
                        List<BPUserInfoBean> userInfoList = null;
                        if (data instanceof List) {
                            userInfoList = (List<BPUserInfoBean>) data;
                        }
                        //转换成SparseArray集合,方便根据用户ID获取到相应的用户信息
                        mUserInfoMap = UserDataUtil.convertUserInfoListToMap(mContext, userInfoList);
                        setDataToView();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public SelectUserPresenter createPresenter() {
        return new SelectUserPresenter(this);
    }


    @Override
    public IBaseView createView() {
        return this;
    }
}
