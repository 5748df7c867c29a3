/*
 * Drives the side drawer's account area: a header with avatar and nickname, a level, medal and
 * points row, a list of setting options and a three-column grid of extra functions. The presenter
 * loads data and hands each result back through showView under an integer entry code, which fills
 * the adapters, the stat texts and the detail links. EventBus events delivered on the main thread
 * and onResume ask the presenter to reload. Every click on the header or stat views first checks
 * for a logged-in user and sends a logged-out user to login. The links stored from level info feed
 * the extras of the detail screens.
 */
package com.mivaro.smarthome.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.base.hometabmodule.event.RefreshDeviceEvent;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.LoginSuccessEvent;
import com.mivaro.smarthome.event.LogoutSuccessEvent;
import com.mivaro.smarthome.event.RefreshUserMessageEvent;
import com.mivaro.smarthome.event.hometab.wintipsEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuInfoBean;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuOuterBean;
import com.mivaro.smarthome.ui.adapter.MineMoreFuncAdapter;
import com.mivaro.smarthome.ui.adapter.MineSetOptionAdapter;
import com.mivaro.smarthome.ui.bean.UserLevelInfoBean;
import com.mivaro.smarthome.ui.presenter.MineDrawerFragmentPresenter;
import com.mivaro.smarthome.userlevelmodule.activity.MyDiamondActivity;
import com.mivaro.smarthome.userlevelmodule.activity.MyGrowthLevelActivity;
import com.mivaro.smarthome.userlevelmodule.activity.MyMedalActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.startapp.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineDrawerFragment extends SuningBaseFragment<IBaseView, MineDrawerFragmentPresenter<IBaseView>> implements View.OnClickListener {

    private static final String TAG = MineDrawerFragment.class.getSimpleName();
    private ImageView userAvatar;
    private ImageView userAvatarFrame;
    private TextView mineDeviceScene;
    private RecyclerView rvSetOption;
    private RecyclerView rvMoreFunction;
    private MineSetOptionAdapter mMineSetOptionAdapter;
    private MineMoreFuncAdapter mMineMoreFuncAdapter;
    private TextView userName;
    private TextView ivMsgDot;
    /**
     * Set in afterAttachView before initView runs, then used as the Context for image loading, the
     * grid layout manager and the detail-screen intents.
     */
    private SmartHomeBaseActivity mActivity;
    /*等级*/
    private RelativeLayout mGrowthLevel;
    /*勋章*/
    private RelativeLayout mMedal;
    /*云钻*/
    private RelativeLayout mDiamond;
    /*等级,勋章，云钻文本*/
    private TextView tvLevelName, tvMedalNum, tvDiamondNum;
    private ConstraintLayout mGrowthSystem;
    /*我的云钻链接*/
    private String mTotalPointsUrl = "";
    /*我的勋章链接*/
    private String mMedalCountUrl = "";
    /*我的等级*/
    private String mLevelNameUrl = "";
    /*使用云钻规则链接*/
    private String mUsePointsUrl = "";
    /*获取用户信息是否成功*/
    private boolean isGetUserInfoSuccess = false;

    /**
     * Binds the views, fills the header from the cached user bean and wires both adapters to the
     * presenter; it must run before the presenter delivers data, because showView writes into
     * these adapters and texts.
     */
    private void initView() {

        userAvatar = (ImageView) mView.findViewById(R.id.user_avatar);
        userAvatarFrame = (ImageView) mView.findViewById(R.id.user_avatar_frame);
        mineDeviceScene = (TextView) mView.findViewById(R.id.mine_device_scene);
        rvSetOption = (RecyclerView) mView.findViewById(R.id.rv_set_option);
        rvMoreFunction = (RecyclerView) mView.findViewById(R.id.rv_more_function);
        userName = (TextView) mView.findViewById(R.id.user_name);
        mGrowthLevel = (RelativeLayout) findViewById(R.id.level);
        mMedal = (RelativeLayout) findViewById(R.id.medal);
        mDiamond = (RelativeLayout) findViewById(R.id.diamond);
        tvLevelName = (TextView) findViewById(R.id.level_text);
        tvMedalNum = (TextView) findViewById(R.id.medal_text);
        tvDiamondNum = (TextView) findViewById(R.id.diamond_text);
        mGrowthSystem = findViewById(R.id.growth_system);
        // A non-null user bean means logged in: the avatar loads from its URL with the default
        // head icon as placeholder, and the scene prompt is hidden.
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            ImageLoaderUtil.getInstance().displayImage(mActivity, com.mivaro.smarthome.R.drawable.mytab_user_head_icon,
                    userBean.userImageURL, userAvatar);
            String mNickName = ApplicationUtils.getInstance().readPreferencesString("usrNickName", "");
            // The stored "usrNickName" preference wins; if it is empty the logonId is used
            // instead, and either value goes through nickNameFormat with a limit of 20.
            mNickName = StringUtil.nickNameFormat(20, TextUtils.isEmpty(mNickName) ? userBean.logonId : mNickName);
            userName.setText(mNickName);
            mineDeviceScene.setVisibility(View.GONE);
        } else {
            userAvatar.setImageResource(R.drawable.user_unlogin);
            mineDeviceScene.setVisibility(View.VISIBLE);

        }
        // All five clickable views share onClick, which checks login before acting on the view id.
        userName.setOnClickListener(this);
        userAvatarFrame.setOnClickListener(this);
        mDiamond.setOnClickListener(this);
        mGrowthLevel.setOnClickListener(this);
        mMedal.setOnClickListener(this);
        // Both adapters receive the presenter, cast to its raw type, so their items can call back
        // into it.
        mMineSetOptionAdapter = new MineSetOptionAdapter((MineDrawerFragmentPresenter) basePresenter);
        rvSetOption.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSetOption.setAdapter(mMineSetOptionAdapter);
        mMineMoreFuncAdapter = new MineMoreFuncAdapter((MineDrawerFragmentPresenter) basePresenter);
        mMineMoreFuncAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any null adapter, data list or item at the position drops the click; otherwise
                // the item and its position go to the presenter.
                if (adapter == null) {
                    return;
                }
                if (adapter.getData() == null) {
                    return;
                }
                if (adapter.getData().get(position) == null) {
                    return;
                }
                basePresenter.onItemClick((MyMenuInfoBean) adapter.getData().get(position), position);
            }
        });
        rvMoreFunction.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rvMoreFunction.setAdapter(mMineMoreFuncAdapter);
    }

    /**
     * Logged out, it resets the name, the three stat texts, the avatar and the scene prompt to
     * placeholders. Logged in, it hides the prompt and applies the name and avatar only when they
     * are non-empty, so an empty value keeps the previous view. Any exception is printed and
     * swallowed.
     */
    private void loginStatusUpdate() {
        try {
            if (ApplicationUtils.getInstance().getUserBean() == null) {
                userName.setText("点击登录");
                tvLevelName.setText("等级");
                tvMedalNum.setText("勋章");
                tvDiamondNum.setText("云钻");
                userAvatar.setImageResource(R.drawable.user_unlogin);
                mineDeviceScene.setVisibility(View.VISIBLE);
                mineDeviceScene.setText("开启智慧生活");
            } else {
                mineDeviceScene.setVisibility(View.GONE);
                String nickName = ApplicationUtils.getInstance().getUserBean().nickName;
                String userImageURL = ApplicationUtils.getInstance().getUserBean().userImageURL;
                if (!TextUtils.isEmpty(nickName)) {
                    // Uses the same limit of 20 as initView, but reads nickName from the bean,
                    // with no preference or logonId fallback.
                    nickName = StringUtil.nickNameFormat(20, nickName);
                    userName.setText(nickName);
                }
                if (!TextUtils.isEmpty(userImageURL)) {
                    ImageLoaderUtil.getInstance().
                            displayImage(mActivity, com.mivaro.smarthome.R.drawable.mytab_user_head_icon,
                                    userImageURL, userAvatar);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static SuningBaseFragment newInstance() {
        return new MineDrawerFragment();
    }


    /**
     * Returns without a dialog when the fragment has no activity; the cancel callback does
     * nothing.
     */
    private void showContactUsDialog() {
        if (getActivity() == null) {
            return;
        }
        CommonDialog.showDialog(getActivity(),
                "联系我们",
                "请拨打电话联系我们:400-000-0000",
                "",
                "取消",
                "拨打", new DialogInterface() {

                    @Override
                    public void invoke(Object... o) {
                    }
                }, new DialogInterface() {

                    @Override
                    public void invoke(Object... o) {
                        // ACTION_DIAL opens the dialer with the number prefilled and does not
                        // place the call. The number comes from the customer_service_phone string
                        // resource, not from the dialog text.
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:" + getActivity().getResources().getString(R.string.customer_service_phone)));
                        startActivity(intent);
                    }
                });
    }

    /**
     * The name and the image are each applied when given. If both are given, both are
     * applied.
     */
    private void updateUserMessaage(String userName, String userImageURL) {
        // An empty argument leaves that part of the header unchanged; a non-empty name goes
        // through nickNameFormat with a limit of 20, as in the other header paths.
        if (!TextUtils.isEmpty(userName)) {
            userName = StringUtil.nickNameFormat(20, userName);
            this.userName.setText(userName);
        }
        if (!TextUtils.isEmpty(userImageURL)) {
            ImageLoaderUtil.getInstance().displayImage(mActivity, com.mivaro.smarthome.R.drawable.mytab_user_head_icon,
                    userImageURL, userAvatar);
        }
    }

    @Override
    public void afterAttachView() {
        // Order matters: initView needs mActivity, and initData must follow initView so that
        // presenter results find the adapters already created.
        mActivity = (SmartHomeBaseActivity) getActivity();
        initView();
        basePresenter.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_drawer;
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // clearItem runs on every click, even when the user is logged out and only the login
        // screen is opened.
        basePresenter.clearItem();
        int id = v.getId();
        try {
            // With no user bean, every view id goes to login and none of the branches below run.
            if (ApplicationUtils.getInstance().getUserBean() == null) {
                ModuleManager.gotoLoginActivity(getContext());
                return;
            }
            // The avatar frame and the name both open the same personal info route.
            if (id == R.id.user_avatar_frame) {
                ARouter.getInstance().build("/account/logon/PersonInfoActivity").navigation();
            } else if (id == R.id.user_name) {
                ARouter.getInstance().build("/account/logon/PersonInfoActivity").navigation();
            } else if (id == R.id.level) {
                /*埋点*/
                UserActiveReport.userActiveReport("signIn");
                StaticUtils.click("000400050001", "", "");
                Intent intent = new Intent(mActivity, MyGrowthLevelActivity.class);
                // The detail links stay empty strings until entry 1008 delivers level info, so an
                // earlier click passes an empty link.
                intent.putExtra("detailsUrl", mLevelNameUrl);
                startActivity(intent);
            } else if (id == R.id.medal) {
                /*埋点*/
                Intent intent = new Intent(mActivity, MyMedalActivity.class);
                StaticUtils.click("000400050002", "", "");
                intent.putExtra("detailsUrl", mMedalCountUrl);
                startActivity(intent);
            } else if (id == R.id.diamond) {
                /*埋点*/
                StaticUtils.click("000400050003", "", "");
                Intent intent = new Intent(mActivity, MyDiamondActivity.class);
                intent.putExtra("detailsUrl", mTotalPointsUrl);
                // The points screen gets two links: the points detail link and the link for the
                // rules on using points.
                intent.putExtra("diamondUrl", mUsePointsUrl);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MineDrawerFragmentPresenter<IBaseView> createPresenter() {
        return new MineDrawerFragmentPresenter<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * All subscribers run on the main thread, so they can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDeviceEvent event) {
        LogX.d(TAG, "onEvent RefreshDeviceEvent");
        // A device refresh reloads only the setting option list, not the function grid or level
        // info.
        basePresenter.getSetOptionList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserMessageEvent event) {
        LogX.d(TAG, "onEvent RefreshUserMessageEvent");
        String usrName = event.getUserName();
        String userImageURL = event.getUserImageURL();
        updateUserMessaage(usrName, userImageURL);
    }

    /**
     * Login updates the header first, then refreshes the lists and requests level info, whose
     * result arrives as entry 1008.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        loginStatusUpdate();

        basePresenter.refresh();
        basePresenter.getUserLevelInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutSuccessEvent event) {
        loginStatusUpdate();
        basePresenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(wintipsEvent event) {
        // This event re-requests level info only; the header and the lists are left as they are.
        basePresenter.getUserLevelInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads the lists on every resume; a failure is only logged.
            basePresenter.refresh();
        } catch (Exception e) {
            LogX.e(TAG, String.valueOf(e));
        }
    }

    @Override
    public void refreshAfterReNet() {
        // needRefreshAfterReNet is cleared when entry 1003 or 1004 delivers a list, so after
        // reconnecting a reload runs only while no list has arrived yet.
        if (needRefreshAfterReNet && basePresenter != null) {
            basePresenter.refresh();
        }
    }

    @Override
    public void showView(int showViewEntry, Object data) {
        try {
            switch (showViewEntry) {
                // Entry 1003 is the setting option list: the first item's type is forced to 0
                // before the list goes to the adapter. Null data changes nothing and keeps the
                // reload flag set.
                case 1003:
                    if (data != null) {
                        List<MyMenuOuterBean> myMenuOuterBeanList = (List<MyMenuOuterBean>) data;
                        if (!ListUtils.isEmpty(myMenuOuterBeanList) && myMenuOuterBeanList.get(0) != null) {
                            myMenuOuterBeanList.get(0).setType(0);
                        }
                        mMineSetOptionAdapter.setNewData(myMenuOuterBeanList);
                        this.needRefreshAfterReNet = false;
                    }
                    break;
                // Entry 1004 passes the raw list straight to the function grid adapter.
                case 1004:
                    if (data != null) {
                        List moreFuncList = (List) data;
                        mMineMoreFuncAdapter.setNewData(moreFuncList);
                        this.needRefreshAfterReNet = false;
                    }
                    break;
                // Entry 1002 carries no data and only opens the contact dialog.
                case 1002:
                    showContactUsDialog();
                    break;
                // Entry 1008 is level info: it marks the fetch as successful and fills the three
                // stat texts. The medal text is the prefix plus the count, for example a count of
                // 3 gives "勋章x3". It also stores the four links that onClick passes to the detail
                // screens.
                case 1008:
                    try {
                        if (data != null) {
                            /*更新全局，获取用户等级信息成功*/
                            this.isGetUserInfoSuccess = true;
                            UserLevelInfoBean userInfoBean = (UserLevelInfoBean)data;
                            /*更新页面*/
                            tvLevelName.setText(userInfoBean.getLevelName());
                            tvMedalNum.setText("勋章x" + userInfoBean.getMedalCount());
                            tvDiamondNum.setText(userInfoBean.getTotalPoints());
                            this.mTotalPointsUrl = userInfoBean.getTotalPointsUrl();
                            this.mMedalCountUrl = userInfoBean.getMedalUrl();
                            this.mLevelNameUrl = userInfoBean.getLevelNameUrl();
                            this.mUsePointsUrl = userInfoBean.getUsePointsUrl();
                        }
                    }catch (Exception e){
                        LogX.e(TAG, String.valueOf(e));
                    }
                    break;
                // Entry 1009 resets the stat texts to placeholders only if no level info has
                // arrived yet. After one success, break exits the switch and the loaded values
                // stay.
                case 1009:

                    try {
                        if (isGetUserInfoSuccess){
                            break;
                        }
                        tvLevelName.setText("等级");
                        tvMedalNum.setText("勋章");
                        tvDiamondNum.setText("云钻");
                    }catch (Exception e){
                        LogX.e(TAG, String.valueOf(e));
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            LogX.e(TAG, String.valueOf(e));
        }
    }
}
