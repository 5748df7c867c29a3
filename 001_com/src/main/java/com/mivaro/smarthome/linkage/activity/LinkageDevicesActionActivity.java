/*
 * Lists devices with their actions and lets the user narrow them by room group through a dropdown
 * popup under the title bar. onCreate runs initView, then initData, which creates the adapter and
 * requests the list with "1", then setListener, which wires the back button and the title click.
 * The presenter reports through showView with a code. Code 2 fills the device list, and code 3
 * stores the group list in mGroupsList for the popup. Code 6 carries the chosen group, which
 * retitles the screen and dismisses the popup. The popup itself is built from mGroupsList on the
 * first title click and reused afterwards.
 */
package com.mivaro.smarthome.linkage.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.adapter.LinkageDevicesActionAdapter;
import com.mivaro.smarthome.linkage.adapter.LinkageGroupsPopUpAdapter;
import com.mivaro.smarthome.linkage.bean.LinkageGroupsBean;
import com.mivaro.smarthome.linkage.presenter.LinkageDevicesActionPresenter;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

@Route(path = "/moduleLinkage/linkageDevicesActionActivity")
public class LinkageDevicesActionActivity extends MyBaseActivity<IBaseView, LinkageDevicesActionPresenter> implements OnRefreshLoadmoreListener {
    public RecyclerView rv_linkage_devices_action;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter adapter;
    private View mDropdownView;
    private LinearLayout mLlTitle;
    private ImageButton mBackButton;
    private TextView mTvTitle;
    private PopupWindow mPopupWindow;
    /**
     * Set by showView code 3. The popup reads it only when first built and inserts the all-rooms
     * entry into this same list.
     */
    private List<LinkageGroupsBean> mGroupsList;
    private RecyclerView content_rv;
    private BaseQuickAdapter mPopUpViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_devices_action);
        initView();
        initData();
        setListener();
    }

    private void initData() {
        // The adapter exists before the request below, so a code 2 result always has somewhere to
        // go.
        adapter = new LinkageDevicesActionAdapter(basePresenter);
        rv_linkage_devices_action.setAdapter(adapter);
        // "1" is sent here and again in reRequest.
        basePresenter.getList("1");
    }


    private void initView() {
        rv_linkage_devices_action = (RecyclerView) findViewById(R.id.rv_linkage_devices_action);
        rv_linkage_devices_action.setLayoutManager(new LinearLayoutManager(this));
        mLlTitle = (LinearLayout) findViewById(R.id.linkage_activity_devices_action_title);
        mBackButton = (ImageButton) findViewById(R.id.btn_left);
        mTvTitle = (TextView) findViewById(R.id.title);
        // The default title matches the all-rooms entry the popup inserts at the top.
        mTvTitle.setText("全部房间");
        mDropdownView = findViewById(R.id.dropdown);
        mDropdownView.setBackgroundResource(R.drawable.history_change_down_new);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initRefreshView();
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // The empty view says "此房间没有设备" and shows an empty-state icon.
        initNoDataView(rootview, "此房间没有设备", R.drawable.icon_common_empty_view);
    }

    private void initRefreshView() {
        ClassicsHeader refreshHeader = new ClassicsHeader(this);
        refreshHeader.i(false);
        refreshHeader.l(14f);
        refreshLayout.j(refreshHeader);
        ClassicsFooter refreshFooter = new ClassicsFooter(this);
        refreshFooter.j(14f);
        refreshLayout.A(refreshFooter);
        refreshLayout.b(false);
        refreshLayout.k(true);
        refreshLayout.w(false);
        refreshLayout.q(false);
        // The activity itself is passed here. Its onRefresh and onLoadmore bodies are empty.
        refreshLayout.x(this);
    }

    private void setListener() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The whole title area works as a toggle: each click shows or hides the popup.
        mLlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopView();
            }
        });
    }

    private void showDropdownView() {
        mDropdownView.setVisibility(View.VISIBLE);
    }

    private void hideDropdownView() {
        mDropdownView.setVisibility(View.GONE);
    }

    private void showPopView() {
        // The popup is built only on the first successful click. Later clicks skip straight to the
        // show-or-dismiss toggle below.
        if (mPopupWindow == null) {
            View mPopView = LayoutInflater.from(this).inflate(R.layout.linkage_pop_group, null);
            // Full screen width, with the height wrapping the group list.
            mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.PopupDropAnimation);

            content_rv = (RecyclerView) mPopView.findViewById(R.id.content_rv);
            content_rv.setLayoutManager(new LinearLayoutManager(this));

            mPopUpViewAdapter = new LinkageGroupsPopUpAdapter(basePresenter);
            content_rv.setAdapter(mPopUpViewAdapter);

            // The group list is read only when the popup is first built, so groups arriving later
            // do not reach it. The "全部房间" entry is inserted once, at position 0 and checked, and
            // this changes mGroupsList itself. With no groups nothing is kept, so a later click
            // builds the popup again.
            if (!ListUtils.isEmpty(mGroupsList)) {
                LinkageGroupsBean allRoomBean = new LinkageGroupsBean();
                allRoomBean.setName("全部房间");
                allRoomBean.setChecked(true);
                mGroupsList.add(0, allRoomBean);
                mPopUpViewAdapter.setNewData(mGroupsList);
                showDropdownView();
                mLlTitle.setClickable(true);
            } else {
                hideDropdownView();
                mPopupWindow = null;
                return;
            }

            // Outside touch, focus and a background drawable together let a tap outside the popup
            // dismiss it.
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            // Restores the down arrow however the popup closes: a tap outside, the toggle, or a
            // group chosen in code 6.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDropdownView.setBackgroundResource(R.drawable.history_change_down_new);
                }
            });
        }

        // The arrow is switched to up before showing, and back to down by the dismiss listener.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mDropdownView.setBackgroundResource(R.drawable.history_change_up_new);
            // Shown under the title area, 10dp lower, with dip2px converting the dp value to
            // pixels.
            mPopupWindow.showAsDropDown(mLlTitle, 0, DensityUtils.dip2px(10f));
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public LinkageDevicesActionPresenter createPresenter() {
        return new LinkageDevicesActionPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void showView(final int code, final Object data) {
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
                        refreshLayout.p();
                        // Both empty views are hidden before the data is applied.
                        hideNoDataView();
                        hideNoNetView();
                        if (data == null) return;
                        List linkageTagBeanList = (List) data;
                        // An empty or null list clears the adapter with setNewData(null), and the
                        // empty views stay hidden.
                        if (linkageTagBeanList != null && linkageTagBeanList.size() > 0) {
                            adapter.setNewData(linkageTagBeanList);
                        } else {
                            adapter.setNewData(null);
                        }
                        break;
                    case 3:
                        // The dropdown arrow is visible only when at least one group arrived.
                        mGroupsList = (List<LinkageGroupsBean>) data;
                        if (mGroupsList != null && mGroupsList.size() > 0) {
                            mDropdownView.setVisibility(View.VISIBLE);
                        } else {
                            mDropdownView.setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                        refreshLayout.f();
                        if (data == null) return;
                        break;
                    case 5:
                        refreshLayout.f();
                        refreshLayout.q(false);
                        adapter.removeAllFooterView();
                        // Earlier footers are removed first, so repeated code 5 results leave
                        // exactly one no-data footer.
                        adapter.addFooterView(getLayoutInflater().inflate(R.layout.linkage_item_recycle_no_data, null, false));
                        adapter.notifyDataSetChanged();
                        break;
                    case 6:
                        if (data == null) return;
                        LinkageGroupsBean linkageGroupsBean = (LinkageGroupsBean) data;
                        // The chosen group's name becomes the title. The popup adapter is
                        // refreshed so its items redraw before the popup closes.
                        mTvTitle.setText(StringUtil.getNotNullStr(linkageGroupsBean.getName()));
                        mPopUpViewAdapter.notifyDataSetChanged();
                        mPopupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void reRequest() {
        hideNoNetView();
        hideNoDataView();
        showLoading();
        basePresenter.getList("1");
    }

}
