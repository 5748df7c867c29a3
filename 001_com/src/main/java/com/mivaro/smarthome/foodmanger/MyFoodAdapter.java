/*
 * Builds and shows a grouped list of foods for a ListView. setFoodList sorts each food by the time
 * left before its shelf life runs out into fresh, near-expired and expired groups, then flattens
 * them into one list of header rows and food rows. Each row carries a type (section or item) and a
 * sectionPosition from 0 to 2 that names its group. getView uses both values to pick one of two
 * recycled layouts and to choose texts, colours and the days-left counter. getCount, getItem and
 * getItemViewType all read the same mList, which setFoodList or setmList replaces as a whole.
 */
package com.mivaro.smarthome.foodmanger;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.foodmanger.bean.FoodModel;

import java.util.ArrayList;
import java.util.List;

public class MyFoodAdapter extends BaseAdapter {

    /**
     * Used only to look up colour resources when binding food rows.
     */
    private Context mContext;
    /**
     * Flattened rows in display order; it stays null until a list is set, and getCount treats null
     * as empty.
     */
    private List<Item> mList = null;







    public MyFoodAdapter(Context context)
    {
           mContext = context;
    }


    @Override
    public int getCount()
    {
        return (mList==null)?0:mList.size();
    }

    @Override
    public Item getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout;
        int rowType = getItemViewType(position);
        SectionViewHolder sectionViewHolder = null;
        ViewHolder viewHolder = null;
        // With no recycled view, inflate the layout for this row's type and cache its children in
        // a holder tagged under that layout's resource id; otherwise fetch the holder from
        // convertView. Reuse works because the ListView only passes back views of the same type
        // given by getItemViewType.
        if (convertView == null) {
            if (rowType == Item.SECTION)
            {
                layout = View.inflate(parent.getContext(), R.layout.fragment_refrigention_item_section,
                        null);
                sectionViewHolder = new SectionViewHolder();
                sectionViewHolder.txtFresh = (TextView) layout.findViewById(R.id.fresh);
                sectionViewHolder.txtTop = (TextView) layout.findViewById(R.id.txt_expired_top);
                sectionViewHolder.txtDes = (TextView) layout.findViewById(R.id.txt_description);
                sectionViewHolder.layout = (LinearLayout) layout.findViewById(R.id.expired_layout);
                layout.setTag(R.layout.fragment_refrigention_item_section, sectionViewHolder);
            }
            else
            {
                layout = View.inflate(parent.getContext(), R.layout.fragment_my_refrigention_item,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.foodQuantify = (TextView)layout.findViewById(R.id.food_quantify);
                viewHolder.quantifyUnit = (TextView)layout.findViewById(R.id.quantify_unit);
                viewHolder.item_root = (RelativeLayout)layout.findViewById(R.id.item_frigerator);
                viewHolder.leftName = (TextView)layout.findViewById(R.id.left_name);
                viewHolder.expriedTime = (TextView)layout.findViewById(R.id.expried_time);
                layout.setTag(R.layout.fragment_my_refrigention_item, viewHolder);
            }
        } else {
            layout = convertView;
            if (rowType == Item.SECTION) {
                sectionViewHolder = (SectionViewHolder) layout
                        .getTag(R.layout.fragment_refrigention_item_section);
            }
            else
            {
                viewHolder = (ViewHolder) layout.getTag(R.layout.fragment_my_refrigention_item);
            }
        }

        // Your current position is a Section
        if (rowType == Item.SECTION) {
            Item section = getItem(position);
            // sectionPosition picks the header content. 0 hides the warning block and shows the
            // fresh label, while 1 and 2 fill the block with near-expired or expired text and
            // icon. Each branch sets both visibilities because a recycled header may still show
            // the other state.
            switch (section.sectionPosition) {
                case 0:
                    sectionViewHolder.layout.setVisibility(View.GONE);
                    sectionViewHolder.txtFresh.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    sectionViewHolder.txtTop.setText("快过期");
                    sectionViewHolder.txtTop.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.refrigention_fast_expired, 0, 0, 0);
                    sectionViewHolder.txtDes.setText("食物不能在冰箱里放太长时间哦~快把这些食物吃掉吧");
                    sectionViewHolder.layout.setVisibility(View.VISIBLE);
                    sectionViewHolder.txtFresh.setVisibility(View.GONE);
                    break;
                case 2:
                default:
                    sectionViewHolder.txtTop.setText("已过期");
                    sectionViewHolder.txtTop.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.refrigention_expired, 0, 0, 0);
                    sectionViewHolder.txtDes.setText("这些食物已经过期了，不要再吃了注意身体健康");
                    sectionViewHolder.layout.setVisibility(View.VISIBLE);
                    sectionViewHolder.txtFresh.setVisibility(View.GONE);
                    break;

            }

        } else {
            // Your position is an item
            Item item = getItem(position);
           // Only near-expired foods show a countdown; the else hides it, clearing state left on a
           // recycled row.
           if(item.sectionPosition == 1)
           {
               viewHolder.expriedTime.setVisibility(View.VISIBLE);
               long mExpiredTime = item.foodModel.getShelfLife() * 24L * 60L * 60L * 1000L;
               // Whole days left, rounded up. If 1.5 days remain (129,600,000 ms), integer
               // division gives 1, and the positive remainder of 43,200,000 ms raises it to 2. The
               // remainder is below one day in ms, so the int cast cannot overflow.
               int leftTime = (int)((item.foodModel.getCreateTime()+mExpiredTime-System.currentTimeMillis())/(24*60*60*1000));
               if((int)((item.foodModel.getCreateTime()+mExpiredTime-System.currentTimeMillis())%(24*60*60*1000)) >0 )
               {
                   leftTime++;
               }
               viewHolder.expriedTime.setText("还剩 "+leftTime+"天");
           }
           else
           {
               viewHolder.expriedTime.setVisibility(View.GONE);
           }

            // Expired foods get the sliding_text colour; other rows are set back to black because
            // a recycled view may still carry that colour.
            if(item.sectionPosition == 2)
            {
                viewHolder.leftName.setTextColor(mContext.getResources().getColor(R.color.sliding_text));
                viewHolder.foodQuantify.setTextColor(mContext.getResources().getColor(R.color.sliding_text));
            }
            else
            {
                viewHolder.leftName.setTextColor(mContext.getResources().getColor(R.color.black));
                viewHolder.foodQuantify.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            viewHolder.leftName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Texts are filled only when the row has a food model; header rows built by the
            // two-argument constructor have none.
            if(null != item.foodModel)
            {
                viewHolder.leftName.setText(item.foodModel.getFoodName());
                viewHolder.quantifyUnit.setText(item.foodModel.getQuantifyUnit());
                viewHolder.foodQuantify.setText(item.foodModel.getFoodQuantify());
                viewHolder.quantifyUnit.setVisibility(View.VISIBLE);
            }

        }

        return layout;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type field, 0 or 1, is the view type; it must stay below getViewTypeCount or
        // recycling breaks.
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // One type for food rows and one for section headers.
        return 2;
    }


    /**
     * Cached child views of a food row, so getView does not repeat findViewById on reuse.
     */
    public static class ViewHolder{
        public TextView leftName;
        public TextView quantifyUnit;
        public TextView foodQuantify;
        public RelativeLayout item_root;
        public TextView expriedTime;
    }

    /**
     * One row of the flattened list, either a section header or a food entry, told apart by type.
     */
    public static class Item {
        public final int type;
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public final String text;
        /**
         * Group index set by setFoodList: 0 fresh, 1 near-expired, 2 expired; getView reads it for
         * both headers and foods.
         */
        public int sectionPosition;
        /**
         * Index of this row within mList, counting headers.
         */
        public int listPosition;

        public FoodModel foodModel;

        /**
         * Header constructor; foodModel stays null.
         */
        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public Item(int type, String text, FoodModel mfoodModel) {
            this.type = type;
            this.text = text;
            this.foodModel = mfoodModel;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Cached child views of a section header row.
     */
    public static class SectionViewHolder {
        public TextView txtFresh;
        public TextView txtTop;
        public TextView txtDes;
        public LinearLayout layout;
    }

    public List<Item> getmList() {
        return mList;
    }

    /**
     * Replaces the rows as given. getView reads type and sectionPosition, so these must be set as
     * setFoodList sets them. Neither this nor setFoodList notifies observers; the ListView redraws
     * after notifyDataSetChanged.
     */
    public void setmList(List<Item> mList) {
        this.mList = mList;
    }
    public void setFoodList(List<FoodModel> mFoodList)
    {
        List<Item> freshList = new ArrayList<Item>();
        List<Item> nearExpiredList = new ArrayList<Item>();
        List<Item> expiredList = new ArrayList<Item>();
        long nowTime = System.currentTimeMillis();
        for(int i = 0;i<mFoodList.size();i++)
        {
            //判断快过期和过期
            FoodModel item = mFoodList.get(i);
            // Null entries are skipped and produce no row.
            if(null != item)
            {
                // Milliseconds until expiry: shelf life in days converted to ms plus creation
                // time, minus now. For a 5-day shelf life created 3 days ago this is 172,800,000
                // ms.
                long leftTime = item.getShelfLife()*24L*60L*60L*1000L+item.getCreateTime()-nowTime;
                // Exactly zero or less counts as expired. Under three days (259,200,000 ms) counts
                // as near-expired, so the 172,800,000 ms example lands there. Anything longer is
                // fresh.
                if(leftTime<=0)
                {
                    expiredList.add(new Item(Item.ITEM,"过期",item));
                }
                else if(leftTime<(24*3*60*60*1000))
                {
                    nearExpiredList.add(new Item(Item.ITEM,"快过期",item));
                }
                else
                {
                    freshList.add(new Item(Item.ITEM,"新鲜",item));
                }
            }
        }

        // section advances once per group even when that group is empty, so sectionPosition always
        // names the group, not its display order. For example, with no fresh foods the
        // near-expired header still gets 1 but listPosition 0.
        int section = 0;
        int listIndex = 0;
        mList = new ArrayList<Item>();
        // Groups come out in fixed order: fresh, near-expired, expired. Each non-empty group adds
        // a header and then its foods in input order, and empty groups add nothing.
        for(int i = 0;i<3;i++)
        {
            if(i == 0)
            {
                int size = freshList.size();
                if (size > 0) {
                    Item section1 = new Item(Item.SECTION, "新鲜的食物");
                    section1.sectionPosition = section;
                    section1.listPosition = listIndex++;
                    mList.add(section1);

                    for (int j = 0; j < size; j++) {
                        Item item = freshList.get(j);
                        item.sectionPosition = section;
                        item.listPosition = listIndex++;
                        mList.add(item);
                    }
                }
            }
            else if(i == 1)
            {
                int size = nearExpiredList.size();
                if (size > 0) {
                    Item section2 = new Item(Item.SECTION, "过期的食物");
                    section2.sectionPosition = section;
                    section2.listPosition = listIndex++;
                    mList.add(section2);

                    for (int j = 0; j < size; j++) {
                        Item item = nearExpiredList.get(j);
                        item.sectionPosition = section;
                        item.listPosition = listIndex++;
                        mList.add(item);
                    }
                }
            }
            else if(i == 2)
            {
                int size = expiredList.size();
                if (size > 0) {
                    Item section3 = new Item(Item.SECTION, "过期的食物");
                    section3.sectionPosition = section;
                    section3.listPosition = listIndex++;
                    mList.add(section3);

                    for (int j = 0; j < size; j++) {
                        Item item = expiredList.get(j);
                        item.sectionPosition = section;
                        item.listPosition = listIndex++;
                        mList.add(item);
                    }
                }
            }

            // Kept outside the size checks so that group numbering does not depend on which groups
            // are present.
            section++;
        }

    }
}
