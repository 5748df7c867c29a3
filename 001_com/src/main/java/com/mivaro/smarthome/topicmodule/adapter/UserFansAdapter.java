/*
 * Lists users, each with name, avatar and a follow button styled by the user's status. Taps on the
 * follow button and on the card are forwarded through the library's child-click listener. The
 * button's look from the layout is kept in a view tag the first time it is bound, so a later bind
 * can put it back, and notifyItemChanged(UserBean) swaps an equal entry and redraws that row.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.UserBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

public class UserFansAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    public UserFansAdapter() {
        super(R.layout.topic_item_circle_fans, null);
    }

    /**
     * Same lookup as the list's other adapters: equality match, no change when the entry is
     * absent.
     */
    public void notifyItemChanged(UserBean data){
        int index = getData().indexOf(data);
        if (index >= 0) {
            getData().set(index, data);
            this.notifyItemChanged(index);
        }
    }

    @Override
    public void convert(final BaseViewHolder helper, final UserBean item) {

        //用户的名称
        helper.setText(R.id.name_tv, item.getUserName());
        // 关注按钮
        helper.addOnClickListener(R.id.focus_tv);
        // 用户的头像
        ImageView headImg = helper.getView(R.id.head_image);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, item.getHeadUrl(), headImg);
        //设置item能够被点击
        helper.addOnClickListener(R.id.content_cardview);

        TextView focusTv = (TextView) helper.getView(R.id.focus_tv);
        //判断关注状态  1：可关注  2：已关注  3：互相关注
        int status = item.getStatus();
        // The tag is keyed by the button's own id, so it cannot clash with other tags on that
        // view.
        Object[] initial = (Object[]) focusTv.getTag(R.id.focus_tv);
        if (initial == null) {
            // Saved only on the first bind of this view, before any status styling, so it holds
            // the layout's own text, colours and background.
            initial = new Object[]{focusTv.getText(), focusTv.getTextColors(), focusTv.getBackground()};
            focusTv.setTag(R.id.focus_tv, initial);
        }
        // Status 0 restores the follow button's initial look; any value outside 0–3 leaves it as it is.
        switch (status) {
            // Example: a row shown as "已关注" and then reused for a user with status 0 gets back the
            // saved text, colours and background.
            case 0:
                focusTv.setText((CharSequence) initial[0]);
                focusTv.setTextColor((ColorStateList) initial[1]);
                focusTv.setBackgroundDrawable((Drawable) initial[2]);
                break;
            case 1:
                focusTv.setTextColor(mContext.getResources().getColor(R.color.white));
                focusTv.setText("关注");
                focusTv.setBackgroundResource(R.drawable.focus_no_bg);
                break;
            case 2:
                focusTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                focusTv.setText("已关注");
                focusTv.setBackgroundResource(R.drawable.focus_bg);
                break;
            case 3:
                focusTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                focusTv.setText("互相关注");
                focusTv.setBackgroundResource(R.drawable.focus_bg);
                break;
        }
    }
}
