/*
 * Binds comments to list rows showing the author name, formatted creation time, text and a round
 * avatar. Rows are recycled through a view holder stored in each row's tag. The list grows only
 * through `addList` and empties only through `clear`. Neither method notifies the view, so callers
 * must call `notifyDataSetChanged` themselves afterwards.
 */
package com.mivaro.smarthome.ui.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.Comment;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论Adapter
 *
 */
public class CommentListAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Starts empty. `getCount`, `getItem` and `getView` all read from this list.
	 */
	private List<Comment> mList = new ArrayList<Comment>();
	
	public CommentListAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * Appends the given comments in order after any already held. A null argument is ignored.
	 */
	public void addList(List<Comment> list){
		if(mList == null || list == null){
			return;
		}
		this.mList.addAll(list);
	}
	
	public void clear(){
		if(mList != null){
			mList.clear();
		}
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across `clear` and `addList`.
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The holder is created only when a new row is inflated. A recycled row reuses the holder
		// cached in its tag, which saves repeated `findViewById` calls.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_list,null);
			holder = new Holder();
			holder.mHeadPic = (CircleImageView)convertView.findViewById(R.id.iv_head_pic);
			holder.mNickName = (TextView)convertView.findViewById(R.id.tv_nick_name);
			holder.mCommentTime = (TextView)convertView.findViewById(R.id.tv_comment_time);
			holder.mCommentText = (TextView)convertView.findViewById(R.id.tv_comment_text);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		Comment mComment = mList.get(position);
		holder.mNickName.setText(mComment.getUserName());
		holder.mCommentTime.setText(CommonUtils.getFormateDate(mComment.getCreateTime()));
		holder.mCommentText.setText(mComment.getContent());
		// A null or empty head URL sets the default head drawable explicitly, as both background
		// and image, so a recycled row does not keep a previous user's avatar. Otherwise the
		// loader shows the same drawable as its placeholder.
		if(TextUtils.isEmpty(mComment.getHeadUrl())){
			holder.mHeadPic.setBackgroundResource(R.drawable.head);
			holder.mHeadPic.setImageResource(R.drawable.head);
		}else{
			ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.head,mComment.getHeadUrl(),holder.mHeadPic);
		}
		return convertView;
	}

	class Holder {
		private CircleImageView mHeadPic;
		private TextView mNickName,mCommentTime,mCommentText;	
	}
}
