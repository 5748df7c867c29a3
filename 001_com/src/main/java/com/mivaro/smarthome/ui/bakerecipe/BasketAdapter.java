/*
 * Lists recipes in a basket, one row per recipe with its title and its ingredients. Each row's
 * data is a map read by the keys recipeId, recipeName and foodMaterials; the last is a ;-separated
 * list of name,unit entries. Each ingredient's state is kept in app preferences under
 * userId--recipeId--i followed by flag, where i is the ingredient's position, and defaults to
 * true. getView colours each ingredient from that state and a tap flips it, while deleteSP sets a
 * recipe's flags back to true. A title tap opens RecipeDetailActivity, and a long press goes to
 * the listener passed in.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasketAdapter extends BaseAdapter {
    private List<Map<String, Object>> mBasketList = new ArrayList<Map<String, Object>>();
    /**
     * Holds the flag that the latest ingredient tap read before flipping it.
     */
    private boolean mFlagDel = true;
    private Context mContext;
    private LayoutInflater mInflater;
    private View.OnLongClickListener delLongListener;
    public BasketFragment.NullDataListener mRequestListener;
    private Resources mRes;

    /**
     * Overwritten by every getView call, so these hold the row bound most recently. For that
     * reason the click handlers read the recipe id from view tags instead.
     */
    private String[] mFoodMaterial = null;
    private String mRecipeId = null;
    private static final int DEL_BASKET_REQUEST = 111;
    private int mDelPosition = -1;
    /**
     * Read once, when the adapter is created. If no usrId is saved the value is null and the keys
     * start with the text null.
     */
    private String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);

    // constructor
    public BasketAdapter(Context context, List<Map<String, Object>> list, View.OnLongClickListener delLongListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBasketList = list;
        this.delLongListener = delLongListener;
        this.mRes = context.getResources();
    }

    public void setListener(BasketFragment.NullDataListener requestListener) {
        mRequestListener = requestListener;
    }

    /**
     * Writes true for positions 0 to index-1 of the recipe. With user u1, recipe r9 and index 3,
     * it sets u1--r9--0flag, u1--r9--1flag and u1--r9--2flag. An index of zero or less writes
     * nothing.
     */
    public void deleteSP(String recipeId, int index) {
        for (int i = 0; i < index; i++) {

            String key = userId + "--" + recipeId + "--" + i + "flag";

            ApplicationUtils.getInstance().savePreferencesBoolean(key, Boolean.TRUE);
        }

    }

    @Override
    public int getCount() {
        return mBasketList.size();
    }

    @Override
    public Object getItem(int item) {
        return mBasketList.get(item);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        BasketViewHolder holder = null;
        // Each map must hold non-null values for foodMaterials, recipeId and recipeName, since
        // toString is called on them. Splitting flour,200g;egg,2 gives two entries.
        mFoodMaterial = mBasketList.get(index).get("foodMaterials").toString().split(";");
        mRecipeId = mBasketList.get(index).get("recipeId").toString();
        String union = index + "---------" + mRecipeId;

        if (convertView == null) {
            holder = new BasketViewHolder();
            convertView = mInflater.inflate(R.layout.basket_frag_item, null);

            holder.msgItemSlidemenu = (RelativeLayout) convertView.findViewById(R.id.msg_item_slidemenu);

            holder.relaTop = (RelativeLayout) convertView.findViewById(R.id.rela_top);
            holder.basketTitle = (TextView) convertView.findViewById(R.id.basket_title);
            holder.relaBasketDetails = (LinearLayout) convertView.findViewById(R.id.rela_basket_details);
            convertView.setTag(holder);

        } else {
            holder = (BasketViewHolder) convertView.getTag();
        }

        // A recycled row still holds the previous recipe's ingredient views; clearing them first
        // stops them from piling up.
        holder.relaBasketDetails.removeAllViews();
        for (int i = 0; i < mFoodMaterial.length; i++) {

            final View item = mInflater.inflate(R.layout.basket_detail_item, null);
            final TextView detailsName = (TextView) item.findViewById(R.id.details_name);
            final TextView detailsUnit = (TextView) item.findViewById(R.id.details_unit);
            final View basketLine = item.findViewById(R.id.basket_line);
            // Carries the recipe id into the tap handler, since mRecipeId will have moved on to
            // whichever row is bound next.
            item.setTag(R.id.tag_first, mRecipeId);

            // Only entries without a colon are parsed, split at the first comma. flour,200g gives
            // name flour and unit 200g, and a,b,c gives a and b,c. Entries with a colon or with no
            // comma keep the text of the freshly inflated layout.
            if (!mFoodMaterial[i].contains(":")) {
                int index1 = mFoodMaterial[i].indexOf(",");
                String detail = "+++++" + i + "----" + mFoodMaterial[i] + "---%%%%  " + index1;
                if (index1 != -1) {
                    String name = mFoodMaterial[i].substring(0, index1);
                    String unit = mFoodMaterial[i].substring(index1 + 1, mFoodMaterial[i].length());
                    detailsName.setText(name);
                    detailsUnit.setText(unit);
                }

            }

            String key = userId + "--" + mRecipeId + "--" + i + "flag";

            // Missing keys read as true, so a new ingredient shows connect_text_color with the
            // line gone. A stored false gives light_color with basket_line visible.
            if (ApplicationUtils.getInstance().readPreferencesBoolean(key, Boolean.TRUE)) {
                detailsName.setTextColor(mRes.getColor(R.color.connect_text_color));
                detailsUnit.setTextColor(mRes.getColor(R.color.connect_text_color));
                basketLine.setVisibility(View.GONE);

            } else {
                String s = index + "-----------------------------" + mRecipeId;
                detailsName.setTextColor(mRes.getColor(R.color.light_color));
                detailsUnit.setTextColor(mRes.getColor(R.color.light_color));
                basketLine.setVisibility(View.VISIBLE);
            }

            // This position tag, together with tag_first, lets the tap handler rebuild the
            // preference key.
            item.setTag(i);
            holder.relaBasketDetails.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String capName = (String) v.getTag(R.id.tag_first);

                    String s = "-----------------------" + capName;
                    String string = userId + "--" + mRecipeId + "---" + v.getTag() + "------------" + mFlagDel;
                    // Reads the stored flag, then applies the opposite look and saves the opposite
                    // value, so two taps return the ingredient to where it started.
                    mFlagDel = ApplicationUtils.getInstance().readPreferencesBoolean(userId + "--" + capName + "--" + v.getTag() + "flag", Boolean.TRUE);
                    if (mFlagDel) {

                        detailsName.setTextColor(mRes.getColor(R.color.light_color));
                        detailsUnit.setTextColor(mRes.getColor(R.color.light_color));
                        basketLine.setVisibility(View.VISIBLE);
                        ApplicationUtils.getInstance().savePreferencesBoolean(userId + "--" + capName + "--" + v.getTag() + "flag", Boolean.FALSE);
                    } else {
                        detailsName.setTextColor(mRes.getColor(R.color.connect_text_color));
                        detailsUnit.setTextColor(mRes.getColor(R.color.connect_text_color));
                        basketLine.setVisibility(View.GONE);
                        ApplicationUtils.getInstance().savePreferencesBoolean(userId + "--" + capName + "--" + v.getTag() + "flag", Boolean.TRUE);
                    }

                }
            });

        }

        holder.basketTitle.setText(mBasketList.get(index).get("recipeName").toString());

        // 跳转到下一层
        View.OnClickListener titleClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String recipeId = v.getTag(R.id.tag_first).toString();
                Intent intent = new Intent(mContext, RecipeDetailActivity.class);
                intent.putExtra("_id", recipeId);
                mContext.startActivity(intent);
            }
        };

        // The long-press listener from the constructor can read the recipe id from tag_first and
        // the row position from tag_second. The title listener reads only tag_first.
        holder.relaTop.setTag(R.id.tag_first, mRecipeId);
        holder.relaTop.setTag(R.id.tag_second, index);

        holder.relaTop.setOnClickListener(titleClickListener);
        holder.relaTop.setOnLongClickListener(delLongListener);;

        return convertView;
    }

    /**
     * Caches the views found in one inflated row, so a recycled row skips findViewById.
     */
    public static class BasketViewHolder {
        public RelativeLayout msgItemSlidemenu;
        public ImageButton btnDel;
        public LinearLayout relaBasketDetails;
        public RelativeLayout relaTop;
        public TextView basketTitle;
    }
}
