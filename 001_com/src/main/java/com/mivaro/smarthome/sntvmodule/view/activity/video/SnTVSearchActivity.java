/*
 * Runs a video search screen made of an input box with live suggestions, a saved search history, a
 * hot-search grid and a tabbed result pager. Each text change is sent to the presenter for
 * suggestions and switches between the idle panels and the result area. Confirming with the
 * keyboard's search action, or tapping a suggestion, saves the keyword to history and asks the
 * presenter for results. The presenter answers through showView with a type code that routes the
 * payload to the matching update method. History is kept newest first as one comma-joined string
 * under the "keywords" preference and mirrored in the history adapter. When results arrive, their
 * navigation names become tab titles, and the pager adapter builds one fragment per title for the
 * current keyword.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.video;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchDataBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchHotBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchKeyBean;
import com.mivaro.smarthome.sntvmodule.presenter.video.SnTVSearchPresenter;
import com.mivaro.smarthome.sntvmodule.util.SearchUtils;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVSearchHistoryAdapter;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVSearchHotAdapter;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVSearchResultAdapter;
import com.mivaro.smarthome.sntvmodule.view.widget.RecyclerViewSpacesItemDecoration;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.smarthome.view.NoScrollViewPager;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索界面
 */

public class SnTVSearchActivity extends SnTVBaseActivity<IBaseView, SnTVSearchPresenter> implements View.OnClickListener {
    private EditText mSearchEditText;
    private TextView tv_cancel,no_search_his, tv_clear_his;
    /**
     * Trimmed text of the search box, refreshed after every edit. A tapped suggestion overwrites
     * it with that item's title without changing the box, and new result fragments are built with
     * whatever value it holds at that moment.
     */
    private String keyword = "";
    /**
     * Entries parsed from storage at startup. It is used only to seed the history adapter and is
     * not updated when history is saved or cleared.
     */
    private ArrayList<String> hisList = new ArrayList<>();

    private RecyclerView search_history, search_result;
    private NestedScrollView recycler_scroll;
    private SnTVSearchHistoryAdapter hisAdapter;
    private SnTVSearchHotAdapter hotAdapter;
    private SnTVSearchResultAdapter resultAdapter;
    /**
     * Number of columns in the hot-search grid.
     */
    private static final int SPAN_COUNT = 3;
    private StatusSwitchLayout statusLayout;
    private XTabLayout mTabLayout;
    private ViewPageAdapter pageAdapter;
    private NoScrollViewPager mViewPager;
    /**
     * Reset to 1 before each suggestion-driven search; nothing in this class advances it.
     */
    private int page = 1;
    private String programType = "";
    private View viewLine;
    /**
     * Both lists are handed to the pager adapter by reference at construction. updateData and
     * updateProgram later reassign mTitleList to a new list, so the adapter's own title list only
     * changes through the copy made in setTitleList.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBar(R.color.white);
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        getData();
        getHisKeywords();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_search;
    }

    private void initView() {
        mSearchEditText = (EditText) findViewById(R.id.et_search);
        DelImgView img_delete = (DelImgView) findViewById(R.id.img_delete);
        img_delete.setVisibility(View.INVISIBLE);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        no_search_his = (TextView) findViewById(R.id.no_search_his);
        tv_clear_his = (TextView) findViewById(R.id.tv_clear_his);
        img_delete.setOperEditText(mSearchEditText);
        search_history = (RecyclerView) findViewById(R.id.search_history);
        RecyclerView search_hot = (RecyclerView) findViewById(R.id.search_hot);
        search_result = (RecyclerView) findViewById(R.id.search_result_rv);
        recycler_scroll = (NestedScrollView) findViewById(R.id.recycler_scroll);
        mTabLayout = (XTabLayout) findViewById(R.id.tabs);
        viewLine = findViewById(R.id.view_line);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_content);
        mViewPager.setNoScroll(false);
        // Keeps up to ten result pages on each side of the current one alive, so moving between
        // tabs does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(10);
        statusLayout = (StatusSwitchLayout) findViewById(R.id.status_layout);
        // The status layout wraps the pager, so its no-data view can be shown in place of the
        // results.
        statusLayout.setContentView(mViewPager);

        pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), mTitleList, mFragmentList);
        mViewPager.setAdapter(pageAdapter);

        // 横向排列、自动换行、从起始端对齐
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(0);
        manager.setFlexWrap(1);
        manager.setJustifyContent(0);
        search_history.setLayoutManager(manager);

        hisAdapter = new SnTVSearchHistoryAdapter();
        search_history.setAdapter(hisAdapter);

        // The hot grid gets a spacing of 8 on all four sides, passed as a map keyed by side name.
        HashMap<String,Integer> hashMap = new HashMap<>();
        hashMap.put("top_decoration",8);
        hashMap.put("right_decoration",8);
        hashMap.put("left_decoration",8);
        hashMap.put("bottom_decoration",8);
        search_hot.addItemDecoration(new RecyclerViewSpacesItemDecoration(hashMap));
        search_hot.setLayoutManager(new GridLayoutManager(SnTVSearchActivity.this,SPAN_COUNT));
        hotAdapter = new SnTVSearchHotAdapter();
        search_hot.setAdapter(hotAdapter);

        search_result.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SnTVSearchResultAdapter();
        search_result.setAdapter(resultAdapter);
    }

    private void setListener(){
        tv_cancel.setOnClickListener(this);
        tv_clear_his.setOnClickListener(this);

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int searchAction, KeyEvent keyEvent) {
                if (searchAction == EditorInfo.IME_ACTION_SEARCH) {
                    // keyword is set in afterTextChanged, so it is already trimmed and matches the
                    // box contents. A blank keyword consumes the search action without searching.
                    if (StringUtil.isBlank(keyword)) {
                        return true;
                    }
                    // 搜索功能(发起搜索)
                    getPresenter().getProgramType(keyword);
                    hideInputMethod();
                    saveKeywords(keyword);
                }
                // After a search this also returns false, the same as for any non-search action.
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including deleting down to an empty box, asks the presenter for
                // suggestions using the untrimmed text.
                getPresenter().getSearchKeyList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text hides the idle panels at once. Empty text restores them only
                // after the delay in showAllView.
                keyword = mSearchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)){
                    hideAllView();
                }else{
                    showAllView();
                }
            }
        });

        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hideInputMethod();
                // A tapped suggestion replaces keyword and programType and starts a search at page
                // 1 with that item's title and type. The title is saved to history before the
                // request.
                page = 1;
                String content = resultAdapter.getData().get(position).getTitle();
                keyword = content;
                programType = resultAdapter.getData().get(position).getType_name();
                saveKeywords(content);
                getPresenter().getSearchList(content, programType, page);
            }
        });

        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchHotBean.ListNavigationBlockBean dataBean = hotAdapter.getData().get(position);
                // Opens the detail screen for the first element's content id of the tapped hot
                // block. A null block, or one with no elements, does nothing.
                if (null != dataBean && null != dataBean.getList_block_element() && dataBean.getList_block_element().size() > 0){
                    SnTVVodDetailActivity.start(SnTVSearchActivity.this,hotAdapter.getData().get(position).getList_block_element().get(0).getContent_id()+"");
                }
            }
        });
        // Tapping the empty area only hides the keyboard.
        findViewById(R.id.view_empty).setOnClickListener(this);
    }

    private void getData() {
        // Only the hot list is requested at startup. Its reply (type 1) also brings up the
        // keyboard.
        getPresenter().getHotSearchList();
    }
    //显示该控件
    private void showHisView(){
        no_search_his.setVisibility(View.GONE);
        search_history.setVisibility(View.VISIBLE);
        tv_clear_his.setVisibility(View.VISIBLE);
    }
    //隐藏该控件
    private void hideHisView(){
        no_search_his.setVisibility(View.VISIBLE);
        search_history.setVisibility(View.GONE);
        tv_clear_his.setVisibility(View.GONE);
    }

    /**
     * 获取搜索的历史记录
     */
    private void getHisKeywords() {
        // Splits the stored comma-joined string into entries; "cat,dog" gives ["cat", "dog"], and
        // a string without a comma becomes a single entry. Empty storage shows the no-history text
        // instead of the list.
        hisList.clear();
        String keywords = SearchUtils.getSpKey(this, "keywords", "");
        if (!TextUtils.isEmpty(keywords)) {
            if (keywords.contains(",")) {
                String[] his = keywords.split(",");
                hisList.addAll(Arrays.asList(his));
            } else {
                hisList.add(keywords);
            }
            showHisView();
            hisAdapter.addData(hisList);
        }else{
            hideHisView();
        }
    }
    /**
     * 隐藏其他的View
     */
    private void hideAllView() {
        recycler_scroll.setVisibility(View.GONE);
    }

    /**
     * 显示其他的View
     */
    private void showAllView() {
        // After 300 ms the box is checked again, so typing within that window leaves the result
        // views as they are. Only a box that is still empty restores the idle panels and hides the
        // suggestion list, status layout, tabs and pager.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
                    return;
                }
                statusLayout.setVisibility(View.GONE);
                search_result.setVisibility(View.GONE);
                recycler_scroll.setVisibility(View.VISIBLE);
                mTabLayout.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            }
        }, 300); //延时0.3秒
    }

    /**
     * 隐藏Tablayout相关控件
     */
    private void hideTabLayout() {
        statusLayout.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    /**
     * 判断搜索历史记录是否存在
     */
    private boolean keyWordExist(String keyword) {
        // Reads storage rather than hisList, so it also sees entries saved since startup. Matching
        // is exact and case-sensitive on whole entries; with "cat,dog" stored, "do" returns false.
        String keywords = SearchUtils.getSpKey(this, "keywords", "");
        ArrayList<String> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(keywords)) {
            if (keywords.contains(",")) {
                String[] tempKey = keywords.split(",");
                tempList.addAll(Arrays.asList(tempKey));
            } else {
                tempList.add(keywords);
            }
            for (int i = 0; i < tempList.size(); i++) {
                if (keyword.equals(tempList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存搜索记录
     */
    private void saveKeywords(String keyword) {
        // New keywords are prepended. Saving "dog" over a stored "cat" writes "dog,cat" and
        // inserts "dog" at adapter position 0. An existing keyword is neither moved nor
        // duplicated.
        if (!keyWordExist(keyword)){
            String keywords = SearchUtils.getSpKey(this, "keywords", "");
            if (!TextUtils.isEmpty(keywords)) {
                keywords = keyword + "," + keywords;
            } else {
                keywords = keyword;
            }
            showHisView();
            SearchUtils.setSpKey(this, "keywords", keywords);
            hisAdapter.addData(0, keyword);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideInputMethod() {
        // Hides the keyboard using the search box's window token. It is called before searches, on
        // taps on the empty area, and in onPause.
        InputMethodManager imm = (InputMethodManager) SnTVSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideInputMethod();
    }

    /**
     * 绑定Tablayout数据
     */
    private void setAdapter() {
        // Order matters here. The adapter first rebuilds its fragments from the new titles; then
        // page 0 is selected and the tab layout is bound, so the tabs read the fresh titles.
        showTabLayout();
        pageAdapter.setTitleList(mTitleList);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 展示Tablayout
     */
    private void showTabLayout(){
        statusLayout.setVisibility(View.GONE);
        search_result.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    /*******************************************       网络数据更新界面        ********************************************/

    /**
     * 载入热搜榜数据
     */
    private void updateHotView(Object desc) {
        // Keeps at most the first six hot blocks, so ten returned blocks give six. The keyboard is
        // shown afterwards whatever the payload was.
        if (desc instanceof SearchHotBean){
            SearchHotBean hotBean = (SearchHotBean) desc;
            ArrayList<SearchHotBean.ListNavigationBlockBean> list = new ArrayList<>();
            if(null != hotBean.getList_navigation_block()){
                if (hotBean.getList_navigation_block().size() > 6){
                    for(int i = 0;i<6;i++){
                        list.add(hotBean.getList_navigation_block().get(i));
                    }
                }else{
                    list.addAll(hotBean.getList_navigation_block());
                }
                if (list.size()>0){
                    hotAdapter.addData(list);
                }
            }
        }
        showSoftInputMethod();
    }

    /**
     * 载入联想关键字数据
     */
    private void updateKeyView(Object desc) {
        if (desc instanceof SearchKeyBean) {
            SearchKeyBean keyBean = (SearchKeyBean) desc;
            ArrayList<SearchKeyBean.AutoResultBean.ListDataBean> list = new ArrayList<>();
            // Any suggestion reply with a list hides the tab area. An empty list clears the
            // adapter but leaves the suggestion list's visibility unchanged.
            if (null != keyBean.getAuto_result() && null != keyBean.getAuto_result().getList_data()) {
                hideTabLayout();
                if (keyBean.getAuto_result().getList_data().size() > 0) {
                    list.addAll(keyBean.getAuto_result().getList_data());
                    resultAdapter.setNewData(list);
                    search_result.setVisibility(View.VISIBLE);
                } else {
                    resultAdapter.setNewData(null);
                }
            }
        }
    }

    private void updateData(Object desc) {
        if (desc instanceof SearchDataBean){
            SearchDataBean dataBean = (SearchDataBean) desc;
            if (null != dataBean && null != dataBean.getVideo_result() && null != dataBean.getVideo_result().getList_navigation()){
                // A non-empty navigation list replaces mTitleList with a fresh list of names and
                // rebuilds the tabs. An empty one shows the status layout's no-data view with the
                // text 暂无数据.
                if (dataBean.getVideo_result().getList_navigation().size() > 0){
                    mTitleList = new ArrayList<>();
                    for (int i = 0; i < dataBean.getVideo_result().getList_navigation().size(); i++) {
                        mTitleList.add(dataBean.getVideo_result().getList_navigation().get(i).getName());
                    }
                    setAdapter();
                }else{
                    statusLayout.setVisibility(View.VISIBLE);
                    statusLayout.getNoDataBtn().setText("暂无数据");
                    statusLayout.showNoDataLayout();
                }
            }
        }
    }

    private void showSoftInputMethod(){
        // Focus is requested on the box first. The forced show and the toggle of the input method
        // run 200 ms later on the main thread.
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.findFocus();
        mSearchEditText.requestFocus();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 200);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        } else if (view.getId() == R.id.tv_clear_his) {
            // Clearing history empties the stored string and the adapter, then shows the
            // no-history text. hisList is left unchanged.
            SearchUtils.setSpKey(this, "keywords", "");
            hisAdapter.setNewData(null);
            hideHisView();
        } else if (view.getId() == R.id.view_empty) {
            hideInputMethod();
        }
    }

    @Override
    public void showView(int type, Object desc) {
        // Routes presenter results by type: 1 is the hot list, 2 the keyboard, 3 suggestions, 5
        // and 7 result navigation, and 4 a toast for String messages. Other types are only logged.
        switch (type){
            case 2:{
                showSoftInputMethod();
                break;
            }
            case 1:{
                updateHotView(desc);
                break;
            }
            case 3:{
                updateKeyView(desc);
                break;
            }
            case 5:{
                updateData(desc);
                break;
            }
            case 7:{
                updateProgram(desc);
                break;
            }
            case 4:{
                if (desc instanceof String) {
                    TipToast.tip(desc+"");
                }
                break;
            }
            default:{
                break;
            }
        }
        // Every result, whatever its type, is logged with its payload.
        LogX.i("XXX","desc : "+desc);
    }
    private void updateProgram(Object desc){
        if (desc instanceof SearchDataBean){
            SearchDataBean dataBean = (SearchDataBean) desc;
            if (null != dataBean && null != dataBean.getVideo_result() && null != dataBean.getVideo_result().getList_navigation()){
                // Same handling as updateData: non-empty navigation names become tab titles, and
                // an empty list shows the no-data view.
                if (dataBean.getVideo_result().getList_navigation().size() > 0){
                    mTitleList = new ArrayList<>();
                    for (int i = 0; i < dataBean.getVideo_result().getList_navigation().size(); i++) {
                        mTitleList.add(dataBean.getVideo_result().getList_navigation().get(i).getName());
                    }
                    setAdapter();
                }else{
                    statusLayout.setVisibility(View.VISIBLE);
                    statusLayout.getNoDataBtn().setText("暂无数据");
                    statusLayout.showNoDataLayout();
                }
            }
        }
    }

    @Override
    public SnTVSearchPresenter createPresenter() {
        return new SnTVSearchPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    /**
     * Pager adapter over the title and fragment lists given at construction. Because
     * getItemPosition returns POSITION_NONE, each notifyDataSetChanged makes the pager drop every
     * page and rebuild it from the current fragment list.
     */
    public class ViewPageAdapter extends FragmentStatePagerAdapter {
        private List<String> titleList;
        private List<Fragment> fragmentList;

        /**
         * Copies the given titles into the adapter's list. When there is at least one title, it
         * replaces all fragments with new ones built from the activity's current keyword and each
         * title. setAdapter only calls it after building a non-empty title list.
         */
        private void setTitleList(List<String> mTitleList) {
            titleList.clear();
            titleList.addAll(mTitleList);
            if (titleList.size() > 0) {
                fragmentList.clear();
                for (int i = 0; i < titleList.size(); i++) {
                    fragmentList.add(SnTVSearchFragment.newInstance(keyword,mTitleList.get(i)));
                }
            }
            notifyDataSetChanged();
        }

        private ViewPageAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
            super(fm);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list, which setTitleList rebuilds one fragment
            // per title.
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
