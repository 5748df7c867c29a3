/*
 * Lists saved dramas from PptvDbSingleton in two modes chosen by the host through
 * setTitleBarStatus. Status 0 is browse mode: a tap opens DetailActivity, and a long press offers
 * to delete one entry through MineActivity's dialog. Any other value is edit mode: taps toggle
 * checkboxes and collect drama ids in mMyDramaIdList for the delete button. A mode change takes
 * effect only when the host calls notifyFragment after setTitleBarStatus. The list is re-queried
 * in onViewCreated, onResume and after each successful delete.
 */
package com.mivaro.pptv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.pptv.activity.DetailActivity;
import com.mivaro.pptv.activity.MineActivity;
import com.mivaro.pptv.adapter.DramaListAdapter;
import com.mivaro.pptv.db.PptvDbSingleton;
import com.mivaro.pptv.db.dao.MyDramaInfo;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyDramaFragment
 * @Description: 收藏剧列表
 */
public class MyDramaFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener{

    /**
     * 0 means browse mode; any other value means edit mode.
     */
    private int             mCurrentTitleBarStatus = 0;
    private Context         mContext;
    private ListView        mList;
    private List<MyDramaInfo> mDramaList;
    private DramaListAdapter mDramaListAdapter;
    private TextView        mDeleteBtn;
    /**
     * Drama ids of checked rows, kept in step with the adapter's selection map; both are reset
     * together.
     */
    private ArrayList<String> mMyDramaIdList       = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pptv_my_drama_layout, container, false);

        mDeleteBtn = (TextView) view.findViewById(R.id.drama_delete_btn);

        // The list shows this layout instead when the adapter has no rows.
        LinearLayout emptyLayout = (LinearLayout) view.findViewById(android.R.id.empty);
        mList = (ListView) view.findViewById(android.R.id.list);
        mList.setEmptyView(emptyLayout);
        mList.setOnItemClickListener(this);
        mList.setOnItemLongClickListener(this);
        mDeleteBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onResume follows this call, so the first display queries the database twice.
        mDramaList = PptvDbSingleton.getSingleton().queryMyDramaList();

        mDramaListAdapter = new DramaListAdapter(mContext, mDramaList);

        mDramaListAdapter.setTitleBarStatus(mCurrentTitleBarStatus);
        mList.setAdapter(mDramaListAdapter);

        showDelBtn();
    }

    @Override
    public void onResume() {
        super.onResume();

        mDramaList = PptvDbSingleton.getSingleton().queryMyDramaList();
        mDramaListAdapter.setList(mDramaList);
        // The selection map and id list are reset together so that no id from a hidden checkbox
        // can be deleted later.
        mDramaListAdapter.initSelectDate();
        mMyDramaIdList.clear();
        mDramaListAdapter.notifyDataSetChanged();
    }

    /**
     * 点击收藏剧: 编辑状态下切换选中, 否则打开详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (mCurrentTitleBarStatus != 0) {

            // Relies on the adapter storing its ViewHolder as the row tag and the drama id under
            // tag_first.
            DramaListAdapter.ViewHolder holder = (DramaListAdapter.ViewHolder) view.getTag();
            holder.mCheckBox.toggle(); // 在每次获取点击的item时改变checkbox的状态

            // The checked state is stored by position so that recycled row views redraw with the
            // right checkbox.
            mDramaListAdapter.getIsSelected().put(position, holder.mCheckBox.isChecked()); // 同时在Adapter中的map记录下checkbox的数据
            if (holder.mCheckBox.isChecked()) {
                mMyDramaIdList.add((String) view.getTag(R.id.tag_first));
            } else {
                // The String cast selects remove(Object), which drops the first equal id rather
                // than treating the value as an index.
                mMyDramaIdList.remove((String) view.getTag(R.id.tag_first));
            }

        } else {
            // The row's id is looked up again in the database, and only its drama id is passed on
            // to DetailActivity.
            MyDramaInfo myDramaInfo = PptvDbSingleton.getSingleton().queryMyDramaByDramaId((String) view.getTag(R.id
                    .tag_first));

            String dramaId = myDramaInfo.getDramaId();
            Intent intent = new Intent(mContext, DetailActivity.class);
            intent.putExtra("id", dramaId);
            mContext.startActivity(intent);
        }
    }

    /**
     * Pushes the stored status to the adapter, redraws the rows and shows or hides the delete
     * button; call it after setTitleBarStatus.
     */
    public void notifyFragment() {
        mDramaListAdapter.setTitleBarStatus(mCurrentTitleBarStatus);
        mDramaListAdapter.notifyDataSetChanged();

        showDelBtn();
    }

    public void showDelBtn() {
        if (mCurrentTitleBarStatus == 0) {
            mDeleteBtn.setVisibility(View.GONE);
        } else {
            mDeleteBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleBarStatus(int status) {
        // Only stores the status; nothing changes on screen until notifyFragment runs.
        mCurrentTitleBarStatus = status;
    }

    /**
     * 删除收藏剧目
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drama_delete_btn:
                StaticUtils.setElementNo("011007003");

                // With nothing checked, the button does nothing.
                if (mMyDramaIdList != null && mMyDramaIdList.size() > 0) {
                    boolean deleteResult = PptvDbSingleton.getSingleton().deleteMyDramaInfoList(mMyDramaIdList);

                    // If the delete fails, the list and the checked ids are kept as they were.
                    if (deleteResult) {
                        mDramaList = PptvDbSingleton.getSingleton().queryMyDramaList();
                        mDramaListAdapter.setList(mDramaList);
                        mDramaListAdapter.initSelectDate();
                        mDramaListAdapter.notifyDataSetChanged();

                        mMyDramaIdList.clear();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        // Long press acts only in browse mode. Returning true consumes the event, while false in
        // edit mode leaves the press unhandled.
        if (mCurrentTitleBarStatus == 0) {
            ((MineActivity) mContext).displayAlertDialog(R.string.pptv_delete_alert, R.string.make_sure, R.string.cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            StaticUtils.setElementNo("011007003");
                            // 删除此条剧集
                            boolean delResult = PptvDbSingleton.getSingleton().delMyDramaByDramaId((String) view.getTag
                                    (R.id.tag_first));

                            if (delResult) {
                                mDramaList = PptvDbSingleton.getSingleton().queryMyDramaList();
                                mDramaListAdapter.setList(mDramaList);
                                // No selection reset is needed here, because browse mode keeps no
                                // checked rows.
                                mDramaListAdapter.notifyDataSetChanged();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        }
                    });
            return true;
        }

        return false;
    }
}
