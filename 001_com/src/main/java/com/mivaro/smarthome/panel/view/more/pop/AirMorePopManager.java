/*
 * Builds the panel's "more" menu from a list of entries, each shown as an icon and a name. It
 * inflates a fixed layout into the base class's PopupWindow at four ninths of the screen width. A
 * tap passes the list position to the item clicker and then closes the window. showPop places the
 * window at the top right of the screen, just below the anchor view.
 */
package com.mivaro.smarthome.panel.view.more.pop;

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
import android.widget.TextView;

import com.mivaro.smarthome.R;

import java.util.List;

/** The panel title's "more" menu: a list of entries below the title bar; a tap goes to the clicker and closes the menu. */
public class AirMorePopManager extends AirPopupWindowManager {

    /**
     * Read directly by the adapter, so the clicker's position argument is an index into this list.
     */
    private final List<PopListInfo> mList;

    public AirMorePopManager(Context context, List<PopListInfo> list, OnResultPopListener listener, final OnItemClicker itemClicker) {
        super(context, listener);
        mList = list;
        // False selects the narrow width from the base class, four ninths of the screen width.
        inflaterView(R.layout.air_pop_more_layout, false);
        ListView listView = (ListView) findViewById(R.id.air_pop_more_listview);
        listView.setAdapter(new BaseAdapter() {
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
                if (convertView == null) {
                    // Each row is inflated only once and then reused by the ListView as it
                    // scrolls.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.air_popmore_item_layout, null);
                }
                PopListInfo item = mList.get(position);
                ((ImageView) convertView.findViewById(R.id.air_popmore_head_iv)).setImageResource(item.resId);
                ((TextView) convertView.findViewById(R.id.air_popmore_name_tv)).setText(item.name);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClicker.onItemClick(parent, view, position, id);
                // Dismissed after the clicker returns, so the clicker still runs while the menu is
                // on screen.
                mPopWindow.dismiss();
            }
        });
    }

    @Override
    public void showPop(View parent) {
        // Focus and a transparent background let the window take key events and still show the
        // rounded layout beneath it.
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Right gravity makes x a distance from the screen's right edge. y is the anchor's bottom
        // on screen plus 5 dp: an anchor at 100 px that is 150 px tall, at density 3, gives 265
        // px.
        mPopWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, (int) (3 * density),
                location[1] + parent.getHeight() + (int) (5 * density));
    }
}
