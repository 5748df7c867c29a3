/*
 * Lets the user choose which weekdays a timer repeats on. It shows seven weekday rows from Sunday
 * to Saturday in the caller's title color, and preselects the positions string it received. Each
 * tap passes the row index to the adapter, then reads the adapter's updated positions string back
 * into mSelectedPositions. Leaving through the hardware back key or the title back button runs
 * doConfirm, which returns the current string as RESULT_OK under SELECTED_POSITIONS_KEY and
 * finishes.
 */
package com.mivaro.smarthome.panel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.adapter.TimingStepThreeAdapter;
import com.mivaro.smarthome.panel.view.dialog.PanelDialog;
import com.mivaro.smarthome.panel.view.dialog.PanelDialogManager;
import com.mivaro.smarthome.panel.view.title.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时器-重复
 * 
 */
public class TimingStepThreeActivity extends BaseActivity{
    /**
     * Extra key shared with TimingStepTwoActivity, which sends the starting selection under it and
     * reads the returned selection back under the same key.
     */
    public  static final String SELECTED_POSITIONS_KEY = "selected_positions";
    private static final String TAG = "TimingStepThreeActivity";
    private RelativeLayout mTitleContainerView;
    private TitleView mTitleView;
    private String mTitle;
    private String mColor;
    private ListView mListView;
    private TimingStepThreeAdapter mAdapter;
    private List<String> mDatas;
    /**
     * Holds the adapter's current positions string, one character per weekday row, and is
     * refreshed after every tap.
     */
    private String mSelectedPositions;
    /**
     * Keeps the string as received, so doBack can tell whether the selection has changed.
     */
    private String mSelectedPositionsOld;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_panel_timing_step_three);

        initData();
        
        initTitle();
        
        initView();
    }
    
    @Override
    public boolean onBackPressedByProxy() {
        // doConfirm sets the result and finishes before super runs, so backing out keeps the
        // edited selection rather than discarding it.
        doConfirm();
        return super.onBackPressedByProxy();
    }
    
    private void close() {
        that.finish();
    }
    
    private void initData() {
        Intent intent = that.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                mTitle = bundle.getString("title");
                mColor = bundle.getString("color_key");
                // Both fields start from the same received value, which is null when the caller
                // sends no selection.
                mSelectedPositionsOld = mSelectedPositions = bundle.getString(SELECTED_POSITIONS_KEY);
            }
        }
        
        // Row index i matches character i of the positions string; TimingStepTwoActivity.getRepeat
        // reads character 0 as Sunday and character 6 as Saturday, in the same order as this list.
        mDatas = new ArrayList<String>();
        mDatas.add("每周日");
        mDatas.add("每周一");
        mDatas.add("每周二");
        mDatas.add("每周三");
        mDatas.add("每周四");
        mDatas.add("每周五");
        mDatas.add("每周六");
    }
    
    private void initTitle() {
        mTitleContainerView = (RelativeLayout) findViewById(R.id.title);
        mTitleView = new TitleView(that);
        mTitleView.setTitleBackgroud(mColor);
        mTitleView.setTitle(mTitle);
        mTitleView.setMoreInVisibility();
        mTitleView.setOnBackListener(new TitleView.OnBackListener() {
            @Override
            public void onBack() {
                doConfirm();
            }
        });
        mTitleContainerView.addView(mTitleView);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new TimingStepThreeAdapter(that, mDatas, mColor);
        mAdapter.setSelectedPositions(mSelectedPositions);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                mAdapter.setSelectedPosition(position);
                // Reading the string back after each tap keeps this field equal to the adapter's
                // state, which doConfirm returns.
                mSelectedPositions = mAdapter.getmSelectedPositions();
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    
    private boolean doBack() {
        boolean state = false;
        // Treated as unchanged when both strings are equal and non-empty, or when both are empty
        // or null (&& binds tighter than ||). For example, "0111110" against "0111110" is
        // unchanged, and "0111110" against null is changed.
        if (!TextUtils.isEmpty(mSelectedPositions) && mSelectedPositions.equals(mSelectedPositionsOld)
                || TextUtils.isEmpty(mSelectedPositions) && TextUtils.isEmpty(mSelectedPositionsOld)) {
            state = true;
        } else {
            state = false;
        }
        // On a change, a discard dialog is shown and false is returned; confirming closes the
        // page, cancelling leaves it open.
        if (!state) {
            PanelDialogManager manager = new PanelDialogManager(that, mColor);
            manager.show(false, "要舍弃对该定时的修改吗？", "", true, "确定", new PanelDialog.OnListener() {
                @Override
                public void onConfirm() {
                    close();
                }

                @Override
                public void onCancel() {
                }
            });
        }else{
            state = true;
        }
        return state;
    }
    
    private void doConfirm() {
        Intent intent = new Intent();
        // The value may be null, which the caller's getRepeat turns into "永不".
        intent.putExtra(SELECTED_POSITIONS_KEY, mSelectedPositions);
        that.setResult(RESULT_OK, intent);
        close();
    }
}
