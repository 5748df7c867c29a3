/*
 * Manages a "more" popup that lists icon-and-name entries and reports which one was tapped. The
 * constructor inflates the popup layout, then initViews binds a ListView to MorePopAdapter, which
 * reads the caller's list directly. Tapping a row passes the click to the OnItemClicker and then
 * dismisses the popup. showPop gives the window a transparent background and shows it near the top
 * right, just below the anchor view.
 */
package com.mivaro.smarthome.ui.webview;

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

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.view.popold.PopupWindowManager;

import java.util.List;

public class RemoteControlMorePopupManager extends PopupWindowManager {
    private OnItemClicker mItemClicker; //item点击监听
    /**
     * Read directly by the adapter on every call; a null list is treated as having no rows.
     */
    private List<PopListInfo> mList;
    private ListView mListView;//popwindow ListView
    private MorePopAdapter mAdapter ;
    
    /**
     * "更多"PopupWindow管理对象构造函数
     * @param mContext 上下文
     * @param mList pop显示数据源
     * @param mPopListener pop显示结果监听接口
     */
    public RemoteControlMorePopupManager(Context mContext,List<PopListInfo> mList, OnResultPopListener mPopListener,OnItemClicker mItemClicker) {
        super(mContext);
        this.mItemClicker = mItemClicker;
        this.mList = mList;
        // Inflation has to come before initViews, because initViews looks up the list view inside
        // this layout.
        inflaterView(R.layout.remotecontrol_more_pop_layout, false,false);
        initViews();
    }

    @Override
    public void initViews() {
        // The base setup runs first, before this class binds the list.
        super.initViews();
        mListView = (ListView)findViewById(R.id.remotecontrol_pop_more_listview);
        mAdapter = new MorePopAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                mItemClicker.onItemClick(parent, view, position, id);
                // The callback runs before the dismiss, so the listener still sees the popup open
                // while it handles the tap.
                mPopWindow.dismiss();
            }
        });
    }
    
    
    /**
     * 更多列表适配器
     */
    public class MorePopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returning 0 for a null list means getView, and so getItem, is never called without
            // data.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids change when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. Its holder is stored in
            // the tag, so recycled rows skip the view lookups.
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.air_popmore_item_layout,null);
                holder = new ViewHolder();
                holder.headIv = (ImageView) findViewById(convertView,R.id.air_popmore_head_iv);
                holder.nameTv = (TextView)findViewById(convertView,R.id.air_popmore_name_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            //赋值数据
            PopListInfo listInfo = (PopListInfo) getItem(position);
            holder.headIv.setImageResource(listInfo.resId);
            holder.nameTv.setText(listInfo.name);
            return convertView;
        }
        
        /**
         * 在parent中查找子view
         */
        private View findViewById(View parent,int resId){
            return parent.findViewById(resId);
        }
    }
    
    /**
     * 列表ViewHolder
     */
    public static class ViewHolder{
        public ImageView headIv;
        public TextView nameTv;

        private ViewHolder() {}
    }

    @Override
    public void showPop(View parent) {
        mPopWindow.setFocusable(true);
        // 0x00 is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00);
        mPopWindow.setBackgroundDrawable(dw);
        final int[] location = new int[2];
        parent.getLocationOnScreen(location);
        String info="location[0]=="+location[0]+", location[1]=="+location[1]+
                ", parent.getWidth() / 2===" + parent.getWidth() / 2;
        mPopWindow.setAnimationStyle(R.style.PopupAnimation);
        // With RIGHT gravity, x is measured from the right edge of the screen. For example, an
        // anchor 720 px wide gives 360 - 60 = 300 px from the right. y is the anchor's bottom on
        // screen: top 100 plus height 80 gives 180.
        mPopWindow.showAtLocation(parent, Gravity.TOP|Gravity.RIGHT, parent.getWidth() / 2 - 60, location[1] + parent.getMeasuredHeight());
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
            }
        });
    }
}
