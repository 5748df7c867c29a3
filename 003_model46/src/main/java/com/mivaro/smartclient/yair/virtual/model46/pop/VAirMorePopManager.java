/*
 * Shows a compact dropdown list under a parent view, with rows drawn from a caller-supplied list
 * of icon and label pairs. The constructor inflates a window 4/9 of the screen wide and as tall as
 * its content, then wires the list to the inner adapter; showPop only positions and displays it.
 * The adapter draws rows at positions 1 and 3 greyed, and the click listener ignores them, so
 * those two checks must change together. A click on any other row goes to the supplied
 * OnItemClicker and closes the window.
 */
package com.mivaro.smartclient.yair.virtual.model46.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smartclient.yair.virtual.model46.R;

import java.util.List;

/**
 * <p>设备列表界面更多菜单选择弹窗</p>
 */
public class VAirMorePopManager extends VAirPopupWindowManager {
    private List<PopListInfo> mList;
    private OnItemClicker mItemClicker;

    private ListView mListView;
    private MorePopAdapter mAdapter;

    public VAirMorePopManager(Context context,
            List<PopListInfo> list, OnResultPopListener popListener,
            OnItemClicker itemClicker) {
        super(context, popListener);
        mItemClicker = itemClicker;
        mList = list;
        // Inflation must come before initViews, because findViewById searches mRootView, which is
        // null until inflaterView sets it.
        inflaterView(R.layout.air_pop_more_layout, false, false);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView = (ListView) findViewById(R.id.air_pop_more_listview);
        mAdapter = new MorePopAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Taps on these rows leave the window open and never reach mItemClicker. They
                // match the rows that getView draws greyed.
                if(position == 1 || position == 3) {
                    return;
                }
                mItemClicker.onItemClick(parent, view, position, id);
                // The callback runs before dismissal, so during it isShowing still reports true.
                mPopWindow.dismiss();
            }
        });
    }

    @Override
    public void showPop(View parent) {
        // Focusable lets the window receive key input. The background drawable is transparent, so
        // only the layout's own drawing shows.
        mPopWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopWindow.setBackgroundDrawable(dw);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        Log.v("xyg", "location[0]==" + location[0] + ", location[1]==" + location[1]
                + ", parent.getWidth() / 2===" + parent.getWidth() / 2);
        // With Gravity.RIGHT the x offset counts from the screen's right edge, so the window sits
        // half the parent's width minus 40 px in from the right. The y value puts the window's top
        // at the parent's bottom edge. Example: a parent 1080 px wide at screen y 200 and 150 px
        // tall gives x = 500 and y = 350.
        mPopWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, parent.getWidth() / 2 - 40,
                location[1] + parent.getMeasuredHeight());
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Reads rows straight from mList. The position doubles as the item id, and it is the value
     * checked against 1 and 3 for greying.
     */
    public class MorePopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. The holder is stored as the
            // view's tag so later binds skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.air_popmore_item_layout, null);
                holder = new ViewHolder();
                holder.headIv = (ImageView) findViewById(convertView,
                        R.id.air_popmore_head_iv);
                holder.nameTv = (TextView) findViewById(convertView,
                        R.id.air_popmore_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PopListInfo info = (PopListInfo) getItem(position);
            holder.headIv.setImageResource(info.resId);
            holder.nameTv.setText(info.name);
            // Colour and alpha are reset on every bind, because a recycled row may still carry the
            // greyed look it had at position 1 or 3.
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.yzair_black));
            holder.headIv.setAlpha(1.0f);
            if(position == 1 || position == 3) {
                holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.yzair_gray_light));
                holder.headIv.setAlpha(0.3f);
            }
            return convertView;
        }

        private View findViewById(View view, int id) {
            return view.findViewById(id);
        }
    }

    private static class ViewHolder {
        ImageView headIv;
        TextView nameTv;
    }
}
