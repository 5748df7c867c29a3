/*
 * Shows a bottom popup list with a title, cancel and OK buttons, in one of two modes chosen by
 * whether an IPopListener was given. Without one the list is single-choice: tapping a row marks
 * only that row, reports it to the OnItemClicker and closes the popup, and OK is hidden. With one,
 * taps toggle rows on and off and OK hands the selection array to the listener. The manager and
 * its PopListAdapter hold the same int array, so marks written here show after
 * notifyDataSetChanged.
 */
package com.mivaro.kuda.common.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;

import java.util.List;

public class PopListManager extends PopupWindowManager {

    private TextView mTitleTv;

    private TextView mCancelTv;

    private TextView mOkTv;

    private ListView mListView;

    private PopListAdapter mAdapter;

    private OnItemClicker mItemClicker;

    private IPopListener mOnClickListener;

    private List<PopListInfo> mList;

    private int [] mItemSelects;

    /**
     * Single-choice constructor. index must be a valid position in list, since a 1 is written at
     * that slot of a new zeroed array; for example, a list of 3 with index 2 gives {0, 0, 1}. The
     * calls run in this order because initViews looks up views in the root view that inflaterView
     * creates.
     */
    public PopListManager (Context context, List<PopListInfo> list, int index, OnItemClicker itemClicker)
    {
        super(context, null);
        mList = list;
        mItemClicker = itemClicker;
        mItemSelects = new int[list.size()];
        mItemSelects[index] = 1;
        initData();
        inflaterView(R.layout.wecare_pop_list_layout);
        initViews();
    }

    /**
     * Multi-choice constructor. The caller's array becomes the selection state itself and is
     * changed in place by taps, so it should be as long as list. The listener is stored before
     * initViews, which reads it to choose the mode.
     */
    public PopListManager (Context context, List<PopListInfo> list, int [] index, OnItemClicker itemClicker, IPopListener listener)
    {
        super(context, null);
        mList = list;
        mOnClickListener = listener;
        mItemClicker = itemClicker;
        mItemSelects = index;
        initData();
        inflaterView(R.layout.wecare_pop_list_layout);
        initViews();
    }

    protected void initData ()
    {
        super.initData();
    }

    @Override
    protected void initViews ()
    {
        super.initViews();

        mTitleTv = (TextView)findViewById(R.id.air_pop_title_tv);
        mCancelTv = (TextView)findViewById(R.id.air_pop_cancel_tv);
        mOkTv = (TextView)findViewById(R.id.air_pop_ok_tv);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                mPopWindow.dismiss();
            }
        });
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                // With a listener, the current selection array travels as the OK view's tag and
                // the popup is passed inside an Object array. The popup stays open, leaving
                // dismissal to the listener.
                if (mOnClickListener != null) {
                    v.setTag(mItemSelects);
                    mOnClickListener.listener(new Object[]{mPopWindow}, v);
                } else {
                    mPopWindow.dismiss();
                }
            }
        });

        findViewById(R.id.yzair_poptop_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                mPopWindow.dismiss();
            }
        });

        if (mOnClickListener == null) {
            mOkTv.setVisibility(View.INVISIBLE);
        }

        mListView = (ListView)findViewById(R.id.air_pop_listview);
        mAdapter = new PopListAdapter(mContext, mList, mItemSelects);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id)
            {
                // Single-choice: clear every slot, mark the tapped one, redraw, then report the
                // tap and close. Tapping row 1 of {1, 0, 0} leaves {0, 1, 0}.
                if (mOnClickListener == null) {
                    resetItemSelects();
                    mItemSelects[position] = 1;
                    mAdapter.setItemSelects(mItemSelects);
                    mAdapter.notifyDataSetChanged();
                    mItemClicker.onItemClick(parent, view, position, id);
                    mPopWindow.dismiss();
                } else {
                    // Multi-choice: flip only the tapped slot and keep the popup open. Tapping row
                    // 1 of {1, 0, 0} gives {1, 1, 0}.
                    if (mItemSelects[position] == 0) {
                        mItemSelects[position] = 1;
                    } else {
                        mItemSelects[position] = 0;
                    }
                    mAdapter.setItemSelects(mItemSelects);
                    mAdapter.notifyDataSetChanged();
                    mItemClicker.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    private void resetItemSelects ()
    {
        for (int i = 0; i < mItemSelects.length; i++) {
            mItemSelects[i] = 0;
        }
    }

    /**
     * Moves the single mark to which and clears all others. which must lie within the array, or
     * the write throws ArrayIndexOutOfBoundsException.
     */
    public void setItemSelect (int which)
    {
        resetItemSelects();
        mItemSelects[which] = 1;
        mAdapter.setItemSelects(mItemSelects);
        mAdapter.notifyDataSetChanged();
    }

    public void setTitle (String title)
    {
        mTitleTv.setText(title);
    }

    @Override
    public void showPop (View view)
    {
        // Focusable lets the popup take touches and key events. The popup is anchored to the
        // bottom of the window that holds view.
        mPopWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x55000000); // 半透明
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss ()
            {

            }
        });
    }

	public void disableAutoWind() {
		mAdapter.enableAutoWindItem(false) ;
	}

	public void enableAutoWind() {
		mAdapter.enableAutoWindItem(true) ;
	}
}
