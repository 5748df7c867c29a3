/*
 * Lets the user pick an operating region from a list fetched from the server, shown in
 * alphabetical order with pinned letter headers and a side letter bar, and returns the choice to
 * the caller. onCreate binds the views, reads any preselected region from the intent, then issues
 * a GET request. On success, each RegionModel gets an index letter from FirstLetterUtil, the list
 * is sorted with LetterComparator and handed to the adapter. Item taps update the shown name and
 * regionId, and the confirm button returns both through setResult(RESULT_OK). mRegionModels is
 * shared by the network callback, the side-bar listener and onDestroy.
 */
package com.mivaro.smarthome.popularize.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.http.BaseResponse;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.popularize.adapter.SelectRegionAdapter;
import com.mivaro.smarthome.popularize.bean.RegionModel;
import com.mivaro.smarthome.popularize.view.FirstLetterUtil;
import com.mivaro.smarthome.popularize.view.LetterComparator;
import com.mivaro.smarthome.popularize.view.PinnedHeaderDecoration;
import com.mivaro.smarthome.popularize.view.WaveSideBarView;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.Collections;
import java.util.List;

/**
 * 选择区域的页面
 */
public class SelectRegionActivity extends MyBaseActivity {

    private RecyclerView mRecyclerView;
    private SelectRegionAdapter mAdapter;
    private WaveSideBarView mWaveSideBarView;
    private TextView tvSelectedRegion;
    /**
     * Both start from the intent extras; regionId is then replaced by each item tap and is
     * returned on confirm.
     */
    private String selectedRegion, regionId;//经营区域
    private MyNetWorkWithJsonParamsTask task;
    /**
     * Null until a successful response arrives, so the side-bar listener checks it before
     * scanning.
     */
    private List<RegionModel> mRegionModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_region);
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            selectedRegion = getIntent().getStringExtra("get_selected_region");
            regionId = getIntent().getStringExtra("get_selected_region_id");
            if (!TextUtils.isEmpty(selectedRegion) && !TextUtils.isEmpty(selectedRegion)) {
                tvSelectedRegion.setText(selectedRegion);
            }
        }
        // The request is sent whether or not an intent was present, so the list always tries to
        // load.
        requestAreaData();
    }

    private void initView() {
        displayBackBtn(this);
        initRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The text on screen is returned rather than the selectedRegion field, so the
                // result reflects the last tapped item, or the preselection if nothing was tapped.
                intent.putExtra("get_selected_region", tvSelectedRegion.getText().toString().trim());
                intent.putExtra("get_selected_region_id", regionId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        tvSelectedRegion = (TextView) findViewById(R.id.tv_selected_region);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        // The creator always returns true, so every item whose view type is 1 can be pinned as a
        // header while scrolling.
        decoration.registerTypePinnedHeader(1, new PinnedHeaderDecoration.PinnedHeaderCreator() {
            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });

        mRecyclerView.addItemDecoration(decoration);
        mWaveSideBarView = (WaveSideBarView) findViewById(R.id.main_side_bar);
        mWaveSideBarView.setOnSelectIndexItemListener(new WaveSideBarView.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // This is a linear scan for the first model whose index equals the tapped letter,
                // which is then scrolled to the top; e.g. tapping "C" on indexes [A, B, C, C]
                // scrolls to position 2. If no letter matches, nothing happens.
                if (mRegionModels != null) {
                    for (int i = 0; i < ListUtils.getSize(mRegionModels); i++) {
                        if (mRegionModels.get(i) != null && mRegionModels.get(i).getIndex() != null && mRegionModels.get(i).getIndex().equals(index)) {
                            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取区域数据
     */
    private void requestAreaData() {
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.QUERY_REGION_DATA, null, 2, "", true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                try {
                    BaseResponse<List<RegionModel>> response = (BaseResponse<List<RegionModel>>) GsonUtils.fromJson(result,
                            new TypeToken<BaseResponse<List<RegionModel>>>() {
                            }.getType());
                    // Success needs the code string "0" and non-null data. Any other code, or an
                    // exception during parsing (which is caught and ignored), leaves the list as
                    // it was.
                    if (response != null && !TextUtils.isEmpty(response.getCode()) && response.getCode().equals("0") && response.getData() != null) {
                        mRegionModels = response.getData();
                        if (!ListUtils.isEmpty(mRegionModels)) {
                            for (int i = 0; i < mRegionModels.size(); i++) {
                                // The index has to be set before sorting, because LetterComparator
                                // compares getIndex() values.
                                mRegionModels.get(i).setIndex(FirstLetterUtil.getFirstLetter(mRegionModels.get(i).getName()));
                            }
                            // The comparator looks only at the first letter, and Collections.sort
                            // is stable, so regions that share a letter keep the order the server
                            // sent them in.
                            Collections.sort(mRegionModels, new LetterComparator());
                            setAdapter();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void getFail(int failCode, String errorMessage) {

            }
        }) {
            // GET request
            @Override
            public int getMethod() {
                return 0;
            }
        };
        task.execute();
    }

    private void setAdapter() {
        // The first load creates the adapter and its click listener; later loads reuse that
        // adapter and only swap in the data and refresh.
        if (mAdapter == null) {
            mAdapter = new SelectRegionAdapter(mRegionModels);
            mAdapter.setOnItemClickLitener(new SelectRegionAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position, String regionName, String regionId) {
                    // regionId is updated even when regionName is empty, while the label changes
                    // only for a non-empty name.
                    SelectRegionActivity.this.regionId = regionId;
                    if (tvSelectedRegion != null && !TextUtils.isEmpty(regionName)) {
                        tvSelectedRegion.setText(regionName);
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setContacts(mRegionModels);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRegionModels != null) {
            mRegionModels.clear();
            mRegionModels = null;
        }
        // Cancels the task created by requestAreaData if it was started.
        if (task != null) {
            task.cancel();
        }
    }
}
