/*
 * Shows a popup list, four ninths of the screen wide, anchored just below a view, with one text
 * row per PopListInfo and an optional icon on the first row. The two flags given to the
 * constructor decide whether row 0 shows that icon and which of two drawables it uses. They are
 * set only in the constructor and stay fixed for the manager's life. The constructor inflates the
 * layout through the base class before it wires the ListView. A tap on a row goes to the caller's
 * OnItemClicker, if one was given, and then closes the popup.
 */
package com.mivaro.smarthome.view.popold;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import com.mivaro.smarthome.snviewlibrary.R;

import java.util.List;

/**
 * More PopupWindow管理器
 */
public class MorePopManager extends PopupWindowManager {

    private MorePopAdapter mAdapter;
    /**
     * Held by reference and queried on every count and lookup, so it must not be null once the
     * list view asks for rows.
     */
    private List<PopListInfo> mList;
    private OnItemClicker mItemClicker;
    private ListView mListView;
    /**
     * Picks the on or the off drawable for the row 0 icon. It is read only when the first-row flag
     * is true.
     */
    private boolean mIsVibrator;
    /**
     * When false, row 0 hides its icon just like every other row.
     */
    private boolean mIsShowFirstCircle;

    public MorePopManager(Context context, List<PopListInfo> list, OnItemClicker itemClick, boolean isVibrator,
            boolean isShowFirstCircle) {
        super(context);
        mItemClicker = itemClick;
        mList = list;
        mIsVibrator = isVibrator;
        mIsShowFirstCircle = isShowFirstCircle;
        // 加载布局文件
        inflaterView(R.layout.pp_pop_more_layout, false, false);
        // Must run after the inflate call, which creates the root view that holds the list view.
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        mListView = (ListView) findViewById(R.id.pp_pop_more_listview);
        mAdapter = new MorePopAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClicker != null)
                    mItemClicker.onItemClick(parent, view, position, id);
                // Runs after the callback on every tap, whether or not a callback was given.
                mPopWindow.dismiss();
            }
        });
    }
    
    /**
     * Show更多PopupWindow
     * 
     * @param parent
     */
    public void showPop(View parent) {
        // Focus plus the non-null background set below let a tap outside the popup or the back key
        // close it.
        mPopWindow.setFocusable(true);

        // 设置背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopWindow.setBackgroundDrawable(dw);
        
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        String locationInfo = "location[0]==" + location[0] + ", location[1]==" + location[1]
                + ", parent.getWidth() / 2===" + (parent.getWidth() / 2);
        // With right gravity the x offset is counted from the screen's right edge. For example, a
        // parent 300 px wide puts the popup 150 - 40 = 110 px from that edge. y is the parent's
        // screen top plus its measured height.
        mPopWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, (parent.getWidth() / 2) - 40,
                location[1] + parent.getMeasuredHeight());
        // popupWindow消失监听方法
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * MorePopWindow的adapter
     * 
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // With no recycled row, a new one is inflated and both child views are cached in a tag
            // holder. Later binds reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.pp_popmore_item_layout, null);

                holder = new ViewHolder();
                holder.headIv = (ImageView) findViewById(convertView, R.id.pp_popmore_head_iv);
                holder.nameTv = (TextView) findViewById(convertView, R.id.pp_popmore_name_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PopListInfo info = (PopListInfo) getItem(position);
            holder.nameTv.setText(info.name);
            // The colour is set on every bind, so reused rows also get black text.
            holder.nameTv.setTextColor(mContext.getResources().getColor(android.R.color.black));
            // Every branch sets the icon's visibility because a recycled view may come from row 0
            // with the icon showing. Without the GONE branches, that icon would appear on other
            // rows after scrolling.
            if (position == 0) {
                if (mIsShowFirstCircle) {
                    holder.headIv.setVisibility(View.VISIBLE);
                    holder.headIv.setAlpha(1.f);
                    if (mIsVibrator) {
                        holder.headIv.setBackgroundResource(R.drawable.pp_vibrator_on);
                    } else {
                        holder.headIv.setBackgroundResource(R.drawable.pp_vibrator_off);
                    }
                } else {
                    holder.headIv.setVisibility(View.GONE);
                }
            } else {
                holder.headIv.setVisibility(View.GONE);
            }

            return convertView;
        }

        private View findViewById(View parentView, int id) {
            return parentView.findViewById(id);
        }

    }

    public static class ViewHolder {
        public ImageView headIv;
        public TextView nameTv;

        /**
         * The adapter can still call this private constructor because both classes are nested in
         * the same top-level class.
         */
        private ViewHolder() {
        }
    }

}
