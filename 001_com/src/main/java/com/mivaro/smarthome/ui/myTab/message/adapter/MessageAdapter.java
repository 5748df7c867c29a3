/*
 * Binds stored messages to swipeable item_message rows, each showing the content text, an icon
 * taken from the message's JSON customDict and a red dot while the message is unread. Tapping a
 * row hands the message to PushJumpManager and marks it read. The swipe menu's delete button asks
 * for confirmation, then removes the message from the store by id and from the list. Binding runs
 * onBindViewHolder → process → the private setData, and the list must be supplied through
 * setData(List) before the RecyclerView asks for the item count.
 */
package com.mivaro.smarthome.ui.myTab.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.db.manager.MessageBeanManager;
import com.mivaro.smarthome.db.model.MessageBean;
import com.mivaro.smarthome.db.model.MessageDictBean;
import com.mivaro.smarthome.shpushbusinessmodule.manager.PushJumpManager;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * This is the caller's own list reference, so a fragment that refills its list in place
     * changes what this adapter shows once it notifies.
     */
    private List<MessageBean> datas;

    public static final int ENTER_HOME = 1;
    public static final int ENTER_SERVICE_LIST = 2;

    /**
     * Empties the shared list in place without notifying; the caller must notify the RecyclerView.
     */
    public void clear() {
        if (datas != null) {
            datas.clear();
        }
    }

    public MessageAdapter(Context mContext, int entrance) {
        this.mContext = mContext;
    }

    public MessageBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when a row above it is removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void process(final MyViewHolder holder, final int position) {
        // Both the item and the position are captured at bind time and used by the click listener
        // below.
        final MessageBean item = getItem(position);
        //设置Item的显示数据
        setData(holder, item, position);
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                // PushJumpManager picks the screen to open from the message itself.
                PushJumpManager.gotoWhichModule(mContext, item);
                //点击消息跳转，设置这条消息已读
                item.setIsRead(true);
                // Redraws only this row, so setData repaints it with gray text and no dot. It uses
                // the position from bind time.
                notifyItemChanged(position);
            }
        });
    }

    public void setData(List<MessageBean> list) {
        // Stores the reference as given, without copying or notifying.
        datas = list;
    }

    private void setData(final MyViewHolder holder, MessageBean messageBean, final int position) {
        if (messageBean == null) {
            return;
        }
        // Empty content leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(messageBean.getContent())) {
            holder.tvMessageContent.setText(messageBean.getContent());
        }
        if (!TextUtils.isEmpty(messageBean.getCustomDict())) {
            // customDict is parsed as JSON into MessageDictBean on every bind. A non-empty icon is
            // loaded with icon_message_default as the default drawable; every other case passes an
            // empty URL with the same drawable.
            MessageDictBean messageDictBean = GsonUtils.fromJson(messageBean.getCustomDict(), MessageDictBean.class);
            if (messageDictBean != null && !TextUtils.isEmpty(messageDictBean.getIcon())) {
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_message_default,
                        messageDictBean.getIcon(), holder.ivMessagePic);
            } else {//字段为空
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_message_default, "",
                        holder.ivMessagePic);
            }
        } else {//字段为空
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_message_default, "",
                    holder.ivMessagePic);
        }
        //消息为未读状态  消息文字变黑  显示红色圆点
        if (!messageBean.getIsRead()) {
            // Unread: dark text plus a visible red dot.
            holder.tvMessageContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            holder.ivRedDot.setVisibility(View.VISIBLE);
        }
        //消息为已读状态  消息文字变灰  不显示红色圆点
        else {
            holder.tvMessageContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            // INVISIBLE rather than GONE keeps the dot's space, so the text does not shift when a
            // message turns read.
            holder.ivRedDot.setVisibility(View.INVISIBLE);
        }
        //侧滑菜单的点击监听
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1.关闭侧滑菜单
                ((SwipeMenuLayout) holder.itemView).smoothCloseMenu();//Close.
                // The cast requires the row's root view to be a SwipeMenuLayout. The menu is
                // closed before the dialog opens, so the row does not stay open after a cancel.
                CommonDialog.showDialog(mContext, "删除该消息？", "", "", "取消", "删除",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {

                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {
                                // The message is deleted from the store by id, looked up from the
                                // holder's current adapter position.
                                int pos = holder.getAdapterPosition();
                                // The holder's live position is read at confirm time because
                                // earlier removals may have shifted rows. NO_POSITION means the
                                // row is no longer bound, so nothing is deleted.
                                if (pos == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                // The store delete runs first; the list removal and
                                // notifyItemRemoved then use the same index, keeping list and
                                // RecyclerView in step.
                                MessageBeanManager.getSingleton().deleteMsgById(getItem(pos).getMsgId());
                                datas.remove(pos);
                                notifyItemRemoved(pos);
                            }
                        });
            }
        });
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        process(holder, position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建View  绑定View
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        // The view is inflated with attachToRoot false, as RecyclerView requires, because it adds
        // the row itself.
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivMessagePic;
        private ImageView ivRedDot;
        private TextView tvMessageContent;
        private TextView tvDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            ivMessagePic = itemView.findViewById(R.id.iv_message_pic);
            ivRedDot = itemView.findViewById(R.id.iv_red_dot);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
