/*
 * Backs a list or grid of family members that ends with an "add member" cell and is capped at
 * eight cells. setDatas keeps the caller's list object itself, so clearDatas and remove also
 * change the caller's list. getCount and getItem together decide the layout: while fewer than
 * eight users exist, the extra last position maps to a null item and is drawn as the add cell.
 * getView binds each cell and setData fills in the user fields. Edit mode toggles the delete and
 * modify controls, and delete taps are passed to the registered ItemClick listener.
 */
package com.mivaro.bluetooth.omiyafatscale.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.omiyafatscale.activity.OmiyaAddUserActivity;
import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.smarthome.R;

import java.util.List;

/**
 * omiya 家庭adapter
 */
public class OmiyaFamilyAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Changing this through setIsEditStatus does not redraw anything, so callers use refresh to
     * apply it.
     */
    private boolean mIsCanEdit = false;
    /**
     * Upper bound on visible cells with the add cell included; once eight users exist, the add
     * cell disappears.
     */
    private static final int MAX_USER_COUNT = 8;
    private List<DrarebexUser> datas;
    private ItemClick itemClick;
    public OmiyaFamilyAdapter(Activity context) {
        this.mContext = context;
    }

    public void setDatas(List<DrarebexUser> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void clearDatas(){
        if (datas != null){
            datas.clear();
        }
        notifyDataSetChanged();
    }
    public void remove(int position) {
        // A missing list or an out-of-range position leaves the data alone but still triggers a
        // redraw.
        if (null == datas || datas.size() <= position) {
            notifyDataSetChanged();
            return;
        }
        datas.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Worked cases: no list or an empty list gives 1, which is only the add cell. Three users
        // give 4, with index 3 as the add cell. Eight or more users give 8, so users beyond the
        // eighth are never shown and no add cell appears.
        return (datas == null || datas.size() <= 0) ? 1 : (datas.size() >= MAX_USER_COUNT ? MAX_USER_COUNT : datas.size() + 1);
    }

    @Override
    public DrarebexUser getItem(int position) {
        // Null marks the add cell. It is returned for the last position when the list holds fewer
        // than eight users, and for every position when no list is set.
        if (datas != null) {
            if (datas.size() >= MAX_USER_COUNT) {
                return datas.get(position);
            } else {
                return position == getCount() - 1 ? null : datas.get(position);
            }
        }
        return null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.omiya_family_team_item,parent,false);
            holder.mUserLayout = (LinearLayout) convertView.findViewById(R.id.omiya_family_user_info);
            holder.mAddFlag = (ImageView) convertView.findViewById(R.id.omiya_family_add_flag);
            holder.mAddFlagLayout = (LinearLayout) convertView.findViewById(R.id.omiya_family_add_flag_layout);
            holder.mDelImg = (ImageView) convertView.findViewById(R.id.omiya_family_del);
            holder.mModifyBg = (ImageView)convertView.findViewById(R.id.omiya_family_modify_bg);
            holder.mModifyTxt = (TextView)convertView.findViewById(R.id.omiya_family_modify_txt);
            holder.mName = (TextView) convertView.findViewById(R.id.omiya_user_name);
            holder.mSexImage = (ImageView) convertView.findViewById(R.id.omiya_family_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last position can be the add cell, and only while the list is below the cap;
        // every other cell shows user info.
        if (position == getCount() - 1) {
            if (datas != null && datas.size() >= MAX_USER_COUNT) {
                holder.mAddFlagLayout.setVisibility(View.GONE);
                holder.mUserLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mAddFlagLayout.setVisibility(View.VISIBLE);
                holder.mUserLayout.setVisibility(View.GONE);
            }
        } else {
            holder.mAddFlagLayout.setVisibility(View.GONE);
            holder.mUserLayout.setVisibility(View.VISIBLE);
        }

        // The edit controls are updated only while the user layout is visible. On the add cell
        // they keep whatever state the recycled view already had.
        if(holder.mUserLayout.getVisibility() == View.VISIBLE){
            if(mIsCanEdit){
                holder.mDelImg.setVisibility(View.VISIBLE);
                holder.mModifyTxt.setVisibility(View.VISIBLE);
                holder.mModifyBg.setVisibility(View.VISIBLE);
            }else{
                holder.mDelImg.setVisibility(View.GONE);
                holder.mModifyTxt.setVisibility(View.GONE);
                holder.mModifyBg.setVisibility(View.GONE);
            }
        }
        // Listeners are reattached on every bind because a recycled view may now stand for another
        // position. The add cell starts OmiyaAddUserActivity for a result, with request code 100
        // and the extra isFrom set to "OmiyaFamilyActivity".
        holder.mAddFlagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OmiyaAddUserActivity.class);
                intent.putExtra("isFrom", "OmiyaFamilyActivity");
                mContext.startActivityForResult(intent, 100);
            }
        });
        // The delete icon removes nothing itself. It reports the bound position to the ItemClick
        // listener, which may then call remove; the tap is ignored when no listener is set.
        holder.mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClick != null){
                    itemClick.onItemClick(v,position);
                }
            }
        });

        setData(holder, getItem(position));
        return convertView;
    }

    /**
     * Does nothing for the null add-cell item. Sex code 0 selects the woman icon, 1 selects the
     * man icon, and any other value selects the unknown icon.
     */
    private void setData(ViewHolder holder, DrarebexUser user) {
        if (user == null) {
            return;
        }
        int sex = user.getSex();
        if (sex == 0) {
            holder.mSexImage.setBackgroundResource(R.drawable.icon_sex_woman_1);
        } else if (1 == sex) {
            holder.mSexImage.setBackgroundResource(R.drawable.icon_sex_man_1);
        } else {
            holder.mSexImage.setBackgroundResource(R.drawable.icon_sex_unknow);
        }
        String name =user.getName();
        holder.mName.setText(name);
    }

    public void setIsEditStatus(boolean isEdit){
        mIsCanEdit = isEdit;
    }

    /**
     * Reports the flag last set by setIsEditStatus, which starts as false.
     */
    public boolean ismIsCanEdit(){
        return mIsCanEdit;
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    class ViewHolder {
        LinearLayout mUserLayout;
        LinearLayout mAddFlagLayout;
        ImageView mSexImage;
        TextView mName; // 名称
        ImageView mAddFlag; // 添加
        ImageView mDelImg;
        TextView mModifyTxt;
        ImageView mModifyBg;
    }

    /**
     * Implemented by the screen hosting the list to handle delete taps for a given cell position.
     */
    public interface ItemClick{
        public void onItemClick(View view, int position);
    }

    public void setOnItemClick(ItemClick click){
        itemClick = click;
    }
}
