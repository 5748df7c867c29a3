/*
 * Feeds a fixed menu of seven category cells to a list or grid view, pairing each icon with the
 * name at the same index in two parallel resource arrays. getView inflates the cell layout only
 * when no recycled view is given and caches its child views in a ViewHolder tag. On every call it
 * resizes those views through ViewUtils, toggles the divider lines by position, and then binds the
 * icon and name.
 */
package com.mivaro.pptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ViewUtils;

public class CategorySelectAdapter extends BaseAdapter {
    private Context context;

    /**
     * Drawable ids, one per cell. Its length sets getCount, so names must keep the same length and
     * order, or getView will index past the end of names or pair a cell with the wrong text.
     */
    private static final int[] icons = new int[]{R.drawable.icon_pptv_home,
        R.drawable.icon_pptv_tv, R.drawable.icon_pptv_film,
        R.drawable.icon_pptv_sports, R.drawable.icon_pptv_variety,
        R.drawable.icon_pptv_animation, R.drawable.icon_pptv_my};

    private static final int[] names = new int[]{R.string.pptv_home, R.string.pptv_tv,
        R.string.pptv_film, R.string.pptv_sports, R.string.pptv_variety,
        R.string.pptv_animation, R.string.pptv_my,};

    public CategorySelectAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id for the cell, not a data object.
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.item_pptv_category_select, null);
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.horiticalView = convertView.findViewById(R.id.horitical_line);
            holder.veriticalView = convertView.findViewById(R.id.veritical_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sizes and margins are applied on every call, not only at inflation, so a recycled view
        // gets them too.
        ViewUtils.setViewSize(335, 240, holder.rootView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE, holder.rootView);
        ViewUtils.setViewSizeWidthEqual(80, holder.iconView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                Integer.MIN_VALUE, holder.iconView);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, holder.nameView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, 20, Integer.MIN_VALUE,
                holder.nameView);
        ViewUtils.setFontSize(28.0F, holder.nameView);

        // Even positions show the vertical divider and odd ones hide it: positions 0, 2, 4 and 6
        // show it, while 1, 3 and 5 do not. Both branches are needed because a recycled view keeps
        // the visibility it had at its previous position.
        if (position % 2 == 1) {
            ViewUtils.setVisibility(holder.veriticalView, View.INVISIBLE);
        } else {
            ViewUtils.setVisibility(holder.veriticalView, View.VISIBLE);
        }
        // Only the last cell hides its horizontal divider, which is position 6 with seven icons.
        if (position == getCount() - 1) {
            ViewUtils.setVisibility(holder.horiticalView, View.INVISIBLE);
        } else {
            ViewUtils.setVisibility(holder.horiticalView, View.VISIBLE);
        }

        holder.iconView.setBackgroundResource(icons[position]);
        holder.nameView.setText(names[position]);
        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so later getView calls on a recycled view
     * skip findViewById.
     */
    class ViewHolder {
        public RelativeLayout rootView;
        public View horiticalView;
        public View veriticalView;
        public ImageView iconView;
        public TextView nameView;
    }
}
