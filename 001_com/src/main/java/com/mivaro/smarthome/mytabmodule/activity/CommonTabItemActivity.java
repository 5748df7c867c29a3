/*
 * Second-level menu page that reads a MyMenuOuterBean from the launching intent and uses its
 * category name as the title. It asks the presenter for that category's items and shows them in a
 * four-column grid. The presenter answers through showView, which switches to the UI thread and
 * replaces the adapter's data. The page closes itself when a family is created, deleted or exited.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.family.CreateFamilyEvent;
import com.mivaro.smarthome.event.family.DeleteFamilyEvent;
import com.mivaro.smarthome.event.family.ExitFamilyEvent;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.adapter.CommonTabItemAdapter;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuOuterBean;
import com.mivaro.smarthome.mytabmodule.presenter.CommonTabItemPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:  个人中心二级菜单的页面
 */
@Route(path = "/mytabmodule/app/CommonTabItemActivity")
public class CommonTabItemActivity extends MyBaseActivity<IBaseView, CommonTabItemPresenter> {

    private RecyclerView mTabItemRecyclerView;
    private MyMenuOuterBean myMenuOuterBean;
    private CommonTabItemAdapter commonTabItemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.mytabmodule_activity_tab_item);
        displayBackBtn(this);
        // The bean must be read first because the title and the presenter request both use it.
        // initView must come before getListData so the adapter exists when showView delivers the
        // items.
        getIntentData();
        getCommonTitle();
        initView();
        getListData();
    }

    @Override
    public IBaseView createView() {
        // The activity itself acts as the view the presenter reports to.
        return this;
    }

    @Override
    public CommonTabItemPresenter createPresenter() {
        return new CommonTabItemPresenter();
    }

    @Override
    public void showView(final int code, final Object data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only code 1 with non-null data is handled; the data is cast to a raw List and
                // replaces the adapter's items. Every other code is ignored.
                if (code == 1) {
                    if (data == null) {
                        return;
                    }
                    List objects = (List) data;
                    commonTabItemAdapter.setNewData(objects);
                }
            }
        });
    }


    private void getIntentData() {

        // This is null when the extra is missing; then no title is set and the presenter receives
        // null.
        myMenuOuterBean = (MyMenuOuterBean) getIntent().getSerializableExtra("MyMenuOuterBean");
    }

    private void getCommonTitle() {
        if (myMenuOuterBean == null) {
            return;
        }
        String title = myMenuOuterBean.getCategoryName();
        setSubPageTitle(title);
    }

    private void initView() {
        mTabItemRecyclerView = (RecyclerView) findViewById(R.id.rv_common_tab_list);
        mTabItemRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapter is given the same presenter instance that loads the list.
        commonTabItemAdapter = new CommonTabItemAdapter(basePresenter);
        mTabItemRecyclerView.setAdapter(commonTabItemAdapter);
    }


    private void getListData() {
        //传入对应的menuOuterBean 加载菜单数据
        basePresenter.getItemListData(myMenuOuterBean);

    }


    /**
     * 创建家庭
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void creatFamilyEvent(CreateFamilyEvent event) {
        // Delivered on the main thread, so finish is called there.
        finish();
    }

    /**
     * 删除家庭
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFamilyEvent(DeleteFamilyEvent event) {
        // Deleting a family also closes this page.
        finish();
    }

    /**
     * 退出家庭
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitFamilyEvent(ExitFamilyEvent event) {
        // Exiting a family also closes this page.
        finish();
    }

}
