/*
 * Shows the episode or variety entries passed in the fragment arguments as a list. A tap
 * highlights that row and asks the host DetailActivity to play it, using two strings the adapter
 * stored as tags on the row view. The list is read in onCreate, and the adapter is built from it
 * in onViewCreated.
 */
package com.mivaro.pptv.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.pptv.activity.DetailActivity;
import com.mivaro.pptv.adapter.SelectionListViewAdapter;
import com.mivaro.pptv.bean.EpisodeBean;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ListViewSelectionFragment
 * @Description 播放界面剧集及综艺选择List
 */
public class ListViewSelectionFragment extends Fragment implements AdapterView.OnItemClickListener {

    //剧集及综艺List
    private List<EpisodeBean> mList = new ArrayList<EpisodeBean>();

    //剧集及综艺Adapter
    private SelectionListViewAdapter mSelectionListViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold a serializable List<EpisodeBean> under "LISTVIEW_DATA"; the
        // unchecked cast replaces the initial empty list with whatever is stored there.
        mList = (List<EpisodeBean>) getArguments().getSerializable("LISTVIEW_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.pptv_selection_listview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView list_view = (ListView) view.findViewById(R.id.pptv_listview_layout);
        //设置listview监听事件
        list_view.setOnItemClickListener(this);
        //为List设置Adapter
        mSelectionListViewAdapter = new SelectionListViewAdapter(getActivity(), mList);
        list_view.setAdapter(mSelectionListViewAdapter);
    }

    /**
     * 选中点击的剧集并开始播放
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The selection is recorded before notifyDataSetChanged so that the redraw moves the
        // highlight to the tapped row.
        mSelectionListViewAdapter.setSeclection(position);
        // Playback arguments come from the tapped row's tag_first and tag_second, so the adapter
        // must set both; the host must be DetailActivity or the cast throws.
        mSelectionListViewAdapter.notifyDataSetChanged();
        ((DetailActivity) getActivity()).startPlayByType((String) view.getTag(R.id.tag_first), (String) view.getTag(R.id
                .tag_second));
    }
}
