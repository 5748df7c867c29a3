/*
 * Supplies the rows of ListLayer's list from the shared PopListInfo list and inflates a new row
 * view on every getView call. Each row shows an icon, a name and a check mark. The mark is visible
 * only on the row equal to the selected position, which ListLayer sets before attaching the
 * adapter and again, followed by notifyDataSetChanged, on each usable tap. Unusable rows are
 * tinted light grey; usable rows use the theme color for the icon and the mark.
 */
package com.mivaro.smarthome.panel.view.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class ListLayerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ListLayer.PopListInfo> mList;
    private Context mContext;
    private String mColor;
    /**
     * Defaults to 0, so the first row shows checked until setSelectedPosition is called.
     */
    private int mSelectedPosition = 0;

    public ListLayerAdapter(Context context, List<ListLayer.PopListInfo> list, String color) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mColor = color;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list rather than an exception.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ListLayer.PopListInfo getItem(int i) {
        // No bounds check; the ListView only asks for positions below getCount.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change if rows are reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The recycled convertView is ignored and a new row is inflated each time, so every bind
        // starts from the layout's defaults.
        convertView = mInflater.inflate(R.layout.item_panel_list_layer, null);
        ImageView mIconIv = (ImageView) convertView.findViewById(R.id.icon);
        TextView mNameTv = (TextView) convertView.findViewById(R.id.name);
        ImageView mCheckedIv = (ImageView) convertView.findViewById(R.id.checked);

        ListLayer.PopListInfo item = getItem(i);
        // The default icon is looked up by name at runtime and passed to the image loader together
        // with the item's image reference; an empty reference sets the same drawable directly.
        int resId = mContext.getResources().getIdentifier("icon_panel_list_item_default", "drawable", mContext.getPackageName());
        if (!TextUtils.isEmpty(item.resId))
            ImageLoaderUtil.getInstance().displayImage(mContext, resId, item.resId, mIconIv);
        else
            mIconIv.setImageResource(R.drawable.icon_panel_list_item_default);

        mNameTv.setText(item.name);
        // Disabled rows tint the icon, text and mark #cccccc; enabled rows use the theme color for
        // the icon and mark and #333333 for the text.
        if (!item.isCanUse) {
            mIconIv.setColorFilter(Color.parseColor("#cccccc"));
            mNameTv.setTextColor(Color.parseColor("#cccccc"));
            mCheckedIv.setColorFilter(Color.parseColor("#cccccc"));
        } else {
            mIconIv.setColorFilter(Color.parseColor(mColor));
            mNameTv.setTextColor(Color.parseColor("#333333"));
            mCheckedIv.setColorFilter(Color.parseColor(mColor));
        }

        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned across rows.
        if (i == mSelectedPosition)
            mCheckedIv.setVisibility(View.VISIBLE);
        else
            mCheckedIv.setVisibility(View.INVISIBLE);
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }


    public static class ViewHolder {
        public ImageView headIv;
        public TextView nameTv;
        public ImageView selectIv;

        private ViewHolder() {}
    }
}
