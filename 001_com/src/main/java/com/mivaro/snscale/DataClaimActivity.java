/*
 * Lists the weight records a scale saved offline that no member has claimed yet, and lets the user
 * claim or delete them. onCreate reads the member, device and category ids from the intent and
 * wires the views, then queryHisData fetches the records for the device into the shared data
 * field, which the adapter renders. The right title button toggles an edit mode that shows a check
 * box on each row and the bottom delete/claim bar. onClick and onCheckChanged read the checked
 * flags straight from data. Each successful claim or delete calls queryHisData again, which
 * rebuilds data and drops back out of edit mode.
 */
package com.mivaro.snscale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.bluetooth.sdk.bean.DeleteOfflineBean;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.snscale.adapter.DataClaimAdapter;
import com.mivaro.snscale.bean.DataClaimListBean;
import com.mivaro.snscale.bean.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 未领取的保存的数据
 */
public class DataClaimActivity extends MyBaseActivity implements View.OnClickListener, DataClaimAdapter.OnItemClickLitener {
    private ImageButton btnLeft;
    private TextView title;
    private DataClaimAdapter dataClaimAdapter;
    private TextView tvText;
    private TextView tvRight;
    private RecyclerView rvDate;
    private RelativeLayout rlBottom;
    private TextView tvDelete;
    private TextView tvClaim;
    private String memberId = "";
    private String macId = "";
    private String pid = "";
    /**
     * Latest list returned by queryHisData and handed to the adapter; onClick and onCheckChanged
     * read row flags from this object, so it must hold the same rows the adapter shows. It is null
     * until the first successful query, so the buttons do nothing before then.
     */
    private DataClaimListBean data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_data_claim);
        // The intent is read before queryHisData because the query uses macId; init runs before
        // setListener because the listeners are attached to views it looks up.
        getIntentData();
        init();
        setListener();
        queryHisData();
    }

    /**
     * getStringExtra returns null for a missing key, so an omitted extra replaces the "" default
     * with null.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            memberId = intent.getStringExtra("member_id");
            macId = intent.getStringExtra("mac_id");
            pid = intent.getStringExtra("device_category");
        }
    }

    private void init() {
        btnLeft = findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        title = findViewById(R.id.title);
        title.setText("未知体重数据");
        tvText = findViewById(R.id.tv_text);
        tvText.setText("待认领的体重数据(0)");
        dataClaimAdapter = new DataClaimAdapter(mContext);
        rvDate = findViewById(R.id.rv_date);
        rvDate.setLayoutManager(new LinearLayoutManager(this));
        rvDate.setAdapter(dataClaimAdapter);
        rvDate.setItemAnimator(new DefaultItemAnimator());
        tvRight = findViewById(R.id.btn_right_tv);
        if (tvRight != null) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("编辑");
        }
        rlBottom = findViewById(R.id.rl_bottom);
        tvDelete = findViewById(R.id.tv_delete);
        tvClaim = findViewById(R.id.tv_claim);
        rootview = findViewById(R.id.rootview);
        // rootview is an inherited field that initNoDataView uses to host the empty-state view
        // toggled by showNoDataView and hideNoDataView.
        initNoDataView(rootview, "空空如也");
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvClaim.setOnClickListener(this);
        dataClaimAdapter.setOnItemClickLitener(this);
    }

    /**
     * 查询未保存的数据
     */
    private void queryHisData() {
        // The query is keyed only by the device mac; the callback runs later and replaces data as
        // a whole.
        SnSmarthomeBleSDK.getSingleton().queryOfflineData(macId, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    try {
                        // The payload is turned back into text and parsed as DataClaimListBean;
                        // any exception during parsing or view updates is caught and printed,
                        // leaving the screen as it was.
                        String dataStr = "";
                        if (result.getData() != null) {
                            dataStr = result.getData().toString();
                        }
                        LogX.longE("queryHisData", dataStr);
                        data = GsonUtils.fromJson(dataStr, DataClaimListBean.class);
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            hideNoDataView();
                            // Each row is reset so that a refresh after a claim or delete leaves
                            // edit mode: no boxes shown and none checked, matching the edit label
                            // and hidden bottom bar set below. For example, 3 rows give a heading
                            // count of 3 and a delete count of 0.
                            for (int i = 0; i < data.getData().size(); i++) {
                                data.getData().get(i).setChecked(false);
                                data.getData().get(i).setShowCheckBtn(false);
                            }
                            tvText.setText("待认领的体重数据(" + data.getData().size() + ")");
                            tvDelete.setText("删除(0)");
                            tvRight.setText("编辑");
                            rlBottom.setVisibility(View.GONE);
                            dataClaimAdapter.setData(data);
                            dataClaimAdapter.notifyDataSetChanged();
                        } else {
                            showNoDataView();
                            tvText.setText("待认领的体重数据(0)");
                            tvDelete.setText("删除(0)");
                            tvRight.setText("编辑");
                            rlBottom.setVisibility(View.GONE);
                            // An empty but non-null list is still given to the adapter so rows
                            // from the previous query disappear; if parsing gave null, the adapter
                            // keeps what it had.
                            if (data != null && data.getData() != null) {
                                dataClaimAdapter.setData(data);
                                dataClaimAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // On a null or failed result only the empty view is shown; data, the labels
                    // and edit mode are left untouched.
                    showNoDataView();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_left) {
            finish();
        } else if (i == R.id.btn_right_tv) {
            // The button's own text is the edit-mode state: the edit label means boxes are hidden,
            // the cancel label means they are shown. init and queryHisData also set this text, so
            // a change to either string must be made there too.
            switch (tvRight.getText().toString()) {
                case "编辑":
                    tvRight.setText("取消");
                    rlBottom.setVisibility(View.VISIBLE);
                    if (data != null && data.getData() != null && data.getData().size() > 0) {
                        for (int j = 0; j < data.getData().size(); j++) {
                            data.getData().get(j).setShowCheckBtn(true);
                        }
                        dataClaimAdapter.setData(data);
                        dataClaimAdapter.notifyDataSetChanged();
                    }
                    break;
                // Leaving edit mode also clears every checked flag, so a later claim or delete
                // cannot act on rows chosen earlier.
                case "取消":
                    tvRight.setText("编辑");
                    rlBottom.setVisibility(View.GONE);
                    if (data != null && data.getData() != null && data.getData().size() > 0) {
                        for (int j = 0; j < data.getData().size(); j++) {
                            data.getData().get(j).setShowCheckBtn(false);
                            data.getData().get(j).setChecked(false);
                        }
                        dataClaimAdapter.setData(data);
                        dataClaimAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else if (i == R.id.tv_delete) {
            // Ids of the checked rows are collected as strings, and nothing is sent when none are
            // checked; rows with ids 7 and 9 checked give ["7", "9"].
            List<String> deleteList = new ArrayList<>();
            if (data != null && data.getData() != null && data.getData().size() > 0) {
                for (int j = 0; j < data.getData().size(); j++) {
                    if (data.getData().get(j).isChecked()) {
                        deleteList.add("" + data.getData().get(j).getId());
                    }
                }
                LogX.e("deleteList", deleteList.toString());
            }
            if (deleteList.size() > 0) {
                deleteClaimData(deleteList);
            }
        } else if (i == R.id.tv_claim) {
            // Same selection as for delete, but the ids are sent together with the member, device
            // and category ids read from the intent.
            List<String> claimList = new ArrayList<>();
            if (data != null && data.getData() != null && data.getData().size() > 0) {
                for (int n = 0; n < data.getData().size(); n++) {
                    if (data.getData().get(n).isChecked()) {
                        claimList.add("" + data.getData().get(n).getId());
                    }
                }
                LogX.e("claimList", claimList.toString());
            }
            if (claimList.size() > 0) {
                dataClaim(memberId, macId, pid, claimList);
            }
        }
    }


    /**
     * 删除数据
     */
    public void deleteClaimData(List<String> deleteList) {
        // Only the id list is sent; on success the list is queried again, which also resets edit
        // mode and both counts.
        DeleteOfflineBean bean = new DeleteOfflineBean();
        bean.setIdList(deleteList);
        SnSmarthomeBleSDK.getSingleton().deleteOfflineData(bean, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    TipToast.tip("删除成功");
                    queryHisData();
                } else {
                    TipToast.tip("删除失败");
                }
            }
        });
    }

    /**
     * 认领数据
     */
    private void dataClaim(String memberId, String macId, String pid, List<String> claimList) {
        // On success the list is reloaded and a RefreshEvent is posted on the default EventBus for
        // any subscribers; on failure nothing changes apart from the toast.
        SnSmarthomeBleSDK.getSingleton().dataClaim(memberId, macId, pid, claimList, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    TipToast.tip("认领成功");
                    queryHisData();
                    EventBus.getDefault().post(new RefreshEvent());
                } else {
                    TipToast.tip("认领失败");
                }
            }
        });
    }

    @Override
    public void onItemClick(int id, int position) {
        List<String> claimList = new ArrayList<>();
        claimList.add("" + id);
        LogX.e("认领id", "" + id);
        if (claimList.size() > 0) {
            dataClaim(memberId, macId, pid, claimList);
        }
    }

    @Override
    public void onCheckChanged(int position, int isCheckNum) {
        // Both arguments are ignored and the checked flags in data are recounted, so the delete
        // label follows the rows themselves; 2 checked rows out of 5 give a count of 2.
        int num = 0;
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            for (int k = 0; k < data.getData().size(); k++) {
                if (data.getData().get(k).isChecked()) {
                    num++;
                }
            }
            tvDelete.setText("删除(" + num + ")");
        } else {
            tvDelete.setText("删除(0)");
        }
    }
}
