/*
 * Shows the home's members in a RecyclerView and returns the member count to whoever started this
 * screen. The presenter comes from createPresenter and is reached through basePresenter, and this
 * activity serves as its view. onCreate wires the views and clicks, then getMemberList shows
 * loading and asks the presenter for members. Results arrive through showView: code 0 means no
 * data, 1 means no network, and 2 comes with a list. Leaving by the back button or the back key
 * goes through doBack, which sets RESULT_OK with memberNum.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.ui.homemaneger.adapter.MemberManageAdapter;
import com.mivaro.smarthome.ui.homemaneger.presenter.MemberManagePresenter;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

/*
 *
 * 家庭成员管理 View
 *
 **/

public class MemberManageActivity extends MyBaseActivity<IBaseView, MemberManagePresenter> {

    private RecyclerView memberManageRecyclerView;
    private MemberManageAdapter memberManageAdapter;
    private ImageButton mBackButton;
    /**
     * Holds the size of the last non-empty list shown, and stays 0 until one arrives. doBack
     * returns it to the caller.
     */
    private int memberNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_manage);
        // If any setup step throws, the exception is printed and the later steps are skipped.
        try {
            setSubPageTitle("成员管理");
            initViews();
            clickEvents();
            getMemberList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMemberList() {
        // showView hides this loading indicator for every code, including ones it otherwise
        // ignores.
        showLoading();
        basePresenter.getMemberList();
    }

    private void initViews() {

        mBackButton = (ImageButton) findViewById(R.id.btn_left);
        mBackButton.setVisibility(View.VISIBLE);

        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // Attaches the empty-state view, with this text and image, to the root layout. Code 0 in
        // showView displays it.
        initNoDataView(rootview, "您还没有添加家庭成员", R.drawable.lion_no_data);

        memberManageRecyclerView = (RecyclerView) findViewById(R.id.rlv_member_manage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberManageRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given the presenter so that its rows can call it directly.
        memberManageAdapter = new MemberManageAdapter(basePresenter);
        memberManageRecyclerView.setAdapter(memberManageAdapter);
    }


    private void clickEvents() {
        initRightBtn("添加成员", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button starts the add-member flow. onActivityResult reloads the list
                // when that flow reports success.
                basePresenter.goToAddMemberActivity(null, true);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold. A cancelled add or a result without an intent leaves the
        // list as it is.
        if(requestCode == MemberManagePresenter.ADD_MEMBER_SUCCEED && resultCode == RESULT_OK && data != null){
            getMemberList();
        }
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
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // The back key runs doBack first so the memberNum result is set before the activity
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void showView(final int styleName, final Object data) {
        // Posting to the UI thread lets showView be called from any thread while still touching
        // views safely.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (styleName) {
                    case 0:
                        showNoDataView();
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    case 2:
                        // With null data the loading indicator is already hidden, but the
                        // empty-state and no-network views keep their current state.
                        if (data == null) {
                            return;
                        }
                        hideNoDataView();
                        hideNoNetView();

                        List<Object> list = (List<Object>) data;
                        // memberNum is only updated for a non-empty list. For example, a list of 3
                        // followed by an empty list still returns 3.
                        if (!ListUtils.isEmpty(list)) {
                            memberNum = ListUtils.getSize(list);
                        }
                        memberManageAdapter.setNewData((List) list);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void doBack() {
        Intent backIntent = new Intent();
        // The caller reads the count from the "memberNum" extra.
        backIntent.putExtra("memberNum", memberNum);
        setResult(RESULT_OK, backIntent);
        finish();
    }
}
