/*
 * Builds the episode-selection area of a detail screen and swaps the matching content fragment
 * into R.id.content. notifyFragment is the entry point and must run after onCreateView, because it
 * uses the views found there. It reads the item's type code and takes one of two paths. The grid
 * path adds 30-episode page tabs, or a single tab, and shows a GridViewSelectionFragment. The list
 * path adds year and month tabs and shows a ListViewSelectionFragment. The click handlers share
 * the highlight fields to move the highlight from the previous tab to the tapped one, and
 * mDetailBean is read by every step.
 */
package com.mivaro.pptv.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.pptv.bean.DataBean;
import com.mivaro.pptv.bean.DetailBean;
import com.mivaro.pptv.bean.EpisodeBean;
import com.mivaro.pptv.bean.MonthEspideBean;
import com.mivaro.pptv.bean.YearEpisodeBean;
import com.mivaro.smarthome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailSelectionFragment extends Fragment {

	/**
	 * These two values only select a branch of the switch in notifyFragment; all that matters is
	 * that they differ.
	 */
	private static final int LISTVIEW_TYPE = 1;
	private static final int GRIDVIEW_TYPE = 0;
	/** 集数文案  */
	private TextView mChooseNum;
	/** tab栏父控件 */
	private LinearLayout mTabView;
	/** 选中月份下的线 */
	private ImageView mListTypeLightView2;
	/** 选中月份的文字 */
	private TextView mListTypeLightView1;
	/** 选集区间选中的文字 */
	private TextView mGridTypeLightView;
	/**标题的父控件*/
	private LinearLayout mDetailSelectionTitle;
	/** 标题下的分割线*/
	private View mSelectionLine;
	private Context mContext;
	/**
	 * Set by notifyFragment and read by the tab builders, the click handlers and both notify
	 * methods, so none of these may run before notifyFragment.
	 */
	private DetailBean mDetailBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pptv_detail_selection_layout, container, false);
		// These views exist only after onCreateView, so notifyFragment must be called after the
		// view is created.
		mTabView = (LinearLayout) view.findViewById(R.id.tab_layout);
		mDetailSelectionTitle= (LinearLayout) view.findViewById(R.id.detail_selection_title);
		mSelectionLine = view.findViewById(R.id.selection_line);
		mChooseNum = (TextView) view.findViewById(R.id.detail_selection_count);
		return view;
	}
	
	

	public void notifyFragment(DetailBean detail){
		mDetailBean = detail;
		DataBean data = mDetailBean.getData();
		// Type codes 1, 2, 4 and 6 pick the paged episode grid; any other code, including null,
		// picks the year/month list.
		int type = (("2".equals(data.getType())||"6".equals(data.getType())||"1".equals(data.getType())||"4".equals(data.getType()))? GRIDVIEW_TYPE: LISTVIEW_TYPE);
		switch (type) {
		case GRIDVIEW_TYPE:
			mDetailSelectionTitle.setVisibility(View.GONE);
			mSelectionLine.setVisibility(View.GONE);
			//类型1和4只添加一个"全部"tab
			if("1".equals(data.getType())||"4".equals(data.getType())){
				addFilmOrSportTab();
				//通知fragment更改内容 
				notifyGridViewSelectionFragment(1,1);
				
			}else{
				//此处需处理.因为30个选集为1页 所以需将集次数除以30 作为页数
				//每页30集动态添加tab
				int numCount = mDetailBean.getSeqList().size();
				// Ceiling division: 65 episodes give 65%30=5, so 65/30+1 = 3 pages, while 60
				// episodes give exactly 2.
				int pageCount = numCount%30==0?numCount/30:numCount/30+1;
				addGridViewPageTab(pageCount,numCount);
				//通知fragment更改内容 
				notifyGridViewSelectionFragment(1, numCount);
			}
			break;
		case LISTVIEW_TYPE:
			mDetailSelectionTitle.setVisibility(View.VISIBLE);
			mSelectionLine.setVisibility(View.VISIBLE);
			String episodesCount = mDetailBean.getData().getEpisodesCount()==null?"":mDetailBean.getData().getEpisodesCount();
			mChooseNum.setText(" ("+episodesCount+")");
			//tab添加 按年月分类
			addListViewPageTab();
			//通知fragment更改内容 
			notifyListViewSelectionFragment(0,0);
			break;
		}
	}
	
	/**
	 * 添加影视类的tab
	 */
	private void addFilmOrSportTab() {
		TextView listView = new TextView(mContext);
		listView.setTextSize(16);
		listView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		listView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
		listView.setText(mContext.getResources().getString(R.string.pptv_detail_all));
		LinearLayout.LayoutParams layoutParamsChoose = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		layoutParamsChoose.leftMargin = 40;
		mTabView.addView(listView, layoutParamsChoose);
		
	}

	/**
	 * 根据数量动态生成tab
	 * @param pageCount
	 */
	private void addGridViewPageTab(int pageCount,final int numCount) {
		// With no episodes no tabs are added, which also keeps the label lookups below from
		// indexing an empty list.
		if(numCount==0)return;
		int i = 1;
		while (i <= pageCount) {
			TextView tabTop = new TextView(mContext);
			tabTop.setTextSize(18);
			tabTop.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// The first page starts highlighted and is remembered in mGridTypeLightView, so a
			// later click can reset it.
			if (i == 1) {
				tabTop.setTextColor(mContext.getResources().getColor(R.color.color_18B4ED));
				mGridTypeLightView = tabTop;
			} else {
				tabTop.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			}
			
			// Labels show sequence values at the page bounds, not counts. With 65 episodes the
			// last tab reads seqList[60]-seqList[64], and earlier tabs read
			// seqList[(i-1)*30]-seqList[i*30-1].
			if(i==pageCount){
				tabTop.setText(mDetailBean.getSeqList().get((i - 1)*30)+"-"+mDetailBean.getSeqList().get(numCount - 1));
			}else{
				tabTop.setText(mDetailBean.getSeqList().get((i - 1)*30)+"-"+mDetailBean.getSeqList().get(i*30-1));
			}

			LinearLayout.LayoutParams layoutParamsTop = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			layoutParamsTop.leftMargin = 40;
			mTabView.addView(tabTop, layoutParamsTop);
			// The page number travels in the view tag so the same listener body works for every
			// tab; numCount is final so the inner class can capture it.
			tabTop.setTag(R.id.tag_pptv_grid_first, i);
			tabTop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int currentPage = (Integer) v.getTag(R.id.tag_pptv_grid_first);
					notifyGridViewSelectionFragment(currentPage,numCount);
					// Moves the highlight: the previously highlighted tab returns to the normal
					// color and the clicked one becomes the new highlighted tab.
					mGridTypeLightView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
					((TextView) v).setTextColor(mContext.getResources().getColor(R.color.color_18B4ED));
					mGridTypeLightView = ((TextView) v);
				}
			});
			i++;
		}
	}

	/**
	 *
	 * @param page 第几页
	 * @param numCount 集数
	 */
	private void notifyGridViewSelectionFragment(int page,int numCount) {

		// Each call builds a new grid fragment that replaces whatever fills R.id.content, so grid
		// and list content never show at the same time.
		GridViewSelectionFragment view = new GridViewSelectionFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("NUM_COUNT",numCount);
		bundle.putInt("PAGE_NUM",page);
		// Types 1 and 4 get a one-element list holding "1" instead of the real sequence list,
		// matching the count of 1 passed for them.
		if("1".equals(mDetailBean.getData().getType())||"4".equals(mDetailBean.getData().getType())){
			ArrayList<String> noSerList = new ArrayList<String>();
			noSerList.add("1");
			bundle.putStringArrayList("SEQ_LIST", noSerList);
		}else{
			bundle.putStringArrayList("SEQ_LIST", mDetailBean.getSeqList());
		}
		view.setArguments(bundle );
		// Skips the transaction while the host activity is absent or finishing; the prepared
		// fragment is then simply dropped.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		getFragmentManager().beginTransaction().replace(R.id.content, view).commit();
	}

	/**
	 * 根据年月动态添加tab
	 */
	private void addListViewPageTab() {

		List<YearEpisodeBean> details = mDetailBean.getDetails();
		// Without year data no tabs are added, and the later notify call returns early, leaving
		// the content area unchanged.
		if(details==null){
			return;
		}
		for(int i = 0;i<details.size();i++){
			// Null years and months are skipped, but i and j still count them, so each "i-j" tag
			// indexes the raw lists that notifyListViewSelectionFragment reads.
			if(details.get(i)==null){
				continue;
			}
			
			/*年*/
			TextView tabYear = new TextView(mContext);
			tabYear.setTextSize(14);
			tabYear.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tabYear.setTextColor(mContext.getResources().getColor(R.color.color_999999));
			tabYear.setText(details.get(i).getYear()+mContext.getResources().getString(R.string.pptv_detail_year));
			LinearLayout.LayoutParams layoutParamsYear = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			layoutParamsYear.leftMargin = 40;
			mTabView.addView(tabYear, layoutParamsYear);
			/*竖线*/
			ImageView lineView = new ImageView(mContext);
			lineView.setBackgroundColor(mContext.getResources().getColor(R.color.color_E6E6E6));
			LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(2,36);
			layoutParamsLine.leftMargin = 40;
			layoutParamsLine.gravity = Gravity.CENTER_VERTICAL;
			mTabView.addView(lineView, layoutParamsLine);
			
			List<MonthEspideBean> monthEspide = details.get(i).getMonthEspide();
			
			
			/*月*/
			for(int j=0;monthEspide!=null&&j<monthEspide.size();j++){
				if(monthEspide.get(j)==null){
					continue;
				}
				
				LinearLayout  linear = new LinearLayout(mContext);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams layoutParamsLinear = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);
				layoutParamsLinear.leftMargin = 40;
				layoutParamsLinear.rightMargin = 40;
				
				TextView tabMonth = new TextView(mContext);
				tabMonth.setTextSize(14);
				tabMonth.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tabMonth.setTextColor(mContext.getResources().getColor(R.color.color_333333));
				String month = monthEspide.get(j).getMonth();
				// Strips every leading zero, so "03" becomes "3" before the month suffix is
				// appended.
				if(month.startsWith("0")){
					month = month.replaceFirst("^0*", "");
				}
				tabMonth.setText(month+mContext.getResources().getString(R.string.pptv_detail_month));

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						0,1);
				tabMonth.setPadding(0,8,0,0);
				linear.addView(tabMonth, layoutParams);
				
				/*月下的线*/
				ImageView linearLine = new ImageView(mContext);
				linearLine.setBackgroundColor(mContext.getResources().getColor(R.color.color_18B4ED));
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						8);
				layoutParams2.gravity= Gravity.BOTTOM;
				linear.addView(linearLine, layoutParams2);
				
				
				// Only the first month of the first year entry starts highlighted, and its text
				// and underline are kept for the click handler to reset. INVISIBLE rather than
				// GONE keeps every column the same height.
				if(i==0&&j==0){
					tabMonth.setTextColor(mContext.getResources().getColor(R.color.color_18B4ED));
					linearLine.setVisibility(View.VISIBLE);
					mListTypeLightView1 = tabMonth;
					mListTypeLightView2 = linearLine;
				}else{
					tabMonth.setTextColor(mContext.getResources().getColor(R.color.color_333333));
					linearLine.setVisibility(View.INVISIBLE);
				}
				
				mTabView.addView(linear, layoutParamsLinear);
				
				
				// Each column carries its text view, its underline and a "year-month" index pair,
				// so one listener body can find all three.
				linear.setTag(R.id.tag_pptv_list_first,tabMonth );
				linear.setTag(R.id.tag_pptv_list_second,linearLine );
				linear.setTag(R.id.tag_pptv_list_third,i+"-"+j);
				linear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String string = (String) v.getTag(R.id.tag_pptv_list_third);
						// A tag of "1-2" means the second year entry and its third month; these
						// are list indices, not calendar values.
						int year = Integer.parseInt(string.split("-")[0]);
						int month = Integer.parseInt(string.split("-")[1]);
						notifyListViewSelectionFragment(year,month);
						
						
						
						mListTypeLightView1.setTextColor(mContext.getResources().getColor(R.color.color_333333));
						mListTypeLightView2.setVisibility(View.INVISIBLE);
						
						mListTypeLightView1 = (TextView) v.getTag(R.id.tag_pptv_list_first);
						mListTypeLightView2 = (ImageView) v.getTag(R.id.tag_pptv_list_second);
						
						mListTypeLightView1.setTextColor(mContext.getResources().getColor(R.color.color_18B4ED));
						mListTypeLightView2.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	private void notifyListViewSelectionFragment(int year,int month) {

		ListViewSelectionFragment view = new ListViewSelectionFragment();
		List<YearEpisodeBean> details = mDetailBean.getDetails();
		//此处为了防空指针 三重null 
		if(
				details!=null&&
				year<details.size()&&details.get(year)!=null&&
				details.get(year).getMonthEspide()!=null&&
				month<details.get(year).getMonthEspide().size()&&
				details.get(year).getMonthEspide().get(month).getEpisodeList()!=null){
		}else{
			return;
		}
		// Reached only when the year and month indices are in range and the month holds an episode
		// list; otherwise the previous content stays.
		List<EpisodeBean> episodeList = details.get(year).getMonthEspide().get(month).getEpisodeList();
		if(episodeList==null){
			return;
		}
		Bundle bundle = new Bundle();
		// The cast requires the list object returned by getDetails to implement Serializable.
		bundle.putSerializable("LISTVIEW_DATA",(Serializable) episodeList);
		view.setArguments(bundle);
		
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		getFragmentManager().beginTransaction().replace(R.id.content, view).commit();
	}
	
}
