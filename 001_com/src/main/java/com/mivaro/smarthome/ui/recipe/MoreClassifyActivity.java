/*
 * Shows recipe categories under eight tab labels, each tab backed by a list of name and id pairs
 * read from paired string-array resources, with one grid whose adapter is switched to the list of
 * the tapped tab. onCreate finds the views, builds every list, attaches the adapter holding the
 * hot list and marks the hot tab selected. After that, onClick swaps the adapter data and moves
 * the selected flag so that exactly one tab is selected at any time. Tapping a grid cell records a
 * statistics element number through StaticUtils, chosen from the category name and the currently
 * selected tab, then opens the search result screen with that category's name and id. The right
 * title button opens the recipe manager screen, or the login flow when ApplicationUtils holds no
 * user bean.
 */
package com.mivaro.smarthome.ui.recipe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.ClassifyBean;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.ui.bakerecipe.CookbookSearchResultActivity;
import com.mivaro.smarthome.ui.bakerecipe.FoodRecipeManagerActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both title buttons and all eight tab labels, and as the grid's
 * item listener, so every tap on this screen arrives at onClick or onItemClick below.
 */
public class MoreClassifyActivity extends SmartHomeBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton mBackBtn, mRecipeManagerBtn;

    /**
     * The selected state of these labels is both the visual highlight and the value
     * statisticsRecipe reads to tell apart category names that appear under more than one tab.
     */
    private TextView mHotClassifyTV, mPeopleClassifyTV, mSceneClassifyTV, mCommonClassifyTV;
    private TextView mHealthyClassifyTV, mChineseClassifyTV, mGlobalClassifyTV, mCommonFoosClassifyTV;
    private GridView mGridView;

    /**
     * These start as empty lists and initData replaces them with new list objects rather than
     * filling them, so anything that grabbed a list before initData still holds an empty one.
     */
    private List<ClassifyBean> mHotClassifyList = new ArrayList<ClassifyBean>();
    private List<ClassifyBean> mPeopleClassifyList = new ArrayList<ClassifyBean>();
    private List<ClassifyBean> mSceneClassifyList = new ArrayList<ClassifyBean>();
    private List<ClassifyBean> mCommonClassifyList = new ArrayList<ClassifyBean>();

    private List<ClassifyBean> mHealthyClassifyList = new ArrayList<ClassifyBean>();
    private List<ClassifyBean> mChineseClassifyList = new ArrayList<ClassifyBean>();
    private List<ClassifyBean> mGlobalClassifyList = new ArrayList<ClassifyBean>();
    private List<ClassifyBean> mCommonFoodClassifyList = new ArrayList<ClassifyBean>();


    /**
     * One adapter is shared by all tabs; onClick swaps its backing list instead of building a new
     * adapter.
     */
    private ClassifyAdapter mAdapter;

    /**
     * Pairs names and ids by index: for names {A, B} and ids {10, 11} it returns two beans, A/10
     * then B/11, in resource order. The id array must be at least as long as the name array,
     * otherwise mDataId[i] throws ArrayIndexOutOfBoundsException; surplus ids are ignored, and an
     * empty name array gives an empty list.
     */
    private List<ClassifyBean> genData(String[] mDataStr, String[] mDataId) {
        List<ClassifyBean> mList = new ArrayList<ClassifyBean>();
        for (int i = 0; i < mDataStr.length; i++) {
            ClassifyBean bean = new ClassifyBean();
            bean.setmClassifyName(mDataStr[i]);
            bean.setmClassifyId(mDataId[i]);
            mList.add(bean);
        }
        return mList;
    }

    /**
     * Each tab uses a name array and an id array that are aligned by position, so reordering one
     * resource array without the other attaches the wrong id to a category and sends that id to
     * the search screen.
     */
    private void initData() {
        String[] mHotStr = getResources().getStringArray(R.array.hotclassify_name);
        String[] mHotIdStr = getResources().getStringArray(R.array.hotclassify_name_id);

        String[] mPeopleStr = getResources().getStringArray(R.array.peopleclassify_name);
        String[] mPeopleIdStr = getResources().getStringArray(R.array.peopleclassify_name_id);

        String[] mSceneStr = getResources().getStringArray(R.array.sceneclassify_name);
        String[] mSceneIdStr = getResources().getStringArray(R.array.sceneclassify_name_id);

        String[] mCommonStr = getResources().getStringArray(R.array.commonclassify_name);
        String[] mCommonIdStr = getResources().getStringArray(R.array.commonclassify_name_id);

        String[] mHealthyStr = getResources().getStringArray(R.array.healthyclassify_name);
        String[] mHealthyIdStr = getResources().getStringArray(R.array.healthyclassify_name_id);

        String[] mChineseStr = getResources().getStringArray(R.array.chineseclassify_name);
        String[] mChineseIdStr = getResources().getStringArray(R.array.chineseclassify_name_id);

        String[] mGlobalStr = getResources().getStringArray(R.array.globalclassify_name);
        String[] mGlobalIdStr = getResources().getStringArray(R.array.globalclassify_name_id);

        String[] mCommonFoodStr = getResources().getStringArray(R.array.commonfoodclassify_name);
        String[] mCommonFoodIdStr = getResources().getStringArray(R.array.commonfoodclassify_name_id);

        // Each assignment replaces the field's list object, which is why the adapter must receive
        // its data after this method has run.
        mHotClassifyList = genData(mHotStr, mHotIdStr);
        mPeopleClassifyList = genData(mPeopleStr, mPeopleIdStr);
        mSceneClassifyList = genData(mSceneStr, mSceneIdStr);

        mCommonClassifyList = genData(mCommonStr, mCommonIdStr);


        mHealthyClassifyList = genData(mHealthyStr, mHealthyIdStr);
        mChineseClassifyList = genData(mChineseStr, mChineseIdStr);
        mGlobalClassifyList = genData(mGlobalStr, mGlobalIdStr);

        mCommonFoodClassifyList = genData(mCommonFoodStr, mCommonFoodIdStr);
    }

    /**
     * Must run after setContentView, because findViewById looks in the content view and would
     * return null before it is set, making the later listener and selection calls fail.
     */
    private void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.btn_left);
        mRecipeManagerBtn = (ImageButton) findViewById(R.id.btn_right);

        mHotClassifyTV = (TextView) findViewById(R.id.hot_classify);
        mPeopleClassifyTV = (TextView) findViewById(R.id.people_classify);
        mSceneClassifyTV = (TextView) findViewById(R.id.scene_classify);
        mCommonClassifyTV = (TextView) findViewById(R.id.common_classify);

        mHealthyClassifyTV = (TextView) findViewById(R.id.healthy_classify);
        mChineseClassifyTV = (TextView) findViewById(R.id.chinese_classify);
        mGlobalClassifyTV = (TextView) findViewById(R.id.global_classify);
        mCommonFoosClassifyTV = (TextView) findViewById(R.id.common_food_classify);

        mGridView = (GridView) findViewById(R.id.classify_gridview);
        // A transparent selector suppresses the grid's default highlight on pressed or selected
        // cells.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Relies on initView having filled every field; a missing view would throw a
     * NullPointerException here.
     */
    private void setListener() {
        mBackBtn.setOnClickListener(this);
        mRecipeManagerBtn.setOnClickListener(this);

        mHotClassifyTV.setOnClickListener(this);
        mPeopleClassifyTV.setOnClickListener(this);
        mSceneClassifyTV.setOnClickListener(this);
        mCommonClassifyTV.setOnClickListener(this);

        mHealthyClassifyTV.setOnClickListener(this);
        mChineseClassifyTV.setOnClickListener(this);
        mGlobalClassifyTV.setOnClickListener(this);
        mCommonFoosClassifyTV.setOnClickListener(this);

        mGridView.setOnItemClickListener(this);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_classify_layout);

        // The order matters: views first, then the lists, then the adapter built from the loaded
        // hot list, and listeners last so that every handler finds mAdapter already set.
        initView();
        initData();
        // Created after initData so setData gets the loaded hot list rather than the empty list
        // the field was initialised with.
        mAdapter = new ClassifyAdapter();
        mAdapter.setData(mHotClassifyList);
        mGridView.setAdapter(mAdapter);
        setListener();

        // The starting selection matches the hot list given to the adapter, which statisticsRecipe
        // depends on when the first cell is tapped.
        mHotClassifyTV.setSelected(true);
        mPeopleClassifyTV.setSelected(false);
        mSceneClassifyTV.setSelected(false);
        mCommonClassifyTV.setSelected(false);

        mHealthyClassifyTV.setSelected(false);
        mChineseClassifyTV.setSelected(false);
        mGlobalClassifyTV.setSelected(false);
        mCommonFoosClassifyTV.setSelected(false);
    }

    /**
     * Grid adapter over a single list of ClassifyBean; cells show only the names, while callers
     * read ids through getItem.
     */
    public class ClassifyAdapter extends BaseAdapter {
        /**
         * setData replaces this with the caller's own list object, so the adapter and the activity
         * share the same list.
         */
        private List<ClassifyBean> mList = new ArrayList<ClassifyBean>();

        @Override
        public int getCount() {
            // A null or empty list reports zero cells instead of throwing.
            if (mList != null && mList.size() > 0) {
                return mList.size();

            }
            return 0;
        }

        @Override
        public ClassifyBean getItem(int position) {
            // There is no bounds check, so an out-of-range position throws from List.get.
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every position, so the id argument AdapterView passes to onItemClick
            // is 0 and the category id has to be taken from the bean.
            return 0;
        }

        /**
         * Only stores the reference; the grid does not redraw until notifyDataSetChanged is
         * called, which onClick does right after each call.
         */
        public void setData(List<ClassifyBean> data) {
            this.mList = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Recycles cells: when the grid offers no view, a new one is inflated and its holder
            // stored as the tag, otherwise the holder saved at that earlier inflation is read
            // back, so every cell this adapter returns carries a ViewHolder.
            if (null == convertView) {
                holder = new ViewHolder();
                // The inflater comes from mContext, a field this class does not declare.
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // Passing parent with attachToRoot false applies the parent's layout params to the
                // item without adding it, since the grid adds the view itself.
                view = layoutInflater.inflate(R.layout.classify_item, parent, false);


                holder.name = (TextView) view.findViewById(R.id.classify_item_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Set on every call because a recycled cell still shows the name from its previous
            // position.
            holder.name.setText(mList.get(position).getmClassifyName());

            return view;

        }

        /**
         * Caches the name view so findViewById runs once per inflated cell instead of once per
         * bind.
         */
        public class ViewHolder {
            private TextView name;
        }
    }

    /**
     * position indexes the adapter's current list, which is the list of whichever tab is selected
     * at tap time.
     */
    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        Intent intent = new Intent(MoreClassifyActivity.this, CookbookSearchResultActivity.class);
        // Runs before startActivity and while the tapped tab is still selected, because the
        // element number chosen depends on that selection.
        statisticsRecipe(mAdapter.getItem(position).getmClassifyName());

        LogX.i("onItemClick", "onItemClick=" + mAdapter.getItem(position).getmClassifyId());
        // The search screen receives the category name as keyword, the category id and a search
        // type of 1.
        intent.putExtra("search_keyword", mAdapter.getItem(position).getmClassifyName());
        intent.putExtra("cookbook_id", mAdapter.getItem(position).getmClassifyId());
        intent.putExtra("search_type", 1);
        startActivity(intent);

    }

    /**
     * Sets at most one element number for the tapped name via StaticUtils.setElementNo. The
     * else-if chain stops at the first match, so branch order decides the result for names that
     * occur in several tabs; their earlier branches add a condition on the selected tab. A name
     * that matches no branch, or whose branches all require a different tab, sets nothing.
     */
    private void statisticsRecipe(String classifyStr) {
        // This name is matched whatever tab is selected.
        if (classifyStr.equals("新菜谱")) {
            StaticUtils.setElementNo("005005001");

        } else if (classifyStr.equals("粥") && mHotClassifyTV.isSelected()) {
            // Under the hot tab this name gives 005005002; under the common food tab it falls
            // through to the branch near the end and gives 005010007; under any other tab nothing
            // is set.
            StaticUtils.setElementNo("005005002");
        } else if (classifyStr.equals("热菜") && mHotClassifyTV.isSelected()) {
          /*热菜*/
            StaticUtils.setElementNo("005005003");
        } else if (classifyStr.equals("下奶") && mHotClassifyTV.isSelected()) {
            // Under the hot tab this gives 005005004; under the healthy tab the later branch gives
            // 005007013; otherwise nothing is set.
            StaticUtils.setElementNo("005005004");
        } else if (classifyStr.equals("川菜") && mHotClassifyTV.isSelected()) {
            // Under the hot tab this gives 005005005; under the Chinese tab the later branch gives
            // 005008008; otherwise nothing is set.
            StaticUtils.setElementNo("005005005");
        } else if (classifyStr.equals("汤羹") && mHotClassifyTV.isSelected()) {
            // Under the hot tab this gives 005005006; under any other tab the test fails and the
            // unconditional branch further down gives 005006002.
            StaticUtils.setElementNo("005005006");
        } else if (classifyStr.equals("素菜") && mHotClassifyTV.isSelected()) {
            // This and the next branch follow the same pattern: hot tab gives the 005005 number,
            // common tab reaches the later 005006 branch, any other tab sets nothing.
            StaticUtils.setElementNo("005005007");
        } else if (classifyStr.equals("开胃菜") && mHotClassifyTV.isSelected()) {
            StaticUtils.setElementNo("005005008");
        } else if (classifyStr.equals("清热祛火") && mHotClassifyTV.isSelected()) {
            // Under the hot tab this gives 005005009; under the healthy tab the later branch gives
            // 005007004; otherwise nothing is set.
            StaticUtils.setElementNo("005005009");
        } else if (classifyStr.equals("儿童") && mHotClassifyTV.isSelected()) {
            // Under the hot tab this gives 005005010; under the people tab the later branch gives
            // 005005016; otherwise nothing is set.
            StaticUtils.setElementNo("005005010");
        } else if (classifyStr.equals("二人世界") && mHotClassifyTV.isSelected()) {
            // Under the hot tab this gives 005005011; under the scene tab the later branch gives
            // 005005022; otherwise nothing is set.
            StaticUtils.setElementNo("005005011");
        } else if (classifyStr.equals("排毒养颜") && mHotClassifyTV.isSelected()) {
            // Under the hot tab this gives 005005012; under the healthy tab the later branch gives
            // 005007008; otherwise nothing is set.
            StaticUtils.setElementNo("005005012");
        } else if (classifyStr.equals("孕妇")) {
            StaticUtils.setElementNo("005005013");
        } else if (classifyStr.equals("产妇")) {
            StaticUtils.setElementNo("005005014");
        } else if (classifyStr.equals("婴儿")) {
            StaticUtils.setElementNo("005005015");
        } else if (classifyStr.equals("儿童") && mPeopleClassifyTV.isSelected()) {
            // Reached only when the hot tab is not selected, because the earlier branch for this
            // name wins under the hot tab.
            StaticUtils.setElementNo("005005016");
        } else if (classifyStr.equals("老人")) {
            StaticUtils.setElementNo("005005017");
        } else if (classifyStr.equals("幼儿")) {
            StaticUtils.setElementNo("005005018");
        } else if (classifyStr.equals("早餐")) {
            StaticUtils.setElementNo("005005019");
        } else if (classifyStr.equals("下午茶")) {
            StaticUtils.setElementNo("005005020");
        } else if (classifyStr.equals("宵夜")) {
            StaticUtils.setElementNo("005005021");
        } else if (classifyStr.equals("二人世界") && mSceneClassifyTV.isSelected()) {
            // Reached only when the hot tab is not selected; the same name under the hot tab stops
            // at 005005011.
            StaticUtils.setElementNo("005005022");
        } else if (classifyStr.equals("朋友聚餐")) {
            StaticUtils.setElementNo("005005023");
        } else if (classifyStr.equals("野餐")) {
            StaticUtils.setElementNo("005005024");
        } else if (classifyStr.equals("荤菜")) {
               /*常用分类*/
            StaticUtils.setElementNo("005006001");
        } else if (classifyStr.equals("汤羹")) {
            // Reached for this name whenever the hot tab is not selected, since the earlier branch
            // for the same name requires it.
            StaticUtils.setElementNo("005006002");
        } else if (classifyStr.equals("小吃")) {
            StaticUtils.setElementNo("005006003");
        } else if (classifyStr.equals("热菜") && mCommonClassifyTV.isSelected()) {
            // Reached only when the hot tab is not selected; this branch also needs the common
            // tab, so under other tabs the name sets nothing.
            StaticUtils.setElementNo("005006004");
        } else if (classifyStr.equals("凉菜")) {
            StaticUtils.setElementNo("005006005");
        } else if (classifyStr.equals("素菜") && mCommonClassifyTV.isSelected()) {
            StaticUtils.setElementNo("005006006");
        } else if (classifyStr.equals("开胃菜") && mCommonClassifyTV.isSelected()) {
            StaticUtils.setElementNo("005006007");
        } else if (classifyStr.equals("家常菜")) {
            StaticUtils.setElementNo("005006008");
        } else if (classifyStr.equals("私房菜")) {
            StaticUtils.setElementNo("005006009");
        } else if (classifyStr.equals("零食")) {
            StaticUtils.setElementNo("005006010");
        } else if (classifyStr.equals("减肥瘦身")) {
         /*养生功效*/
            StaticUtils.setElementNo("005007001");
        } else if (classifyStr.equals("贫血")) {
            StaticUtils.setElementNo("005007002");
        } else if (classifyStr.equals("痛经")) {
            StaticUtils.setElementNo("005007003");
        } else if (classifyStr.equals("清热祛火") && mHealthyClassifyTV.isSelected()) {
            // Reached only when the hot tab is not selected, since the earlier branch for this
            // name wins under the hot tab.
            StaticUtils.setElementNo("005007004");
        } else if (classifyStr.equals("滋阴")) {
            StaticUtils.setElementNo("005007005");
        } else if (classifyStr.equals("壮阳")) {
            StaticUtils.setElementNo("005007006");
        } else if (classifyStr.equals("便秘")) {
            StaticUtils.setElementNo("005007007");
        } else if (classifyStr.equals("排毒养颜") && mHealthyClassifyTV.isSelected()) {
            // Reached only when the hot tab is not selected; under the hot tab the earlier branch
            // gives 005005012.
            StaticUtils.setElementNo("005007008");
        } else if (classifyStr.equals("滋润补水")) {
            StaticUtils.setElementNo("005007009");
        } else if (classifyStr.equals("健脾养胃")) {
            StaticUtils.setElementNo("005007010");
        } else if (classifyStr.equals("护肝明目")) {
            StaticUtils.setElementNo("005007011");
        } else if (classifyStr.equals("清肺止咳")) {
            StaticUtils.setElementNo("005007012");
        } else if (classifyStr.equals("下奶") && mHealthyClassifyTV.isSelected()) {
            // Reached only when the hot tab is not selected; under the hot tab the earlier branch
            // gives 005005004.
            StaticUtils.setElementNo("005007013");
        } else if (classifyStr.equals("补钙")) {
            StaticUtils.setElementNo("005007014");
        } else if (classifyStr.equals("醒酒")) {
            StaticUtils.setElementNo("005007015");
        } else if (classifyStr.equals("抗过敏")) {
            StaticUtils.setElementNo("005007016");
        } else if (classifyStr.equals("防辐射")) {
            StaticUtils.setElementNo("005007017");
        } else if (classifyStr.equals("提高免疫力")) {
            StaticUtils.setElementNo("005007018");
        } else if (classifyStr.equals("流感")) {
            StaticUtils.setElementNo("005007019");
        } else if (classifyStr.equals("驱寒暖身")) {
            StaticUtils.setElementNo("005007020");
        } else if (classifyStr.equals("秋冬进补")) {
            StaticUtils.setElementNo("005007022");
        } else if (classifyStr.equals("消暑解渴")) {
            StaticUtils.setElementNo("005007023");
        } else if (classifyStr.equals("鲁菜")) {
            /*传统菜系*/
            StaticUtils.setElementNo("005008001");
        } else if (classifyStr.equals("闽菜")) {
            StaticUtils.setElementNo("005008002");
        } else if (classifyStr.equals("粤菜")) {
            StaticUtils.setElementNo("005008003");
        } else if (classifyStr.equals("苏菜")) {
            StaticUtils.setElementNo("005008004");
        } else if (classifyStr.equals("浙菜")) {
            StaticUtils.setElementNo("005008005");
        } else if (classifyStr.equals("湘菜")) {
            StaticUtils.setElementNo("005008006");
        } else if (classifyStr.equals("徽菜")) {
            StaticUtils.setElementNo("005008007");
        } else if (classifyStr.equals("川菜") && mChineseClassifyTV.isSelected()) {
            // Reached only when the hot tab is not selected; under the hot tab the earlier branch
            // gives 005005005.
            StaticUtils.setElementNo("005008008");
        } else if (classifyStr.equals("云南菜")) {
            StaticUtils.setElementNo("005008009");
        } else if (classifyStr.equals("北京菜")) {
            StaticUtils.setElementNo("005008010");
        } else if (classifyStr.equals("东北菜")) {
            StaticUtils.setElementNo("005008011");
        } else if (classifyStr.equals("西北菜")) {
            StaticUtils.setElementNo("005008012");
        } else if (classifyStr.equals("贵州菜")) {
            StaticUtils.setElementNo("005008013");
        } else if (classifyStr.equals("上海菜")) {
            StaticUtils.setElementNo("005008014");
        } else if (classifyStr.equals("淮扬菜")) {
            StaticUtils.setElementNo("005008015");
        } else if (classifyStr.equals("新疆菜")) {
            StaticUtils.setElementNo("005008016");
        } else if (classifyStr.equals("客家菜")) {
            StaticUtils.setElementNo("005008017");
        } else if (classifyStr.equals("台湾美食")) {
            StaticUtils.setElementNo("005008018");
        } else if (classifyStr.equals("香港美食")) {
            StaticUtils.setElementNo("005008019");
        } else if (classifyStr.equals("澳门美食")) {
            StaticUtils.setElementNo("005008020");
        } else if (classifyStr.equals("日本料理")) {
            /*世界美食*/
            StaticUtils.setElementNo("005009001");
        } else if (classifyStr.equals("韩国料理")) {
            StaticUtils.setElementNo("005009002");
        } else if (classifyStr.equals("泰国菜")) {
            StaticUtils.setElementNo("005009003");
        } else if (classifyStr.equals("印度菜")) {
            StaticUtils.setElementNo("005009004");
        } else if (classifyStr.equals("法国菜")) {
            StaticUtils.setElementNo("005009005");
        } else if (classifyStr.equals("意大利菜")) {
            StaticUtils.setElementNo("005009006");
        } else if (classifyStr.equals("西餐")) {
            StaticUtils.setElementNo("005009007");
        } else if (classifyStr.equals("焗饭")) {
            StaticUtils.setElementNo("005009008");
        } else if (classifyStr.equals("意面")) {
            StaticUtils.setElementNo("005009009");
        } else if (classifyStr.equals("咖喱菜")) {
            StaticUtils.setElementNo("005009010");
        } else if (classifyStr.equals("米饭")) {
            /*家常主食*/
            StaticUtils.setElementNo("005010001");
        } else if (classifyStr.equals("包子")) {
            StaticUtils.setElementNo("005010002");
        } else if (classifyStr.equals("饺子")) {
            StaticUtils.setElementNo("005010003");
        } else if (classifyStr.equals("馒头花卷")) {
            StaticUtils.setElementNo("005010004");
        } else if (classifyStr.equals("面条")) {
            StaticUtils.setElementNo("005010005");
        } else if (classifyStr.equals("饼")) {
            StaticUtils.setElementNo("005010006");
        } else if (classifyStr.equals("粥") && mCommonFoosClassifyTV.isSelected()) {
            // Reached only when the hot tab is not selected; under the hot tab the earlier branch
            // gives 005005002.
            StaticUtils.setElementNo("005010007");
        }


    }

    @Override
    public void onClick(View v) {
        // Each tab case swaps the adapter to that tab's list, refreshes the grid and marks only
        // the tapped label selected. The list shown and the selected label have to change
        // together, because statisticsRecipe reads the selection to classify later cell taps.
        switch (v.getId()) {
            // hot_classify
            case R.id.hot_classify:
                // The lists built in onCreate are reused on every switch, so no resources are read
                // again here.
                mAdapter.setData(mHotClassifyList);
                // Without this call the grid keeps showing the cells of the previous tab even
                // though the adapter's list has changed.
                mAdapter.notifyDataSetChanged();
                mHotClassifyTV.setSelected(true);
                mPeopleClassifyTV.setSelected(false);
                mSceneClassifyTV.setSelected(false);
                mCommonClassifyTV.setSelected(false);

                mHealthyClassifyTV.setSelected(false);
                mChineseClassifyTV.setSelected(false);
                mGlobalClassifyTV.setSelected(false);
                mCommonFoosClassifyTV.setSelected(false);
                break;

            case R.id.people_classify:
                mAdapter.setData(mPeopleClassifyList);
                mAdapter.notifyDataSetChanged();
                mHotClassifyTV.setSelected(false);
                mPeopleClassifyTV.setSelected(true);
                mSceneClassifyTV.setSelected(false);
                mCommonClassifyTV.setSelected(false);

                mHealthyClassifyTV.setSelected(false);
                mChineseClassifyTV.setSelected(false);
                mGlobalClassifyTV.setSelected(false);
                mCommonFoosClassifyTV.setSelected(false);

                break;

            case R.id.scene_classify:

                mAdapter.setData(mSceneClassifyList);
                mAdapter.notifyDataSetChanged();
                mHotClassifyTV.setSelected(false);
                mPeopleClassifyTV.setSelected(false);
                mSceneClassifyTV.setSelected(true);
                mCommonClassifyTV.setSelected(false);

                mHealthyClassifyTV.setSelected(false);
                mChineseClassifyTV.setSelected(false);
                mGlobalClassifyTV.setSelected(false);
                mCommonFoosClassifyTV.setSelected(false);
                break;

            case R.id.common_classify:

                mAdapter.setData(mCommonClassifyList);
                mAdapter.notifyDataSetChanged();
                mHotClassifyTV.setSelected(false);
                mPeopleClassifyTV.setSelected(false);
                mSceneClassifyTV.setSelected(false);
                mCommonClassifyTV.setSelected(true);

                mHealthyClassifyTV.setSelected(false);
                mChineseClassifyTV.setSelected(false);
                mGlobalClassifyTV.setSelected(false);
                mCommonFoosClassifyTV.setSelected(false);
                break;


            case R.id.healthy_classify:

                mAdapter.setData(mHealthyClassifyList);
                mAdapter.notifyDataSetChanged();

                mHotClassifyTV.setSelected(false);
                mPeopleClassifyTV.setSelected(false);
                mSceneClassifyTV.setSelected(false);
                mCommonClassifyTV.setSelected(false);

                mHealthyClassifyTV.setSelected(true);
                mChineseClassifyTV.setSelected(false);
                mGlobalClassifyTV.setSelected(false);
                mCommonFoosClassifyTV.setSelected(false);
                break;


            case R.id.chinese_classify:

                mAdapter.setData(mChineseClassifyList);
                mAdapter.notifyDataSetChanged();

                mHotClassifyTV.setSelected(false);
                mPeopleClassifyTV.setSelected(false);
                mSceneClassifyTV.setSelected(false);
                mCommonClassifyTV.setSelected(false);

                mHealthyClassifyTV.setSelected(false);
                mChineseClassifyTV.setSelected(true);
                mGlobalClassifyTV.setSelected(false);
                mCommonFoosClassifyTV.setSelected(false);

                break;

            case R.id.global_classify:

                mAdapter.setData(mGlobalClassifyList);
                mAdapter.notifyDataSetChanged();

                mHotClassifyTV.setSelected(false);
                mPeopleClassifyTV.setSelected(false);
                mSceneClassifyTV.setSelected(false);
                mCommonClassifyTV.setSelected(false);

                mHealthyClassifyTV.setSelected(false);
                mChineseClassifyTV.setSelected(false);
                mGlobalClassifyTV.setSelected(true);
                mCommonFoosClassifyTV.setSelected(false);

                break;
            case R.id.common_food_classify:

                mAdapter.setData(mCommonFoodClassifyList);
                mAdapter.notifyDataSetChanged();

                mHotClassifyTV.setSelected(false);
                mPeopleClassifyTV.setSelected(false);
                mSceneClassifyTV.setSelected(false);
                mCommonClassifyTV.setSelected(false);

                mHealthyClassifyTV.setSelected(false);
                mChineseClassifyTV.setSelected(false);
                mGlobalClassifyTV.setSelected(false);
                mCommonFoosClassifyTV.setSelected(true);

                break;

            case R.id.btn_left:
                // Closes this screen and returns to whatever started it.
                finish();
                break;
            case R.id.btn_right:

                // With no user bean, toLoginActivity is called with 5 instead of opening the
                // recipe manager screen.
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    toLoginActivity(5);
                } else {
                    Intent myIntent = new Intent(this, FoodRecipeManagerActivity.class);
                    startActivity(myIntent);
                }
                break;
        }

    }

}
