/*
 * Binds CircleMessage records to list rows, showing the sender name, a message text chosen from
 * the record's deleted flag and type, a head image, an optional right-hand image and a formatted
 * time. convert sets every view it uses so that reused rows do not keep an earlier record's
 * values. The two notify helpers find a message in the adapter's data by equality, then update or
 * remove that one row. They do nothing when the message is not found.
 */
package com.mivaro.smarthome.ui.myTab.message.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.db.model.CircleMessage;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

public class CircleMessageItemAdapter extends BaseQuickAdapter<CircleMessage, BaseViewHolder> {
    public CircleMessageItemAdapter() {
        // Every row uses the same layout, and no initial data is passed in.
        super(R.layout.item_circle_message_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleMessage item) {
        helper.setText(R.id.title_tv, item.getUserName());
        // The deleted flag is checked before the type, so a deleted comment always shows the fixed
        // deletion notice whatever its type.
        if (item.getIsCommentDel()) {
            helper.setVisible(R.id.zan_icon_iv, false);
            helper.setVisible(R.id.content_tv, true);
            helper.setText(R.id.content_tv, "该条评论已被删除！");
        } else {
            // Every branch hides zan_icon_iv and shows content_tv, and only the text differs.
            // Types 501 and 502 add a prefix before the content, 503 to 507 show fixed text
            // without the content, and any other type shows the content as it is.
            switch (item.getType()) {
                case 501:
                    helper.setVisible(R.id.zan_icon_iv, false);
                    helper.setVisible(R.id.content_tv, true);
                    helper.setText(R.id.content_tv, "回复帖子：" + item.getContent());
                    break;
                case 502:
                    helper.setVisible(R.id.zan_icon_iv, false);
                    helper.setVisible(R.id.content_tv, true);
                    helper.setText(R.id.content_tv, "回复评论：" + item.getContent());
                    break;
                case 503:
                    helper.setVisible(R.id.zan_icon_iv, false);
                    helper.setVisible(R.id.content_tv, true);
                    helper.setText(R.id.content_tv, "帖子点赞");
                    break;
                case 504:
                    helper.setVisible(R.id.zan_icon_iv, false);
                    helper.setVisible(R.id.content_tv, true);
                    helper.setText(R.id.content_tv, "您的圈子被关注了，点击查看详情");
                    break;
                case 505:
                    helper.setVisible(R.id.zan_icon_iv, false);
                    helper.setVisible(R.id.content_tv, true);
                    helper.setText(R.id.content_tv, "关注了你");
                    break;
                case 506:
                    helper.setVisible(R.id.zan_icon_iv, false);
                    helper.setVisible(R.id.content_tv, true);
                    helper.setText(R.id.content_tv, "该评论或回复已删除");
                    break;
                case 507:
                    helper.setVisible(R.id.zan_icon_iv, false);
                    helper.setVisible(R.id.content_tv, true);
                    helper.setText(R.id.content_tv, "评论点赞");
                    break;
                default:
                    helper.setVisible(R.id.zan_icon_iv, false);
                    helper.setVisible(R.id.content_tv, true);
                    helper.setText(R.id.content_tv, item.getContent());
                    break;
            }
        }
        //头像
        ImageView headImageView = helper.getView(R.id.icon_iv);
        // icon_defualt_load is passed as the fallback image while the head image loads.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, item.getHeadUrl(), headImageView);
        //图片
        if (StringUtil.isBlank(item.getImageUrl())) {
            // Visibility is set in both branches because rows are reused, and the loader runs only
            // when the image URL is not blank.
            helper.setVisible(R.id.rigth_show_iv, false);
        } else {
            helper.setVisible(R.id.rigth_show_iv, true);
            ImageView rightImageView = helper.getView(R.id.rigth_show_iv);
            // The last argument 15 is passed straight to displayCircleImage along with the same
            // fallback image as the head image.
            ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.icon_defualt_load, item.getImageUrl(), rightImageView, 15);
        }
        //显示时间
        String dateStr = DateUtil.formationDate(item.getTime());
        // The record's time is turned into display text by DateUtil.formationDate before it is
        // set.
        helper.setText(R.id.time_tv, dateStr);
    }

    public void notifyItemChanged(CircleMessage message) {
        // indexOf matches by equals, so the argument can be a new instance equal to the stored
        // one, and it replaces the stored element before the row is redrawn.
        int index = getData().indexOf(message);
        if (index >= 0) {
            getData().set(index, message);
            // This int overload is the adapter's own row notification, which is separate from the
            // CircleMessage version declared here.
            notifyItemChanged(index);
        }
    }
    public void notifyItemRemoved(CircleMessage message) {
        int index = getData().indexOf(message);
        if (index >= 0) {
            // The element is removed before the row is notified, so the data and the rows stay in
            // step; for example, removing index 2 of 5 moves the old rows 3 and 4 up to 2 and 3.
            getData().remove(index);
            notifyItemRemoved(index);
        }
    }
}
