/*
 * Builds a dropdown menu: a PopupWindow four ninths of the screen wide, holding a ListView of
 * icon-and-label rows from a caller-supplied list. The base class supplies the context, screen
 * size, root view and window. The constructor inflates the layout before initViews looks up the
 * list. showPop anchors the window below a given view at the right edge, and tapping a row
 * forwards the click to the OnItemClicker and then closes the menu.
 */
package com.mivaro.smarthome.reactnativelibrary.titleui;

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

import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;

/**
 * Project: Eshome
 * Package: com.mivaro.smarthome.reactnativelibrary.titleui
 *
 * @DESC: 弹出菜单公共类。
 */
public class AirMorePopManager extends AirPopupWindowManager {
    /**
     * Kept by reference, not copied; the adapter reads it on every getCount and getItem call.
     */
    private List<PopListInfo> mList;
    private MorePopAdapter mAdapter;
    private ListView mListView;
    /**
     * Must be non-null by the time a row is tapped, because the click handler calls it directly.
     */
    private OnItemClicker mItemClicker;

    public AirMorePopManager(Context context, List<PopListInfo> itemList, OnResultPopListener listener, OnItemClicker itemClickerListener) {
        super(context, listener);
        this.mItemClicker = itemClickerListener;
        mList = itemList;
        //宽度为屏幕的4/9，高度自适应
        inflaterView(R.layout.air_pop_more_layout, false, false);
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
                // The caller's handler runs before the window is dismissed.
                mItemClicker.onItemClick(parent, view, position, id);
                mPopWindow.dismiss();
            }
        });
    }

    @Override
    public void showPop(View parent) {
        // Focusable, so the popup receives key events such as Back while it is open.
        mPopWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        mPopWindow.setBackgroundDrawable(cd);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        String locationInfo = "location[0]==" + location[0] + ", location[1]==" + location[1] + ", parent.getWidth() / 2===" + parent.getWidth() / 2;

        // With TOP|RIGHT gravity, x is measured from the right edge and y from the top, so the
        // menu sits 3dp in from the right and 5dp below the anchor. For an anchor whose top is at
        // 200px and whose height is 150px, y is 350px plus the 5dp gap.
        float density = mContext.getResources().getDisplayMetrics().density;
        int offsetX = ViewUtils.dp2px(density, 3);
        int offsetY = location[1] + parent.getHeight() + ViewUtils.dp2px(density, 5);
        mPopWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, offsetX, offsetY);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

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
            // Rows are recycled: a new view and holder are built only when convertView is null;
            // otherwise the holder stored in its tag is reused.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.air_popmore_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.headIv = (ImageView) findViewById(convertView, R.id.air_popmore_head_iv);
                viewHolder.nameTv = (TextView) findViewById(convertView, R.id.air_popmore_name_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each row shows the item's resId as its image and its name as its text.
            PopListInfo info = (PopListInfo) getItem(position);
            viewHolder.headIv.setImageResource(info.resId);
            viewHolder.nameTv.setText(info.name);

            return convertView;
        }

        private View findViewById(View convertView, int viewId) {
            return convertView.findViewById(viewId);
        }
    }

    /**
     * Caches the two row views so recycled rows skip the lookup. Its private constructor limits
     * creation to AirMorePopManager and its nested classes.
     */
    public static class ViewHolder {
        public ImageView headIv;
        public TextView nameTv;

        private ViewHolder() {
        }
    }
}
