/*
 * Backs the recipe list: it keeps a growing list of query results that add appends to, clear
 * empties and del trims, and builds one row per entry showing an image, a name and a joined
 * ingredient line. The list is created on the first add, so before that getCount reports zero.
 * Callers must call notifyDataSetChanged after changing the data, as MyRecipesActivity does.
 */
package com.mivaro.smarthome.ui.cloudrecipes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.cloudrecipes.IngredientData;
import com.mivaro.smarthome.bean.cloudrecipes.QueryMyRecipesRespData;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRecipesListAdapter extends BaseAdapter {
    private static final String TAG = "MyRecipesListAdapter";

    /**
     * Null until the first add. add, clear, del and getCount guard against null; getItem and
     * getView do not.
     */
    private List<QueryMyRecipesRespData> mData;
    private Context mContext;

    public MyRecipesListAdapter(Context pContext) {
        mContext = pContext;
    }

    /**
     * Appends without removing duplicates. A null page still creates the empty list.
     */
    public void add(List<QueryMyRecipesRespData> data) {
        if (mData == null) {
            mData = new ArrayList<QueryMyRecipesRespData>();
        }
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * Out-of-range indexes are ignored, so a stale position does nothing instead of throwing.
     */
    public void del(int position) {
        if (mData == null) {
            return;
        }

        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled rows reuse the holder stored in their tag, which avoids repeating the
        // findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_recipes_list, null);
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.materialView = (TextView) convertView.findViewById(R.id.material);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QueryMyRecipesRespData recipes = mData.get(position);

        //imgView
        String imgUrl = recipes.getImg();

        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.adv_loading_icon, imgUrl, holder.imageView);

        //nameView
        String name = recipes.getRecipeName();
        holder.nameView.setText(name);

        //materialView
        StringBuffer materialBuffer = new StringBuffer();
        List<IngredientData> ingredient = recipes.getIngredientList();
        if (ingredient != null) {
            int i;
            int size = ingredient.size();
            // Joins ingredient names with 、 and puts none after the last; for example, names A, B
            // and C give A、B、C. A null list leaves the text empty.
            for (i = 0; i < size; i++) {
                String material = ingredient.get(i).getName();
                if (i == (size - 1)) {
                    materialBuffer.append(material);
                } else {
                    materialBuffer.append(material);
                    materialBuffer.append("、");
                }
            }
        }
        // Always set, so a recycled row never keeps the previous recipe's ingredients.
        holder.materialView.setText(materialBuffer);

        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout rootView;
        public ImageView imageView;
        public TextView nameView;
        public TextView materialView;
    }
}
