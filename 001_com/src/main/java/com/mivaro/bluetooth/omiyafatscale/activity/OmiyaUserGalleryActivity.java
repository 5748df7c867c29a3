/*
 * Lets the user pick which stored family member a scale measurement belongs to, or add a new
 * member, and returns the choice to the caller. onCreate reads the BodyMeasure passed under
 * "data", finds all views, shows the weight header, then shows the loading dialog and starts an
 * asynchronous user query. The query reports back through mQueryUserHandler, which dismisses the
 * dialog and rebuilds the gallery row from the returned list. Tapping a member, or adding one
 * through OmiyaAddUserActivity, ends the screen with RESULT_OK, the chosen DrarebexUser under
 * "drarebexUser" and the same measurement under "data". The views must be looked up before
 * getUsers runs, because the handler writes into mUserGallery.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.controller.UserQueryHandler;
import com.mivaro.bluetooth.omiyafatscale.sdk.BodyMeasure;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.DialogUtils;

import java.util.List;

/**
 * 用户集合(包含用户列表至信息，添加用户按钮)
 */
public class OmiyaUserGalleryActivity extends Activity {

    private LinearLayout mWeightView, mUserGallery;
    private TextView mWeightData, mWeightData2;
    private ImageView mClose;
    private Dialog mDialog;

    /**
     * Once the list holds this many members the add button is left out, so 7 members show the add
     * button plus 7 items, while 8 show only the 8 items.
     */
    private static final int MAX_USER_COUNT = 8; // 最多显示8个成员，有8位成员后不再显示添加成员按钮

	/* serializable */
    private BodyMeasure bodyMeasure;

    /**
     * Holds the most recently delivered member list; it is replaced each time the query handler
     * receives a non-null list.
     */
    private List<DrarebexUser> drarebexUsers;

	/**
	 * Matched in onActivityResult so only results from the add-member screen are forwarded.
	 */
	public static final int ADD_USER_REQUEST_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.omiya_user_gallery);
        // Must run before setWeight, which reads bodyMeasure.
        initDatas();
        mWeightView = (LinearLayout) findViewById(R.id.omiya_weight);
        mWeightData = (TextView) findViewById(R.id.omiya_weight_data);
        mWeightData2 = (TextView) findViewById(R.id.omiya_weight_data2);
        mUserGallery = (LinearLayout) findViewById(R.id.omiya_user_viewgroup);
        mClose = (ImageView) findViewById(R.id.omiya_user_close);
        mDialog = DialogUtils.getLoadingDialog(OmiyaUserGalleryActivity.this, false);
        setWeight();
        setClose();
        getUsers();
    }

    /**
     * 初始化传递过来的数据
     */
    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            bodyMeasure = (BodyMeasure) intent.getSerializableExtra("data");
        }
    }

    /**
     * 显示体重数据
     */
    private void setWeight() {
        int weight = 0;
        if (bodyMeasure != null) {
            weight = bodyMeasure.getWeightKg();
        }
        if (weight <= 0) {
            mWeightView.setVisibility(View.INVISIBLE);
        } else {
            mWeightView.setVisibility(View.VISIBLE);
        }
        // 显示体重
        float data = CommonUtils.getFloat(weight / 10.0f, "##0.0");
        String[] datas = CommonUtils.splitFloat(data);
        mWeightData.setText(datas[0]);
        mWeightData2.setText(datas[1]);
    }

    private void setClose() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClose();
            }
        });
    }

    /**
     * 显示加载框，等待用户集合
     */
    private void getUsers() {
        if (!isFinishing() && mDialog != null) {
            mDialog.show();
        }
        // Returns at once; the member list arrives later as a Message on mQueryUserHandler, which
        // also closes the loading dialog.
        new UserQueryHandler(mQueryUserHandler).queryUser("");
    }

    /**
     * 刷新画面
     *
     * @param users
     */
    private void refreshUserInfoView(List<DrarebexUser> users) {
        if (users == null) {
            return;
        }
        // Clears the row first so that a repeated refresh does not append a second copy of every
        // item.
        mUserGallery.removeAllViews();

        int userCount = users.size();

        // 只有未达到最大成员数时才显示添加成员按钮
        View addView = obatainAddView();

        // The add button is added before the members, so when it is shown it sits first in the
        // row.
        if (userCount < MAX_USER_COUNT) {    //添加成员按钮点击监听
            addView.setOnClickListener(addUserListener);
            mUserGallery.addView(addView);
        }
        // With an empty list only the add button is shown.
        if (userCount <= 0) {    //没有任何成员
        } else {
            for (DrarebexUser user : users) {
                View userView = obatainUserView();
                ImageView userSexImg = (ImageView) userView.findViewById(R.id.omiya_user_sex_img);
                TextView userNameText = (TextView) userView.findViewById(R.id.omiya_user_name);
                userNameText.setText(user.getName() + "");
                // Sex value 0 gets the woman icon; every other value, not only 1, gets the man
                // icon.
                switch (user.getSex()) { //按性别显示图标
                    case 0:
                        userSexImg.setImageResource(R.drawable.icon_sex_woman_1);
                        break;
                    default:
                        userSexImg.setImageResource(R.drawable.icon_sex_man_1);
                        break;
                }
                // Each item gets its own listener bound to its own user, so a tap returns the
                // member drawn in that item.
                userView.setOnClickListener(new OmiyaUserItemClick(user));
                mUserGallery.addView(userView);
            }
        }
    }

    /**
     * Both inflaters give every item wrap-content size and a 20dp left margin, which spaces the
     * items evenly along the horizontal row.
     */
    private View obatainAddView() {
        View addView = LayoutInflater.from(this).inflate(R.layout.omiya_add_user_view, null);
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLeft.leftMargin = DensityUtils.dip2px(20f);
        addView.setLayoutParams(paramsLeft);
        return addView;
    }

    private View obatainUserView() {
        View userInfoView = LayoutInflater.from(this).inflate(R.layout.omiya_user_info_view, null);
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLeft.leftMargin = DensityUtils.dip2px(20f);
        userInfoView.setLayoutParams(paramsLeft);
        return userInfoView;
    }

    /**
     * 关闭此画面
     */
    private void doClose() {
        this.finish();
    }

	/* --------------------------------异步处理-------------------------------- */
	
	/* 查询用户事件 */

    @SuppressLint("HandlerLeak")
    private Handler mQueryUserHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The dialog is dismissed for every result code, so a failed query still clears the
            // loading state, though the gallery stays empty.
            if (!OmiyaUserGalleryActivity.this.isFinishing() && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            int resultCode = msg.what;
            switch (resultCode) {
                case 0:
                    // A success message without a list leaves the gallery as it was.
                    if (msg.obj == null) {
                        return;
                    }
                    drarebexUsers = (List<DrarebexUser>) msg.obj;
                    refreshUserInfoView(drarebexUsers);
                    break;
                default:
                    break;
            }
        }
    };
    private View.OnClickListener addUserListener = new View.OnClickListener() {    //点击添加用户
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OmiyaUserGalleryActivity.this, OmiyaAddUserActivity.class);
            // Tells OmiyaAddUserActivity which screen opened it.
            intent.putExtra("isFrom", "OmiyaUserGalleryActivity");
            startActivityForResult(intent, ADD_USER_REQUEST_CODE);
        }
    };

	/* 其他 */

    class OmiyaUserItemClick implements View.OnClickListener {
        /**
         * Returns the tapped user and the measurement this screen received to the caller under
         * drarebexUser and data, then closes.
         */
        DrarebexUser omiyaFamilyTeamBean;

        /**
         * Holds the member this item stands for; a null member makes the tap do nothing.
         */
        public OmiyaUserItemClick(DrarebexUser omiyaFamilyTeamBean) {
            this.omiyaFamilyTeamBean = omiyaFamilyTeamBean;
        }

        @Override
        public void onClick(View v) {
            if (omiyaFamilyTeamBean == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("drarebexUser", omiyaFamilyTeamBean);
            intent.putExtra("data", bodyMeasure);
            // The measurement received in onCreate is sent back unchanged alongside the chosen
            // member.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * When the add screen returns RESULT_OK, the new member it reports under "drarebexUser" is
     * forwarded to this screen's caller together with the measurement, so adding a member also
     * selects it. Any other result code leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    //选择添加成员后的返回结果处理
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADD_USER_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("drarebexUser", (DrarebexUser) data.getSerializableExtra("drarebexUser"));
                    intent.putExtra("data", bodyMeasure);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
        }
    }
}
