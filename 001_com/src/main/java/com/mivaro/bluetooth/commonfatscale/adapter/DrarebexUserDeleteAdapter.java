/*
 * Shows a list of UserInfo records as rows with a head icon chosen by gender, the nickname, a
 * numbered badge taken from the serial number, and a delete button. The delete button is visible
 * only on the row whose parsed serial number equals selectSerialNum. Callers fill the list with
 * clear and add, pick the row with setSelectSerialNum, and then call notifyDataSetChanged, because
 * none of these methods triggers a redraw. Touches on a row go to the OnItemTouchListener and taps
 * on the delete image go to ItemClick, each with the row position. remove(position) only drops the
 * entry from the backing list.
 */
package com.mivaro.bluetooth.commonfatscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class DrarebexUserDeleteAdapter extends BaseAdapter {
    private Context context;
    /**
     * -1 is the starting value, so no row shows its delete button until a serial number is
     * selected. A row matches when Integer.parseInt of its serial number equals this value.
     */
    private int selectSerialNum = -1;
    private List<UserInfo> drarebexUsers;
    private ItemClick itemClick;
    private OnItemTouchListener onItemTouchListener;

    public DrarebexUserDeleteAdapter(Context context) {
        this.context = context;
        drarebexUsers = new ArrayList<UserInfo>();
    }

    public void clear() {
        if(drarebexUsers!=null) {
            drarebexUsers.clear();
        }
    }

    /**
     * Appends to the current entries rather than replacing them, and keeps duplicates. A null list
     * is ignored.
     */
    public void add(List<UserInfo> userHealthyInfo){
        if(drarebexUsers!=null&&userHealthyInfo!=null){
            drarebexUsers.addAll(userHealthyInfo);
        }
    }
    @Override
    public int getCount() {
        return drarebexUsers!=null?drarebexUsers.size():0;
    }

    public int getSelectSerialNum() {
        return selectSerialNum;
    }

    public void setSelectSerialNum(int selectSerialNum) {
        this.selectSerialNum = selectSerialNum;
    }

    @Override
    public UserInfo getItem(int position) {
        // Position comes straight from the list view and is below getCount, so get does not go out
        // of range here.
        return drarebexUsers!=null?drarebexUsers.get(position):null;
    }

    public void setOnItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift down by one for every entry after a removed one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder vHolder;
        View view;
        // Inflates and looks up the child views only for a new row. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            vHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_drarebex_user_delete, null);
            vHolder.head = (ImageView) view.findViewById(R.id.head);
            vHolder.name = (TextView) view
                    .findViewById(R.id.name);
            vHolder.number = (ImageView) view.findViewById(R.id.number);
            vHolder.delete = (ImageView) view.findViewById(R.id.delete);
            view.setTag(vHolder);// 缓存
        } else {
            view = convertView;
            vHolder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = getItem(position);
        int gender = userInfo.getGender();
        String name = userInfo.getNickName();
        // The serial number is kept as a String and parsed on every bind. A non-numeric value
        // makes parseInt throw NumberFormatException.
        int serialNum = Integer.parseInt(userInfo.getSerialNum());
        // Gender 1 and 0 each pick an icon. Any other value gives 0, and setBackgroundResource(0)
        // removes the background.
        vHolder.head.setBackgroundResource(getResidBySex(gender));
        vHolder.name.setText(name);
        vHolder.number.setBackgroundResource(getResidByNum(serialNum));
        // Both branches set the visibility because a recycled row still has the state from its
        // previous position.
        if(selectSerialNum == serialNum){
            vHolder.delete.setVisibility(View.VISIBLE);
        }else{
            vHolder.delete.setVisibility(View.INVISIBLE);
        }
        // touches on the item are consumed here and passed on with the position
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener is called without a null check, so setOnItemTouchListener must be
                // called before any row can be touched.
                onItemTouchListener.onItemTouchListener(v,event,position);
                return true;
            }
        });
        // The click listener is attached again on every bind so that the captured position matches
        // this row even when the view is recycled.
        vHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the touch listener, this needs setOnItemClick to have been called before a
                // delete button is tapped.
                itemClick.onItemClick(v, position);
            }
        });
        return view;
    }

    /**
     * A position at or past the end of the list is ignored. Callers still have to notify the list
     * view afterwards.
     */
    public void remove(int position) {
        if(drarebexUsers!=null && drarebexUsers.size()>position) {
            drarebexUsers.remove(position);
        }
    }


    private int getResidBySex(int sex) {
        if (1 == sex) {
            return R.drawable.icon_sex_man_1;
        } else if (0 == sex) {
            return R.drawable.icon_sex_woman_1;
        } else {
            return 0;
        }
    }

    /**
     * Serial numbers 1 to 12 each map to their own badge. Any other value returns 0, which clears
     * the badge background.
     */
    private int getResidByNum(int num) {
        if (1 == num) {
            return R.drawable.icon_number_1_unused;
        } else if (2 == num) {
            return R.drawable.icon_number_2_unused;
        } else if (3 == num) {
            return R.drawable.icon_number_3_unused;
        } else if (4 == num) {
            return R.drawable.icon_number_4_unused;
        } else if (5 == num) {
            return R.drawable.icon_number_5_unused;
        } else if (6 == num) {
            return R.drawable.icon_number_6_unused;
        } else if (7 == num) {
            return R.drawable.icon_number_7_unused;
        } else if (8 == num) {
            return R.drawable.icon_number_8_unused;
        }else if (9 == num) {
            return R.drawable.icon_number_9_unused;
        }else if (10 == num) {
            return R.drawable.icon_number_10_unused;
        }else if (11 == num) {
            return R.drawable.icon_number_11_unused;
        }else if (12 == num) {
            return R.drawable.icon_number_12_unused;
        } else {
            return 0;
        }
    }

    public interface ItemClick {
        public void onItemClick(View v, int position);
    }
    public interface OnItemTouchListener {
        public void onItemTouchListener(View v, MotionEvent event,int position);
    }
    /**
     * Holds the four child views of a row so that recycling skips findViewById.
     */
    public class ViewHolder {
        public ImageView head;
        public TextView name;
        public ImageView number;
        public ImageView delete;

        private ViewHolder() {}
    }

}
