/*
 * Binds the shared MessageItem list to rows that show a formatted send time and the message text.
 * The list is held by reference, so the activity changes it in place and then calls
 * notifyDataSetChanged. getView reuses recycled rows through a ViewHolder stored as the row's tag.
 * It also puts each item on its body view as a tag, together with the activity's click listener,
 * which the activity reads back to delete that item.
 */
package com.mivaro.kuda.wecareq1.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;

import java.util.List;

public class MessageItemAdapter extends BaseAdapter {
    private List<MessageItem> list = null;
    private View.OnClickListener mOnClickListener;

    public MessageItemAdapter(List<MessageItem> list, View.OnClickListener mOnClickListener) {
        this.list = list;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.message_item, null);
            holder = new ViewHolder();
            holder.messageTime = (TextView) view.findViewById(R.id.message_time);
            holder.messageBody = (TextView) view.findViewById(R.id.message_body);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MessageItem item = list.get(i);
        String time = DateUtil.getMessageTime(item.getCreateTime());
        holder.messageTime.setText(time);
        holder.messageBody.setText(item.getWarn());
        // The tag and listener are set again on every bind, because a recycled row may have shown
        // a different item.
        holder.messageBody.setTag(item);
        holder.messageBody.setOnClickListener(mOnClickListener);
        return view;
    }

    private static class ViewHolder {
        TextView messageTime;
        TextView messageBody;
    }
}
