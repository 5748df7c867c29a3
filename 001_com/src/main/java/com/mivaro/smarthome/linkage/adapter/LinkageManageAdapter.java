/*
 * Binds the list of linkage configurations, each row showing its name, an on/off switch, a delete
 * button and two horizontal icon strips, one for conditions and one for actions. Every bind builds
 * fresh inner adapters for the strips and hands them the outer holder, so a tap on any icon opens
 * the same configuration as a tap on the row. Delete, switch and edit requests all go to
 * LinkageManagePresenter with the row's position read at click time. Rows whose type is "2" can
 * show a section title, but taps on them and on their icons do nothing.
 */
package com.mivaro.smarthome.linkage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.presenter.LinkageManagePresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 联动管理adapter
 */
public class LinkageManageAdapter extends BaseQuickAdapter<LinkageManageConfigListBean,BaseViewHolder> {
    public LinkageManagePresenter mLinkageManagerPresenter;
    public Context context;
    /**
     * The presenter must be non-null here, since its context is read at once and reused for layout
     * managers and image loading.
     */
    public LinkageManageAdapter(LinkageManagePresenter linkageManagePresenter) {
        super(R.layout.linkage_item_manage, null);
        mLinkageManagerPresenter = linkageManagePresenter;
        context = mLinkageManagerPresenter.getContext();
    }

    @Override
    public void convert(final BaseViewHolder helper, final LinkageManageConfigListBean item) {

        LinearLayout ll_kitchen_channel=  (LinearLayout) helper.getView(R.id.ll_kitchen_channel);

        // The title block is shown only for type "2" rows that ask for it. Every other row hides
        // it, so a recycled view does not keep a title from an earlier row.
        if(item.getType()!=null&&item.getType().equals("2")){
            if (item.isNeedShowTitle()){
                ll_kitchen_channel.setVisibility(View.VISIBLE);
            }else {
                ll_kitchen_channel.setVisibility(View.GONE);
            }
        }else{
            ll_kitchen_channel.setVisibility(View.GONE);
        }

        helper.setText(R.id.linkage_name_tv,StringUtil.getNotNullStr(item.getConfigName()));
        RecyclerView condition_rv = (RecyclerView) helper.getView(R.id.condition_rv);
        // A new layout manager and adapter are created on each bind, so the nested strips hold no
        // state from the row that used this view before.
        condition_rv.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        InnerAdapter1 innerAdapter1 = new InnerAdapter1(mLinkageManagerPresenter,item);
        // Set after construction and read when an icon is clicked, so the inner click uses the
        // outer row's position at that time.
        innerAdapter1.mOuterHelper = helper;
        BaseQuickAdapter<LinkageManageConditionListBean,BaseViewHolder> baseQuickAdapter1 = innerAdapter1;
        condition_rv.setAdapter(baseQuickAdapter1);
        List<LinkageManageConditionListBean> mData1 = item.getConditionList();
        // At most one condition is shown: a list of three yields only its first item, while lists
        // of zero or one are passed through unchanged. The shortened list is a new ArrayList, so
        // the bean's own list is not altered.
        if (ListUtils.getSize(mData1)>1){
            List<LinkageManageConditionListBean>  mData11 = new ArrayList<>();
            for (int i = 0; i < 1; i++) {
                mData11.add(mData1.get(i));
            }
            baseQuickAdapter1.setNewData(mData11);
        }else {
            baseQuickAdapter1.setNewData(mData1);
        }

        RecyclerView action_rv = (RecyclerView) helper.getView(R.id.action_rv);
        action_rv.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        InnerAdapter2 innerAdapter2 = new InnerAdapter2(mLinkageManagerPresenter,item);
        innerAdapter2.mOuterHelper = helper;
        BaseQuickAdapter<LinkageManageActionListBean,BaseViewHolder> baseQuickAdapter2 = innerAdapter2;
        action_rv.setAdapter(baseQuickAdapter2);
        List<LinkageManageActionListBean> mData2 = item.getActionList();
        // More than three actions collapse to the first two plus a marker bean built with -2,
        // which InnerAdapter2 draws as the more icon. With five actions the strip shows two icons
        // and the marker; with exactly three it shows all three.
        if (ListUtils.getSize(mData2) > 3){
            List<LinkageManageActionListBean>  mData21 = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                mData21.add(mData2.get(i));
            }
            // trailing "more" entry
            mData21.add(new LinkageManageActionListBean(-2));
            baseQuickAdapter2.setNewData(mData21);
        }else {
            baseQuickAdapter2.setNewData(mData2);
        }

        // The position is read at click time because rows may have shifted since binding, and the
        // adapter itself is passed along too.
        helper.setOnClickListener(R.id.del_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mLinkageManagerPresenter) {
                    mLinkageManagerPresenter.delOne(helper.getAdapterPosition(), LinkageManageAdapter.this);
                }
            }
        });

        final ImageView timing_switch =(ImageView)helper.getView(R.id.timing_switch);
        // Only an isOn of 1 shows the open switch; any other value shows it closed.
        if(item.getIsOn()==1){
            timing_switch.setBackgroundResource(R.drawable.linkage_switch_open);
        }else {
            timing_switch.setBackgroundResource(R.drawable.linkage_switch_close);
        }
        // Nothing here changes the switch image after the click. The presenter gets the position
        // and this adapter.
        timing_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinkageManagerPresenter.changeIsOn(helper.getAdapterPosition(), LinkageManageAdapter.this);
            }
        });
        helper.setOnClickListener(R.id.root_sm_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" rows ignore row taps, matching the icon strips.
                if(item.getType()!=null&&item.getType().equals("2")) {
                    return;
                }
                mLinkageManagerPresenter.gotoEdit(helper.getAdapterPosition(),item);
            }
        });
    }

    /**
     * Condition icon strip. Each icon loads its URL with the default device image and, on tap,
     * opens the whole configuration rather than a single condition.
     */
    public static class InnerAdapter1 extends BaseQuickAdapter<LinkageManageConditionListBean,BaseViewHolder>{
        /**
         * Holder of the outer row, set by LinkageManageAdapter after construction; it must be set
         * before any icon is clicked.
         */
        private BaseViewHolder mOuterHelper;
        public LinkageManagePresenter mLinkageManagerPresenter;
        public Context context;
        public LinkageManageConfigListBean model;

        public InnerAdapter1(LinkageManagePresenter linkageManagePresenter,LinkageManageConfigListBean model) {
            super(R.layout.linkage_item_manager_inner, null);
            mLinkageManagerPresenter = linkageManagePresenter;
            this.model=model;
            context = mLinkageManagerPresenter.getContext();
        }

        @Override
        public void convert(final BaseViewHolder helper, final LinkageManageConditionListBean item) {
            ImageView icon_iv = (ImageView) helper.getView(R.id.inner_icon_iv);
            String url = item.getIconUrl();
            ImageLoaderUtil.getInstance().displayImage(context,R.drawable.device_default_icon,url,icon_iv);
            helper.setOnClickListener(R.id.inner_icon_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(model.getType()!=null&&model.getType().equals("2")) {
                        return;
                    }
                    mLinkageManagerPresenter.gotoEdit(mOuterHelper.getAdapterPosition(),model);
                }
            });
        }
    }

    /**
     * Action icon strip. It differs from InnerAdapter1 only in picking the placeholder image by
     * action type.
     */
    public static class InnerAdapter2 extends BaseQuickAdapter<LinkageManageActionListBean,BaseViewHolder>{
        private BaseViewHolder mOuterHelper;
        public LinkageManagePresenter mLinkageManagerPresenter;
        public Context context;
        public LinkageManageConfigListBean model;

        public InnerAdapter2(LinkageManagePresenter linkageManagePresenter,LinkageManageConfigListBean model) {
            super(R.layout.linkage_item_manager_inner, null);
            mLinkageManagerPresenter = linkageManagePresenter;
            this.model=model;
            context = mLinkageManagerPresenter.getContext();
        }

        @Override
        public void convert(final BaseViewHolder helper, final LinkageManageActionListBean item) {
            ImageView icon_iv = (ImageView) helper.getView(R.id.inner_icon_iv);
            String url = item.getIconUrl();
            // Action type 5 uses the time icon, the -2 marker added by the outer adapter uses the
            // more icon, and every other action uses the default device icon.
            if(item.getActionType()==5) {
                ImageLoaderUtil.getInstance().displayImage(context,R.drawable.linkage_icon_time_load,url,icon_iv);
            }else if(item.getActionType()==-2) {
                ImageLoaderUtil.getInstance().displayImage(context,R.drawable.linkage_icon_more,url,icon_iv);
            }else {
                ImageLoaderUtil.getInstance().displayImage(context,R.drawable.device_default_icon,url,icon_iv);
            }

            helper.setOnClickListener(R.id.inner_icon_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(model.getType()!=null&&model.getType().equals("2")) {
                        return;
                    }
                    mLinkageManagerPresenter.gotoEdit(mOuterHelper.getAdapterPosition(),model);
                }
            });
        }
    }

}
