/*
 * Shows the question list passed in from AfterServerActivity as an expandable list, with each
 * question as a group and its answer strings as the group's children. onCreate copies the bean's
 * data into two lists, questions and answers, built in the same loop so that position i refers to
 * the same item in both. The inner adapter reads these lists to count and render the rows. If the
 * extra is null or its data list is empty, no adapter is set and the list stays empty.
 */
package com.mivaro.smarthome.ui.afterserver;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.QuestionBean;
import com.mivaro.smarthome.bean.QuestionListBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonQuestionActiivty extends SmartHomeBaseActivity {
	private ExpandableListView exListView;
	private QuestionListBean bean;
	private ImageButton backButton;
	private TextView mTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_question);
		bean=(QuestionListBean) getIntent().getSerializableExtra("questionList");
		backButton=(ImageButton) findViewById(R.id.btn_left);
		mTitle=(TextView) findViewById(R.id.title);
		mTitle.setText("常见问题");
		backButton.setVisibility(View.VISIBLE);
		exListView=(ExpandableListView) findViewById(R.id.question_list);
		if(bean!=null){
			List<String> questions=new ArrayList<>();
			List<List<String>>answers=new ArrayList<>();
			if(bean.getData()!=null&&bean.getData().size()>0){
				for (int i = 0; i < bean.getData().size(); i++) {
				// Each data element is cast to QuestionBean, so the list must hold only that type
				// or the cast throws.
				questions.add(((QuestionBean) bean.getData().get(i)).getQuestion());
				List<String>answerChildren=((QuestionBean) bean.getData().get(i)).getAnswer();
				// A question without answers gets an empty child list.
				if(answerChildren==null){
					answerChildren=new ArrayList<String>();
				}
				LogX.d("tag", "answerChildren.size()>>"+answerChildren.size());
				// One entry is added for every question, even when it has no answers, so that
				// answers.get(i) lines up with questions.get(i).
				answers.add(answerChildren);
				}
				ExpandableAdpater adapter=new ExpandableAdpater(questions, answers);
				exListView.setAdapter(adapter);
			}
		
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonQuestionActiivty.this.finish();
				
			}
		});
		StaticUtils.statistics(this, "售后服务-常见问题");
	}
	
	/**
	 * These holders are stored on row views with setTag, so a recycled convertView reuses the
	 * saved child views instead of looking them up again.
	 */
	static class GroupViewHolder {
		TextView groupTx;
		ImageView groupIcon;
	}
	static class ChildViewHolder{
		TextView childTx;
		TextView childSp;
	}
	
	/**
	 * Keeps the two lists it is given, not copies, and relies on them having the same length with
	 * matching positions.
	 */
	public class ExpandableAdpater extends BaseExpandableListAdapter{
		private List<String>groupList;
		private List<List<String>>childrenLists;
		
		public ExpandableAdpater(List<String>questionList,List<List<String>>answerLists) {
			groupList=questionList;
			childrenLists=answerLists;
		}

		@Override
		public int getGroupCount() {
			LogX.d("ExpandableAdpater", "groupList.size()="+groupList.size());
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The log prints the number of groups, but the value returned is the number of answers
			// in the requested group.
			LogX.d("ExpandableAdpater", "childrenLists.size()="+childrenLists.size());
			return childrenLists.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childrenLists.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, and because hasStableIds returns false the list view does
			// not rely on them across data changes.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder viewHolder;
			if(convertView==null){
				viewHolder=new GroupViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_group_common_question, null);
				viewHolder.groupTx=(TextView) convertView.findViewById(R.id.group_text_view);
				viewHolder.groupIcon=(ImageView) convertView.findViewById(R.id.group_icon);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(GroupViewHolder) convertView.getTag();
			}
			viewHolder.groupTx.setText(groupList.get(groupPosition));
			// The icon is set on every bind because a recycled row may still show the arrow from
			// another group's state.
			if(isExpanded){
				viewHolder.groupIcon.setImageResource(R.drawable.up);
			}else{
				viewHolder.groupIcon.setImageResource(R.drawable.down);
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder viewHolder;
			if(convertView==null){
				viewHolder=new ChildViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_child_common_question, null);
				viewHolder.childTx=(TextView) convertView.findViewById(R.id.child_text_view);
				viewHolder.childSp=(TextView) convertView.findViewById(R.id.last_sep);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ChildViewHolder) convertView.getTag();
			}
			// Answer strings are parsed as HTML, so any markup inside them is rendered as
			// formatting rather than shown as text.
			viewHolder.childTx.setText(Html.fromHtml(childrenLists.get(groupPosition).get(childPosition)));
			// For a group with three answers, only childPosition 2 shows the separator. The else
			// branch resets recycled rows so the separator does not appear on other rows.
			if(childPosition==childrenLists.get(groupPosition).size()-1){
				viewHolder.childSp.setVisibility(View.VISIBLE);
			}else{
				viewHolder.childSp.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning false makes answer rows non-selectable, so tapping one does nothing.
			return false;
		}
	
	}
		

	

}
