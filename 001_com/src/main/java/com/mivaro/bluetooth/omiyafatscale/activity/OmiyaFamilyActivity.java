/*
 * Shows the family users in a grid and lets the user pick one, edit one or delete one. On create
 * it shows the loading dialog and asks UserQueryHandler for the users; mQueryUserHandler receives
 * the result, closes the dialog and fills OmiyaFamilyAdapter. Deleting goes from the adapter's
 * item callback through DeleteDialog to UserDeleteHandler, whose result arrives in
 * mDeleteUserHandler and removes the remembered position. The label of mEdit ("编辑" or "取消")
 * doubles as the edit state, so every path that leaves edit mode also resets that text.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.omiyafatscale.adapter.OmiyaFamilyAdapter;
import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.controller.UserDeleteHandler;
import com.mivaro.bluetooth.omiyafatscale.controller.UserQueryHandler;
import com.mivaro.bluetooth.omiyafatscale.view.DeleteDialog;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * Grid of family users. Outside edit mode, tapping a user finishes with RESULT_OK and returns it
 * under "drarebexUser". In edit mode, tapping opens OmiyaAddUserActivity to update that user.
 */
public class OmiyaFamilyActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes compared in onActivityResult; an ADD or UPDATE result with RESULT_OK reloads
     * the whole list.
     */
    public static final int REQUEST_CODE_ADD = 100;
    public static final int REQUEST_CODE_UPDATE = 101;
    public static final int REQUEST_CODE_DELETE = 102;
    private String TAG = OmiyaFamilyActivity.class.getSimpleName();
    private RelativeLayout mBackLayout;
    private TextView mEdit;
    private GridView mFamilyTeamGridView;
    private OmiyaFamilyAdapter mFamilyTeamAdapter;
    private Dialog mDialog;
    /**
     * 将要删除的用户在adapter中的位置
     */
    private int mDelPos;
    /**
     * Serial number of the user being deleted, sent to deleteUser as a decimal string.
     */
    private int mDelSerialNum;
    /**
     * Last list delivered by the query handler; the adapter is filled from it.
     */
    private List<DrarebexUser> drarebexUsers;
    /**
     * Receives query results: what -1 only logs, what 0 with a list leaves edit mode and replaces
     * the adapter's data. The dialog is dismissed first so it closes on either outcome, and only
     * while the activity is not finishing.
     */
    @SuppressLint("HandlerLeak")
    private Handler mQueryUserHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            switch(msg.what) {
                case -1:
                    LogX.d(TAG, "查询用户异常");
                    break;
                case 0:
                    // A missing list returns early, leaving the adapter's data and edit state
                    // unchanged.
                    if (msg.obj == null) {
                        return;
                    }
                    // Resets the label together with the adapter, because changeUserEditStatus
                    // reads the label to decide the next state.
                    mEdit.setText("编辑");
                    mFamilyTeamAdapter.setIsEditStatus(false);
                    mFamilyTeamAdapter.clearDatas();
                    // Unchecked cast: the query must post a List<DrarebexUser> as msg.obj.
                    drarebexUsers = (List<DrarebexUser>) msg.obj;
                    mFamilyTeamAdapter.setDatas(drarebexUsers);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives delete results: -1 toasts failure, 0 toasts success, leaves edit mode and drops the
     * entry locally without querying again.
     */
    @SuppressLint("HandlerLeak")
    private Handler mDeleteUserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            switch (msg.what) {
                case -1:
                    Toast.makeText(OmiyaFamilyActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    LogX.d(TAG, "删除用户异常");
                    break;
                case 0:
                    Toast.makeText(OmiyaFamilyActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    mEdit.setText("编辑");
                    mFamilyTeamAdapter.setIsEditStatus(false);
                    // Uses the position stored in onDelete, so the adapter must not have been
                    // reordered between confirming and this reply.
                    mFamilyTeamAdapter.remove(mDelPos);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.omiya_family_team);

        // 视图控件初始化
        initView();
        // Must follow initView, which creates mDialog and the adapter that the reply fills.
        requestUsers();

    }

    private void initView() {
        mBackLayout = (RelativeLayout) findViewById(R.id.omiya_family_back_root);
        mBackLayout.setOnClickListener(this);
        mEdit = (TextView) findViewById(R.id.omiya_family_edit);
        mEdit.setOnClickListener(this);
        mFamilyTeamGridView = (GridView) findViewById(R.id.omiya_family_gridview);
        // View的监听器
        mFamilyTeamGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter may return null for a position; such taps do nothing.
                DrarebexUser item = mFamilyTeamAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // In edit mode the tapped user's fields and serial number are sent to the add
                // screen, which reports back under REQUEST_CODE_UPDATE.
                if (mFamilyTeamAdapter.ismIsCanEdit()) {
                    Intent intent = new Intent();
                    intent.putExtra("isFrom", "DrarebexUserUpdateActivity");
                    intent.putExtra("sex",item.getSex());
                    intent.putExtra("name",item.getName());
                    intent.putExtra("age",item.getAge());
                    intent.putExtra("height",item.getHeight());
                    intent.putExtra("targetWeight",item.getTargetWeight());
                    intent.putExtra("serialNum",item.getSerialNum());
                    intent.setClass(OmiyaFamilyActivity.this, OmiyaAddUserActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_UPDATE);
                } else {
                    // 非编辑状态，点击后直接退出 并将当前数据封装，传出
                    Intent intent = new Intent();
                    intent.putExtra("drarebexUser", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mFamilyTeamAdapter = new OmiyaFamilyAdapter(this);
        // Adapter-level click (the per-item delete action) asks for confirmation before anything
        // is deleted.
        mFamilyTeamAdapter.setOnItemClick(new OmiyaFamilyAdapter.ItemClick() {
            @Override
            public void onItemClick(View view, final int position) {
                DeleteDialog deleteDialog = new DeleteDialog(OmiyaFamilyActivity.this,
                        R.style.AirDialog);
                deleteDialog.setOnDeleteListener(new DeleteDialog.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        // 记录将要删除的用户位置，并显示加载框
                        mDelPos = position;
                        DrarebexUser item = mFamilyTeamAdapter.getItem(position);
                        if (item != null) {
                            mDelSerialNum = item.getSerialNum();
                            if (!isFinishing() && mDialog != null) {
                                mDialog.show();
                            }
                            new UserDeleteHandler(mDeleteUserHandler).deleteUser(String.valueOf(mDelSerialNum));
                         }
                    }
                });
                deleteDialog.show();
            }
        });
        mFamilyTeamGridView.setAdapter(mFamilyTeamAdapter);

        // Created last; requestUsers and onDelete show it only when it is non-null.
        mDialog = DialogUtils.getLoadingDialog(this, false);

    }

    /**
     * Shows the loading dialog and asks for the users; mQueryUserHandler closes it again.
     */
    private void requestUsers() {
        if (!isFinishing() && mDialog != null) {
            mDialog.show();
        }
        new UserQueryHandler(mQueryUserHandler).queryUser("");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.omiya_family_back_root) {
            finish();
        } else if (id == R.id.omiya_family_edit) {
            changeUserEditStatus();
        }
    }

    /**
     * 切换用户的编辑显示状态
     */
    private void changeUserEditStatus() {
        // 更新状态
        if (mEdit.getText().toString().equalsIgnoreCase("编辑")) {
            mEdit.setText("取消");
            mFamilyTeamAdapter.setIsEditStatus(true);
        } else {
            mEdit.setText("编辑");
            mFamilyTeamAdapter.setIsEditStatus(false);
        }
        // Redraws the items so they reflect the new edit state.
        mFamilyTeamAdapter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add and update answer by fetching the full list again rather than patching the
        // adapter.
        if (requestCode == REQUEST_CODE_ADD && resultCode == RESULT_OK) {
            // 添加
            requestUsers();
        }
        if (requestCode == REQUEST_CODE_UPDATE && resultCode == RESULT_OK) {
            // 更新
            requestUsers();
        }
    }
}
