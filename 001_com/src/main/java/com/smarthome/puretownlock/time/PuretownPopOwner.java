/*
 * Builds a bottom-style popup that lists family members so one can be chosen as the owner of a
 * password or fingerprint. The constructor inflates the layout, wires a BaseQuickAdapter whose
 * rows toggle a single checked item and record its index in checkedPositon, and adds an add-member
 * footer. It also sets the title and tip from the type code. Callers fill the list with setItems,
 * open it with showAsDropDown, and read getCheckedPositon and isAddChildMember after the dismiss
 * listener fires.
 */
package com.smarthome.puretownlock.time;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.fingerprint.CreateOrModifyFingerprintActivity;
import com.smarthome.puretownlock.password.CreateOrModifyPwdActivity;
import com.smarthome.puretownlock.password.SelectPasswordBelongToActivity;
import com.smarthome.puretownlock.password.SelectPasswordBelongToForYTActivity;
import com.mivaro.smarthome.bean.MemberManageBean;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.DensityUtils;

import java.util.List;

public class PuretownPopOwner {
    /**
     * PopupWindow
     */
    private PopupWindow mPopupWindow;
    /**
     * PopupWindow消失监听事件
     */
    public PopupWindow.OnDismissListener onDismissListener;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRootView;
    /**
     * Index of the checked row. It stays 0 until a row is tapped or setCheckedPositon is called.
     */
    private int checkedPositon;
    private final BaseQuickAdapter adapter;

    private TextView mLeft, mTitle, mTip, mRight;
    /**
     * Becomes true only after the footer actually launched the add-member screen, so callers can
     * tell that case apart from a plain close.
     */
    private boolean isAddChildMember = false;

    /**
     * 创建归属选择弹窗
     *
     * @param activity
     */
    public PuretownPopOwner(Activity activity,String type) {

        mContext = activity;
        isAddChildMember = false;
        final View root = LayoutInflater.from(activity).inflate(R.layout.common_roundcorner_pop, null);
        mRootView = root.findViewById(R.id.root_view);


        mRecyclerView = (RecyclerView) root.findViewById(R.id.common_roundcorner_pop_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.setFocusable(true);
        // Each row holds a FamilyMemberListBean. Its checkmark visibility comes from isChecked, so
        // selection state lives in the data items themselves.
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
                    imgChecked.setVisibility(View.INVISIBLE);
                }
                // An admin flag of "1" shows the localized "myself" text in place of the remark
                // name.
                if("1".equals(item.getAdminFlag())){
                    helper.setText(R.id.pop_owner_tv,mContext.getString(R.string.puretown_myself));
                }else{
                    helper.setText(R.id.pop_owner_tv, item.getRemarkName());
                }
                RelativeLayout root = helper.getView(R.id.pop_owner_root);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection matches the tapped item itself, so only that row becomes
                        // checked and checkedPositon holds its index.
                        List<MemberManageBean.FamilyMemberListBean> datas = adapter.getData();
                        for (int i = 0; i < datas.size(); i++) {
                            // Compares by reference, so two equal-looking beans in the list are
                            // still told apart. After the loop exactly one item is checked, and
                            // setNewData redraws every row.
                            if (item == datas.get(i)) {
                                datas.get(i).setChecked(true);
                                checkedPositon = i;
                            } else {
                                datas.get(i).setChecked(false);
                            }
                        }
                        adapter.setNewData(datas);
                    }
                });
            }
        };
        View footer = LayoutInflater.from(activity).inflate(R.layout.puretown_owner_pop_footerview, mRecyclerView, false);
        TextView tvAdd = footer.findViewById(R.id.tv_puretown_add_member);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these four activity types open the add-member screen; taps from any other
                // host activity do nothing.
                if (activity != null && (activity instanceof CreateOrModifyPwdActivity
                        || activity instanceof CreateOrModifyFingerprintActivity
                        || activity instanceof SelectPasswordBelongToActivity
                        || activity instanceof SelectPasswordBelongToForYTActivity)) {
                    ModuleManager.gotoAddMemberActivity(activity, true, 0);
                    isAddChildMember = true;
                }

            }
        });
        adapter.addFooterView(footer);
        mRecyclerView.setAdapter(adapter);
        mLeft = root.findViewById(R.id.common_roundcorner_pop_left);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTitle = root.findViewById(R.id.common_roundcorner_pop_title);
        mTip=root.findViewById(R.id.common_roundercorner_pop_tip);
        mTip.setVisibility(View.VISIBLE);
        // "1" and "3" title the popup for passwords, and "2" and "4" for fingerprints. "3" and "4"
        // also hide the tip. Any other value leaves the title as laid out and the tip visible.
        if("1".equals(type)){//密码
            mTitle.setText("选择密码归属");
            mTip.setText("设置归属后，成员可通过密码和APP开锁");
        }else if("2".equals(type)){//指纹
            mTitle.setText("选择指纹归属");
            mTip.setText("设置归属后，成员可通过指纹和APP开锁");
        }else if("3".equals(type)){//密码
            mTitle.setText("选择密码归属");
            mTip.setVisibility(View.GONE);
        }else if("4".equals(type)){//指纹
            mTitle.setText("选择指纹归属");
            mTip.setVisibility(View.GONE);
        }
        mRight = root.findViewById(R.id.common_roundcorner_pop_right);
        // A tap anywhere on the root container closes the popup, as the left button does.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Width is MATCH_PARENT (-1) and height is WRAP_CONTENT (-2).
        mPopupWindow = new PopupWindow(root, -1,
                -2);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Forwards every dismissal, whatever caused it, to the caller's listener if one is set.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public int getCheckedPositon() {
        return checkedPositon;
    }

    public boolean isAddChildMember() {
        return isAddChildMember;
    }

    public void setCheckedPositon(int checkedPositon) {
        this.checkedPositon = checkedPositon;
    }

    public void setItems(List<MemberManageBean.FamilyMemberListBean> list) {
        // A null or empty list is ignored, so the rows already shown stay in place.
        if (list == null || list.size() == 0) {
            return;
        }
        ((BaseQuickAdapter) mRecyclerView.getAdapter()).setNewData(list);
        ((BaseQuickAdapter) mRecyclerView.getAdapter()).notifyDataSetChanged();
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // More than four members gives a taller list area of 242dp; four or fewer gives 220dp.
        if (list.size() > 4) {
            params.height = DensityUtils.dip2px(mContext, 242);
        } else {
            params.height = DensityUtils.dip2px(mContext, 220);
        }
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * 设置popwind的关闭监听事件
     *
     * @param listener
     */
    public void setPopDismissClickListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        if (mContext != null && mRight != null) {
            mRight.setOnClickListener(listener);
        }
    }

    public void showAsDropDown(View parent) {

        // Replaces the background set in the constructor with translucent black (alpha 0x57) each
        // time the popup is shown.
        mPopupWindow.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x57000000);
        mPopupWindow.setBackgroundDrawable(dw);

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        String msg = "location[0]==" + location[0] + ", location[1]==" + location[1] + ", parent.getWidth() / 2===" + parent.getWidth() / 2;
        // Places the popup 5dp below the bottom edge of parent. For example, a parent at screen y
        // 300 and 120 px tall, with density 2, gives 300 + 120 + 10 = 430.
        int yPos = location[1]
                + parent.getHeight()
                + dp2px(mContext.getResources().getDisplayMetrics().density,
                5);
        int xPos = dp2px(mContext.getResources().getDisplayMetrics().density,
                3);

        // With TOP | RIGHT gravity, xPos is measured from the right edge of the screen, so the
        // popup sits 3dp in from that edge.
        mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, xPos, yPos);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. With density 2.75, 5dp gives
     * 13.75 + 0.5 = 14.25, which becomes 14.
     */
    public static int dp2px(float density, int dp) {
        if (dp == 0) {
            return 0;
        }
        return (int) (dp * density + .5f);
    }
}
