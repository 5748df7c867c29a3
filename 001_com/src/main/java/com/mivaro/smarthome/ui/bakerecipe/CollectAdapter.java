/*
 * Binds recipe maps to rows. Each row is inflated from collect_frag_item once and reused, then
 * filled from the keys recipeName, foodList and recipePhotoUrl. The list is kept by reference, so
 * the owner's changes show once notifyDataSetChanged is called.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;
import java.util.Map;

/** The collected recipes: each row shows a recipe's picture, name and ingredients (the maps CollectFragment builds). */
public class CollectAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Map<String, Object>> mFoodList;

    public CollectAdapter(Context context, List<Map<String, Object>> foodList) {
        mContext = context;
        mFoodList = foodList;
    }

    @Override
    public int getCount() {
        // A null list means zero rows; getItem and getView still need a non-null list.
        return mFoodList == null ? 0 : mFoodList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFoodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and every field is overwritten below, so no stale
        // text or picture remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.collect_frag_item, parent, false);
        // A missing recipeName shows as the word "null", because String.valueOf turns null into
        // that text.
        Map<String, Object> item = mFoodList.get(position);
        ((TextView) view.findViewById(R.id.collect_title)).setText(String.valueOf(item.get("recipeName")));
        // A missing foodList shows empty text. Any other object shows its toString; for example, a
        // List of "flour" and "egg" prints as "[flour, egg]".
        Object foods = item.get("foodList");
        ((TextView) view.findViewById(R.id.collect_foods)).setText(foods == null ? "" : foods.toString());
        // recipePhotoUrl must be a String or null; any other type throws ClassCastException at the
        // cast.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.adv_loading_icon,
                (String) item.get("recipePhotoUrl"), (ImageView) view.findViewById(R.id.collect_image));
        return view;
    }
}
