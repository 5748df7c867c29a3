/*
 * Supplies list rows for scheduled voice messages, each showing a time, a file name and a repeat
 * label, with a swipe menu holding a delete area. Rows read straight from the list given to
 * setData, and getCount reports zero while that list is null. Tapping delete closes the swipe menu
 * and reports the row's file id to the registered listener. removeItem then drops the matching
 * entry from that same list and does not call notifyDataSetChanged, so the caller must refresh the
 * view.
 */
package com.mivaro.wjacamera.ui.setting.voicemessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.WjaVoiceMessageQueryResponse;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.List;

public class VoiceMessageAdapter extends BaseAdapter {
    private Context mContext;
    public List<WjaVoiceMessageQueryResponse.DataBean.PlayListBean> mList;
    private OnVoiceDeleteListener mDeleteListener;

    public VoiceMessageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // Formats as "hour:mm", padding single-digit minutes with a leading zero
    private String formatMessageTime(int hour, int minute) {
        // Only the minute is padded, so hour 9 and minute 5 give "9:05", and hour 14 with minute
        // 30 gives "14:30".
        StringBuilder time = new StringBuilder().append(hour);
        String strMinute = String.valueOf(minute);
        if (!TextUtils.isEmpty(strMinute) && strMinute.length() == 1) {
            strMinute = "0" + strMinute;
        }
        time.append(":").append(strMinute);
        return time.toString();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated only when none is recycled, and the holder stored in the tag saves
        // later findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_voice_message, null);
            holder = new ViewHolder();
            holder.tvVoiceMessageName = (TextView) convertView.findViewById(R.id.tvVoiceMessageName);
            holder.tvVoiceMessageTime = (TextView) convertView.findViewById(R.id.tvVoiceMessageTime);
            holder.tvVoiceMessageRepeat = (TextView) convertView.findViewById(R.id.tvVoiceMessageRepeat);
            holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe);
            holder.rlDel = (RelativeLayout) convertView.findViewById(R.id.del_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvVoiceMessageTime.setText(formatMessageTime(mList.get(position).getHour(), mList.get(position).getMinute()));
        holder.tvVoiceMessageName.setText(mList.get(position).getFileName());
        // Any repeat value other than 1 sets empty text, which also clears a label left over on a
        // recycled row.
        holder.tvVoiceMessageRepeat.setText(mList.get(position).getRepeat() == 1 ? "每天重复" : "");
        // The click listener is replaced on every bind so that the captured position matches the
        // row this view now shows.
        holder.rlDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the tap does nothing and the swipe menu stays open.
                if (mDeleteListener != null) {
                    holder.swipeMenuLayout.smoothCloseMenu();
                    mDeleteListener.onDelete(mList.get(position).getFileId());
                }
            }
        });
        return convertView;
    }

    public void removeItem(String fileID) {
        if (TextUtils.isEmpty(fileID)) return;
        if (mList != null && !mList.isEmpty()) {
            for (WjaVoiceMessageQueryResponse.DataBean.PlayListBean bean : mList) {
                if (bean != null) {
                    if (fileID.equals(bean.getFileId())) {
                        // The loop breaks right after the removal because going on iterating after
                        // removing during a for-each would throw ConcurrentModificationException,
                        // so only the first matching entry is removed.
                        mList.remove(bean);
                        break;
                    }
                }
            }
        }
    }

    public static class ViewHolder {
        public TextView tvVoiceMessageName;
        public TextView tvVoiceMessageTime;
        public TextView tvVoiceMessageRepeat;
        public RelativeLayout rlDel;
        public SwipeMenuLayout swipeMenuLayout;

        private ViewHolder() {}
    }

    /**
     * The adapter keeps this list by reference and removeItem changes it, so the caller sees those
     * removals.
     */
    public void setData(List<WjaVoiceMessageQueryResponse.DataBean.PlayListBean> list) {
        mList = list;
    }


    public void setOnVoiceDeleteListener(OnVoiceDeleteListener listener) {
        this.mDeleteListener = listener;
    }

    public interface OnVoiceDeleteListener {
        /**
         * Receives the file id of the tapped row; the adapter does not remove that row on its own.
         */
        void onDelete(String fileId);
    }
}
