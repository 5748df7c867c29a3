/*
 * Hosts two child scene fragments, one for recommended scenes and one for the user's own, in the
 * fl_content container, and switches between them with two text tabs. The presenter's results
 * arrive through showView as an integer code plus data, and showView routes each code to a tab
 * switch, a child list update, a toast or a layout change. createView must run first so mActivity
 * is set. afterAttachView then builds the views and adds both children, and initData asks the
 * presenter for scenes. isNightMode and selecedTab are shared state that switchNightMode reads to
 * restyle the tabs and buttons.
 */
package com.mivaro.smarthome.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.bean.scenebean.SceneData;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.RefreshSceneEvent;
import com.mivaro.smarthome.event.hometab.NightModeEvent;
import com.mivaro.smarthome.linkage.eventmodel.RefreshEvent;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.popmenu.ScenePopMenu;
import com.mivaro.smarthome.presenter.SceneFragmentPresenter;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.ui.housescene.SceneLogActivity;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageSceneFragment extends SuningBaseFragment<IBaseView, SceneFragmentPresenter> implements View.OnClickListener {
    /**
     * Holds the two children in the order recommend, then mine; hideOthersFragment walks it to
     * hide every entry except the one being shown.
     */
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private MineSceneFragment mineSceneFragment;
    private RecommendSceneFragment recommendSceneFragment;
    private static final String RECOMMEND_TAB = "recommend_tab";
    private static final String MINE_TAB = "mine_tab";
    private ImageButton btn_add;
    private ImageButton btn_diary;
    private TextView tvRecomScene;
    private TextView tvMineScene;
    private MyBaseActivity mActivity;
    private ScenePopMenu mPopMenu;
    /**
     * The diary button's own LayoutParams object. Its right margin is changed and reapplied with
     * setLayoutParams whenever the add button is shown or hidden.
     */
    private RelativeLayout.LayoutParams lp;
    //记录当前选中的tab，夜间模式切换时据此恢复对应背景
    private String selecedTab;
    /**
     * Read once when the fragment is constructed. After that, only switchNightMode changes it, so
     * tab and button styling follow the last event passed in.
     */
    private boolean isNightMode = NightModeSwitch.getInstance().isInNightMode();
    /**
     * Public, but assigned only in initView, so it stays null until the view is built;
     * viewScrollToTop checks for that.
     */
    public NestedScrollView content_sv;

    /**
     * Null hides the diary button, shows the mine list's empty state and returns before any event
     * is posted. A SceneData shows the diary button and fills the list. Any other non-null object
     * skips the UI update but is still posted in a RefreshSceneEvent for other subscribers.
     */
    private void dealWithMineScene(Object result) {
        if (result == null) {
            btn_diary.setVisibility(View.GONE);
            mineSceneFragment.updateUi(null, basePresenter);
            return;
        } else if (result instanceof SceneData) {
            btn_diary.setVisibility(View.VISIBLE);
            SceneData mData = (SceneData) result;
            mineSceneFragment.updateUi(mData, basePresenter);
        }
        RefreshSceneEvent refreshSceneEvent = new RefreshSceneEvent();
        refreshSceneEvent.setmData(result);
        EventBus.getDefault().post(refreshSceneEvent);
    }

    /**
     * Same flow as dealWithMineScene, but for the recommended list and without touching the diary
     * button. Null clears the list and posts nothing, while any non-null result is posted as a
     * RefreshSceneEvent.
     */
    private void dealWithReScene(Object result) {
        if (result == null) {
            recommendSceneFragment.updateUi(null);
            return;
        } else if (result instanceof SceneData) {
            SceneData mData = (SceneData) result;
            recommendSceneFragment.updateUi(mData);
        }
        RefreshSceneEvent refreshSceneEvent = new RefreshSceneEvent();
        refreshSceneEvent.setmData(result);
        EventBus.getDefault().post(refreshSceneEvent);
    }

    /**
     * Only RECOMMEND_TAB selects the recommend tab; any other value, including null, styles the
     * mine tab as selected. The selected tab gets the same background and white text in both
     * modes. Night mode changes only the unselected tab's background.
     */
    private void dealWithTabBG(String title) {
        if (RECOMMEND_TAB.equals(title)) {
            if (isNightMode){
                tvRecomScene.setBackgroundResource(R.drawable.scene_bg_selected);
                tvRecomScene.setTextColor(getResources().getColor(R.color.white));
                tvMineScene.setBackgroundResource(R.drawable.icon_scene_night_bg);
                tvMineScene.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                tvRecomScene.setBackgroundResource(R.drawable.scene_bg_selected);
                tvRecomScene.setTextColor(getResources().getColor(R.color.white));
                tvMineScene.setBackgroundResource(R.drawable.icon_scene_bg);
                tvMineScene.setTextColor(getResources().getColor(R.color.color_999999));
            }
        } else {
            if (isNightMode){
                tvMineScene.setBackgroundResource(R.drawable.scene_bg_selected);
                tvMineScene.setTextColor(getResources().getColor(R.color.white));
                tvRecomScene.setBackgroundResource(R.drawable.icon_scene_night_bg);
                tvRecomScene.setTextColor(getResources().getColor(R.color.color_999999));
            }else{
                tvMineScene.setBackgroundResource(R.drawable.scene_bg_selected);
                tvMineScene.setTextColor(getResources().getColor(R.color.white));
                tvRecomScene.setBackgroundResource(R.drawable.icon_scene_bg);
                tvRecomScene.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }

    }

    /**
     * Ids other than the two tab ids do nothing. For a tab id it restyles the tabs and records the
     * choice in selecedTab for later night-mode restyling. It then shows that child and hides the
     * other, without adding either again.
     */
    private void delBtn(int i) {
        Fragment fragment;
        if (i == R.id.scene_recom_tv) {
                dealWithTabBG(RECOMMEND_TAB);
                selecedTab = RECOMMEND_TAB;
                fragment = recommendSceneFragment;
                hideOthersFragment(fragment, false);
        } else if (i == R.id.scene_mine_tv) {

                dealWithTabBG(MINE_TAB);
                selecedTab = MINE_TAB;
                fragment = mineSceneFragment;
             hideOthersFragment(fragment, false);
        }
        }

    /**
     * With isShowed true the fragment is first added under its tab tag, so call it with true only
     * once per fragment. Every fragment in fragments other than the given one is hidden. commitAllowingStateLoss()
     * is asynchronous, so the change is applied later, not on return.
     */
    private void hideOthersFragment(Fragment fragment, boolean isShowed) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (isShowed) {
            // A fragment of neither child type would be added with an empty tag.
            String tag = "";
            if (fragment instanceof RecommendSceneFragment) {
                tag = RECOMMEND_TAB;
            }
            if (fragment instanceof MineSceneFragment) {
                tag = MINE_TAB;
            }
            transaction.add(R.id.fl_content, fragment, tag);
        }
        for (Fragment otherFragment : fragments) {
            // Fragment.equals compares identity, so only the exact instance passed in is shown.
            if (fragment.equals(otherFragment)) {
                transaction.show(fragment);
            } else {
                transaction.hide(otherFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Non-admins lose the add button, and the diary button gets a zero right margin. Admins get
     * the add button back and a 36dp margin. In both cases the presenter is then asked for scenes,
     * and its answer returns through showView.
     */
    private void initData() {
        if (!HomeAdminManager.getInstance().isHomeAdmin()) {
            lp.rightMargin = 0;
            btn_diary.setLayoutParams(lp);
            btn_add.setVisibility(View.GONE);
        } else {
            lp.rightMargin = ViewUtils.Dp2Px(36);
            btn_diary.setLayoutParams(lp);
            btn_add.setVisibility(View.VISIBLE);
        }
        basePresenter.requestScene();
    }

    /**
     * Must run after the layout is inflated, since it looks up views through mView. Both children
     * are added in two queued transactions that are applied in order. The first shows recommend;
     * the second shows mine and hides recommend. So mine ends up visible while no tab has yet been
     * styled as selected. The admin check below applies the same button layout rule as initData.
     */
    private void initView() {
        fragments = new ArrayList<>();
        fragmentManager = getChildFragmentManager();
        tvRecomScene = (TextView) mView.findViewById(R.id.scene_recom_tv);
        tvMineScene = (TextView) mView.findViewById(R.id.scene_mine_tv);
        tvRecomScene.setOnClickListener(this);
        tvMineScene.setOnClickListener(this);
        btn_add = (ImageButton) mView.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        btn_diary = (ImageButton) mView.findViewById(R.id.btn_diary);
        btn_diary.setOnClickListener(this);
        // The cast requires the diary button to sit in a RelativeLayout. The same object is
        // mutated and reapplied later.
        lp = (RelativeLayout.LayoutParams) btn_diary.getLayoutParams();
        content_sv = (NestedScrollView) findViewById(R.id.content_sv);
        recommendSceneFragment = new RecommendSceneFragment();
        fragments.add(recommendSceneFragment);
        mineSceneFragment = new MineSceneFragment();
        fragments.add(mineSceneFragment);
        hideOthersFragment(recommendSceneFragment, true);
        hideOthersFragment(mineSceneFragment, true);
        changeAddButtonColor();
        if (!HomeAdminManager.getInstance().isHomeAdmin()) {
            btn_add.setVisibility(View.GONE);
            lp.rightMargin = 0;
            btn_diary.setLayoutParams(lp);
        } else {
            btn_add.setVisibility(View.VISIBLE);
            lp.rightMargin = ViewUtils.Dp2Px(36);
            btn_diary.setLayoutParams(lp);
        }

    }

    /**
     * Builds the views once the base class has finished attaching; initView is where the child
     * fragments are created.
     */
    @Override
    public void afterAttachView() {
        super.afterAttachView();
        initView();
    }

    /**
     * Picks the light or dark icon pair for the add and diary buttons from isNightMode. Called at
     * setup and on each night-mode switch.
     */
    public void changeAddButtonColor() {
        if (isNightMode) {
            btn_add.setImageResource(R.drawable.btn_scene_add_white);
            btn_diary.setImageResource(R.drawable.btn_scene_diary_night);
        } else {
            btn_add.setImageResource(R.drawable.btn_scene_add_black);
            btn_diary.setImageResource(R.drawable.btn_scene_diary_day);
        }
    }

    /**
     * mActivity stays null unless the host is a MyBaseActivity; showView and the diary click both
     * use it.
     */
    @Override
    public IBaseView createView() {
        if (getActivity() instanceof MyBaseActivity) {
            mActivity = (MyBaseActivity) getActivity();
        }
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page_scene;
    }

    /**
     * Each branch first reports the click through StaticUtils, then acts. Tab clicks go to delBtn.
     * The add button builds a new ScenePopMenu on each click, anchored to the window's decor view,
     * whose dismiss callback opens the chosen creation screen. The diary button opens
     * SceneLogActivity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scene_mine_tv) {
            StaticUtils.click("000100070002", "", "");
            delBtn(view.getId());
        } else if (view.getId() == R.id.scene_recom_tv) {
            StaticUtils.click("000100070001", "", "");
            delBtn(view.getId());
        } else if (view.getId() == R.id.btn_add) {
            StaticUtils.click("000100070003", "", "");
            mPopMenu = new ScenePopMenu(getContext());
            mPopMenu.showAsDropDown(getActivity().getWindow().getDecorView());
            mPopMenu.setOnShowDismissListener(onShowDismissListener);
        } else if (view.getId() == R.id.btn_diary) {
            StaticUtils.click("000100070008", "", "");
            Intent intent = new Intent(mActivity, SceneLogActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Delivered on the main thread, so initData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent msg) {
        initData();
    }
    /**
     * Public entry that reruns initData; showView code 9 also goes through it.
     */
    public void refresh(){
        initData();
    }
    @Override
    public SceneFragmentPresenter createPresenter() {
        return new SceneFragmentPresenter();
    }

    /**
     * The work is posted through mActivity.runOnUiThread, so the presenter can report from any
     * thread; any exception inside is printed and swallowed. Codes 0 and 1 switch to the mine or
     * recommend tab and fill it, and 2 and 3 fill a list without switching. Code 10 switches to
     * mine and shows it empty. Codes 11 and 12 hide or show the recommend tab and add button with
     * the matching diary margin, and 21 and 23 hide or show the mine tab. Unlisted codes are
     * ignored.
     */
    @Override
    public void showView(final int code, final Object data) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (code) {
                        case 0:
                            delBtn(R.id.scene_mine_tv);
                            dealWithMineScene(data);
                            break;
                        case 1:
                            delBtn(R.id.scene_recom_tv);
                            dealWithReScene(data);
                            break;
                        case 2:
                            dealWithReScene(data);
                            break;
                        case 3:
                            dealWithMineScene(data);
                            break;
                        case 4:
                            TipToast.shortTip("执行成功");
                            break;
                        case 5:
                            TipToast.shortTip("执行失败");
                            break;
                        case 9:
                            refresh();
                            break;
                        case 10:
                            delBtn(R.id.scene_mine_tv);
                            dealWithMineScene(null);
                            break;
                        case 11:
                            tvRecomScene.setVisibility(View.GONE);
                            btn_add.setVisibility(View.GONE);
                            lp.rightMargin = 0;
                            btn_diary.setLayoutParams(lp);
                            break;
                        case 12:
                            tvRecomScene.setVisibility(View.VISIBLE);
                            btn_add.setVisibility(View.VISIBLE);
                            lp.rightMargin = ViewUtils.Dp2Px(36);
                            btn_diary.setLayoutParams(lp);
                            break;
                        case 21:
                            tvMineScene.setVisibility(View.GONE);
                            break;
                        case 23:
                            tvMineScene.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dismissal with index 0 opens the new-scene flow and index 1 the new-linkage flow, both
     * through the presenter; any other index does nothing. onShow has no effect.
     */
    private ScenePopMenu.OnShowDismissListener onShowDismissListener = new ScenePopMenu.OnShowDismissListener() {
        @Override
        public void onShow() {
        }

        @Override
        public void onDismiss(int index) {
            if (index == 0) {
                //新建场景
                basePresenter.goNewScene(getActivity());
            } else if (index == 1) {
                //自动执行
                basePresenter.goNewLinkage(getActivity());
            }
        }
    };

    public void switchNightMode(NightModeEvent event) {

        isNightMode = event.isOpenNightMode;
        //如果用户切换了tab，应该改变对应背景图
        dealWithTabBG(selecedTab);
        changeAddButtonColor();

    }

    /**
     * Scrolls the content back to the origin; does nothing before initView has set content_sv.
     */
    public void viewScrollToTop() {
        if (null != content_sv) {
            content_sv.scrollTo(0, 0);
        }
    }
}
