/*
 * Binds family members in a RecyclerView through BaseQuickAdapter. Each row shows the member's
 * remark name, a round head picture and a divider. Tapping a row leaves the adapter unchanged and
 * calls the presenter's goToAddMemberActivity with that member and false.
 */
package com.mivaro.smarthome.ui.homemaneger.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.homemaneger.bean.MemberManageBean;
import com.mivaro.smarthome.ui.homemaneger.presenter.MemberManagePresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.homemanagermodule.ui.homemaneger.view.CustomCircleImageView;

public class MemberManageAdapter extends BaseQuickAdapter<MemberManageBean.DataBean.FamilyMemberListBean, BaseViewHolder> {
    /**
     * Set once in the constructor and used only for row taps.
     */
    private MemberManagePresenter memberManagePresenter;

    public MemberManageAdapter(MemberManagePresenter memberManagePresenter) {
        super(R.layout.item_member_manage, null);
        this.memberManagePresenter = memberManagePresenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MemberManageBean.DataBean.FamilyMemberListBean item) {
        if (item != null) {
            // A blank remark name clears the view's existing text.
            if (!StringUtil.isBlank(item.getRemarkName())) {
                helper.setText(R.id.tv_member_name, StringUtil.getNotNullStr(item.getRemarkName()));
            } else {
                helper.setText(R.id.tv_member_name, "");
            }

        }
        // Hides the divider on the last row only, and INVISIBLE keeps the line's space. For
        // example, with 4 members, position 3 plus 1 equals 4.
        if (!ListUtils.isEmpty(getData())) {
            if (helper.getAdapterPosition() + 1 == getData().size()) {
                helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
        CustomCircleImageView ivPhoto = (CustomCircleImageView) helper.getView(R.id.head_image);
        // Loads the head picture URL into the round image, also giving ImageLoaderUtil the default
        // device icon drawable.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getHeadPic(), ivPhoto);
        helper.getView(R.id.rl_room_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured at bind time, so the tap opens the member that this row
                // showed.
                memberManagePresenter.goToAddMemberActivity(item, false);
            }
        });
    }
}
