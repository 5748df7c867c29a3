/*
 * Shows a member-picker popup for SelectPasswordBelongToForYTActivity and returns the chosen
 * member as that activity's result. The activity must call setmMemberList before showOwnerPopup,
 * because the popup is filled from that list and the confirm handler reads from it by position.
 * Confirming a row sets a RESULT_OK intent with "userId" and "remarkName" extras and dismisses the
 * popup. The dismiss listener then finishes the activity unless the popup reports that it is
 * adding a child member.
 */
package com.smarthome.puretownlock.password;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.smarthome.puretownlock.time.PuretownPopOwner;
import com.mivaro.smarthome.bean.MemberManageBean;

import java.util.List;

public class SelectPasswordBelongForYTPopWindow {
    private static final String TAG = "SelectPasswordBelongPopWindow";
    public PopupWindow.OnDismissListener onDismissListener;
    public SelectPasswordBelongToForYTActivity mContext;
    public PuretownPopOwner mPopMenu;
    private List<MemberManageBean.FamilyMemberListBean> mMemberList;

    public SelectPasswordBelongForYTPopWindow(SelectPasswordBelongToForYTActivity mContext) {
        this.mContext = mContext;
    }

    public void dismiss() {
        if (mPopMenu != null) {
            mPopMenu.dismiss();
        }
    }

    public void setPopDismissClickListener(PopupWindow.OnDismissListener l) {
        this.onDismissListener = l;
    }

    public void setmMemberList(List<MemberManageBean.FamilyMemberListBean> memberList) {
        this.mMemberList = memberList;
    }

    /**
     * Any popup already open is dismissed and dropped first, so this object keeps at most one
     * picker on screen.
     */
    public void showOwnerPopup(View v) {
        if (mPopMenu != null) {
            mPopMenu.dismiss();
            mPopMenu = null;
        }
        mPopMenu = new PuretownPopOwner(mContext, "3");

        mPopMenu.setItems(mMemberList);
        mPopMenu.showAsDropDown(v);
        mPopMenu.setPopDismissClickListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mPopMenu.isAddChildMember()) {
                    mContext.finish();
                }
            }
        });
        mPopMenu.setRightClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int checkedPositon = mPopMenu.getCheckedPositon();
                MemberManageBean.FamilyMemberListBean familyMemberListBean = mMemberList.get(checkedPositon);
                if (familyMemberListBean == null) {
                    return;
                }
                String userId = "";
                // Position 0 returns an empty userId but still sends its remark name; every other
                // position returns that member's user id.
                if (checkedPositon != 0) {
                    userId = familyMemberListBean.getUserId();
                }
                String remarkName = familyMemberListBean.getRemarkName();
                Intent intent = new Intent();
                intent.putExtra("userId", userId);
                intent.putExtra("remarkName", remarkName);
                // The result is set before dismissing because the dismiss listener may finish the
                // activity, and finish only delivers a result that is already set.
                mContext.setResult(Activity.RESULT_OK, intent);
                mPopMenu.dismiss();
            }
        });
    }
}
