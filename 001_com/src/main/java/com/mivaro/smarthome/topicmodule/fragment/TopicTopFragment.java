/*
 * Hosts a two-page tabbed screen. onCreateView builds the page titles and the two child fragments,
 * initView binds them to the pager and tab strip through MyViewPageAdapter, and initListener wires
 * the tab and button handlers. Choosing a tab moves the pager and shows the publish button only on
 * the second page. The music button opens the radio player at once when RecommendModelImpl already
 * holds a recommendation bean; otherwise getConfig fetches the remote config, caches the bean and
 * then opens the player. EventBus events keep the playing/paused indicator in step and jump back
 * to the first page.
 */
package com.mivaro.smarthome.topicmodule.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.musicplayer.activity.PlayerActivityNew;
import com.mivaro.musicplayer.eventbusmodel.PlayStateChangeEvent;
import com.mivaro.musicplayer.model.JumpToQtMainFragmentEvent;
import com.mivaro.musicplayer.mvpmodel.QTFMPlayerModelImpl;
import com.mivaro.musicplayer.mvpmodel.RecommendModelImpl;
import com.mivaro.musicplayer.view.MusicPlayingView;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.bean.getconfig.HomeAdvQueryRes;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.commonlib.model.QtFmRecommendBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.task.GetConfigTask;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.view.NoScrollViewPager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话题顶部tab
 */
public class TopicTopFragment extends SuningBaseFragment implements View.OnClickListener {

    private static final String TAG = "TopicTopFragment";
    TextView goto_publish_tv;
    RelativeLayout goto_music_player_rl;
    FragmentTransaction fragmentTransaction;
    private Activity activity;
    /**
     * Both children are created in onCreateView, and onClick casts the second one to
     * TopicCircleFragment to open publishing.
     */
    private SuningBaseFragment mTopicMainFragment;
    private SuningBaseFragment mTopicCircleFragment;

    /**
     * These two lists run in parallel: index i of titleDatas labels the page at index i of
     * fragmentList, and the adapter reads both by the same position.
     */
    private ArrayList<String> titleDatas;
    private ArrayList<Fragment> fragmentList;
    private XTabLayout topic_tabLayout;
    private NoScrollViewPager vp_content;
    /**
     * Only one of playing_view and pause_view is visible at a time; isPlaying toggles them.
     */
    MusicPlayingView playing_view;
    ImageView pause_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment framework adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_topic_top, container, false);
        activity = getActivity();

        // The order matters here: the find page becomes position 0 and the circle page position 1,
        // which is what the tab switch in initListener relies on.
        titleDatas = new ArrayList<>();
        titleDatas.add(getString(R.string.topic_top_find));
        titleDatas.add(getString(R.string.topic_top_circle));
        mTopicMainFragment = TopicMainFragment.newInstance();
        mTopicCircleFragment = TopicCircleFragment.newInstance();
        fragmentList = new ArrayList<>();
        fragmentList.add(mTopicMainFragment);
        fragmentList.add(mTopicCircleFragment);
        // initView must run before initListener and isPlaying, because both use the views it looks
        // up.
        initView(view);
        initListener();
        // This sets the indicator from the player's current state; later changes arrive through
        // the PlayStateChangeEvent handler.
        isPlaying(QTFMPlayerModelImpl.isPlaying());
        return view;
    }


    private void initView(View view) {
        goto_publish_tv = (TextView) view.findViewById(R.id.goto_publish_tv);
        goto_music_player_rl = (RelativeLayout) view.findViewById(R.id.goto_music_player_rl);
        playing_view = (MusicPlayingView) view.findViewById(R.id.playing_view);
        pause_view = (ImageView) view.findViewById(R.id.pause_view);
        topic_tabLayout = (XTabLayout) view.findViewById(R.id.topic_tabLayout);
        vp_content = (NoScrollViewPager) view.findViewById(R.id.topic_top_vp_content);
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than owned by the activity.
        MyViewPageAdapter adapter = new MyViewPageAdapter(getChildFragmentManager(), titleDatas, fragmentList);
        vp_content.setAdapter(adapter);
        // The tab labels come from the adapter's getPageTitle, so titleDatas decides the text
        // shown on each tab.
        topic_tabLayout.setupWithViewPager(vp_content);
        topic_tabLayout.setTabsFromPagerAdapter(adapter);
    }

    private void initListener() {
        goto_publish_tv.setOnClickListener(this);
        goto_music_player_rl.setOnClickListener(this);
        topic_tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The pager is moved with the smooth-scroll flag set, so a tab tap animates to the
                // page.
                vp_content.setCurrentItem(tab.d(), true);
                // 只有第二个标签显示发布按钮
                switch (tab.d()) {
                    // A value of 0 hides the button and 1 shows it; any other value matches
                    // neither case and leaves its visibility unchanged.
                    case 0:
                        goto_publish_tv.setVisibility(View.GONE);
                        break;
                    case 1:
                        goto_publish_tv.setVisibility(View.VISIBLE);

                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goto_publish_tv) {
            // Each button is debounced by ClickUtils.isFastClick, so a rapid second tap returns
            // before doing anything.
            if (ClickUtils.isFastClick())
                return;
            // 跳转到发布页面
            if (mTopicMainFragment != null) {
                ((TopicCircleFragment) mTopicCircleFragment).openPublish();
            }
        } else if (id == R.id.goto_music_player_rl) {
            if (ClickUtils.isFastClick())
                return;
            // A non-null static recommendation bean means the config was loaded earlier, so the
            // player opens straight away with -1 for all four arguments.
            if (RecommendModelImpl.qtFmRecommendBean != null) {
                // 跳转到电台播放页
                PlayerActivityNew.gotoActivity(getContext(), -1, -1, -1, -1);
            } else {
                // Otherwise the config is fetched first, and the callback in getConfig opens the
                // player.
                getConfig();
            }
        }
    }

    private void getConfig() {
        ApplicationUtils applicationUtils = ApplicationUtils.getInstance();

        // Without a network connection the user only sees a toast: no request is sent and the
        // player is not opened.
        if (!applicationUtils.isNetworkConnected()) {
            ToastUtil.showToast(getContext(), "网络异常", Toast.LENGTH_SHORT);
            return;
        }
        GetConfigTask task = new GetConfigTask();
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or unsuccessful result is dropped silently, so in that case the player
                // never opens.
                if (null != result && result.isSuccess()) {
                    HomeAdvQueryRes advQueryRes = null;
                    Gson gson = new Gson();
                    // A parse failure is only logged; advQueryRes then stays null and every step
                    // below is skipped.
                    try {
                        advQueryRes = gson.fromJson((String) result.getData(), HomeAdvQueryRes.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getConfig():e=" + e);
                    }
                    if (null != advQueryRes) {
                        // 返回码为0表示请求成功
                        if ("0".equals(advQueryRes.getCode())) {
                            HomeAdvData advData = advQueryRes.getData();
                            if (null != advData) {
                                String innerFlag = advData.getHTTPS_INNER_FLAG();
                                String outterFlag = advData.getHTTPS_OUTTER_FLAG();

                                // The shared config singleton is updated, including the HTTP
                                // prefix chosen from the inner and outer flags, before the player
                                // is opened below.
                                SmartHomeConfig.getInstance().mHomeSmallUrl = advData.getHOMEPAGE_SMART_MALL_URL();
                                SmartHomeConfig.getInstance().switchHttpPreFix(innerFlag, outterFlag);

                                // QtFm 推荐配置
                                String qt_fm_recommend = advData.getQt_fm_recommend();

                                // Every branch below opens the player; they differ only in whether
                                // a recommendation bean gets cached. Once one is cached, later
                                // clicks skip this request entirely.
                                if (!TextUtils.isEmpty(qt_fm_recommend)) {
                                    QtFmRecommendBean recommendBean = gson.fromJson(qt_fm_recommend, QtFmRecommendBean.class);
                                    // 推荐列表设置的推荐文案
                                    if (recommendBean != null) {
                                        RecommendModelImpl.qtFmRecommendBean = recommendBean;
                                        PlayerActivityNew.gotoActivity(getContext(), -1, -1, -1, -1);
                                    } else {
                                        // 没有设置推荐文案
                                        PlayerActivityNew.gotoActivity(getContext(), -1, -1, -1, -1);
                                    }
                                } else {
                                    // 没有设置推荐文案
                                    PlayerActivityNew.gotoActivity(getContext(), -1, -1, -1, -1);
                                }


                                // The scene URL is stored only when it is non-empty, whereas the
                                // two weex URLs below are saved even when null or empty.
                                String sceneRecommendUrl = advData.getSCENE_RECOMMEND_URL();
                                if (!TextUtils.isEmpty(sceneRecommendUrl)) {
                                    ApplicationUtils.getInstance().setSceneRecommendUrl(sceneRecommendUrl);
                                }

                                advData.getWeex_available();
                                String weex_mall_url = advData.getWeex_mall_url();
                                // These values are stored under the preference keys "wxMallUrl"
                                // and "wxCommunityUrl".
                                ApplicationUtils.getInstance().savePreferencesString("wxMallUrl", weex_mall_url);
                                String weex_qz_url = advData.getWeex_qz_url();
                                ApplicationUtils.getInstance().savePreferencesString("wxCommunityUrl", weex_qz_url);
                            }
                        }
                    }
                }
            }
        });
        task.execute();
    }


    /**
     * The MAIN thread mode lets this handler change views directly, even when the event is posted
     * from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateChangeEvent event) {
        isPlaying(event.isPlaying);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JumpToQtMainFragmentEvent event) {
        // This switches to the first page without the smooth-scroll flag.
        vp_content.setCurrentItem(0);
    }

    /**
     * For example, true sets playing_view.isPlaying and shows playing_view while hiding
     * pause_view; false does the reverse.
     */
    private void isPlaying(boolean isPlaying) {
        if (isPlaying) {
            playing_view.isPlaying = isPlaying;
            playing_view.setVisibility(View.VISIBLE);
            pause_view.setVisibility(View.GONE);
        } else {
            playing_view.isPlaying = isPlaying;
            playing_view.setVisibility(View.GONE);
            pause_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter keeps references to the caller's lists rather than copies. getCount uses only
     * the fragment list, so titleList must be at least as long or getPageTitle fails on the extra
     * positions.
     */
    public class MyViewPageAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titleList;
        private ArrayList<Fragment> fragmentList;

        public MyViewPageAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment stored for the
            // position, and it returns the pre-built instance each time.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
