/*
 * Shows a device's cloud-service purchase history as a list. The activity is started through
 * forward with the device MAC as an extra. onCreate inflates the layout, initView reads that MAC
 * and finds the views, and queryOrder asks CloudMallQueryOrderListService for orders, then waits
 * for one of three callbacks. A non-empty result gets an inner adapter over the returned
 * GetOrderBean list, and each row copies its bean into a recycled ViewHolder before writing text
 * and icon. An empty or null result shows the empty-state view, and either failure callback only
 * shows a toast.
 */
package com.mivaro.biucamera.main.ui.cloud;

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

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.cloud.bean.GetOrderBean;
import com.mivaro.biucamera.main.ui.cloud.task.CloudMallQueryOrderListService;
import com.mivaro.smarthome.utils.TipToast;

import java.util.List;

public class BiuCameraPurchaseRecordActivity extends BiuCameraBaseActivity {

    /**
     * Has no adapter until a query returns a non-empty list.
     */
    private ListView purchaseLV;
    /**
     * Set from the intent in initView and passed to getOrder as its second argument.
     */
    private String mMacId;
    /**
     * Replaced by a new adapter on each successful query rather than updated in place.
     */
    private PurchaseRecordAdapter mAdapter;

    /**
     * A null context is ignored and nothing starts. The MAC goes under the "deviceMac" key, the
     * same key initView reads back.
     */
    public static void forward(BiuCameraCloudServiceActivity context, String deviceMac) {
        if (context != null) {
            Intent intent = new Intent(context, BiuCameraPurchaseRecordActivity.class);
            intent.putExtra("deviceMac", deviceMac);
            context.startActivity(intent);
        }
    }

    private void initView() {
        // Null if the activity was started without the extra; it is then passed to getOrder
        // unchanged.
        mMacId = getIntent().getStringExtra("deviceMac");
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_purchase_record));
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // Registers the empty-state view on rootview; in this class it is shown only from the
        // empty branch of the query callback.
        initNoDataView(rootview, getString(R.string.wja_purchase_empty), R.drawable.icon_no_feedback_recorder);
        purchaseLV = (ListView) findViewById(R.id.purchaseLV);
    }

    private void queryOrder() {
        CloudMallQueryOrderListService iDataLoader = new CloudMallQueryOrderListService();
        // The callback is attached before getOrder is called, so the loader already has a listener
        // when it reports.
        iDataLoader.addCallBack(new CloudMallQueryOrderListService.GetOrderCallback() {
            @Override
            public void getOrderMainSuccess(List<GetOrderBean> getOrderBean) {
                hideProgressDialog();
                // Null and empty lists both take the empty branch.
                if (getOrderBean != null && !getOrderBean.isEmpty()) {
                    rootview.setVisibility(View.GONE);
                    hideNoDataView();
                    mAdapter = new PurchaseRecordAdapter(getOrderBean);
                    purchaseLV.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    rootview.setVisibility(View.VISIBLE);
                    showNoDataView();
                }
            }

            @Override
            public void noNetWork() {
                hideProgressDialog();
                TipToast.shortTip("查询购买记录失败，请稍后重试");
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                TipToast.shortTip("查询购买记录失败，请稍后重试");
            }
        });
        // Every argument except mMacId is a fixed literal, so repeated calls differ only by
        // device.
        iDataLoader.getOrder(1, mMacId, "1", "1", "1", "50", "2", "0", "0");
        // The dialog is shown after the request starts, and each of the three callbacks hides it.
        showProgressDialog();
    }

    /**
     * Binds one GetOrderBean per row; the list is held by reference, not copied.
     */
    public class PurchaseRecordAdapter extends BaseAdapter {
        private List<GetOrderBean> mList;

        public PurchaseRecordAdapter(List<GetOrderBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so getView is never asked for a position.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Rows are inflated once and then reused. The ViewHolder in the tag caches the six
            // child views, so findViewById runs only for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(BiuCameraPurchaseRecordActivity.this).inflate(R.layout.item_purchase_record_wja, null);
                mHolder = new ViewHolder();
                mHolder.iconIV = (ImageView) convertView.findViewById(R.id.iconIV);
                mHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                mHolder.statusTV = (TextView) convertView.findViewById(R.id.statusTV);
                mHolder.typeTV = (TextView) convertView.findViewById(R.id.typeTV);
                mHolder.dayTV = (TextView) convertView.findViewById(R.id.dayTV);
                mHolder.moneyTV = (TextView) convertView.findViewById(R.id.moneyTV);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            GetOrderBean bean = getItem(position);
            // If the bean is null, the holder keeps the values of the row it last displayed, and
            // those values are bound again below.
            if (bean != null) {
                mHolder.time = bean.getCreateTime();
                mHolder.status = "购买成功";
                mHolder.type = bean.getRightsCategory();
                mHolder.saveDay = bean.getSaveDays();
                mHolder.label = bean.getPackageName();
                // payAmount becomes a Double, so "10" is shown as "10.0" and "9.9" as "9.9". An
                // empty or non-numeric amount shows no money.
                try {
                    mHolder.money = Double.parseDouble(bean.getPayAmount());
                } catch (NullPointerException | NumberFormatException e) {
                    mHolder.money = null;
                }
            }
            // Every view is written on both branches, so a recycled row never keeps text from an
            // earlier order.
            if (!TextUtils.isEmpty(mHolder.time)) {
                mHolder.timeTV.setText(mHolder.time);
            } else {
                mHolder.timeTV.setText("");
            }
            mHolder.statusTV.setText(mHolder.status);
            if (!TextUtils.isEmpty(mHolder.type)) {
                // rightsCategory "0" shows the alarm-service label and orange icon, and "1" shows
                // the video-service label and blue icon. Any other or empty value clears the label
                // and uses a transparent icon.
                if ("0".equals(mHolder.type)) {
                    mHolder.typeTV.setText("告警云服务");
                    mHolder.iconIV.setImageResource(R.drawable.alarm_orange_bg);
                } else if ("1".equals(mHolder.type)) {
                    mHolder.typeTV.setText("录像云服务");
                    mHolder.iconIV.setImageResource(R.drawable.video_blue_bg);
                } else {
                    mHolder.typeTV.setText("");
                    mHolder.iconIV.setImageResource(R.drawable.transparent);
                }
            } else {
                mHolder.typeTV.setText("");
                mHolder.iconIV.setImageResource(R.drawable.transparent);
            }
            // Both parts are required. For example, saveDay "7" and label "X" give "7" + the
            // wja_purchase_curise string + "  限期X", while a missing label blanks the whole line.
            if (!TextUtils.isEmpty(mHolder.saveDay) && !TextUtils.isEmpty(mHolder.label)) {
                mHolder.dayTV.setText(mHolder.saveDay + getString(R.string.wja_purchase_curise) + "  限期" + mHolder.label);
            } else {
                mHolder.dayTV.setText("");
            }
            if (mHolder.money != null) {
                // For example, a payAmount of "9.9" is shown as the wja_purchase_money string +
                // "9.9" + the wja_purchase_yuan string.
                mHolder.moneyTV.setText(getString(R.string.wja_purchase_money) + mHolder.money + getString(R.string.wja_purchase_yuan));
            } else {
                mHolder.moneyTV.setText("");
            }
            return convertView;
        }

        @Override
        public GetOrderBean getItem(int position) {
            // A position outside the list throws from List.get; a null list gives null.
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }
    }

    /**
     * Per-row cache: the view references are set once per inflated row, while the string and money
     * fields are overwritten on each bind. The constructor is private but still reachable from the
     * adapter, because both are members of the activity.
     */
    public class ViewHolder {
        public ImageView iconIV;
        public TextView timeTV, statusTV, typeTV, dayTV, moneyTV;
        public String time;//时间
        public String status;//状态
        public String type;//云服务类型
        public String saveDay;//巡航天数
        public String label;//有效期限
        public Double money;//金额

        private ViewHolder() {
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because initView finds its views in this
        // layout. queryOrder comes after, so mMacId and purchaseLV are already set when results
        // arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_record);
        initView();
        queryOrder();
    }
}
