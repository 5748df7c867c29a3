/*
 * Shows a five-page swipeable introduction and then sends the user on to the main tabs or to
 * login. onCreate reads launch flags from the intent, inflates the pages into mPageViews, binds
 * the matching dot images and attaches GuidePageAdapter, then fires a background banner query
 * whose result is only saved as a preference. The guide is left through gotoNextActivity, either
 * from the last page's button or from a further swipe on the last page. After a successful
 * auto-login it posts message 1034; when goMainActivity is set, the handler checks storage and
 * phone-state access, requests what is missing, and opens SmartHomeTabActivity. Permission
 * callbacks and onActivityResult feed back into that same message, or into a dialog that points
 * the user to system settings.
 */
package com.mivaro.smarthome.ui.initial;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.login.LoginActivityManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.topicmodule.bean.TopicBannerBean;
import com.mivaro.smarthome.topicmodule.bean.TopicMainRsp;
import com.mivaro.smarthome.topicmodule.task.TopicMainTask;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.SettingUtil;
import com.mivaro.smarthome.view.dialog.BaseDialog;
import com.mivaro.startapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends SmartHomeBaseActivity implements ViewPager.OnPageChangeListener {

    //应用引导页
    private static final int PAGE_NUM = 5;
    private ViewPager mViewPager;
    private GuidePageAdapter mGuidePageAdapter;
    /**
     * Filled once by initPageViews, in page order; the adapter, the dot setup and the last-page
     * check all index into it, so its size sets the page count.
     */
    private List<View> mPageViews = new ArrayList<>();
    /**
     * One indicator per page, in the same order as mPageViews; the ImageViews come from the
     * activity layout and are not created here.
     */
    private ImageView[] dots;
    /**
     * Layout ids of the dot images, looked up by page index in initDots; it needs at least as many
     * entries as mPageViews has pages.
     */
    private int[] ids = {R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four, R.id.image_five};
    private LinearLayout mDotViewLayout;

    /**
     * Set when a drag settles onto a page and cleared when a new drag starts, so the idle state
     * can tell a real page change from a drag that could not move the pager.
     */
    private boolean isScrolled;

    private Dialog dialog;
    /**
     * One request code shared by the runtime permission request and the all-files settings screen,
     * so both the permission callbacks and onActivityResult recognise it.
     */
    private static final int BASE_PERMISSION_CODE = 1;

    private String intentTips;
    /**
     * Decides in gotoNextActivity whether to continue through the handler or to go straight to
     * login.
     */
    private boolean isAutoLoginSuccess;
    //是否直接进主界面
    private boolean goMainActivity;
    /**
     * Time of the last back press that showed the exit toast; starting at zero means the first
     * press always shows only the toast.
     */
    private long mBackKeyTime = 0;
    /**
     * Tab index forwarded to SmartHomeTabActivity; 0 unless the intent supplies tabPosition.
     */
    private int mTabPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.activity_guide_main);
        // Extras are read only when an intent is present; otherwise the fields keep their
        // defaults, with tab 0 and both flags false.
        if (getIntent() != null) {
            //首页tab默认的position
            mTabPosition = getIntent().getIntExtra("tabPosition", 0);
            //是引导页的来源
            intentTips = getIntent().getStringExtra("intentTips");
            //是否自动登录成功
            isAutoLoginSuccess = getIntent().getBooleanExtra("isAutoLoginSuccess", false);
            //是否直接进主界面
            goMainActivity = getIntent().getBooleanExtra("goMainActivity", false);
        }
        // Pages must be inflated before initDots, which sizes the dot array from mPageViews.
        initPageViews();
        setSwipeBackEnable(false);
        initDots();
        mViewPager = (ViewPager) findViewById(com.mivaro.smarthome.R.id.viewpager);
        mGuidePageAdapter = new GuidePageAdapter();
        mViewPager.setAdapter(mGuidePageAdapter);
        mViewPager.setOnPageChangeListener(this);
        // Keeps one page on each side attached; instantiateItem and destroyItem add and remove the
        // prebuilt views as the window moves.
        mViewPager.setOffscreenPageLimit(1);
        mDotViewLayout = (LinearLayout) findViewById(R.id.dotview_layout);
        // The banner query runs in the background, and nothing on this screen waits for its
        // result.
        doIsHavaBanner();
    }

    //查询Banner数据
    private void doIsHavaBanner() {
        TopicMainTask topicMainTask = new TopicMainTask();
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("contentPageIndex", 1);//第几页
            // Zero content rows are requested; the response is only checked for its ad list.
            paramsObject.put("contentRowsOfPage", 0);//每页多少数据
            paramsObject.put("isNeedQT", 0);
            paramsObject.put("appVersion", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        topicMainTask.setHeadersTypeAndParamBody(6, paramsObject.toString());
        topicMainTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or failed result leaves the stored flag untouched, so the earlier value
                // survives.
                if (result != null && result.isSuccess()) {
                    boolean isHavaBanner = false;
                    Gson gson = new Gson();
                    String strOfResult = result.getData().toString();
                    try {
                        TopicMainRsp mainRsp = gson.fromJson(strOfResult,
                                TopicMainRsp.class);
                        // Only code "0" counts as success; any exception while parsing is caught
                        // below and leaves isHavaBanner false, and that false is then stored.
                        if (mainRsp != null && mainRsp.getCode().equals("0")) {
                            mainRsp.getData();
                            List<TopicBannerBean> list = mainRsp.getData().getAdList();
                            if (list != null && list.size() > 0) {
                                isHavaBanner = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Written whenever the request itself succeeded, even if parsing failed, so a
                    // bad payload clears a previously true flag.
                    ApplicationUtils.getInstance().savePreferencesBoolean("isHavaBanner", isHavaBanner);
                }
            }
        });
        topicMainTask.execute();
    }

    @Override
    public void permissinSucceed(int requestCode) {
        // From Android 11 (R) on, the granted phone-state permission is not enough: the all-files
        // access settings screen opens and onActivityResult continues the flow. Below R the
        // granted permissions already cover storage, so message 1034 is posted to retry
        // navigation.
        if (requestCode == BASE_PERMISSION_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, BASE_PERMISSION_CODE);
            } else {
                mHandler.sendEmptyMessage(1034);
            }
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        // Denial and permanent refusal both end in the same settings dialog.
        if (requestCode == BASE_PERMISSION_CODE) {
            //提示
            showPermissionDialog();
        }
    }

    @Override
    public void permissionRefused(int requestCode) {
        if (requestCode == BASE_PERMISSION_CODE) {
            //提示
            showPermissionDialog();
        }
    }

    private static final int AGREE_STATEMENT_CODE = 0;

    /**
     * Handles only message 1034, the single path out of the guide after auto-login or after a
     * permission change. Each run checks permissions again, so a grant leads back here and then on
     * to the tabs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1034:
                    if (goMainActivity) {
                        //进首页
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // On R and above, storage access comes from all-files access
                            // (isExternalStorageManager) rather than the storage permissions, so
                            // only phone state is requested at runtime.
                            if (checkPermissions(new String[]{permission.READ_PHONE_STATE})
                                    && Environment.isExternalStorageManager()) {
                                Intent intent = new Intent(GuideActivity.this, SmartHomeTabActivity.class);
                                intent.putExtra("tabPosition", mTabPosition);
                                startActivity(intent);
                                finish();
                                // Called after startActivity and finish so the fade-in replaces
                                // the default exit animation.
                                overridePendingTransition(com.mivaro.smarthome.R.anim.anim_fade_in, com.mivaro.smarthome.R.anim.slide_null);
                            } else {
                                requestPermission(GuideActivity.this, new String[]{permission.READ_PHONE_STATE}, BASE_PERMISSION_CODE);
                            }
                        } else {
                            if(checkPermissions(new String[]{permission.READ_EXTERNAL_STORAGE
                                    , permission.WRITE_EXTERNAL_STORAGE, permission.READ_PHONE_STATE})) {
                                Intent intent = new Intent(GuideActivity.this, SmartHomeTabActivity.class);
                                intent.putExtra("tabPosition", mTabPosition);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(com.mivaro.smarthome.R.anim.anim_fade_in, com.mivaro.smarthome.R.anim.slide_null);
                            } else {
                                requestPermission(GuideActivity.this, new String[]{permission.READ_EXTERNAL_STORAGE
                                        , permission.WRITE_EXTERNAL_STORAGE, permission.READ_PHONE_STATE}, BASE_PERMISSION_CODE);
                            }
                        }

                    } else {
                        // Without goMainActivity, only the tologin source is acted on; any other
                        // value keeps the user on the guide.
                        if (intentTips.equals("tologin")) {
                            ModuleManager.gotoLoginActivity(null);
                            //进登录页面
                            finish();
                            overridePendingTransition(com.mivaro.smarthome.R.anim.anim_fade_in, com.mivaro.smarthome.R.anim.slide_null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only R and above send the user to the all-files settings screen, so results are handled
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (BASE_PERMISSION_CODE == requestCode) {
                // The user can return from settings without granting access, so the current state
                // is read directly rather than relying on resultCode.
                if (Environment.isExternalStorageManager()) {
                    mHandler.sendEmptyMessage(1034);
                } else {
                    showPermissionDialog();
                }
            }
        }
    }

    private void showPermissionDialog() {
        // Keeps a second dialog from stacking on the first when denial callbacks and the settings
        // result arrive more than once.
        if (dialog != null && dialog.isShowing()) return;
        dialog = displayAlertDialog2(com.mivaro.smarthome.R.string.base_permission_message, com.mivaro.smarthome.R.string.go_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去设置
                SettingUtil.toApplicationSetting(ApplicationUtils.getInstance().getApplication());
                // The guide closes right after opening the app's system settings page.
                finish();
            }
        });
        // Only a BaseDialog exposes the back-press hook; there, back dismisses the dialog and also
        // closes the guide.
        if (dialog instanceof BaseDialog) {
            ((BaseDialog) dialog).setOnBackPressClickListener(new BaseDialog.BackPressClickListener() {
                @Override
                public void onClickBackPress() {
                    dismissDialog(GuideActivity.this, dialog);
                    finish();
                }
            });
        }
    }

    /**
     * 判断手机是否有物理按键
     *
     * @return 有物理按键返回true，没有返回false
     */
    private boolean hasPermanentKey() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        // Returns true when either the back or the home key is reported absent, and false only
        // when both exist.
        if (!hasBackKey || !hasHomeKey) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化引导页的小圆点
     **/
    private void initDots() {
        // One dot per page; ids[i] supplies each view, so the two arrays line up by page index.
        dots = new ImageView[mPageViews.size()];
        for (int i = 0; i < mPageViews.size(); i++) {
            dots[i] = (ImageView) findViewById(ids[i]);//获得每个小点
        }
    }

    /**
     * 把页面放到ViewPage 里
     **/
    private void initPageViews() {
        // Inflated with a null parent because the adapter attaches each view itself when the page
        // is shown.
        View view1 = getLayoutInflater().inflate(R.layout.guide_view_new_1, null);
        //设置第一页引导页图片
        mPageViews.add(view1);
        View view2 = getLayoutInflater().inflate(R.layout.guide_view_new_2, null);
        //设置第二页引导页图片
        mPageViews.add(view2);
        View view3 = getLayoutInflater().inflate(R.layout.guide_view_new_3, null);
        //设置第三页引导页图片
        mPageViews.add(view3);
        View view4 = getLayoutInflater().inflate(R.layout.guide_view_new_4, null);
        //设置第四页引导页图片
        mPageViews.add(view4);
        View view5 = getLayoutInflater().inflate(R.layout.guide_view_new_5, null);
        // Only the last page carries the button that leaves the guide.
        TextView tv_experience = view5.findViewById(R.id.tv_experience);
        //点击进入主界面按钮跳转到相关activity
        tv_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextActivity();
            }
        });
        mPageViews.add(view5);
    }

    /**
     * 跳转到下一个页面
     */
    private void gotoNextActivity() {
        // With auto-login, the handler decides where to go; a delay of 0 still defers that work to
        // a later pass of the main loop.
        if (isAutoLoginSuccess) {
            mHandler.sendEmptyMessageDelayed(1034, 0);
        } else {
            // Without auto-login, the login screen opens at once and the permission checks are not
            // run here.
            LoginActivityManager.getInstance().gotoLogin(this);
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 改变所有dot的状态
        for (int i = 0; i < PAGE_NUM; i++) {
            // For example, selecting page 2 marks dot 2 as selected and the other four as
            // unselected.
            if (position == i) {
                dots[i].setImageResource(com.mivaro.smarthome.R.drawable.guide_dot_selected);
            } else {
                dots[i].setImageResource(com.mivaro.smarthome.R.drawable.guide_dot_unselected);
            }
        }
        // Index 4 is the last page, which has its own button, so the dots are hidden there.
        if (position == 4) {
            mDotViewLayout.setVisibility(View.INVISIBLE);
        } else {
            mDotViewLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // Reaching page 4 by a swipe goes from DRAGGING to SETTLING, so isScrolled is true at
            // IDLE and nothing happens. A further drag on page 4 cannot move the pager, so it goes
            // from DRAGGING straight to IDLE with isScrolled false and leaves the guide.
            case ViewPager.SCROLL_STATE_IDLE:
                // 如果当前在最后一页继续滑动则进入下一个页面
                if ((mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1)
                        && !isScrolled) {
                    gotoNextActivity();
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                isScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isScrolled = true;

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any pending 1034 so the handler cannot start activities after this screen is
            // gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms exit. For example, presses at t and t+2000 exit, while
        // presses at t and t+3500 only show the toast again and reset the timer.
        if (System.currentTimeMillis() - mBackKeyTime > 3000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mBackKeyTime = System.currentTimeMillis();
        } else {
            // The application-wide exit runs before the activity's own back handling.
            ApplicationUtils.getInstance().exit();
            super.onBackPressed();
            super.onBackPressed();
        }
    }

    /**
     * Serves the prebuilt views from mPageViews; pages are never recreated, only attached to and
     * detached from the pager.
     */
    public class GuidePageAdapter extends PagerAdapter {
        private GuidePageAdapter() {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mPageViews.get(position));
        }

        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mPageViews.get(position), 0);
            // The view itself is returned as the page key, which isViewFromObject then matches by
            // reference.
            return mPageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
