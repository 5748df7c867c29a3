/*
 * Binds a list of MyDramaInfo rows to an item layout showing a picture, a title, a progress line
 * and an optional checkbox. The progress line combines the episode counts from the row with the
 * last played sequence, read from PptvDbSingleton's history for the same drama id. A selection map
 * keyed by row position backs the checkboxes. They are shown only after setTitleBarStatus has been
 * given a non-zero value. Each row view also carries its drama id under the tag_first key.
 */
package com.mivaro.pptv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.pptv.db.PptvDbSingleton;
import com.mivaro.pptv.db.dao.MyDramaInfo;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeApplication;

import java.util.HashMap;
import java.util.List;

public class DramaListAdapter extends BaseAdapter {
    
    private Context mContext;
    private List<MyDramaInfo> mList;
    /**
     * Static, so every DramaListAdapter shares one map, and each construction replaces it with a
     * fresh empty one.
     */
    private static HashMap<Integer, Boolean> mIsSelected;
    private int mTitleBarStatus;

    public DramaListAdapter(Context context, List<MyDramaInfo> list) {
        this.mContext = context;
        this.mList = list;
        mIsSelected = new HashMap<Integer, Boolean>();
        initSelectDate();
    }

    /**
     * Marks every current position as unselected, and a null or empty list leaves the map as it
     * is. It only adds or overwrites keys, so entries for positions beyond a shorter new list
     * remain.
     */
    public void initSelectDate() {
        if (mList != null && mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                getIsSelected().put(i, false);
            }
        }
    }

    /**
     * Only swaps the list. Call initSelectDate afterwards if checkboxes are shown, because getView
     * unboxes the map value for each position, and a missing key there throws
     * NullPointerException.
     */
    public void setList(List<MyDramaInfo> mList) {
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.pptv_my_drama_list_item, null);
            holder = new ViewHolder();
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox_item);
            holder.mPicView = (ImageView) convertView.findViewById(R.id.drama_pic);
            holder.mTitleView = (TextView) convertView.findViewById(R.id.drama_title);
            holder.mDescView = (TextView) convertView.findViewById(R.id.drama_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        String url = mList.get(position).getPicUrl();
        // A null or empty URL cancels any load still bound to this recycled ImageView, so an older
        // image cannot arrive later, and shows the default picture instead.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, holder.mPicView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils
                .getInstance().imageOptions).showImageOnLoading(mContext.getResources().getDrawable(R.drawable.pptv_mine_default_pic)).showImageOnFail(mContext.getResources().getDrawable(R.drawable.pptv_mine_default_pic)).build());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.mPicView);
            holder.mPicView.setImageResource(R.drawable.pptv_mine_default_pic);
        }

        holder.mTitleView.setText(mList.get(position).getTitle());
        // Stays "0" when the history lookup finds no record for this drama id.
        String playSeq = "0";
        if(PptvDbSingleton.getSingleton().queryMyHistroyDramaId(mList.get(position)
            .getDramaId()) != null) {
            playSeq = PptvDbSingleton.getSingleton().queryMyHistroyDramaId(mList.get(position)
                .getDramaId()).getPlaySeq();
        }
        // Equal total and update counts take the total-count wording, and otherwise the
        // update-count wording is used. For example, total "20", update "20" and playSeq "5" give
        // 20, then the pptv_my_jiquan text, the pptv_my_watch_to text, 5 and the pptv_my_ji text.
        // getTotalNum must not be null here.
        if (mList.get(position).getTotalNum().equals(mList.get(position).getUpdateNum())) {
            // The text is left empty only when the count is "0" and nothing has been played,
            // meaning playSeq is "0" or empty.
            if ("0".equals(mList.get(position).getTotalNum()) && (("0").equals(playSeq)
                || ("").equals(playSeq))) {
                holder.mDescView.setText("");
            } else {
                holder.mDescView.setText(mList.get(position).getTotalNum()
                    + mContext.getResources().getString(R.string.pptv_my_jiquan) + " "
                        +mContext.getResources().getString(R.string.pptv_my_watch_to) + playSeq
                            + mContext.getResources().getString(R.string.pptv_my_ji));
            }
        } else {
            // Same empty-text rule as above, but keyed on the update count.
            if ("0".equals(mList.get(position).getUpdateNum()) && (("0").equals(playSeq)
                || ("").equals(playSeq))) {
                holder.mDescView.setText("");
            } else {
                holder.mDescView.setText(
                    mContext.getResources().getString(R.string.pptv_my_update_to)
                        + mList.get(position).getUpdateNum()
                            + mContext.getResources().getString(R.string.pptv_my_ji) + " "
                            + mContext.getResources().getString(R.string.pptv_my_watch_to)
                                +playSeq + mContext.getResources().getString(R.string.pptv_my_ji));
            }
        }
        
        // Status 0 hides the checkbox, and any other value shows it with the stored selection for
        // this position.
        if (mTitleBarStatus == 0) {
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mCheckBox.setChecked(getIsSelected().get(position));
        }
        // Uses a separate keyed tag, so it does not overwrite the ViewHolder stored earlier with
        // setTag(holder).
        convertView.setTag(R.id.tag_first, mList.get(position).getDramaId());
        return convertView;
    }
    
    public HashMap<Integer, Boolean> getIsSelected() {
        return mIsSelected;
    }

    public static class ViewHolder {
        public CheckBox mCheckBox;
        public ImageView mPicView;
        public TextView mTitleView, mDescView;
    }
    
    public void setTitleBarStatus(int status) {
        mTitleBarStatus = status;
    }
}
