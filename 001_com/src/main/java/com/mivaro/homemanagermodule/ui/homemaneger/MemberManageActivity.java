/*
 * Shows the members of one family through MemberManagePresenter. The family id comes from the
 * "familyId" extra, or from the app's current family when that extra is empty. The member list is
 * requested behind a loading view, and the presenter answers through showView with a code: 2
 * carries the list, 0 shows the empty view and 1 the no-network view. Leaving through the back
 * button or the back key returns RESULT_OK with the last known member count. A completed result
 * from another screen marks HomeManagerActivity for refresh and reloads the list.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.MemberManageAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.presenter.MemberManagePresenter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

public class MemberManageActivity extends MyBaseActivity<IBaseView, MemberManagePresenter> {
    public static final String FAMILYID_FLAG = "familyId";
    private ImageButton mBackButton;
    private RecyclerView memberManageRecyclerView;
    private MemberManageAdapter memberManageAdapter;
    /**
     * Set from the last non-empty list, so it stays 0 until members load, and an empty reply keeps
     * the previous count.
     */
    private int memberNum;
    public String familyId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_member_manage);
        // Order matters: getDate fills familyId before initViews hands it to the adapter and
        // before getMemberList sends it. Any exception skips the remaining steps and is only
        // printed.
        try {
            setSubPageTitle("成员管理");
            getDate();
            initViews();
            clickEvents();
            getMemberList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面数据初始化
     */
    private void getDate() {
        familyId = getIntent().getStringExtra(FAMILYID_FLAG);
        if (TextUtils.isEmpty(familyId)) {
            familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        }
    }

    /**
     * 请求后台数据
     */
    private void getMemberList() {
        showLoading();
        // The reply arrives later through showView, which hides the loading view.
        basePresenter.getMemberList(familyId);
    }

    /**
     * 页面初始化
     */
    private void initViews() {
        mBackButton = (ImageButton) findViewById(R.id.btn_left);
        mBackButton.setVisibility(View.VISIBLE);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initNoDataView(rootview, "您还没有添加家庭成员", R.drawable.icon_common_empty_view);
        memberManageRecyclerView = (RecyclerView) findViewById(R.id.rlv_member_manage);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberManageRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the presenter and the family id set by getDate.
        memberManageAdapter = new MemberManageAdapter(basePresenter,familyId);
        memberManageRecyclerView.setAdapter(memberManageAdapter);
    }

    /**
     * 添加各种点击事件
     */
    private void clickEvents() {
        initRightBtn("添加成员", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePresenter.goToAddMemberActivity(null, familyId, true);
            }
        });
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // Only request code 0 with result -1, the value of RESULT_OK, and a non-null intent count
        // as a completed change.
        if (i == 0
                && j == -1
                && intent != null) {
            // A static flag read by HomeManagerActivity, set before reloading this list.
            HomeManagerActivity.needRefresh = true;
            getMemberList();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // doBack already sets the result and finishes, and the key event is still passed on to
        // super.
        if (i == KeyEvent.KEYCODE_BACK)
            doBack();
        return super.onKeyDown(i, keyEvent);
    }

    private void doBack() {
        Intent intent = new Intent();
        intent.putExtra("memberNum", memberNum);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public MemberManagePresenter createPresenter() {
        return new MemberManagePresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void showView(final int code, final Object data) {
        // showView may be called off the main thread, so all view work is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    case 0:
                        showNoDataView();
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    case 2:
                        // A code-2 reply with null data is shown as the empty view.
                        if (data == null) {
                            showNoDataView();
                            return;
                        }
                        hideNoDataView();
                        hideNoNetView();
                        List temp = (List) data;
                        // The adapter gets the list even when it is empty, but the count changes
                        // only for a non-empty one.
                        if (!ListUtils.isEmpty(temp)){
                            memberNum = ListUtils.getSize(temp);
                        }
                        memberManageAdapter.setNewData(temp);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
