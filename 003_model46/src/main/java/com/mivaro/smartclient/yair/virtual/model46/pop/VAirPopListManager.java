/*
 * Shows a bottom-anchored single-choice list with a title and cancel button. It keeps one selected
 * row in an int array shared with its VAirPopListAdapter. Both constructors mark the starting row,
 * inflate a full-width, content-high window and then build the views; the five-argument form also
 * turns off the auto-wind row when state is 6. A click on an allowed row moves the mark, notifies
 * the adapter, forwards the click to the OnItemClicker and dismisses the window. setItemSelect
 * moves the mark from outside without firing the callback.
 */
package com.mivaro.smartclient.yair.virtual.model46.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smartclient.yair.virtual.model46.R;

import java.util.List;

/**
 * <p>模式，风速，方向弹窗</p>
 */
public class VAirPopListManager extends VAirPopupWindowManager {
    private List<PopListInfo> mList;
    // 记录item选中状态
    private int[] mItemSelects;
    private VAirPopListAdapter mAdapter;
    private OnItemClicker mItemClicker;

    private TextView mTitleTv;
    private TextView mCancelTv;
    private ListView mListView;

    public VAirPopListManager(Context context, List<PopListInfo> list,
            int selectPosition, OnItemClicker itemClicker) {
        // No result listener is passed in; clicks reach the caller through mItemClicker.
        super(context, null);
        mList = list;
        mItemClicker = itemClicker;
        mItemSelects = new int[list.size()];
        // selectPosition must lie in 0 to list.size()-1, or this write throws
        // ArrayIndexOutOfBoundsException. An empty list fails for any value.
        mItemSelects[selectPosition] = 1;
        initData();
        // Inflation comes before initViews, because findViewById searches mRootView.
        inflaterView(R.layout.air_pop_list_layout);
        initViews();
    }

    /**
     * 
     * @param context
     * @param list
     * @param selectPosition
     * @param itemClicker
     * @param state 为6时禁用自动风选项
     */
    public VAirPopListManager(Context context, List<PopListInfo> list,
            int selectPosition, OnItemClicker itemClicker, int state) {
        super(context, null);
        mList = list;
        mItemClicker = itemClicker;
        mItemSelects = new int[list.size()];
        mItemSelects[selectPosition] = 1;
        initData();
        inflaterView(R.layout.air_pop_list_layout);
        initViews();
        // This runs after initViews because mAdapter is created there. Called earlier, it would
        // hit a null adapter.
        if (6 == state) {
            mAdapter.disableAutoWindItem();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitleTv = (TextView) findViewById(R.id.air_pop_title_tv);
        mCancelTv = (TextView) findViewById(R.id.air_pop_cancel_tv);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mListView = (ListView) findViewById(R.id.air_pop_listview);
        mAdapter = new VAirPopListAdapter(mContext, mList, mItemSelects);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // A click passes unless the auto-wind row is disabled and the tap is on position
                // 3; that tap does nothing and the window stays open. Example: after
                // disableAutoWind, tapping position 3 is ignored, while tapping position 0 selects
                // it and closes the window.
                if (mAdapter.isAutoWindItem() || position != 3) {
                    // Clearing first keeps exactly one entry at 1.
                    resetItemSelects();
                    mItemSelects[position] = 1;
                    // This passes the same array the adapter already holds. The
                    // notifyDataSetChanged call is what makes the new mark appear.
                    mAdapter.setItemSelects(mItemSelects);
                    mAdapter.notifyDataSetChanged();
                    mItemClicker.onItemClick(parent, view, position, id);
                    mPopWindow.dismiss();
                }
            }
        });
    }

    private void resetItemSelects() {
        for (int i = 0; i < mItemSelects.length; i++) {
            mItemSelects[i] = 0;
        }
    }

    /**
     * Uses the same marking steps as a click, but does not call mItemClicker or dismiss.
     * selectPosition needs the same bounds as in the constructor.
     */
    public void setItemSelect(int selectPosition) {
        resetItemSelects();
        mItemSelects[selectPosition] = 1;
        mAdapter.setItemSelects(mItemSelects);
        mAdapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void showPop(View parent) {
        mPopWindow.setFocusable(true);
        // 0xb0000000 is black at alpha 0xb0 (176 of 255, about 69%), which dims whatever lies
        // behind the window.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Gravity.BOTTOM with zero offsets places the window along the screen bottom, at the width
        // set by inflaterView.
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Unlike the five-argument constructor, this also refreshes the list, so it takes effect on a
     * window that is already showing.
     */
    public void disableAutoWind() {
        mAdapter.disableAutoWindItem();
        mAdapter.notifyDataSetChanged();
    }
}
