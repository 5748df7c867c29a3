/*
 * Feeds a list view from a list of BindUserBean, one row per user. Each row shows an avatar, a
 * name that falls back to the user id, and a time reformatted to a date. When mIsAdmin is true,
 * the row shows an arrow; otherwise it shows a label that reads the admin string when bindFlag is
 * "1". Rows reuse inflated views through a ViewHolder kept in the view tag. setData and
 * setIsAdmian only replace fields and do not call notifyDataSetChanged, so redrawing is left to
 * the caller.
 */
package com.mivaro.smarthome.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.bean.share.BindUserBean;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.sndevicebusinessliabrary.R;

import java.util.List;

public class BindUserListAdapter extends BaseAdapter {

    private Context mContext;
    private List<BindUserBean> mList;
    /**
     * Decides for every row whether the arrow or the text label is visible.
     */
    private boolean mIsAdmin = false;

    public BindUserListAdapter(Context context, List<BindUserBean> list, boolean isAdmin){
        mContext = context;
        mList = list;
        mIsAdmin = isAdmin;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; it relies on callers staying within getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when there is no view to reuse. Otherwise the holder stored
        // in its tag is taken back, which skips the findViewById lookups.
        if(convertView == null){
            convertView = View.inflate(mContext,R.layout.share_control_list_item,null);
            holder = new ViewHolder();
            holder.mLineView = convertView.findViewById(R.id.share_line);
            holder.mHeadView = convertView.findViewById(R.id.share_pic);
            holder.mRightView = convertView.findViewById(R.id.share_jt);
            holder.mUserName = convertView.findViewById(R.id.share_name);
            holder.mTime = convertView.findViewById(R.id.share_time);
            holder.mAdminView = convertView.findViewById(R.id.share_admin);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        String headUrl = mList.get(position).getHeadUrl();
        // An empty URL sets the default picture directly. Doing this on every bind keeps a
        // recycled row from showing the previous user's avatar.
        if(!TextUtils.isEmpty(headUrl)){
            ImageLoaderUtil.getInstance().displayImage(mContext, com.mivaro.sndevicebusinessliabrary.R.drawable.share_control_default_pic, headUrl, holder.mHeadView);
        }else{
            holder.mHeadView.setImageResource(com.mivaro.sndevicebusinessliabrary.R.drawable.share_control_default_pic);
        }
        String userName = mList.get(position).getUserName();
        // When the name is null or empty, the user id is shown instead.
        if(TextUtils.isEmpty(userName)){
            userName = mList.get(position).getUserId();
        }
        holder.mUserName.setText(userName);

        String time = mList.get(position).getActiveTime();
        if(!TextUtils.isEmpty(time)){
            // Converts from the "yyyy-MM-dd HH:mm:ss" pattern to "yyyy.MM.dd". If the result is
            // empty, the raw time string is shown as it came in.
            String newTime = DateUtil.format(time,"yyyy-MM-dd HH:mm:ss","yyyy.MM.dd");
            if(!TextUtils.isEmpty(newTime)){
                holder.mTime.setText(newTime);
            }else{
                holder.mTime.setText(time);
            }
        }else{
            // Explicitly cleared so a reused row does not keep the time of the user it showed
            // before.
            holder.mTime.setText("");
        }

        if (mIsAdmin) {
            holder.mRightView.setVisibility(View.VISIBLE);
            holder.mAdminView.setVisibility(View.GONE);
        } else{
            holder.mAdminView.setVisibility(View.VISIBLE);
            holder.mRightView.setVisibility(View.GONE);
            // Only the exact value "1" shows the admin string; any other value blanks the label,
            // which also clears text left from reuse.
            if(mList.get(position).getBindFlag().equals("1")){
                holder.mAdminView.setText(mContext.getResources().getString(com.mivaro.sndevicebusinessliabrary.R.string.share_control_admin));
            }else{
                holder.mAdminView.setText("");
            }
        }
        // The user id and name are stored on the row view under separate tag keys, so code that
        // gets the row view can read them without the adapter.
        convertView.setTag(R.id.tag_first, mList.get(position).getUserId());
        convertView.setTag(R.id.tag_second, mList.get(position).getUserName());

        // Hides the divider only on the last row. For a list of three users, positions 0 and 1
        // show it and position 2 does not.
        holder.mLineView.setVisibility(position !=mList.size() - 1 ? View.VISIBLE: View.GONE);
        return convertView;
    }

    public void setData(List<BindUserBean> list){
        this.mList = list;
    }

    public void setIsAdmian(boolean isAdmin){
        this.mIsAdmin = isAdmin;
    }

    /**
     * Holds the six row views found once at inflation and reused on every later bind of that row.
     */
    public static class ViewHolder{
        public ImageView mHeadView;
        public ImageView mRightView;
        public TextView mUserName;
        public TextView mTime;
        public TextView mAdminView;
        public View mLineView;
    }
}
