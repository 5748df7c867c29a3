/*
 * Fills a grid with one cell per entry of a KeyItem's getV list: the text from getV and the icon
 * from the getIcon entry at the same index. setUnavailability tints every icon and label gray and
 * redraws the grid at once.
 */
package com.mivaro.smarthome.panel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

public class UnpackButtonGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private KeyItem keyItem;
    private boolean isUnavailability;

    public UnpackButtonGridAdapter(Context context, KeyItem item) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.keyItem = item;
    }

    @Override
    public int getCount() {
        // The count follows getV only, so getIcon must have at least as many entries or getView
        // throws IndexOutOfBoundsException.
        return keyItem == null || keyItem.getV() == null ? 0 : keyItem.getV().size();
    }

    @Override
    public Object getItem(int i) {
        return keyItem.getV().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.unpack_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ImageLoaderUtil.getInstance().displayImage(context,
                0, keyItem.getIcon().get(position),
                viewHolder.buttonimage);
        viewHolder.buttontext.setText(keyItem.getV().get(position));

        // A recycled cell may still carry the gray filter, so the available branch clears it and
        // restores the text color from resources.
        if (isUnavailability()) {
            viewHolder.buttonimage.clearColorFilter();
            viewHolder.buttonimage.setColorFilter(Color.parseColor("#cccccc"));
            viewHolder.buttontext.setTextColor(Color.parseColor("#cccccc"));
        } else {
            viewHolder.buttonimage.clearColorFilter();
            viewHolder.buttontext
                    .setTextColor(context.getResources().getColor(R.color.text_background_color));
        }

        return view;
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView buttonimage;
        public TextView buttontext;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.buttonimage = rootView.findViewById(R.id.buttonimage);
            this.buttontext = rootView.findViewById(R.id.buttontext);
        }
    }

    public boolean isUnavailability() {
        return isUnavailability;
    }

    /**
     * notifyDataSetChanged rebinds the visible cells, so the gray or normal colors show at once
     * without the caller refreshing the grid.
     */
    public void setUnavailability(boolean isUnavailability) {
        this.isUnavailability = isUnavailability;
        notifyDataSetChanged();
    }

}
