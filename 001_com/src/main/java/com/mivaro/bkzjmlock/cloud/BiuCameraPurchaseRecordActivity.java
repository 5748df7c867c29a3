/*
 * Shows the cloud-service purchase records for one device, identified by the MAC passed in the
 * "deviceMac" extra. onCreate inflates the layout. initView reads that extra and prepares the
 * title and the empty-state view. queryOrder then attaches a callback to
 * CloudMallQueryOrderListService, asks it for the order list and shows a progress dialog, which
 * each callback path hides. A non-empty list is wrapped in PurchaseRecordAdapter, which copies
 * each GetOrderBean into a ViewHolder's plain fields and then renders those fields into the row
 * views.
 */
package com.mivaro.bkzjmlock.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.bkzjmlock.R;
import com.mivaro.bkzjmlock.cloud.bean.GetOrderBean;
import com.mivaro.bkzjmlock.cloud.task.CloudMallQueryOrderListService;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.utils.TipToast;

import java.util.List;

public class BiuCameraPurchaseRecordActivity extends MyBaseActivity {
    private PurchaseRecordAdapter mAdapter;
    private ListView purchaseLV;
    /**
     * MAC read from the launching intent in initView and sent with the order request by
     * queryOrder, so initView must run first.
     */
    private String mMacId;



    /**
     * Starts this screen from the cloud service screen, passing the device MAC under the
     * "deviceMac" key. A null caller makes this a no-op.
     */
    public static void forward(BiuCameraCloudServiceActivity biuCloudServiceActivity,
                               String deviceMac) {
        if (biuCloudServiceActivity != null) {
            Intent intent = new Intent(biuCloudServiceActivity, BiuCameraPurchaseRecordActivity.class);
            intent.putExtra("deviceMac", deviceMac);
            biuCloudServiceActivity.startActivity(intent);
        }
    }

    private void initView() {
        mMacId = getIntent().getStringExtra("deviceMac");
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_purchase_record));

        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // Registers the empty-state text and icon on rootview. queryOrder shows them through
        // showNoDataView when no orders come back.
        initNoDataView(rootview,
                getString(R.string.wja_purchase_empty),
                R.drawable.icon_no_feedback_recorder);

        purchaseLV = (ListView)findViewById(R.id.purchaseLV);
    }

    private void queryOrder() {
        // The callback is attached before getOrder is issued. All three callback paths hide the
        // progress dialog that is shown after the request.
        CloudMallQueryOrderListService orderQueryListService = new CloudMallQueryOrderListService();
        orderQueryListService.addCallBack(new CloudMallQueryOrderListService.GetOrderCallback() {
            @Override
            public void getOrderMainSuccess(List<GetOrderBean> getOrderBean) {
                hideProgressDialog();
                // A null list and an empty list are handled the same way: the empty-state view is
                // shown and the list's adapter is left as it was.
                if(getOrderBean == null || getOrderBean.isEmpty()){
                    rootview.setVisibility(View.VISIBLE);
                    showNoDataView();
                }else{
                    rootview.setVisibility(View.GONE);
                    hideNoDataView();

                    mAdapter = new PurchaseRecordAdapter(getOrderBean);
                    purchaseLV.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void noNetWork() {
                hideProgressDialog();
                // A missing network and a server failure show the same toast (query of purchase
                // records failed, try again later), and the list is left unchanged.
                TipToast.shortTip("查询购买记录失败，请稍后重试");
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                TipToast.shortTip("查询购买记录失败，请稍后重试");
            }
        });

        // The first argument is an int and the rest are strings. The MAC is the only value taken
        // from this screen's state.
        orderQueryListService.getOrder(1,mMacId,
                "1","1","1","50","2","0","0");

        displayProgressDialog(getString(R.string.wja_loading));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_record);
        initView();
        queryOrder();
    }

    public class PurchaseRecordAdapter extends BaseAdapter {
        private List<GetOrderBean> mList;

        public PurchaseRecordAdapter(List<GetOrderBean> getOrderBean) {
            mList = getOrderBean;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public GetOrderBean getItem(int i) {
            return mList == null ? null : mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder mHolder;

            if (view == null) {
                view = LayoutInflater.from(BiuCameraPurchaseRecordActivity.this).inflate(R.layout.item_purchase_record_wja, null);
                mHolder = new ViewHolder();
                mHolder.iconIV = (ImageView) view.findViewById(R.id.iconIV);
                mHolder.timeTV = (TextView) view.findViewById(R.id.timeTV);
                mHolder.statusTV = (TextView) view.findViewById(R.id.statusTV);
                mHolder.typeTV = (TextView) view.findViewById(R.id.typeTV);
                mHolder.dayTV = (TextView) view.findViewById(R.id.dayTV);
                mHolder.moneyTV = (TextView) view.findViewById(R.id.moneyTV);

                view.setTag(mHolder);
            } else {
                mHolder = (BiuCameraPurchaseRecordActivity.ViewHolder) view.getTag();
            }

                GetOrderBean garbageWeightBean = getItem(position);

                // When the bean is null, the holder's value fields are not reset, so the row shows
                // whatever values the recycled holder last held.
                if(garbageWeightBean != null){
                    mHolder.time = garbageWeightBean.getCreateTime();
                    // The status is fixed text meaning "purchase successful" for every order,
                    // whatever the bean contains.
                    mHolder.status =  "购买成功";
                    mHolder.type = garbageWeightBean.getRightsCategory();
                    mHolder.saveDay = garbageWeightBean.getSaveDays();
                    mHolder.label = garbageWeightBean.getPackageName();
                    String payAmount = garbageWeightBean.getPayAmount();
                    try {
                        // Empty or unparsable amounts become null and later blank the money text.
                        // For example, "30" parses to 30.0, which is shown as 30.0 between the
                        // wja_purchase_money and wja_purchase_yuan strings.
                        mHolder.money = TextUtils.isEmpty(payAmount) ? null : Double.valueOf(payAmount);
                    } catch (NumberFormatException e) {
                        mHolder.money = null;
                    }
                }

                if (!TextUtils.isEmpty(mHolder.time)) {
                    mHolder.timeTV.setText(mHolder.time);
                } else {
                    mHolder.timeTV.setText("");
                }
                mHolder.statusTV.setText(mHolder.status);

                if (!TextUtils.isEmpty(mHolder.type)) {
                    // Category "0" maps to the alarm cloud service label with the orange icon, and
                    // "1" maps to the recording cloud service label with the blue icon. Any other
                    // or empty value blanks the label and sets a transparent icon.
                    if("0".equals(mHolder.type)){
                        mHolder.typeTV.setText("告警云服务");
                        mHolder.iconIV.setImageResource(R.drawable.alarm_orange_bg);
                    }else if("1".equals(mHolder.type)){
                        mHolder.typeTV.setText("录像云服务");
                        mHolder.iconIV.setImageResource(R.drawable.video_blue_bg);
                    }else{
                        mHolder.typeTV.setText("");
                        mHolder.iconIV.setImageResource(R.drawable.transparent);
                    }

                } else {
                    mHolder.typeTV.setText("");
                    mHolder.iconIV.setImageResource(R.drawable.transparent);
                }

                // Both save days and package name must be present. For example, saveDay "7" and
                // label "month" yield "7", then the wja_purchase_curise string, two spaces, the
                // text meaning "limited period", and then "month".
                if (!TextUtils.isEmpty(mHolder.saveDay) && !TextUtils.isEmpty(mHolder.label)) {
                    mHolder.dayTV.setText(mHolder.saveDay+getString(R.string.wja_purchase_curise)+"  限期"+mHolder.label);
                } else {
                    mHolder.dayTV.setText("");
                }

                if (mHolder.money != null ) {
                    mHolder.moneyTV.setText(getString(R.string.wja_purchase_money)+mHolder.money+getString(R.string.wja_purchase_yuan));
                } else {
                    mHolder.moneyTV.setText("");
                }

            return view;
        }
    }

    public class ViewHolder {
        public String time;
        public String status;
        public String type;
        public String saveDay;
        public String label;
        public Double money;
        public ImageView iconIV;
        public TextView timeTV;
        public TextView statusTV;
        public TextView typeTV;
        public TextView dayTV;
        public TextView moneyTV;

        private ViewHolder() {}
    }
}
