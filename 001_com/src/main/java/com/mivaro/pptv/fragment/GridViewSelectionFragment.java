/*
 * Shows one 30-episode page of sequence values as a grid and starts playback of the tapped one.
 * onCreate slices the list from its arguments SEQ_LIST, PAGE_NUM and NUM_COUNT, and onViewCreated
 * binds that slice to the adapter. onItemClick marks the selection and hands the tapped cell's tag
 * to the host DetailActivity.
 */
package com.mivaro.pptv.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.mivaro.pptv.activity.DetailActivity;
import com.mivaro.pptv.adapter.SelectionGridViewAdapter;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewSelectionFragment extends Fragment implements OnItemClickListener {
	private SelectionGridViewAdapter mSelectionGridViewAdapter;
	private List<String> mList = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		List<String> seqList = getArguments().getStringArrayList("SEQ_LIST");
		int pageNum = getArguments().getInt("PAGE_NUM");
		int numCount = getArguments().getInt("NUM_COUNT");
		// Page 3 of 65 gives 90 > 65, so indices 60 to 64; page 2 gives 60, which is not above 65,
		// so a full 30 from index 30 to 59.
		if(pageNum*30>numCount){
			for(int i= (pageNum-1)*30;i<numCount;i++){
				mList.add(seqList.get(i));
			}
		}else{
			for(int i= (pageNum-1)*30;i<pageNum*30;i++){
				mList.add(seqList.get(i));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pptv_selection_gridview_layout, container, false);
		return view;
	}
	
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		GridView gridView = (GridView) view.findViewById(R.id.pptv_grid_layout);
		gridView.setOnItemClickListener(this);
		mSelectionGridViewAdapter = new SelectionGridViewAdapter(getActivity(),mList);
		gridView.setAdapter(mSelectionGridViewAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The selection is set before notifyDataSetChanged so the redraw shows it; the host
		// activity must be a DetailActivity or the cast fails.
		mSelectionGridViewAdapter.setSeclection(position);
		mSelectionGridViewAdapter.notifyDataSetChanged();
		((DetailActivity)getActivity()).startPlayBySeq((String) view.getTag(R.id.tag_first));
	}
}
