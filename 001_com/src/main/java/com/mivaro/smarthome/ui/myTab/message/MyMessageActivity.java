/*
 * Hosts a two-page message center: a pager that does not swipe, with tabs, shows device messages
 * on page 0 and system messages on page 1, and opens on the page given by the "tabNum" intent
 * extra. The title-bar clear button and the all-read view both act on the visible page's message
 * type. getCurrentFragmentName writes that type into messageType as a side effect, and it must run
 * before either store call reads the field. The inner adapter builds the two page fragments lazily
 * and caches them.
 */
package com.mivaro.smarthome.ui.myTab.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.db.manager.MessageBeanManager;
import com.mivaro.smarthome.ui.myTab.message.fragment.DeviceMessageFragment;
import com.mivaro.smarthome.ui.myTab.message.fragment.SystemMessageFragment;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.smarthome.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
@Route(path = "/app/message/MyMessageActivity")
public class MyMessageActivity extends SmartHomeBaseActivity implements
        View.OnClickListener {


    //自定义TabLayout样式
    private XTabLayout xTabLayout;
    //自定义ViewPager
    private NoScrollViewPager view_pager;
    /**
     * 一键已读的背景
     */
    private TextView allRead;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * tab标题
     */
    private List<String> titleList;

    /**
     * 跳到第几个 0代表第一个  1代表第二个
     */
    private int tabNum;

    /**
     * Label of the visible page, "设备" or "系统", used to build the clear prompt; only
     * getCurrentFragmentName refreshes it.
     */
    private String messageSelect = "设备";

    /**
     * Store type code of the visible page: "2" for device messages and "1" for system messages,
     * the same codes the two fragments pass to getMessageList. The default matches page 0.
     */
    private String messageType = "2";
    //获取当前是哪一个fragment

    public String getCurrentFragmentName() {
        // Maps the pager index to a label and a type code; an index other than 0 or 1 leaves both
        // fields at their previous values. Example: index 1 returns "系统" and sets messageType to
        // "1".
        int currentItem = view_pager.getCurrentItem();
        if (currentItem == 0) {
            messageSelect = "设备";
            messageType = "2";
        } else if (currentItem == 1) {
            messageSelect = "系统";
            messageType = "1";
        }
        return messageSelect;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_my_message);
        // Without the extra the device tab (0) opens.
        tabNum = getIntent().getIntExtra("tabNum", 0);
        titleList = new ArrayList<String>();
        titleList.add("设备消息");
        titleList.add("系统消息");
        view_pager = (NoScrollViewPager) findViewById(R.id.view_pager);
        xTabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        // Built after titleList is filled because getCount reads its size, giving two pages.
        mSectionsPagerAdapter = this.new SectionsPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(mSectionsPagerAdapter);
        xTabLayout.setupWithViewPager(view_pager);
        // Runs after setAdapter, so the page count is known and ViewPager clamps an out-of-range
        // index into 0..1; an extra of 5 opens the system tab.
        view_pager.setCurrentItem(tabNum);
        allRead = findViewById(R.id.all_read_background);
        setSubPageTitle("消息");
        initRightBtn("清空", R.color.mainColor, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prompt text calls getCurrentFragmentName while the dialog is being built,
                // which sets messageType; the confirm callback below relies on that value.
                // Example: on the system tab the prompt reads "清空全部系统消息吗？" and type "1" is
                // cleared.
                CommonDialog.showDialog(getActivity(), "清空全部" + getCurrentFragmentName() + "消息吗？",
                        "", "", "取消", "清空", new DialogInterface() {

                            @Override
                            public void invoke(Object... params) {

                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {
                                // Deletes every stored message of that type; this class does not
                                // touch the list on screen.
                                MessageBeanManager.getSingleton().deleteMsgByMessageType(messageType);
                                TipToast.tip("已清空");
                            }
                        });
            }
        });
        displayBackBtn(MyMessageActivity.this);
        hideBottomLine(false);
        allRead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // updates messageType to the current tab
                getCurrentFragmentName();
                // This class never hides the dialog; the fragments' refreshService calls
                // hideProgressDialog after each reload.
                displayProgressDialog(getResources().getString(R.string.loading));
                MessageBeanManager.getSingleton().setBatchMessageIsRead(messageType);
            }
        });
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * 适配器
     *
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * These fields cache the page fragments, so repeated getItem calls for one position return
         * the same instance.
         */
        public SystemMessageFragment mServiceFragment;
        public DeviceMessageFragment mCircleMessageFragment;

        @Override
        public int getCount() {
            // The null guard reports zero pages if the adapter is asked before titleList exists.
            return titleList == null ? 0 : titleList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The Bundle is empty and is attached only when a fragment is first created.
            Bundle b = new Bundle();
            switch (position) {
                case 0:
                    if (null == mCircleMessageFragment) {
                        mCircleMessageFragment = new DeviceMessageFragment();
                        mCircleMessageFragment.setArguments(b);
                    }
                    return mCircleMessageFragment;
                case 1:
                    if (null == mServiceFragment) {
                        mServiceFragment = new SystemMessageFragment();
                        mServiceFragment.setArguments(b);
                    }
                    return mServiceFragment;

                default:
                    break;
            }
            // Any other position returns the cached system fragment field, whatever it holds at
            // that moment.
            return mServiceFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // XTabLayout reads these through setupWithViewPager, so tab 0 shows "设备消息" and tab 1
            // shows "系统消息".
            return titleList.get(position);
        }
    }

}
