/*
 * Binds a list of TabItemBean rows to a list view, each row showing the item's icon and name with
 * a right-hand arrow, except the row at position 3, which swaps the arrow for the app version
 * text. Inflated rows are reused, with their child views kept in a MenuItemHolder stored as the
 * view tag.
 */
package com.mivaro.smarthome.ui.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.menu.bean.TabItemBean;
import com.mivaro.smarthome.utils.CheckUtil;

import java.util.List;

/**
 * 我的界面列表适配器
 */
public class TabAdapter extends BaseAdapter
{
    private Resources mRes;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Must be set through setData before the adapter is queried; getCount and getItem read it
     * without a null check.
     */
    private List<TabItemBean> mData;

    public TabAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mRes = mContext.getResources();
    }

    public void setData(List<TabItemBean> data)
    {
        // Keeps the caller's list itself, so later changes to that list show up on the next bind.
        mData = data;
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MenuItemHolder menuItemHolder = null;
        // A new row is inflated and its children looked up once; a recycled row gets its holder
        // back from the tag.
        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.tab_item_layout, null);

            menuItemHolder = new MenuItemHolder();
            menuItemHolder.headIv = (ImageView) convertView.findViewById(R.id.head_iv);
            menuItemHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
            menuItemHolder.versionView = convertView.findViewById(R.id.version_text_layout);
            menuItemHolder.versionIdTv = (TextView) convertView.findViewById(R.id.checking_version);
            menuItemHolder.rightIv = (ImageView) convertView.findViewById(R.id.item_right_iv);
            convertView.setTag(menuItemHolder);
        }
        else
        {
            menuItemHolder = (MenuItemHolder) convertView.getTag();
        }

        TabItemBean itemBean = (TabItemBean) getItem(position);
        menuItemHolder.headIv.setImageResource(itemBean.getDrawableId());
        menuItemHolder.itemName.setText(itemBean.getItemName());
        // Visibility is reset on every bind because a recycled view may come from the version row.
        menuItemHolder.versionView.setVisibility(View.GONE);
        menuItemHolder.rightIv.setVisibility(View.VISIBLE);

        // The version row is chosen by position, not by the item, so it depends on the list order.
        if(position == 3)
        {
            menuItemHolder.rightIv.setVisibility(View.GONE);
            menuItemHolder.versionView.setVisibility(View.VISIBLE);
            menuItemHolder.versionIdTv.setText((mRes.getString(R.string.txt_version_id) + CheckUtil
                    .getAppVersion(mContext)).trim());
        }

        return convertView;
    }

    public static class MenuItemHolder
    {
        public ImageView headIv;

        public TextView itemName;

        public View versionView;

        public TextView versionIdTv;

        public ImageView rightIv;
    }

}
