/*
 * Shows a list of UserInfo records as number-slot rows with a head icon, the nickname and the
 * serial number as text. The string isUsed decides the style: "1" gives a gender icon with a grey
 * border and grey text, and any other value gives a single unknown icon with a light border and
 * blue text. Callers fill the list with clear and add and then notify the list view. The adapter
 * attaches no click or touch handling.
 */
package com.mivaro.bluetooth.commonfatscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class DrarebexUserNewNumberAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfo> drarebexUserNumbers;

    public DrarebexUserNewNumberAdapter(Context context) {
        this.context = context;
        drarebexUserNumbers = new ArrayList<UserInfo>();
    }

    public void clear() {
        if (drarebexUserNumbers != null) {
            drarebexUserNumbers.clear();
        }
    }

    /**
     * Appends to the current entries rather than replacing them. A null list is ignored.
     */
    public void add(List<UserInfo> userHealthyInfo) {
        if (drarebexUserNumbers != null && userHealthyInfo != null) {
            drarebexUserNumbers.addAll(userHealthyInfo);
        }
    }

    @Override
    public int getCount() {
        return drarebexUserNumbers != null ? drarebexUserNumbers.size() : 0;
    }

    @Override
    public UserInfo getItem(int position) {
        return drarebexUserNumbers != null ? drarebexUserNumbers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow the list order rather than the user.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder vHolder;
        View view;
        // Builds the holder once per new row and reads it back from the tag on a recycled row.
        if (convertView == null) {
            vHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_drarebex_user_new_number, null);
            vHolder.head = (ImageView) view.findViewById(R.id.head);
            vHolder.name = (TextView) view
                    .findViewById(R.id.name);
            vHolder.number = (ImageView) view.findViewById(R.id.number);
            vHolder.numTxt = (TextView) view.findViewById(R.id.number_txt);
            view.setTag(vHolder);// 缓存
        } else {
            view = convertView;
            vHolder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = getItem(position);
        String usedType = userInfo.getIsUsed();
        int gender = userInfo.getGender();
        vHolder.head.setBackgroundResource(getResidBySex(usedType, gender));
        vHolder.name.setText(userInfo.getNickName());
        vHolder.numTxt.setText("" + userInfo.getSerialNum());
        // Only the exact string "1" matches, so a null or any other value takes the light style.
        // Both branches set the background and the text colour so a recycled row does not keep the
        // other style.
        if ("1".equals(usedType)) {
            vHolder.numTxt.setBackgroundResource(R.drawable.drarebex_user_bg_border);
            vHolder.numTxt.setTextColor(context.getResources().getColor(R.color.color_CDCDCD));
        } else {
            vHolder.numTxt.setBackgroundResource(R.drawable.drarebex_user_light_bg_border);
            vHolder.numTxt.setTextColor(context.getResources().getColor(R.color.color_3ab6f2));
        }
        return view;
    }


    /**
     * usedType is checked first. When it is not "1", gender is ignored and the unknown icon is
     * returned. When it is "1", gender 1 or 0 picks an icon and any other gender returns 0, which
     * clears the background.
     */
    private int getResidBySex(String usedType, int sex) {
        if ("1".equals(usedType)) {
            if (1 == sex) {
                return R.drawable.icon_sex_man_3;
            } else if (0 == sex) {
                return R.drawable.icon_sex_woman_3;
            } else {
                return 0;
            }
        } else {
            return R.drawable.icon_sex_unknow_two;
        }
    }

    /**
     * Caches the row's views so that rebinding skips the lookups.
     */
    public class ViewHolder {
        public ImageView head;
        public TextView name;
        public ImageView number;
        public TextView numTxt;

        private ViewHolder() {}
    }

}
