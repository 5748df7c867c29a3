/*
 * Renders a list of ContactEntity rows for picking chat members and toggles each row's selection
 * on tap. convert binds the name, avatar, status icon and colours from the entity's isSelect and
 * isJoinChat flags. The click handler changes isSelect on the entity itself, redraws every row
 * with notifyDataSetChanged, and then reports the change through OnChatMemberCountChangeListener.
 * The selection limit lives in canSelectCount, which has to be set with setCanSelectCount before
 * the user taps; the listener is registered with setOnChatMemberSelectListener.
 */
package com.mivaro.communicatemodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.bean.ContactEntity;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberAdapter extends BaseQuickAdapter<ContactEntity, BaseViewHolder> {

    private Context mContext;
    private boolean isNightMode;
    /**
     * Upper bound on how many rows may be selected at once, counting rows already in the chat; at
     * the default 0 every attempt to select is refused, because any count is at least 0.
     */
    public int canSelectCount = 0;
    private OnChatMemberCountChangeListener onChatMemberCountChangeListener;

    /**
     * Night mode is fixed here; this adapter has no setter to change it later, so a theme change
     * needs a new adapter.
     */
    public ChatMemberAdapter(Context mContext, boolean isNightMode) {
        super(R.layout.communicate_item_chat_member);
        this.mContext = mContext;
        this.isNightMode = isNightMode;
    }

    public void setCanSelectCount(int selectCount) {
        canSelectCount = selectCount;
    }

    public void setOnChatMemberSelectListener(OnChatMemberCountChangeListener onChatMemberCountChangeListener1) {
        onChatMemberCountChangeListener = onChatMemberCountChangeListener1;
    }

    @Override
    public void convert(BaseViewHolder helper, final ContactEntity item) {
        if (item == null) {
            return;
        }

        // getFriend_nick already falls back to the nick when friend_nick is empty, so the second
        // branch is taken only when StringUtil.isBlank rejects that returned value.
        if (!StringUtil.isBlank(item.getFriend_nick())) {
            helper.setText(R.id.tv_name, StringUtil.getNotNullStr(item.getFriend_nick()));
        } else {
            helper.setText(R.id.tv_name, StringUtil.getNotNullStr(item.getNick()));
        }

        if (isNightMode) {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_333333));
        }

        ImageView headIv = helper.getView(R.id.cciv_head);
        ImageLoaderUtil.getInstance().displayCircleImage(mContext,
                R.drawable.img_head_default, item.getFacepic(), headIv);

        boolean isSelect = item.isSelect();
        boolean isJoinChat = item.isJoinChat();

        // 已选且已在会话中的成员显示为不可取消的选中状态
        if (isSelect) {
            if (isJoinChat) {
                helper.setImageResource(R.id.chat_member_status_view, R.drawable.communicate_icon_chat_member_checked);
            } else {
                helper.setImageResource(R.id.chat_member_status_view, R.drawable.communicate_icon_chat_member_check);
            }
        } else {
            helper.setImageResource(R.id.chat_member_status_view, R.drawable.communicate_icon_chat_member_uncheck);
        }

        if (isNightMode) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_17171C));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFFF));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts the selected rows across the whole data set, including members already in
                // the chat; only its size is used. Example: with canSelectCount 6, five selected
                // rows allow one more pick, while six refuse it.
                List<Boolean> list = new ArrayList<>();
                List<ContactEntity> data = getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isSelect()) {
                        list.add(true);
                    }
                }

                boolean selected = item.isSelect();
                boolean joinChat = item.isJoinChat();
                // A row that is selected and already in the chat ignores taps, so existing members
                // cannot be removed here.
                if (selected) {
                    if (!joinChat) {
                        item.setSelect(false);
                        // The redraw happens before the listener call, so the listener sees the
                        // row already cleared; a deselect passes null first and the item second.
                        notifyDataSetChanged();
                        // 回传选中数量变化事件
                        if (onChatMemberCountChangeListener != null) {
                            onChatMemberCountChangeListener.onCountChange(null, item);
                        }
                    }
                } else {
                    // Checked before anything changes, so a refused tap leaves the flags and the
                    // listener untouched.
                    if (list.size() >= canSelectCount) {
                        Toast.makeText(mContext, "会话最多只支持六个人", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    item.setSelect(true);
                    notifyDataSetChanged();
                    // 回传选中数量变化事件
                    if (onChatMemberCountChangeListener != null) {
                        onChatMemberCountChangeListener.onCountChange(item, null);
                    }
                }
            }
        });
    }

    /**
     * Each call has exactly one non-null argument: the newly selected entity first, or the newly
     * deselected entity second.
     */
    public interface OnChatMemberCountChangeListener {
        void onCountChange(ContactEntity selectItem, ContactEntity unselectItem);
    }
}
