/*
 * Shows two card lists for one device, the recommended cards and the user's own custom cards, and
 * lets the user add, delete and run cards. The device and model ids come from the launch intent.
 * They go to the presenter on every load, and to both adapters and the editor screen. The
 * presenter answers through showView with a numeric code that picks which list to replace, and
 * each replacement builds a new adapter. Loads are requested on create, on each resume, on
 * reconnect, on pull to refresh and around deletes.
 */
package com.mivaro.smarthome.biucard.BiuCardList;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.biucard.BiuCardList.adapter.MineCardAdapter;
import com.mivaro.smarthome.biucard.BiuCardList.adapter.RecommendCardAdapter;
import com.mivaro.smarthome.biucard.BiuCardList.bean.CustomizeCardBean;
import com.mivaro.smarthome.biucard.BiuCardList.bean.RecommendCardBean;
import com.mivaro.smarthome.biucard.BiuCardList.event.CustomizeClickEvent;
import com.mivaro.smarthome.biucard.BiuCardList.event.RecommendClickEvent;
import com.mivaro.smarthome.biucard.BiuCardList.presenter.BiuCardListPresenter;
import com.mivaro.smarthome.biucard.R;
import com.mivaro.smarthome.biucard.activity.CardEditActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened by this route path. Callers pass the deviceId and modelId extras that initdata reads.
 */
@Route(path = "/biuCardModule/BiuCardListActivity")
public class BiuCardListActivity extends MyBaseActivity<IBaseView, BiuCardListPresenter> implements View.OnClickListener  {
    public RecommendCardAdapter recommendCardAdapter;
    public MineCardAdapter mineCardAdapter;
    public RecyclerView recommend_list_rv;
    public SwipeMenuRecyclerView mine_list_rv;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Starts empty rather than null, so the three-card check in onClick has a list before the
     * first load. showView later replaces the reference, not the contents.
     */
    public List<CustomizeCardBean> customizeCardBeans = new ArrayList<>();
    public List<RecommendCardBean> recommendCardBeans = new ArrayList<>();
    public ImageView mine_add_btn;
    public ImageView back_btn;
    /**
     * Both ids stay null when the intent lacks the extras, and are then sent to the presenter as
     * null.
     */
    public String mDeviceId;
    public String mModelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before initdata asks for data, so a reply through showView finds the
        // lists and the refresh layout already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biu_card_list);
        fullScreen();//沉浸式
        initview();
        initdata();
    }



    @Override
    public void reConnected(int i) {
        super.reConnected(i);
        refresh();
    }

    public void initview(){

        back_btn = findViewById(R.id.btn_left);
        back_btn.setOnClickListener(this);

        mine_add_btn = findViewById(R.id.mine_add_btn);
        mine_add_btn.setOnClickListener(this);

        recommend_list_rv = findViewById(R.id.card_recommend_list);
        mine_list_rv = findViewById(R.id.card_mine_list);
        smartRefreshLayout = findViewById(R.id.biu_card_refresh);
        smartRefreshLayout.q(false);
        SmartHomeRefreshHeader smartHomeRefreshHeader = new SmartHomeRefreshHeader(getActivity());
        smartHomeRefreshHeader.setWhiteIcon(true);
        smartRefreshLayout.j(smartHomeRefreshHeader);
        smartRefreshLayout.w(true);
        smartRefreshLayout.g0(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
               refresh();
            }
        });
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager recommand_layoutmanager = new LinearLayoutManager(getActivity());
        LinearLayoutManager mine_layoutmanager = new LinearLayoutManager(getActivity());
        recommend_list_rv.setLayoutManager(recommand_layoutmanager);
        mine_list_rv.setLayoutManager(mine_layoutmanager);

    }

    public void initdata(){
        if (getIntent()!=null){
            mDeviceId =  getIntent().getStringExtra("deviceId");
            mModelId =  getIntent().getStringExtra("modelId");
        }
        basePresenter.getCardList(mModelId,mDeviceId);
    }

    @Override
    public BiuCardListPresenter createPresenter() {
        return new BiuCardListPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so cards saved in CardEditActivity appear once that
        // screen closes.
        refresh();
    }

    public void refresh(){
        basePresenter.getCardList(mModelId,mDeviceId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {//返回按钮
            finish();
        } else if (id == R.id.mine_add_btn) {//添加卡片
            // Caps custom cards at three. With two loaded, the size is 2, which is below 3, so the
            // editor opens with isEditMode false. With three loaded, the toast is shown instead.
            if (ListUtils.getSize(customizeCardBeans)<3) {//数量未达到上限，允许进入编辑界面
                Intent intent = new Intent(this, CardEditActivity.class);
                intent.putExtra("modelId", mModelId);
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("isEditMode", false);
                startActivity(intent);
            }else{//达到上限，弹出toast
                Toast.makeText(mContext,"最多添加三张卡片" , Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void fullScreen() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, which is why this branch starts
        // at M. Here the content is laid out under a transparent status bar that the window draws
        // itself.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getActivity().getWindow();
            View decorView = window.getDecorView();
            //让应用的主体内容占用系统状态栏的空间，并使用浅色状态栏
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            //设置状态栏颜色，实现状态栏渐变
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below API 23 a light status bar is unavailable, so the status bar is made
            // translucent and given color_999999 instead.
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setAttributes(layoutParams);
            window.setStatusBarColor(getResources().getColor(R.color.color_999999));
        }

    }
    public void showCustomiseList(){
        // A new adapter is built on each call because showView swaps in a new list object rather
        // than filling the old one.
        mineCardAdapter = new MineCardAdapter(this,customizeCardBeans,mModelId,mDeviceId);
        mine_list_rv.setAdapter(mineCardAdapter);
        smartRefreshLayout.p();
    }

    public void showRecommendList(){
        recommendCardAdapter = new RecommendCardAdapter(this,recommendCardBeans,mModelId,mDeviceId);
        recommend_list_rv.setAdapter(recommendCardAdapter);
        smartRefreshLayout.p();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustomizeClickEvent customizeClickEvent){
        showRecommendList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecommendClickEvent recommendClickEvent){
        showCustomiseList();
    }

    public void deleteCard(final String customId) {

        // The first callback is empty. Only the second one asks the presenter to delete the card
        // with this customId.
        CommonDialog.showDialog(mContext, getResources().getString(R.string.card_delete_title),
                "",
                "",
                getResources().getString(R.string.card_delete_cancel),
                getResources().getString(R.string.card_delete_ok),
                new DialogInterface() {
                    @Override
                    public void invoke(Object... args) {
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... args) {
                        basePresenter.deleteCustomCard(customId);
                    }
                });
        // This reload runs right after the dialog is requested, without waiting for a choice. The
        // delete result comes back later through showView codes 4 and 5, which reload again.
        refresh();
    }

    public void executeCard(String dsl,String text){
        basePresenter.executeCard(dsl,text);
    }

    @Override
    public void showView(int whatApi, Object data) {
        super.showView(whatApi, data);
        // Codes 0 and 2 both carry the recommended list, and codes 1 and 3 carry the custom list.
        // The cast checks only that data is a List, so a wrong element type fails later, when an
        // item is read.
        switch (whatApi){
            case 0://推荐卡片列表
                recommendCardBeans = (List<RecommendCardBean>)data;
                showRecommendList();
                break;
            case 2://推荐卡片列表
                recommendCardBeans=(List<RecommendCardBean>)data;
                showRecommendList();
                break;
            case 1://自定义卡片列表
               customizeCardBeans=(List<CustomizeCardBean>)data;
               showCustomiseList();
                break;
            case 3://自定义卡片列表
                customizeCardBeans=(List<CustomizeCardBean>)data;
                showCustomiseList();
                break;
            // A successful delete and a failed one both show a toast and then reload both lists.
            case 4://删除成功
                Toast.makeText(mContext,"删除成功" , Toast.LENGTH_SHORT).show();
                refresh();
                break;
            case 5://删除失败
                Toast.makeText(mContext,"删除失败" , Toast.LENGTH_SHORT).show();
                refresh();
                break;
            default:
                smartRefreshLayout.p();
                break;
        }
    }
}
