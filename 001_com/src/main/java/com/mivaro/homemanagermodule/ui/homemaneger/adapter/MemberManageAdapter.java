/*
 * Shows family members with their remark name and head picture. A tap on a row calls the
 * presenter's goToAddMemberActivity with that member, a family id and false. The family id is the
 * one given at construction, or the app's current family id when that is empty.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.presenter.MemberManagePresenter;
import com.mivaro.homemanagermodule.ui.homemaneger.view.CustomCircleImageView;
import com.mivaro.smarthome.bean.MemberManageBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class MemberManageAdapter extends BaseQuickAdapter<MemberManageBean.FamilyMemberListBean, BaseViewHolder> {

    private MemberManagePresenter memberManagePresenter;

    /**
     * Public and read at tap time, so reassigning it after construction changes which family id
     * later taps pass on.
     */
    public String familyId = "";

    public MemberManageAdapter(MemberManagePresenter memberManagePresenter, String familyId) {
        super(R.layout.item_member_manage, null);
        this.memberManagePresenter = memberManagePresenter;
        this.familyId = familyId;
        // An empty or null id falls back to the app-wide current family.
        if (TextUtils.isEmpty(familyId)) {
            this.familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        }
    }


    @Override
    public void convert(BaseViewHolder helper, final MemberManageBean.FamilyMemberListBean item) {

        //成员名称
        if (item != null && !StringUtil.isBlank(item.getRemarkName())) {
            // A null item or a blank remark name shows an empty name instead of the recycled row's
            // old one.
            helper.setText(R.id.tv_member_name, StringUtil.getNotNullStr(item.getRemarkName()));
        } else {
            helper.setText(R.id.tv_member_name, "");
        }

        if (!ListUtils.isEmpty(getData())) {
            if ((helper.getAdapterPosition() + 1) == getData().size()) {
                //位置是从0开始的
                helper.getView(R.id.item_line).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

        CustomCircleImageView devImage = helper.getView(R.id.head_image);

        // The device default icon is the placeholder while the head picture loads.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, item.getHeadPic(), devImage);


        helper.getView(R.id.rl_room_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                memberManagePresenter.goToAddMemberActivity(item, familyId, false);
            }
        });
    }

}
