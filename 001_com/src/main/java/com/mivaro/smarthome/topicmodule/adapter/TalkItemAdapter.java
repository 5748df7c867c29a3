/*
 * Shows a list of comments, each with its replies, in a RecyclerView. onBindViewHolder fills a
 * comment row and shows at most three replies at first; a "load more" bar toggles between three
 * replies and all of them. Reply rows are plain TextViews built by addReCommTalk, with coloured
 * HTML text from makeReCommText. Taps on the praise area or on a reply are posted to the
 * constructor's Handler, after an id or position is written to static TopicUtil fields.
 * beginAnimation updates a visible row's praise icon and count in place, without a rebind.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.CommentBean;
import com.mivaro.smarthome.topicmodule.bean.ReplyCommentBean;
import com.mivaro.smarthome.topicmodule.utils.AnimatorUtil;
import com.mivaro.smarthome.topicmodule.utils.HandlerUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.fileupload.TopicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName TalkItemAdapter
 * @Description 评论列表，回复超过三条时可展开与收起
 */

public class TalkItemAdapter extends RecyclerView.Adapter<TalkItemAdapter.MyViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setData is called; setData then replaces this
     * reference with the caller's list.
     */
    private List<CommentBean> commentBeans = new ArrayList<CommentBean>();
    /**
     * Used only by beginAnimation to find on-screen holders. When it is null, beginAnimation does
     * nothing.
     */
    private RecyclerView mRecyclerView;
    private Context context;
    /**
     * Receives the tap events raised by the rows: code 5 for a reply, and 35 or 36 for praise.
     */
    private Handler mHandler;

    public TalkItemAdapter(Context context, Handler mHandler,RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
        this.context = context;
        this.mHandler = mHandler;
    }

    /**
     * Clears the container first, so rebinding or toggling never stacks rows, then adds one
     * TextView for each index from 0 to size - 1. size must not exceed the list length. With size
     * 0 the list is never read, so a null list is fine then. Tapping a reply stores the parent
     * comment id in TopicUtil.connCommonId, and only then posts code 5 with that reply.
     */
    private void addReCommTalk(LinearLayout repairLL, final List<ReplyCommentBean> replyCommentList, int size, final String commonId){
        repairLL.removeAllViews();
        for (int i = 0; i < size; i++){
            TextView talkItem = new TextView(context);
            String talkItemStr = makeReCommText(replyCommentList.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,0,0,5);
            talkItem.setLayoutParams(layoutParams);
            talkItem.setTextSize(14);
            talkItem.setText(Html.fromHtml(talkItemStr));
            final ReplyCommentBean reCommentListBean = replyCommentList.get(i);
            talkItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicUtil.connCommonId = commonId;
                    HandlerUtil.sendMessage(mHandler, 5, reCommentListBean);
                }
            });
            repairLL.addView(talkItem);
        }
    }

    /**
     * Builds HTML for Html.fromHtml, with a grey sender name and darker content. With no target
     * user, sender "A" and content "ok" read "A: ok". With target "B" they read "A回复B: ok".
     */
    private String makeReCommText(ReplyCommentBean reCommentListBean){
        String reBack;
        if (reCommentListBean.getToUserId()==null){
            reBack = "<font color='#666666'>"+ reCommentListBean.getFromUserName()+": </font><font color='#333333'>"+reCommentListBean.getCommentContent()+"</font>";
        }else {
            reBack = "<font color='#666666'>"+reCommentListBean.getFromUserName()+"</font><font color='#333333'>回复</font><font color='#666666'>"+reCommentListBean.getToUserName()+": </font><font color='#333333'>"+reCommentListBean.getCommentContent()+"</font>";
        }
        return reBack;
    }

    /**
     * Acts only on a non-negative position whose holder is currently laid out; an off-screen row
     * gets no update here. The count shown is whatever the passed bean holds at call time.
     */
    public void beginAnimation(int position,CommentBean commentBean){
        if (position >= 0 && mRecyclerView != null){
            MyViewHolder myViewHolder = getHolderPosition(mRecyclerView, position, R.id.topic_detail_praise_img);
            if (myViewHolder == null) {
                return;
            }
            myViewHolder.praiseImg.setImageResource(R.drawable.topic_prise_selected);
            AnimatorUtil.praise(myViewHolder.praiseImg);
            myViewHolder.praiseCountTv.setText(String.valueOf(commentBean.getPraiseCount()));
        }
    }

    /**
     * Returns the holder at that layout position, or null when the RecyclerView is null or no
     * holder is laid out there. The cast assumes the holder belongs to this adapter.
     */
    public MyViewHolder getHolderPosition(RecyclerView rvContainer, int position, @IdRes int viewId){
        if(rvContainer == null) {
            return null;
        }
        MyViewHolder holder = (MyViewHolder) rvContainer.findViewHolderForLayoutPosition(position);
        if (holder == null){
            return null;
        }
        return holder;
    }

    /**
     * Caches the child views of one topic_item_topic_talk row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView userNameTv;
        public TextView timeTv;
        public TextView praiseCountTv;
        public TextView contentTv;
        public TextView loadMoreText;
        public LinearLayout repairLL;
        public LinearLayout loadMore;
        public LinearLayout ll_praise;
        public ImageView talk_load_img;
        public ImageView headerImg;
        public ImageView praiseImg;
        public MyViewHolder(View itemView) {
            super(itemView);
            userNameTv = (TextView) itemView.findViewById(R.id.topic_talk_item_user_name);
            timeTv = (TextView) itemView.findViewById(R.id.topic_talk_item_time);
            praiseCountTv = (TextView) itemView.findViewById(R.id.topic_talk_item_praise_count);
            contentTv = (TextView) itemView.findViewById(R.id.topic_talk_item_content);
            loadMoreText = (TextView)itemView.findViewById(R.id.load_more_text);
            repairLL = (LinearLayout) itemView.findViewById(R.id.repair_ll);
            loadMore = (LinearLayout) itemView.findViewById(R.id.load_more_ll);
            ll_praise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            talk_load_img = (ImageView)itemView.findViewById(R.id.load_more_img);
            headerImg = (ImageView) itemView.findViewById(R.id.topic_talk_item_user_img);
            praiseImg = (ImageView) itemView.findViewById(R.id.topic_talk_item_praise_img);
        }
    }

    /**
     * Both callbacks receive the row's layout position at the moment of the tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view,int layoutPosition);
    }
    private OnItemClickLitener mOnItemClickLitener;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.topic_item_topic_talk, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return commentBeans.size();
    }

    /**
     * Stores the given list itself, not a copy, and redraws every row. A null list would make
     * getItemCount throw.
     */
    public void setData(List<CommentBean> commentBeans2) {
        this.commentBeans = commentBeans2;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        // Row tap and long-press listeners are attached only if a listener was set before this
        // bind. They read getLayoutPosition at tap time, so they stay correct after items move
        // without a rebind. Returning false leaves the long press unconsumed.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, layoutPosition);
                    return false;
                }
            });

        }
        // A null entry stops binding after the row listeners are set, and leaves the other views
        // as they were.
        final CommentBean item = commentBeans.get(position);
        if (item==null){
            return;
        }
        holder.userNameTv.setText(item.getUserName());
        holder.timeTv.setText(item.getShowTime());
        holder.praiseCountTv.setText(String.valueOf(item.getPraiseCount()));
        holder.contentTv.setText(item.getContent());
        ImageLoaderUtil.getInstance().displayCircleImage(context,R.drawable.icon_defualt_load_round,item.getHeadUrl(),holder.headerImg);
        if (item.isPraise()){
            holder.praiseImg.setImageResource(R.drawable.topic_prise_selected);
        }else {
            holder.praiseImg.setImageResource(R.drawable.topic_prise_unselect);
        }
        holder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row tap, this uses the position captured at bind time. It is written
                // to TopicUtil.praisePosition before the message is sent. Code 36 is sent when the
                // comment is already praised and 35 otherwise, each with the comment id.
                TopicUtil.praisePosition = position;
                if (item.isPraise()==true){
                    HandlerUtil.sendMessage(mHandler, 36, item.getCommentId());
                }else {
                    HandlerUtil.sendMessage(mHandler, 35, item.getCommentId());
                }
            }
        });
        int length;
        if (item.getReplyCommentList()==null){
            length = 0;
        }else {
            length = item.getReplyCommentList().size();
        }
        // 默认最多显示三条回复
        int showLength = 0;
        // Example: with 2 replies both are shown and there is no bar; with 5 replies the first 3
        // are shown and the bar reads "查看5条回复".
        if (length==0){
            holder.repairLL.setVisibility(View.GONE);
            holder.loadMore.setVisibility(View.GONE);
        }else if (length>0 && length<=3){
            holder.repairLL.setVisibility(View.VISIBLE);
            holder.loadMore.setVisibility(View.GONE);
            showLength = length;
        }else {
            holder.repairLL.setVisibility(View.VISIBLE);
            holder.loadMore.setVisibility(View.VISIBLE);
            holder.loadMoreText.setText("查看"+length+"条回复");
            showLength = 3;
        }
        addReCommTalk(holder.repairLL, item.getReplyCommentList(), showLength, item.getCommentId());
        // Copied into a final local so the click listener can use the full count.
        final int nowLength = length;
        holder.loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.repairLL.removeAllViews();
                int length;
                // The expanded or collapsed state lives only in the label text. "收起" means
                // expanded, so the tap collapses to 3 and restores the count label and the
                // topic_talk_more icon. Any other text expands to all nowLength replies.
                if (holder.loadMoreText.getText().equals("收起")){
                    length = 3;
                    holder.loadMoreText.setText("查看"+nowLength+"条回复");
                    holder.talk_load_img.setBackgroundResource(R.drawable.topic_talk_more);
                }else {
                    length = nowLength;
                    holder.loadMoreText.setText("收起");
                    holder.talk_load_img.setBackgroundResource(R.drawable.topic_talk_less);
                }
                addReCommTalk(holder.repairLL, item.getReplyCommentList(), length, item.getCommentId());
            }
        });
    }
}
