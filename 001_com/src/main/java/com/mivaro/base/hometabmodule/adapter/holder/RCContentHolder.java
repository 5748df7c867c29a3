/*
 * Holds the views of one recommended topic row and fills them from a QzTopicData in bindData: an
 * image mark from the first image, the title, an author line shown only when a name exists, and
 * the read count.
 */
package com.mivaro.base.hometabmodule.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.bean.RecommendResp;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class RCContentHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private ImageView imageMark;
    private TextView textTitle;
    private TextView textAuthor;
    private TextView textReadCount;

    public RCContentHolder(View itemView) {
        super(itemView);
        // The context comes from the item view, so image loading needs nothing passed in from
        // outside.
        mContext = itemView.getContext();
        imageMark = (ImageView) itemView.findViewById(R.id.image_mark);
        textTitle = (TextView) itemView.findViewById(R.id.text_title);
        textAuthor = (TextView) itemView.findViewById(R.id.text_author);
        textReadCount = (TextView) itemView.findViewById(R.id.text_read_count);
    }

    public void bindData(RecommendResp.QzTopicData data) {
        // A null item returns early, so a reused holder keeps whatever an earlier bind showed.
        if (data == null) {
            return;
        }

        // 图片标签
        List<RecommendResp.ImagesData> imageList = data.getImages();
        // Only the first image of the list is shown; with no images the mark is hidden so a reused
        // row does not keep an earlier image visible.
        if (ListUtils.getSize(imageList) > 0) {
            imageMark.setVisibility(View.VISIBLE);
            String imgUrl = imageList.get(0).getImageUrl();
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.bg_community_topic, imgUrl, imageMark);
        } else {
            imageMark.setVisibility(View.GONE);
        }

        // 帖子标题
        String topicTitle = data.getTopicTitle();
        textTitle.setText(StringUtil.getNotNullStr(topicTitle));

        // 发布作者
        String userName = data.getUserName();
        // Visibility is set on both branches because holders are reused; setting it only in the
        // blank case would leave the author hidden for later rows that have one.
        if (StringUtil.isBlank(userName)) {
            textAuthor.setVisibility(View.GONE);
        } else {
            textAuthor.setVisibility(View.VISIBLE);
            textAuthor.setText(userName);
        }

        // 阅读人数
        String readCount = data.getReadCount();
        // The read count is shown as the raw string from the data, without any formatting.
        textReadCount.setText(StringUtil.getNotNullStr(readCount));
    }

}
