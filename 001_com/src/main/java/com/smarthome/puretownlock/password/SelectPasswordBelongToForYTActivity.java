/*
 * Fetches the family members on every resume and checks each member whose remark name equals the
 * "chooseName" extra, or the first member if none match. It then hands the list to
 * SelectPasswordBelongForYTPopWindow, which displays it. Tapping the owner row reopens the popup
 * with the list it was last given. The popup window, not this activity, writes the RESULT_OK
 * intent and finishes this activity when it is dismissed.
 */
package com.smarthome.puretownlock.password;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.smarthome.puretownlock.R;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.MemberManageBean;
import com.mivaro.smarthome.http.task.MemberManageTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/puretownlock/password/SelectPasswordBelongToForYTActivity")
public class SelectPasswordBelongToForYTActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "SelectPasswordBelongToActivity";
    private RelativeLayout mRlCreateModifyOwner;
    private String mUserId;
    private String mRemarkName;
    private List<MemberManageBean.FamilyMemberListBean> memberList;
    private MemberManageTask memberManageTask;
    /**
     * Created once in onCreate and reused; it keeps whichever list getFamilyMemberList last passed
     * to it.
     */
    public SelectPasswordBelongForYTPopWindow selectPasswordBelongPopWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.e(TAG, "SelectPasswordBelongToForYTActivity create");
        setContentView(R.layout.activity_select_password_belong);
        mRemarkName = getIntent().getStringExtra("chooseName");
        initView();
        selectPasswordBelongPopWindow = new SelectPasswordBelongForYTPopWindow(this);
        setClickListeners();
    }

    private void initView() {
        mRlCreateModifyOwner = (RelativeLayout) findViewById(R.id.rl_create_modify_owner);
    }

    private void setClickListeners() {
        mRlCreateModifyOwner.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true makes every successful load reopen the popup.
        getFamilyMemberList(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_create_modify_owner) {
            // Reopens the popup with whatever list getFamilyMemberList last handed to it.
            selectPasswordBelongPopWindow.showOwnerPopup(mRlCreateModifyOwner);
        }
    }

    private void getFamilyMemberList(boolean isNeedRefresh) {
        // The field gets a fresh empty list at the start of every call, even when the family id
        // check then returns early; the popup keeps its reference to the list it received before.
        memberList = new ArrayList<>();
        // 获取家庭编号
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        if (TextUtils.isEmpty(familyId)) {
            TipToast.tip("家庭编号不存在");
            return;
        }
        JSONObject para = new JSONObject();
        try {
            para.put("familyId", familyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        memberManageTask = new MemberManageTask();
        memberManageTask.setHeadersTypeAndParamBody(10, para.toString());
        memberManageTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    LogX.d(TAG, "获取家庭成员失败");
                    return;
                }
                if (result.getData() == null) return;
                String jsonStr = result.getData().toString();
                if (StringUtil.isBlank(jsonStr)) {
                    return;
                }
                try {
                    MemberManageBean memberManageBean = GsonUtils.fromJson(jsonStr, MemberManageBean.class);
                    if (memberManageBean == null || !"0".equals(memberManageBean.getResponseCode())) {
                        return;
                    }
                    if (memberManageBean.getResponseData() == null) return;
                    // This local shadows the field, so the field is always written with the outer
                    // class name qualifying it.
                    final List<MemberManageBean.FamilyMemberListBean> memberList = memberManageBean.getResponseData();
                    if (!ListUtils.isEmpty(memberList)) {
                        // Clearing before the copy keeps the field from holding entries left over
                        // from an earlier load.
                        if (SelectPasswordBelongToForYTActivity.this.memberList != null) {
                            SelectPasswordBelongToForYTActivity.this.memberList.clear();
                        }
                        // Stays true until some remark name matches. Example: chooseName "Mom"
                        // with members [Owner, Mom] checks Mom and sets the flag to false, so the
                        // first member is not forced on.
                        boolean isSelectMember = true;
                        for (MemberManageBean.FamilyMemberListBean familyMemberListBean :
                                memberList) {
                            LogX.e("selectPass", "familyMemberListBean==mRemarkName==" + familyMemberListBean.getRemarkName());
                            if (familyMemberListBean.getRemarkName().equals(mRemarkName)) {
                                familyMemberListBean.setChecked(true);
                                isSelectMember = false;
                            }
                            SelectPasswordBelongToForYTActivity.this.memberList.add(familyMemberListBean);
                        }
                        // When nothing matched, the first member is checked so the popup opens
                        // with a selection.
                        if (isSelectMember) {
                            SelectPasswordBelongToForYTActivity.this.memberList.get(0).setChecked(true);
                        }
                        if (isNeedRefresh) {
                            selectPasswordBelongPopWindow.setmMemberList(SelectPasswordBelongToForYTActivity.this.memberList);
                            selectPasswordBelongPopWindow.showOwnerPopup(mRlCreateModifyOwner);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        memberManageTask.execute();
    }


    /**
     * Stores the given remark name and id; the next load uses mRemarkName to choose which member
     * starts checked.
     */
    public void setRemarkNameAndUserId(String remarkName, String userId) {
        this.mRemarkName = remarkName;
        this.mUserId = userId;
    }

}
