/*
 * Shows the current user's device-status messages from the local database as a list and lets the
 * user delete them all at once. onCreate binds the delete button and the empty-state layout, loads
 * the messages through initData, and then gives that same list object to FaultAdapter. The delete
 * dialog later clears that list in place, so the adapter picks up the change. The delete button
 * and the empty-state layout are kept opposite to each other: the button is shown when there are
 * messages, and the layout is shown when there are none.
 */
package com.mivaro.smarthome.ui.cloudhome;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备状态（故障）页面；
 *
 */
public class FaultActivity extends SmartHomeBaseActivity implements OnClickListener{
    private static final String TAG = FaultActivity.class.getSimpleName();
    private FaultAdapter mFaultAdapter;//列表适配器；
    private ListView mListView;//列表；
    /**
     * initData replaces this with the database result. The adapter shares the same reference, so
     * after loading the list must be changed in place, not reassigned, for the list view to
     * follow.
     */
    private List<PushInfo> pushInfoList = new ArrayList<PushInfo>();//消息列表数据；
    private ImageButton btnRight;//右侧删除按钮；
    private LinearLayout mNoErrorLayout;//没有故障；
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fault_main);
        setSubPageTitle("家庭管家");
        displayBackBtn(this);
        // Both views must be found before initData runs, because initData sets their visibility.
        mNoErrorLayout = (LinearLayout) findViewById(R.id.no_device_error_layout);
        btnRight = (ImageButton) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        btnRight.setImageResource(R.drawable.icon_delete_fault);
        initData();
        mListView = (ListView) findViewById(R.id.listView);
        // The adapter is built after initData because initData swaps in a new list, and an adapter
        // created earlier would keep the first empty list. A null database result is passed
        // straight through, and the adapter's getCount treats it as zero rows.
        mFaultAdapter = new FaultAdapter(this,pushInfoList);
        mListView.setAdapter(mFaultAdapter);
        StaticUtils.statistics(this, "设备-设备状态提示");
    }

    /**
     * 从本地数据库加载当前用户的设备状态消息；
     */
    private void initData() {
        if(ApplicationUtils.getInstance().getUserBean()!=null) {
            pushInfoList = DbSingleton.getSingleton().getAllPushInfoForDeviceMaintain(ApplicationUtils.getInstance().getUserBean().userId);
            if(pushInfoList==null||pushInfoList.isEmpty()) {
                btnRight.setVisibility(View.INVISIBLE);
                mNoErrorLayout.setVisibility(View.VISIBLE);
                LogX.d(TAG, "pushInfoList == null");
            } else {
                btnRight.setVisibility(View.VISIBLE);
                mNoErrorLayout.setVisibility(View.GONE);
                LogX.d(TAG, "pushInfoList size="+pushInfoList.size());
            }
        } else {
            LogX.d(TAG, "pushInfoList == null");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                showDeleteDialog();
                break;
            
            default:
                break;
        }
    }

    /**
     * 删除对话框；
     */
    private void showDeleteDialog() {
        // Returns early on null or empty data, so the dialog never opens with nothing to delete.
        if(pushInfoList == null || pushInfoList.isEmpty()) return;
        final Dialog dialog = new Dialog(this, R.style.selector_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.delete_device_dialog_layout,null);
        TextView tipText = (TextView) view.findViewById(R.id.delete_dialog_msg);
        tipText.setText("确认删除所有状态记录吗？");
        TextView cancelTextView = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
        TextView okTextView = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
        okTextView.setText("删除");
        cancelTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the database call, so it closes whatever the
                // outcome.
                dialog.dismiss();
                if(ApplicationUtils.getInstance().getUserBean()!=null) {
                    // The in-memory list and the views are updated only when this delete reports
                    // success; otherwise the rows stay as shown and a retry toast appears.
                    boolean flag = DbSingleton.getSingleton().deletePushInfoMaintain(ApplicationUtils.getInstance().getUserBean().userId);
                    if(flag) {
                    	// Clearing the shared list in place and then notifying the adapter empties
                    	// the screen without building a new adapter.
                    	pushInfoList.clear();
                    	mFaultAdapter.notifyDataSetChanged();
                        btnRight.setVisibility(View.INVISIBLE);
                        mNoErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        displayToast("删除失败，请重试");
                    }
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
}
