/*
 * Shows a popup list, half the screen wide, anchored just below a view, with one text row per
 * PopListInfo. The constructor inflates the layout through the base class before it wires the
 * ListView, so mRootView and mPopWindow exist when initViews runs. A tap on a row goes to the
 * caller's OnItemClicker, if one was given, and then closes the popup. The adapter reads the
 * caller's list directly and does not copy it.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

import java.util.List;

/**
  * More PopupWindow管理器
  *
  */
public class LoginPopManager extends PopupWindowManager {

    private MorePopAdapter mAdapter;
    /**
     * Held by reference, and the adapter queries it on every count and lookup, so it must not be
     * null once the list view asks for rows.
     */
    private List<PopListInfo> mList;
    private OnItemClicker mItemClicker;
    private ListView mListView;

    public LoginPopManager(Context context, List<PopListInfo> list, OnItemClicker itemClick) {
        super(context);
        mItemClicker = itemClick;
        mList = list;
        // 加载布局文件
        inflaterViewHalfWidth(R.layout.login_pop_more_layout);
        // Must follow the inflate call, because initViews looks up the list view inside the root
        // view that call creates.
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        mListView = (ListView) findViewById(R.id.login_pop_more_listview);
        mAdapter = new MorePopAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClicker != null) mItemClicker.onItemClick(parent, view, position, id);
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
        // With right gravity the x offset is counted from the screen's right edge, so a parent 200
        // px wide puts the popup 100 - 40 = 60 px from that edge. y is the parent's top on screen
        // plus its measured height, which places the popup just below it.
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
            // A null convertView means there is no recycled row, so a new one is inflated and its
            // TextView is cached in a tag. Later binds reuse that holder instead of searching the
            // view tree again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.canotlogin_popmore_item_layout, null);

                holder = new ViewHolder();
                holder.nameTv = (TextView) findViewById(convertView, R.id.canotlogin_popmore_name_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PopListInfo info = (PopListInfo) getItem(position);
            holder.nameTv.setText(info.name);
            // The colour is set on every bind, so reused rows also get black text.
            holder.nameTv.setTextColor(mContext.getResources().getColor(android.R.color.black));

            return convertView;
        }

        private View findViewById(View parentView, int id) {
            return parentView.findViewById(id);
        }

    }

    public static class ViewHolder {
        public TextView nameTv;

        /**
         * The adapter can still call this private constructor because both classes are nested in
         * the same top-level class.
         */
        private ViewHolder() {
        }
    }

}
