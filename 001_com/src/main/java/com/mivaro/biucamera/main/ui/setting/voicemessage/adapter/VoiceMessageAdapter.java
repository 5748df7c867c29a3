/*
 * Backs a ListView of voice messages from a list of VoiceMessageListBean.ResponseDataBean rows,
 * binding each row's file name, play time and repeat flag into a recycled item_voice_message view.
 * The swipe menu's delete area closes the menu and hands the row's fileId to the registered
 * OnVoiceDeleteListener rather than removing anything itself; removeItem drops a row by fileId.
 * Neither setData nor removeItem calls notifyDataSetChanged, so the owner does that for the list
 * to redraw.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.ui.setting.bean.VoiceMessageListBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.List;

/**
 * @TODO 语音留言列表适配器
 */
public class VoiceMessageAdapter extends BaseAdapter {

    private Context mContext;
    //数据源
    public List<VoiceMessageListBean.ResponseDataBean> mList;
    private OnVoiceDeleteListener mDeleteListener;

    public VoiceMessageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up in the rows
     * after the next refresh.
     */
    public void setData(List<VoiceMessageListBean.ResponseDataBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView requests no rows before setData.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * 播放时间
     */
    private String formatMessageTime(int hour, int minute) {
        // Hour is left unpadded and a one-digit minute gets a leading zero, e.g. hour 7, minute 5
        // gives "7:05" and hour 18, minute 30 gives "18:30".
        String minuteStr = String.valueOf(minute);
        if (!TextUtils.isEmpty(minuteStr) && minuteStr.length() == 1) {
            minuteStr = "0" + minuteStr;
        }
        return hour + ":" + minuteStr;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates the layout once and caches its views in a ViewHolder on the tag;
        // recycled rows reuse that holder instead of calling findViewById again.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_voice_message, null);
            holder.tvVoiceMessageName = (TextView) view.findViewById(R.id.tvVoiceMessageName);
            holder.tvVoiceMessageTime = (TextView) view.findViewById(R.id.tvVoiceMessageTime);
            holder.tvVoiceMessageRepeat = (TextView) view.findViewById(R.id.tvVoiceMessageRepeat);
            holder.swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swipe);
            holder.rlDel = (RelativeLayout) view.findViewById(R.id.del_root);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvVoiceMessageTime.setText(formatMessageTime(mList.get(i).getHour(), mList.get(i).getMinute()));
        holder.tvVoiceMessageName.setText(mList.get(i).getFileName());
        // Only a repeat value of exactly 1 shows the daily-repeat label; any other value clears
        // the text so a recycled row does not keep an old label.
        holder.tvVoiceMessageRepeat.setText(mList.get(i).getRepeat() == 1 ? "每天重复" : "");
        // The listener is set again on each bind so a recycled row reports the current position i,
        // not the one it was first built for. The menu only closes when a listener is registered.
        holder.rlDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDeleteListener != null) {
                    holder.swipeMenuLayout.smoothCloseMenu();
                    mDeleteListener.onDelete(mList.get(i).getFileId());
                }
            }
        });
        return view;
    }

    public void removeItem(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        if (mList == null || mList.isEmpty()) {
            return;
        }
        // Only the first bean with a matching fileId is removed, and the break leaves the for-each
        // right after the removal so its iterator never steps over the changed list. Null beans
        // are skipped; an empty fileId or an empty list removes nothing.
        for (VoiceMessageListBean.ResponseDataBean bean : mList) {
            if (bean != null && fileId.equals(bean.getFileId())) {
                mList.remove(bean);
                break;
            }
        }
    }


    public static class ViewHolder {

        public RelativeLayout rlDel;
        //滑动控件
        public SwipeMenuLayout swipeMenuLayout;
        //声音名字
        public TextView tvVoiceMessageName;
        //播放时间
        public TextView tvVoiceMessageTime;
        //是否每天重复
        public TextView tvVoiceMessageRepeat;

        private ViewHolder() {
        }
    }


    //--------------------------------滑动按钮删除监听----------------------------

    public interface OnVoiceDeleteListener {
        void onDelete(String fileId);
    }

    public void setOnVoiceDeleteListener(OnVoiceDeleteListener listener) {
        mDeleteListener = listener;
    }
}
