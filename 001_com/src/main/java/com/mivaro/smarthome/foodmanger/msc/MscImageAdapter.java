/*
 * Feeds a list view from a list of Recipemainingredient. Each row is inflated from
 * item_msc_recipe, or reused, and gets the recipe title and its cover image, loaded through
 * ImageLoaderUtil.
 */
package com.mivaro.smarthome.foodmanger.msc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/** The recipe service's recipes for the fridge's food: each with its cover and title. */
public class MscImageAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Starts empty rather than null, so getCount returns 0 before setList is first called.
     */
    private List<Recipemainingredient> mList = new ArrayList<Recipemainingredient>();

    public MscImageAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<Recipemainingredient> list) {
        // The list is only swapped here. The view does not redraw until notifyDataSetChanged is
        // called on this adapter.
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list passed to setList counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        return mList != null && position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_msc_recipe, parent, false);
        // Indexed without checks: the list view asks only for positions below getCount.
        Recipemainingredient item = mList.get(position);
        ((TextView) view.findViewById(R.id.msc_recipe_title)).setText(item.getTitle());
        // adv_loading_icon shows until the cover URL loads.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.adv_loading_icon, item.getFcover(),
                (ImageView) view.findViewById(R.id.msc_recipe_image));
        return view;
    }
}
