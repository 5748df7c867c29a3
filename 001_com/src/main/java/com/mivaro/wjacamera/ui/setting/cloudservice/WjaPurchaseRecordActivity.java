/*
 * Shows the purchase records (cloud service orders) for one device and lets each row start or view
 * an invoice. forward starts the activity with the device MAC as an extra. onCreate inflates the
 * layout, initView reads that extra and finds the views, and queryOrder asks
 * WjaSettingCloudGetOrderServicesNew for the orders. On success the callback builds a new
 * PurchaseRecordAdapter over the returned list, and its getView binds each GetOrderBean to a
 * ViewHolder, picking the invoice button's text, style and click target from the order's invoice
 * status and open flag. queryOrder runs again from onResume and from an UpdateRecordList event,
 * each time replacing the adapter.
 */
package com.mivaro.wjacamera.ui.setting.cloudservice;

import android.content.Intent;
import android.graphics.Color;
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

import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.cloudservice.GetOrderBean;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaSettingCloudGetOrderServicesNew;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.invoice.InvoiceAskActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.invoice.InvoiceShowActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.invoice.UpdateRecordList;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买记录
 */
public class WjaPurchaseRecordActivity extends RootActivity {
    private ListView purchaseLV = null;
    /**
     * Device MAC read from the "deviceMac" extra; it is sent with the order query and passed on to
     * InvoiceAskActivity by the apply and change buttons.
     */
    private String mMacId;
    /**
     * Rebuilt on every successful query rather than updated, so the rows reflect the latest list
     * returned.
     */
    private PurchaseRecordAdapter mAdapter;

    /**
     * Does nothing when activity is null; the extra key must match the one read in initView, or
     * mMacId ends up null.
     */
    public static void forward(RootActivity activity, String macId) {
        if (null != activity) {
            Intent intent = new Intent(activity, WjaPurchaseRecordActivity.class);
            intent.putExtra("deviceMac", macId);
            activity.startActivity(intent);
        }
    }

    /**
     * Must run after setContentView, since it looks up views in the inflated layout, and before
     * queryOrder, which needs mMacId and purchaseLV.
     */
    private void initView() {
        mMacId = getIntent().getStringExtra("deviceMac");
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_purchase_record));
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initNoDataView(rootview, getString(R.string.wja_purchase_empty),
                R.drawable.icon_no_feedback_recorder);
        purchaseLV = (ListView) findViewById(R.id.purchaseLV);
    }

    /**
     * Results arrive only through the callback below; each of its three paths calls
     * hideProgressDialog to close the dialog opened after the request.
     */
    private void queryOrder() {
        WjaSettingCloudGetOrderServicesNew wjaSettingCloudGetOrderServicesNew = new WjaSettingCloudGetOrderServicesNew();
        wjaSettingCloudGetOrderServicesNew.addCallBack(new WjaSettingCloudGetOrderServicesNew.GetOrderCallback() {

            @Override
            public void getOrderMainSuccess(List<GetOrderBean> list) {
                hideProgressDialog();
                // A null or empty list counts as no purchases: rootview is made visible and
                // showNoDataView is called, while any adapter set by an earlier query stays on the
                // list.
                if (list == null || list.isEmpty()) {
                    rootview.setVisibility(View.VISIBLE);
                    showNoDataView();
                    return;
                }
                rootview.setVisibility(View.GONE);
                hideNoDataView();
                // A fresh adapter is set each time instead of changing the old one's list, so the
                // earlier rows are dropped along with it.
                mAdapter = new PurchaseRecordAdapter(list);
                purchaseLV.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            // Network loss and service failure show the same toast and leave whatever list is
            // already on screen.
            @Override
            public void noNetWork() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("查询购买记录失败，请稍后重试");
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("查询购买记录失败，请稍后重试");
            }
        });
        // The literal arguments are passed to the service as given; mMacId ties the query to this
        // device.
        wjaSettingCloudGetOrderServicesNew.getOrder(1, mMacId, "1", "1", "1", "50", "0", "0", "0");
        showProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_record);
        initView();
        queryOrder();
    }

    /**
     * Runs on the main thread, so the adapter and views can be touched directly; it re-queries
     * whenever an UpdateRecordList is delivered to this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRecordList updateRecordList) {
        queryOrder();
    }

    /**
     * Reloads the list each time the page comes back to the front, for example after returning
     * from InvoiceAskActivity, so invoice states are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryOrder();
    }

    /**
     * Read-only adapter over one order list; each row's content is set in full by getView on every
     * bind.
     */
    public class PurchaseRecordAdapter extends BaseAdapter {
        private List<GetOrderBean> mList;

        /**
         * Keeps a reference to the list it is given; nothing here adds to or removes from it.
         */
        public PurchaseRecordAdapter(List<GetOrderBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so getView and getItem are not reached for it.
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }

        @Override
        public GetOrderBean getItem(int position) {
            if (mList == null) {
                return null;
            }
            return mList.get(position);
        }

        /**
         * Every row reports id 0, so ids cannot tell rows apart.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A recycled contentView brings its holder through the tag. Every view below is therefore
         * set on each bind; otherwise it would keep the previous row's text, icon, visibility or
         * click listener.
         */
        @Override
        public View getView(int position, View contentView, ViewGroup itemGroup) {
            ViewHolder holder;
            if (contentView == null) {
                contentView = LayoutInflater.from(WjaPurchaseRecordActivity.this).inflate(R.layout.item_purchase_record_wja, null);
                holder = new ViewHolder();
                // 类型icon
                holder.iconIV = (ImageView) contentView.findViewById(R.id.iconIV);
                // 支付时间
                holder.timeTV = (TextView) contentView.findViewById(R.id.timeTV);
                // 支付状态文案
                holder.statusTV = (TextView) contentView.findViewById(R.id.statusTV);
                // 云服务类型文案
                holder.typeTV = (TextView) contentView.findViewById(R.id.typeTV);
                // 天数和时间文案
                holder.dayTV = (TextView) contentView.findViewById(R.id.dayTV);
                // 支付金额文案
                holder.moneyTV = (TextView) contentView.findViewById(R.id.moneyTV);
                //开票状态文案
                holder.tvInvoice = contentView.findViewById(R.id.tv_invoice);
                //更改发票状态
                holder.tvChange = contentView.findViewById(R.id.tv_change_invoice);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            // getItem returns null only when mList is null, and in that case the invoice views are
            // hidden.
            final GetOrderBean dataBean = getItem(position);
            // These start empty and are filled from the order below. Because they are reassigned,
            // the click listeners cannot capture them, which is why the open flag "1" branch makes
            // final copies.
            String buyers_invoice_title = "";
            String buyers_taxpayer_id = "";
            String billing_type = "";
            if (dataBean != null) {
                holder.time = dataBean.getCreateTime();
                holder.status = "购买成功";
                holder.type = dataBean.getRightsCategory();
                holder.saveDay = dataBean.getSaveDays();
                holder.label = dataBean.getPackageName();
                // An empty or non-numeric amount shows no money. Double formatting changes the
                // text, for example "10" is shown as "10.0".
                try {
                    holder.money = Double.parseDouble(dataBean.getPayAmount());
                } catch (NullPointerException | NumberFormatException e) {
                    holder.money = null;
                }
                // Together, invoiceStatus and openFlag decide the invoice button; both are
                // compared as strings.
                final String invoiceStatus = dataBean.getInvoiceStatus();
                final String openFlag = dataBean.getOpenFlag();
                buyers_invoice_title = dataBean.getClientName();
                buyers_taxpayer_id = dataBean.getClientTaxCode();
                billing_type = dataBean.getInvoiceContentType();

                // If either value is blank, neither invoice view is shown, whatever the other one
                // holds.
                if (StringUtil.isBlank(invoiceStatus) || StringUtil.isBlank(openFlag)) {
                    holder.tvInvoice.setVisibility(View.GONE);
                    holder.tvChange.setVisibility(View.GONE);
                } else {
                    holder.tvInvoice.setVisibility(View.VISIBLE);
                    // The in-progress check comes before any open flag test, so status "7", "8" or
                    // "4" wins over every flag; with flag "2", only status "0" counts as in
                    // progress. For example, flag "1" with status "4" shows 开票中, while flag "2"
                    // with status "3" falls through to the view-invoice branch.
                    if ("7".equals(invoiceStatus) || "8".equals(invoiceStatus) || "4".equals(invoiceStatus) || ("2".equals(openFlag) && "0".equals(invoiceStatus))) {//开票中
                        holder.tvInvoice.setText("开票中");
                        holder.tvInvoice.setTextColor(getResources().getColor(R.color.color_333333));
                        holder.tvInvoice.setBackgroundResource(R.color.transparent);
                        holder.tvChange.setVisibility(View.GONE);
                        holder.tvInvoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                displayToast("开票中，请稍后查询");
                            }
                        });
                    } else if ("0".equals(openFlag)) {//0是没有开票
                        // Open flag "0": an apply button that opens InvoiceAskActivity with a
                        // blank title, taxpayer id and billing type, so the form starts empty.
                        holder.tvInvoice.setText("申请开票");
                        holder.tvInvoice.setTextColor(Color.parseColor("#FF8B20"));
                        holder.tvInvoice.setBackgroundResource(R.drawable.bg_ask_invoice);
                        holder.tvChange.setVisibility(View.GONE);
                        holder.tvInvoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InvoiceAskActivity.actionStart(WjaPurchaseRecordActivity.this, dataBean.getPayAmount(),
                                        dataBean.getPackageName(), dataBean.getCreateTime(),
                                        dataBean.getRightsCategory(), dataBean.getOrderNo(),
                                        dataBean.getGoodsNo(), mMacId, "", "", "");
                            }
                        });
                    } else if ("1".equals(openFlag)) {//1是已经开票
                        // Open flag "1": the view button opens the invoice URL, and this is the
                        // only case that makes tvChange visible.
                        holder.tvInvoice.setText("查看发票");
                        holder.tvInvoice.setTextColor(Color.parseColor("#4678FF"));
                        holder.tvInvoice.setBackgroundResource(R.drawable.bg_show_invoice);
                        holder.tvInvoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InvoiceShowActivity.actionStart(WjaPurchaseRecordActivity.this, dataBean.getInvoiceUrl(), false);
                            }
                        });
                        //修改发票信息
                        holder.tvChange.setVisibility(View.VISIBLE);
                        //开票信息
                        final String invoice_ttile = buyers_invoice_title;//发票抬头
                        // Final copies of the reassigned locals, so the anonymous listener can
                        // capture them and prefill InvoiceAskActivity with the buyer details of
                        // this order.
                        final String invoice_number = buyers_taxpayer_id;//纳税人识别号
                        final String invoice_category = billing_type;//开票类型
                        holder.tvChange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InvoiceAskActivity.actionStart(WjaPurchaseRecordActivity.this, dataBean.getPayAmount(),
                                        dataBean.getPackageName(), dataBean.getCreateTime(),
                                        dataBean.getRightsCategory(), dataBean.getOrderNo(),
                                        dataBean.getGoodsNo(), mMacId, invoice_ttile, invoice_number, invoice_category);
                            }
                        });

                    } else if ("2".equals(openFlag)) {
                        // Open flag "2" when not in progress: view only, with no change button.
                        holder.tvInvoice.setText("查看发票");
                        holder.tvInvoice.setTextColor(Color.parseColor("#4678FF"));
                        holder.tvInvoice.setBackgroundResource(R.drawable.bg_show_invoice);
                        holder.tvChange.setVisibility(View.GONE);
                        holder.tvInvoice.setOnClickListener(new View.OnClickListener() {//直接跳转发票查看页面
                            @Override
                            public void onClick(View v) {
                                InvoiceShowActivity.actionStart(WjaPurchaseRecordActivity.this, dataBean.getInvoiceUrl(), false);
                            }
                        });
                    } else {//其他状态就是开票失败
                        // Any other non-blank open flag, for example "3", lands here and shows a
                        // red failure label with a toast on tap.
                        holder.tvInvoice.setText("开票失败");
                        holder.tvChange.setVisibility(View.GONE);
                        holder.tvInvoice.setTextColor(Color.parseColor("#FF0000"));
                        holder.tvInvoice.setBackgroundResource(R.drawable.bg_ask_invoice_error);
                        holder.tvInvoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                displayToast("开票失败，如有疑问请联系客服");
                            }
                        });
                    }
                }
            } else {
                holder.tvInvoice.setVisibility(View.GONE);
                holder.tvChange.setVisibility(View.GONE);
            }
            // The holder values come from the current bean, so a null time clears the text left by
            // a recycled row.
            if (!TextUtils.isEmpty(holder.time)) {
                holder.timeTV.setText(holder.time);
            } else {
                holder.timeTV.setText("");
            }
            // status is always the fixed success text set above, whatever the order holds.
            holder.statusTV.setText(holder.status);
            // Only types "0" and "1" are known. Any other value clears the label and sets a
            // transparent icon, so a recycled row's icon does not remain.
            if (!TextUtils.isEmpty(holder.type)) {
                if ("0".equals(holder.type)) {
                    holder.typeTV.setText("告警云服务");
                    holder.iconIV.setImageResource(R.drawable.alarm_orange_bg);
                } else if ("1".equals(holder.type)) {
                    holder.typeTV.setText("录像云服务");
                    holder.iconIV.setImageResource(R.drawable.video_blue_bg);
                } else {
                    holder.typeTV.setText("");
                    holder.iconIV.setImageResource(R.drawable.transparent);
                }
            } else {
                holder.typeTV.setText("");
                holder.iconIV.setImageResource(R.drawable.transparent);
            }
            // The day text needs both saveDay and label; if either one is empty, the line is
            // blank.
            if (!TextUtils.isEmpty(holder.saveDay) && !TextUtils.isEmpty(holder.label)) {
                holder.dayTV.setText(holder.saveDay + getString(R.string.wja_purchase_curise) + "  限期" + holder.label);
            } else {
                holder.dayTV.setText("");
            }
            // money is null when the amount was missing or not a number, and then the text is
            // cleared.
            if (holder.money != null) {
                holder.moneyTV.setText(getString(R.string.wja_purchase_money) + holder.money + getString(R.string.wja_purchase_yuan));
            } else {
                holder.moneyTV.setText("");
            }
            return contentView;
        }
    }

    /**
     * Holds a row's views plus the values last bound to them; the values are overwritten on each
     * bind with a non-null bean.
     */
    public class ViewHolder {
        public ImageView iconIV;
        public TextView timeTV;
        public TextView statusTV;
        public TextView typeTV;
        public TextView dayTV;
        public TextView moneyTV;
        public String time;
        public String status;
        public String type;
        public String saveDay;
        public String label;
        public Double money;
        public TextView tvInvoice; //开票状态
        public TextView tvChange; //更改开票信息

        /**
         * A private constructor; the adapter can still call it because both classes are nested in
         * the same outer class.
         */
        private ViewHolder() {}
    }
}
