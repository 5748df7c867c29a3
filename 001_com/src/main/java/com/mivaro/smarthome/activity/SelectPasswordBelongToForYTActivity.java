/*
 * Lets the user pick which family member a password belongs to. On every resume it requests the
 * current family's members through MemberManageTask. It checks the member whose remark name equals
 * the "chooseName" extra, or the first member if none matches, and shows the list in an
 * AddMemberPopWindow below the owner row. Tapping a row moves the check mark, and the confirm
 * button returns that member's userId and remarkName. Dismissing the popup finishes the activity,
 * unless its footer has just opened the add-member screen.
 */
package com.mivaro.smarthome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.rnlib.bean.MemberManageBean;
import com.mivaro.smarthome.rnlib.request.MemberManageTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.AddMemberPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPasswordBelongToForYTActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "SelectPasswordBelongToActivity";
    private RelativeLayout mRlCreateModifyOwner;
    private BaseQuickAdapter adapter;
    /**
     * Set to true only by a footer tap, so the dismiss listener keeps the activity alive while the
     * add-member screen is open. A row tap or a new popup sets it back to false.
     */
    private boolean notAddMember = false;
    /**
     * Index in the member list of the checked row; the confirm button reads it.
     */
    private int checkedPositon;
    private AddMemberPopWindow addMemberPopWindow;
    private MemberManageTask memberManageTask;
    private List<MemberManageBean.FamilyMemberListBean> memberList;
    private String mRemarkName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.e(TAG,"SelectPasswordBelongToForYTActivity create");
        setContentView(R.layout.activity_select_password_belong);
        // If the extra is absent, no remark name equals it and the fallback to the first member
        // applies.
        mRemarkName = getIntent().getStringExtra("chooseName");
        initView();
        setClickListeners();
    }

    private void createAdapter() {
        // Each popup gets this adapter, whose convert binds one member row.
        adapter = new BaseQuickAdapter<MemberManageBean.FamilyMemberListBean, BaseViewHolder>(R.layout.item_puretown_pop_owner) {

            @Override
            public void convert(BaseViewHolder helper, final MemberManageBean.FamilyMemberListBean item) {
                if (item == null) {
                    return;
                }
                ImageView imgChecked = helper.getView(R.id.pop_owner_checked);
                if (item.isChecked()) {
                    imgChecked.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the check icon's space, so unchecked rows
                    // keep the same layout.
                    imgChecked.setVisibility(View.INVISIBLE);
                }
                // An adminFlag of "1" shows the localized admin label instead of the member's
                // remark name.
                if ("1".equals(item.getAdminFlag())) {
                    helper.setText(R.id.pop_owner_tv, mContext.getString(R.string.admin));
                } else {
                    helper.setText(R.id.pop_owner_tv, item.getRemarkName());
                }
                RelativeLayout rlChecked = helper.getView(R.id.pop_owner_root);
                rlChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notAddMember = false;
                        List<MemberManageBean.FamilyMemberListBean> data = adapter.getData();
                        // Compares by reference, so two members with equal fields are still told
                        // apart.
                        for (int i = 0; i < data.size(); i++) {
                            // Only the tapped row is checked, and checkedPositon holds its
                            // index.
                            if (item == data.get(i)) {
                                data.get(i).setChecked(true);
                                checkedPositon = i;
                            } else {
                                data.get(i).setChecked(false);
                            }
                        }
                        // Passes the updated list back so every row's check mark is redrawn.
                        adapter.setNewData(data);
                    }
                });
            }

        };
    }

    private void getFamilyMemberList() {
        // Each fetch starts from a new empty list. If the fetch fails or returns no members, a tap
        // on the owner row opens an empty popup, and its confirm button returns early.
        memberList = new ArrayList<>();

        String currentFamilyId = SnSdkManager.getInstance().getmCurrentFamilyId();
        // Without a family id no request is sent, and only a tip is shown.
        if(TextUtils.isEmpty(currentFamilyId)){
            TipToast.tip("家庭编号不存在");
            return;
        }

        // The request body is the JSON object {"familyId": currentFamilyId}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("familyId", currentFamilyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        memberManageTask = new MemberManageTask();
        memberManageTask.setHeadersTypeAndParamBody(10, jsonObject.toString());
        memberManageTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Failures are only logged; no popup is shown.
                if (result == null || !result.isSuccess()) {
                    LogX.d(TAG, "获取家庭成员失败");
                } else {
                    if (result.getData() == null) return;
                    String res = result.getData().toString();
                    if (StringUtil.isBlank(res)) {
                        return;
                    }
                    try {
                        MemberManageBean memberManageBean = GsonUtils.fromJson(res, MemberManageBean.class);
                        // The member list is used only when responseCode is "0".
                        if (memberManageBean == null || !("0".equals(memberManageBean.getResponseCode()))) {
                            return;
                        }
                        if (memberManageBean.getResponseData() == null) return;
                        List<MemberManageBean.FamilyMemberListBean> mMemberList = memberManageBean.getResponseData();
                        if (!ListUtils.isEmpty(mMemberList)) {
                            if (memberList != null) memberList.clear();
                            boolean isInit = true;
                            for (MemberManageBean.FamilyMemberListBean familyMemberListBean : mMemberList) {
                                LogX.e("selectPass", "familyMemberListBean==mRemarkName==" + familyMemberListBean.getRemarkName());
                                if (familyMemberListBean.getRemarkName().equals(mRemarkName)) {
                                    // preselect the member passed in as chooseName
                                    familyMemberListBean.setChecked(true);
                                    // The size taken before the add is the index this member is
                                    // about to get. For example, a match on the third member gives
                                    // 2. If several names match, all stay checked, but the index
                                    // points to the last one.
                                    checkedPositon = memberList.size();
                                    isInit = false;
                                }
                                memberList.add(familyMemberListBean);
                            }
                            // With no match, the first member is checked and the index is 0.
                            if (isInit) {
                                memberList.get(0).setChecked(true);
                                checkedPositon = 0;
                            }
                            // The popup opens by itself after each successful fetch, so it appears
                            // on every resume.
                            showMemberChoose(memberList, mRlCreateModifyOwner);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        memberManageTask.execute();
    }

    private void initView() {
        mRlCreateModifyOwner = (RelativeLayout) findViewById(R.id.rl_create_modify_owner);
    }

    private void setClickListeners() {
        mRlCreateModifyOwner.setOnClickListener(this);
    }


    private void showMemberChoose(final List<MemberManageBean.FamilyMemberListBean> mMemberList, View anchor) {
        // Only one popup is kept, and each one gets a fresh adapter. The popup being replaced
        // closes without finishing the activity.
        if (addMemberPopWindow != null) {
            addMemberPopWindow.setPopDismissClickListener(null);
            addMemberPopWindow.dismiss();
            addMemberPopWindow = null;
        }
        notAddMember = false;
        if (adapter != null) {
            adapter = null;
        }
        createAdapter();
        addMemberPopWindow = new AddMemberPopWindow(this, "选择密码归属", "", adapter);
        Log.e("==mMemberList==", "mMemberList==size===" + mMemberList.size());
        addMemberPopWindow.setItems(mMemberList);
        addMemberPopWindow.showAsDropDown(anchor);
        addMemberPopWindow.setmOnFootViewClick(new AddMemberPopWindow.OnFootViewClick() {
            @Override
            public void footViewClick() {
                //跳转到添加成员页面
                notAddMember = true;
                // While the add-member screen is open, this activity stays alive. Its onResume
                // then fetches the list again and shows the new popup.
                ModuleManager.gotoAddMemberActivity(SelectPasswordBelongToForYTActivity.this, true, 0);
            }
        });
        addMemberPopWindow.setPopDismissClickListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!notAddMember) {
                    finish();
                }
            }
        });
        addMemberPopWindow.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps a stale index from an earlier list from reading past the end of this one.
                if (checkedPositon >= mMemberList.size()) {
                    return;
                }
                MemberManageBean.FamilyMemberListBean listBean = mMemberList.get(checkedPositon);
                if (listBean == null) {
                    return;
                }
                String userid = "";
                // The member at index 0 is returned with an empty userId. Any other index returns
                // that member's own id along with its remark name.
                if (checkedPositon != 0) userid = listBean.getUserId();
                String remarkName = listBean.getRemarkName();
                Intent creatIntent = new Intent();
                creatIntent.putExtra("userId", userid);
                creatIntent.putExtra("remarkName", remarkName);
                // -1 is Activity.RESULT_OK.
                setResult(-1, creatIntent);
                if (addMemberPopWindow != null) {
                    // Dismissing here also triggers the dismiss listener set above.
                    addMemberPopWindow.dismiss();
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_create_modify_owner) {// 修改选择所有者
            // Reopens the popup with the last fetched list. Check marks persist because they are
            // stored on the member objects.
            showMemberChoose(memberList, mRlCreateModifyOwner);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume also picks up members added on the add-member screen.
        getFamilyMemberList();
    }
}
