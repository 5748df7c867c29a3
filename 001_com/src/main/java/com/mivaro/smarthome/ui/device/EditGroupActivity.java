/*
 * Copies the groups from the intent and lists their names. A tap asks for confirmation, then sends
 * a delete request for that group: through DelResponseHandler when no family id was passed,
 * otherwise through HouseDelResponseHandler with the family id. Either request reports to
 * mHandler. On SUCCESS_WHAT it drops the group locally and relists; otherwise it shows a failure
 * toast. mDeleting carries the group from the confirm tap to the reply, and isUpdate records any
 * success for finish to return.
 */
package com.mivaro.smarthome.ui.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.group.Group;
import com.mivaro.smarthome.controler.group.DelResponseHandler;
import com.mivaro.smarthome.controler.group.HouseDelResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Editing the group manager's groups ("groupList", "FamilyId"): a tapped group is deleted after a
 * confirmation. The result tells the group manager whether anything changed ("isUpdate").
 */
public class EditGroupActivity extends SmartHomeBaseActivity {

    private final List<Group> mGroups = new ArrayList<Group>();
    private ArrayAdapter<String> mAdapter;
    private String mFamilyId;
    /**
     * Holds the group of the most recently confirmed deletion; a success reply always removes this
     * one.
     */
    private Group mDeleting;
    private boolean isUpdate = false;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * handleMessage can touch views.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is hidden on both success and failure.
            hideProgressDialog();
            if (msg.what == DelResponseHandler.SUCCESS_WHAT) {
                isUpdate = true;
                mGroups.remove(mDeleting);
                showGroups();
            } else {
                displayToast("操作失败");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        setSubPageTitle(getResources().getString(R.string.group_namager));
        displayBackBtn(this);
        mFamilyId = getIntent().getStringExtra("FamilyId");
        List<Group> groups = getIntent().getParcelableArrayListExtra("groupList");
        // A missing extra leaves the list empty.
        if (groups != null) {
            mGroups.addAll(groups);
        }
        ListView list = (ListView) findViewById(R.id.group_edit_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mGroups directly, because showGroups adds names in the same
                // order.
                confirmDelete(mGroups.get(position));
            }
        });
        showGroups();
    }

    private void showGroups() {
        // The adapter is rebuilt from mGroups each time, keeping its positions aligned with
        // mGroups after a removal.
        mAdapter.clear();
        for (Group group : mGroups) {
            mAdapter.add(group.getName());
        }
        mAdapter.notifyDataSetChanged();
    }

    private void confirmDelete(final Group group) {
        new AlertDialog.Builder(this).setMessage("删除分组“" + group.getName() + "”？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDeleting = group;
                        displayProgressDialog("加载中...");
                        // TextUtils.isEmpty treats null and "" alike, so either one uses the
                        // non-family request.
                        if (TextUtils.isEmpty(mFamilyId)) {
                            new DelResponseHandler(EditGroupActivity.this, mHandler).del(group.getId());
                        } else {
                            new HouseDelResponseHandler(EditGroupActivity.this, mHandler).del(group.getId(), mFamilyId);
                        }
                    }
                }).show();
    }

    @Override
    public void finish() {
        // The result is set here, so any exit that calls finish carries isUpdate.
        setResult(RESULT_OK, new Intent().putExtra("isUpdate", isUpdate));
        super.finish();
    }
}
