/*
 * Popup that lists PopListInfo entries in a ListView, each row an icon and a name. The constructor
 * inflates the layout into a window four ninths of the screen wide with wrap-content height, then
 * calls initViews to wire the adapter and click handling. A row click is passed to the
 * OnItemClicker and then closes the popup. showPop places the window just below the given view,
 * offset from the screen's right edge.
 */
package com.mivaro.bluetooth.commonfatscale.view.more.widget.pop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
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

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;

/**
 * 更多中的pop列表类
 */

public class AirMorePopManager extends AirPopupWindowManager {

    private List<PopListInfo> mList;
    private MorePopAdapter mAdapter;

    private ListView mListView;
    private OnItemClicker mItemClicker;

    public AirMorePopManager(Context context, List<PopListInfo> list, OnResultPopListener listener, OnItemClicker itemClicker) {
        super(context,listener);
        mItemClicker = itemClicker;
        // The adapter reads this same list object; nothing here copies it.
        mList = list;
        // Must follow super, which sets mContext and the mScreenWidth used for the 4/9 width. It
        // must also come before initViews, whose findViewById calls read the inflated mRootView.
        inflaterView(R.layout.air_pop_more_layout,false,false);
        initViews();
    }

    // 初始化控件
    @Override
    public void initViews() {
        super.initViews();
        mListView = (ListView) findViewById(R.id.air_pop_more_listview);
        mAdapter = new MorePopAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // itemClicker must not be null; the callback runs before the popup is dismissed.
                mItemClicker.onItemClick(parent,view,position,id);
                mPopWindow.dismiss();
            }
        });
    }

    @Override
    public void showPop(View parent) {
        mPopWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A fully transparent drawable, so the popup shows only its layout's own background.
        mPopWindow.setBackgroundDrawable(dw);
        int []location=new int[2];
        parent.getLocationOnScreen(location);
        String log = "location[0]==" + location[0] + ", location[1]==" + location[1]
                + ", parent.getWidth() / 2===" + parent.getWidth() / 2;
        Resources resources = mContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;
        int uiMarginRight = 3;//右边距设置为3dp
        int uiMarginTop = 5;//上面距离为5dp
        int marginRight = ViewUtils.dp2px(density,uiMarginRight);
        int marginTop = ViewUtils.dp2px(density,uiMarginTop);
        // The popup's top sits below parent in screen coordinates; e.g. a parent at y 200 with
        // height 120 gives 320 plus the top margin.
        int y = location[1] + parent.getHeight()+marginTop;
        // With Gravity.RIGHT the x offset is measured from the right edge, so marginRight is a gap
        // from the screen's right side.
        mPopWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT,
                marginRight, y);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * An inner class, so it reads the outer mList and mContext; item ids are the row positions.
     */
    public class MorePopAdapter extends BaseAdapter{

        private View findViewById(View view, int id) {
            return view.findViewById(id);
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
            ViewHolder holder = null;
            // Rows are inflated once and then reused. The ViewHolder kept in the tag saves
            // repeated lookups, and every row, new or reused, is refilled from its entry.
            if (convertView == null){
                // Inflated with a null parent, so layout params on the item's root view are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.air_popmore_item_layout,null);
                holder = new ViewHolder();
                holder.headIv = (ImageView) findViewById(convertView,R.id.air_popmore_head_iv);
                holder.nameTv = (TextView) findViewById(convertView,R.id.air_popmore_name_tv);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            AirPopupWindowManager.PopListInfo item = (AirPopupWindowManager.PopListInfo) getItem(position);
            holder.headIv.setImageResource(item.resId);
            holder.nameTv.setText(item.name);
            return convertView;
        }
    }

    public static class ViewHolder{
        public ImageView headIv;
        public TextView nameTv;

        /**
         * Private, yet the adapter can still create it because both are nested in the same
         * top-level class.
         */
        private ViewHolder() {
        }
    }
}
