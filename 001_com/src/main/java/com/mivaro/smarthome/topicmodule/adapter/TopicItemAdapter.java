/*
 * Feeds a RecyclerView of topic items, mapping each item to one of thirteen layouts and holders
 * and letting the holder's bindHolder fill it. Callers hand over a list with setData, may append a
 * placeholder entry with addNoTataView and strip such entries with removeAllFooterView, and each
 * change redraws the whole list. getItemViewType and onCreateViewHolder share the int constants
 * below, so any type one returns needs a matching case in the other. Binding also shows the
 * holder's mTopView only on row 0 and wires click callbacks when a listener is set.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RecyclerView adapter that picks a layout per topic item. A no-data placeholder wins, then a non-empty video link, then
 * position 0 gets the small top layout, and otherwise the item's own type decides.
 */
public class TopicItemAdapter extends RecyclerView.Adapter<MyRecycleViewHolderBase> {

    /**
     * Built once from the constructor's context and reused to inflate every holder's layout.
     */
    private LayoutInflater mInflater;
    /**
     * Starts empty so the first calls work before setData; after setData it is the caller's own
     * list, and the add and remove methods change that list in place.
     */
    private List<TopicItemBean> mList = new ArrayList<>();
    /**
     * Passed unchanged into every holder's constructor.
     */
    private String categoryId;

    public TopicItemAdapter(Context context, String categoryId) {
        mInflater = LayoutInflater.from(context);
        this.categoryId = categoryId;
    }

    //添加图片
    private static final int IMAGEVIEW_ONE = 1;
    /**
     * Image layouts take the consecutive values 1 to 9, so an item whose getType returns 4 gets
     * topic_item_recycle_4 and RecycleViewHolderImgFour.
     */
    private static final int IMAGEVIEW_TWO = IMAGEVIEW_ONE + 1;
    private static final int IMAGEVIEW_THREE = IMAGEVIEW_TWO + 1;
    private static final int IMAGEVIEW_FOUR = IMAGEVIEW_THREE + 1;
    private static final int IMAGEVIEW_FIVE = IMAGEVIEW_FOUR + 1;
    private static final int IMAGEVIEW_SIX = IMAGEVIEW_FIVE + 1;
    private static final int IMAGEVIEW_SEVEN = IMAGEVIEW_SIX + 1;
    private static final int IMAGEVIEW_EIGHT = IMAGEVIEW_SEVEN + 1;
    private static final int IMAGEVIEW_NINE = IMAGEVIEW_EIGHT + 1;

    //文字
    private static final int TEXTVIEW_ONE = 0;

    // 接口回调
    public interface OnItemClickLitener {
        /**
         * The position given is the holder's layout position at the moment of the click, not the
         * one it had when bound.
         */
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    //视频
    private static final int VIDEOVIEW_TYPE = 11;

    //顶贴
    private static final int IMAGEVIEW_SMALL = 10;

    //无数据提示
    public static final int NO_DATA_TWENTY = 20;

    /**
     * Stays null until set; rows bound while it is null get no click handlers.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * 设置数据源
     * @param mList
     */
    public void setData(List<TopicItemBean> mList) {
        // Stores the reference, not a copy, and redraws every row.
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * 设置无数据展示
     */
    public void addNoTataView() {
        // The entry carries only the no-data flag, so getItemViewType sends it to the placeholder
        // layout before looking at anything else.
        TopicItemBean topicItemBean = new TopicItemBean();
        topicItemBean.setNoDataFlag(true);
        // Appends at the end; each call adds one more placeholder, and removeAllFooterView clears
        // them all.
        mList.add(topicItemBean);
        notifyDataSetChanged();
    }

    /**
     * 去掉无数据展示
     */
    public void removeAllFooterView() {
        // An empty list is left alone and no redraw is triggered.
        if (!ListUtils.isEmpty(mList)) {
            // Removing through the iterator avoids the ConcurrentModificationException a for-each
            // loop would throw here.
            Iterator<TopicItemBean> iterator = mList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getNoDataFlag())
                    iterator.remove();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        TopicItemBean topicItemBean = mList.get(position);
        if (topicItemBean.getNoDataFlag()) {
            return NO_DATA_TWENTY;
        }
        // Example: an item at position 0 that has a video link gets VIDEOVIEW_TYPE, not the small
        // top layout.
        if (!TextUtils.isEmpty(topicItemBean.getVideoLink())) {
            return VIDEOVIEW_TYPE;
        }
        //第一条要做顶贴效果
        if (position == 0) {
            return IMAGEVIEW_SMALL;
        }

        // Any other position uses the server's type value as is, so it must be 0–9 to reach a
        // layout below.
        int type = topicItemBean.getType();
        return type;
    }

    @Override
    public MyRecycleViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyRecycleViewHolderBase holder = null;
        switch (viewType) {
            case TEXTVIEW_ONE:
                holder = new RecycleViewHolderTxt(mInflater.inflate(R.layout.topic_item_recycle_0, parent, false), categoryId);
                break;
            case IMAGEVIEW_ONE:
                holder = new RecycleViewHolderImgOne(mInflater.inflate(R.layout.topic_item_recycle_1, parent, false), categoryId);
                break;
            case IMAGEVIEW_TWO:
                holder = new RecycleViewHolderImgTwo(mInflater.inflate(R.layout.topic_item_recycle_2, parent, false), categoryId);
                break;
            case IMAGEVIEW_THREE:
                holder = new RecycleViewHolderImgThree(mInflater.inflate(R.layout.topic_item_recycle_3, parent, false), categoryId);
                break;
            case IMAGEVIEW_FOUR:
                holder = new RecycleViewHolderImgFour(mInflater.inflate(R.layout.topic_item_recycle_4, parent, false), categoryId);
                break;
            case IMAGEVIEW_FIVE:
                holder = new RecycleViewHolderImgFive(mInflater.inflate(R.layout.topic_item_recycle_5, parent, false), categoryId);
                break;
            case IMAGEVIEW_SIX:
                holder = new RecycleViewHolderImgSix(mInflater.inflate(R.layout.topic_item_recycle_6, parent, false), categoryId);
                break;
            case IMAGEVIEW_SEVEN:
                holder = new RecycleViewHolderImgSeven(mInflater.inflate(R.layout.topic_item_recycle_7, parent, false), categoryId);
                break;
            case IMAGEVIEW_EIGHT:
                holder = new RecycleViewHolderImgEight(mInflater.inflate(R.layout.topic_item_recycle_8, parent, false), categoryId);
                break;
            case IMAGEVIEW_NINE:
                holder = new RecycleViewHolderImgNine(mInflater.inflate(R.layout.topic_item_recycle_9, parent, false), categoryId);
                break;
            case IMAGEVIEW_SMALL:
                holder = new RecycleViewHolderImgSmall(mInflater.inflate(R.layout.topic_item_recycle_image_small, parent, false), categoryId);
                break;
            case NO_DATA_TWENTY:
                holder = new RecycleViewHolderNoData(mInflater.inflate(R.layout.topic_item_recycle_no_data, parent, false), categoryId);
                break;
            case VIDEOVIEW_TYPE:
                holder = new RecycleViewHolderVideo(mInflater.inflate(R.layout.topic_item_recycle_video, parent, false), categoryId);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyRecycleViewHolderBase holder, int position) {
        holder.bindHolder(mList.get(position));
        //第一项，设置头部为可见，其他项不可见
        if (holder.mTopView != null) {
            if (position == 0) {
                holder.mTopView.setVisibility(View.VISIBLE);
            } else {
                holder.mTopView.setVisibility(View.GONE);
            }
        }
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time because row positions can shift after the list changes.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so Android may still
                    // deliver the ordinary click when the finger lifts.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Guards against setData having been given null.
        return mList != null ? mList.size() : 0;
    }
}
