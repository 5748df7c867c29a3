/*
 * Builds a full-screen popup, anchored at the bottom, that lists selectable rows under a title
 * with a cancel label and a tappable top area. The constructor inflates the layout and wires the
 * adapter and click handlers right away, so setTitle and setmOnListener can be called before
 * showPop. The handlers dismiss the PopupWindow that showPop creates, so showPop must run before
 * any click can arrive. Tapping a usable row moves the check mark, reports its index and closes
 * the popup. Cancel or the top area closes it and reports onCancel.
 */
package com.mivaro.smarthome.panel.view.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;

import java.util.List;

/**
 * 弹出列表弹窗
 *
 */
public class ListLayer {

    private Context mContext;
    private View mRootView, mTopView;
    private List<PopListInfo> mList;
    private TextView mTitleTv, mCancelTv;
    private OnListener mOnListener;
    /**
     * Parsed with Color.parseColor for the cancel text and passed to the adapter for tinting; a
     * string it cannot parse throws from the constructor.
     */
    private String mColor;
    /**
     * Created only in showPop; every click handler dereferences it.
     */
    private PopupWindow mPopWindow;
    private ListLayerAdapter mAdapter;
    private ListView mListView;
    /**
     * Initial checked row; after construction the adapter holds the live selection.
     */
    private int mSelectedPosition;

    public ListLayer(Context context, List<PopListInfo> list, int selectedPosition, String color) {
        mContext = context;
        mList = list;
        mSelectedPosition = selectedPosition;
        mColor = color;
        initViews();
    }

    private void initViews() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_panel_list_layer, null);
        mTitleTv = (TextView) mRootView.findViewById(R.id.title);

        mCancelTv = (TextView) mRootView.findViewById(R.id.cancel);
        mCancelTv.setTextColor(Color.parseColor(mColor));
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (mOnListener != null) {
                    mOnListener.onCancel();
                }
            }
        });

        mTopView = mRootView.findViewById(R.id.pop_top_view);
        // The area above the list behaves exactly like cancel, so tapping outside the list inside
        // the full-screen popup closes it.
        mTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (mOnListener != null) {
                    mOnListener.onCancel();
                }
            }
        });

        mListView = (ListView) mRootView.findViewById(R.id.list);
        mAdapter = new ListLayerAdapter(mContext, mList, mColor);
        mAdapter.setSelectedPosition(mSelectedPosition);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows with isCanUse false are ignored: the selection stays, no callback fires and
                // the popup stays open.
                if (mAdapter.getItem(i).isCanUse) {
                    // The selection is updated and redrawn before the listener runs; for example,
                    // tapping row 2 moves the check mark to row 2, then onItemClick(2) fires and
                    // the popup closes.
                    mAdapter.setSelectedPosition(i);
                    mAdapter.notifyDataSetChanged();
                    if (mOnListener != null) {
                        mOnListener.onItemClick(i);
                    }
                    mPopWindow.dismiss();
                }
            }
        });
    }

    public void setTitle(String text) {
        mTitleTv.setText(text);
    }

    public void setmOnListener(OnListener onListener) {
        mOnListener = onListener;
    }

    public void showPop(View parent) {
        // Each call builds a new window and replaces the reference the handlers use; MATCH_PARENT
        // on both axes lets the top area cover the rest of the screen.
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // A non-null background lets the popup respond to outside touches and the back key, which
        // PopupWindow ties to having a background on older platform versions.
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * One row: name is the label, resId is an image reference handed to the image loader, and
     * isCanUse, true by default, greys out and disables the row when false.
     */
    public static class PopListInfo {
        public String name, resId;
        public boolean isCanUse = true;
    }

    /**
     * onItemClick receives the tapped row index; onCancel fires for the cancel label or the top
     * area.
     */
    public static interface OnListener {
        void onItemClick(int index);

        void onCancel();
    }
}
