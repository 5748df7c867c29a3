/*
 * Shows a drop-down menu popup below an anchor view, aligned to the screen's right edge, with one
 * row per PopListInfo showing its icon and name. The constructor first inflates the layout through
 * the base class's inflaterView at 4/9 of the screen width with wrap-content height, and then
 * initViews binds the adapter. This order is needed because initViews looks the list view up
 * inside mRootView. Tapping a row first passes the tap to the OnItemClicker and then dismisses the
 * popup. The adapter reads mList by reference every time it counts or binds rows.
 */
package com.mivaro.smarthome.view.more.widget.pop;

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

import com.mivaro.smarthome.tittlefragmentlibrary.R;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;

public class AirMorePopManager extends AirPopupWindowManager {

    private ListView mListView;
    private OnItemClicker mItemClicker;
    private List<PopListInfo> mList;
    private MorePopAdapter mAdapter;

    public AirMorePopManager(Context context, List<PopListInfo> list, OnResultPopListener popListener, OnItemClicker itemClicker) {
        super(context, popListener);
        mItemClicker = itemClicker;
        mList = list;
        // Creates mRootView and mPopWindow, so it has to run before initViews and showPop use
        // them.
        inflaterView(R.layout.air_pop_more_layout, false ,false);
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        mListView = (ListView) findViewById(R.id.air_pop_more_listview);
        mAdapter = new MorePopAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicker is called before the popup closes; mItemClicker must not be null, or
                // the tap fails before the popup is dismissed.
                mItemClicker.onItemClick(parent, view, position, id);
                mPopWindow.dismiss();
            }
        });
    }

    @Override
    public void showPop(View parent) {
        // A focusable popup that has a background drawable can take the back key and touches
        // outside it, which lets those close it.
        mPopWindow.setFocusable(true);
        // 0x0000 is a fully transparent colour, so the background does not cover the layout's own
        // look.
        ColorDrawable dw = new ColorDrawable(0x0000);

        mPopWindow.setBackgroundDrawable(dw);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        String message = "location[0]==" + location[0] + ", location[1]==" + location[1] + ", parent.getWidth() / 2===" + parent.getWidth() / 2;
        float density = mContext.getResources().getDisplayMetrics().density;
        int offset_x = ViewUtils.dp2px(density, 3);
        int offset_y = ViewUtils.dp2px(density, 5);
        // With Gravity.RIGHT, offset_x is measured inward from the right edge. The y value is the
        // anchor's top on screen plus its height plus offset_y: with the anchor top at 100, a
        // height of 48 and offset_y of 10, the popup's top lands at 158.
        mPopWindow.showAtLocation(parent, Gravity.RIGHT|Gravity.TOP, offset_x, location[1] + parent.getHeight() + offset_y);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Stored as the row view's tag, so a recycled row reuses its looked-up views instead of
     * searching the layout again.
     */
    public static class ViewHolder {
        public ImageView headIv;
        public TextView nameTv;

        private ViewHolder() {
        }
    }

    public class MorePopAdapter extends BaseAdapter{

        private View findViewById(View target, int resId) {
            return target.findViewById(resId);
        }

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
            ViewHolder viewHolder;
            // Inflates a new row only when the list gives no recycled view; otherwise the holder
            // comes back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.air_popmore_item_layout, null);
                viewHolder = new ViewHolder();

                viewHolder.headIv = (ImageView) findViewById(convertView, R.id.air_popmore_head_iv);
                viewHolder.nameTv = (TextView) findViewById(convertView, R.id.air_popmore_name_tv);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Row position is the index into mList.
            PopListInfo data = (PopListInfo)getItem(position);
            viewHolder.headIv.setImageResource(data.resId);
            viewHolder.nameTv.setText(data.name);

            return convertView;
        }
    }
}
