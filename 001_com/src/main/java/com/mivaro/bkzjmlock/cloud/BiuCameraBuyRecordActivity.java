/*
 * Shows the cloud-service purchase history for one device, identified by the mac passed in through
 * forward. Each time the screen is created or resumed, queryOrder asks the order service for the
 * list. Its callback then either shows the empty-state view or builds a fresh
 * PurchaseRecordAdapter over the returned beans. The adapter binds each order to a recycled row.
 * From the order's invoice status and open flag it sets the invoice button's text, style and click
 * target, so a row can open the invoice request screen, show an issued invoice or only show a
 * toast.
 */
package com.mivaro.bkzjmlock.cloud;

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
import android.widget.TextView;

import com.mivaro.bkzjmlock.R;
import com.mivaro.bkzjmlock.cloud.bean.GetOrderBean;
import com.mivaro.bkzjmlock.cloud.invoice.InvoiceAskActivity;
import com.mivaro.bkzjmlock.cloud.invoice.InvoiceShowActivity;
import com.mivaro.bkzjmlock.cloud.task.CloudMallQueryOrderListService;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class BiuCameraBuyRecordActivity extends MyBaseActivity {

    private ListView purchaseLV;
    private String mMacId;
    private PurchaseRecordAdapter mAdapter;

    /**
     * Does nothing when the caller is null; the mac goes under the "deviceMac" extra, the same key
     * initView reads back.
     */
    public static void forward(MyBaseActivity mActivity, String deviceMac) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, BiuCameraBuyRecordActivity.class);
            intent.putExtra("deviceMac", deviceMac);
            mActivity.startActivity(intent);
        }
    }

    private void initView() {
        // A missing extra leaves mMacId null, and that null is what queryOrder and the invoice
        // request screen receive.
        mMacId = getIntent().getStringExtra("deviceMac");
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_purchase_record));
        rootview = findViewById(R.id.rootview);
        // rootview hosts the empty-state view, so the query callbacks toggle its visibility
        // together with showNoDataView and hideNoDataView.
        initNoDataView(rootview, getString(R.string.wja_purchase_empty), R.drawable.icon_no_feedback_recorder);
        purchaseLV = findViewById(R.id.purchaseLV);
    }

    /**
     * Because both onCreate and onResume call this, the list is queried twice when the screen
     * first opens and again on every return, for example from the invoice screens. Each call uses
     * a new service object and a new callback.
     */
    private void queryOrder() {
        CloudMallQueryOrderListService mCloudMallQueryOrderListService = new CloudMallQueryOrderListService();
        mCloudMallQueryOrderListService.addCallBack(new CloudMallQueryOrderListService.GetOrderCallback() {
            @Override
            public void getOrderMainSuccess(List<GetOrderBean> servicesList) {
                hideProgressDialog();
                // A null list and an empty list are handled alike: both show the empty-state view.
                if (servicesList == null || servicesList.isEmpty()) {
                    rootview.setVisibility(View.VISIBLE);
                    showNoDataView();
                    return;
                }
                rootview.setVisibility(View.GONE);
                hideNoDataView();
                // Each success wraps the returned list in a new adapter rather than updating the
                // old one.
                mAdapter = new PurchaseRecordAdapter(servicesList);
                purchaseLV.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void noNetWork() {
                // Both failure paths only close the dialog and show a toast; any list already on
                // screen stays as it was.
                hideProgressDialog();
                displayToast("查询购买记录失败，请稍后重试");
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                displayToast("查询购买记录失败，请稍后重试");
            }
        });
        // Every argument except the mac is a fixed literal, so the request is the same on each
        // call. The dialog opens right after the request is issued, and each callback branch
        // closes it.
        mCloudMallQueryOrderListService.getOrder(1, mMacId, "1", "1", "1", "50", "2", "0", "0");
        displayProgressDialog(getString(R.string.wja_loading));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_record);
        initView();
        queryOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        queryOrder();
    }

    public class PurchaseRecordAdapter extends BaseAdapter {

        private List<GetOrderBean> mList;

        public PurchaseRecordAdapter(List<GetOrderBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are requested.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public GetOrderBean getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mHolder = null;
            // A row is inflated and its views cached in a ViewHolder tag only the first time;
            // later calls reuse the tag. Inflating with a null parent means the item root's
            // layout_* attributes are not applied.
            if (convertView == null) {
                convertView = LayoutInflater.from(BiuCameraBuyRecordActivity.this).inflate(R.layout.item_purchase_record_wja, null);

                mHolder = new ViewHolder();

                mHolder.iconIV = (ImageView) convertView.findViewById(R.id.iconIV);
                mHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                mHolder.statusTV = (TextView) convertView.findViewById(R.id.statusTV);
                mHolder.typeTV = (TextView) convertView.findViewById(R.id.typeTV);
                mHolder.dayTV = (TextView) convertView.findViewById(R.id.dayTV);
                mHolder.moneyTV = (TextView) convertView.findViewById(R.id.moneyTV);
                mHolder.tvInvoice = convertView.findViewById(R.id.tv_invoice);
                mHolder.tvChange = convertView.findViewById(R.id.tv_change_invoice);

                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // The holder also stores the bound order's text values, and the display code below
            // reads those fields, not the bean. Any new display field must therefore be assigned
            // in this block, or a recycled row keeps its earlier value.
            final GetOrderBean bean = getItem(position);
            if (bean != null) {
                mHolder.time = bean.getCreateTime();
                // The status text is the same for every row.
                mHolder.status = "购买成功";
                mHolder.type = bean.getRightsCategory();
                mHolder.saveDay = bean.getSaveDays();
                mHolder.label = bean.getPackageName();
                // A null or non-numeric payAmount shows no money. The parsed double is what gets
                // shown, so "10" displays as 10.0 and "9.90" as 9.9.
                try {
                    mHolder.money = Double.parseDouble(bean.getPayAmount());
                } catch (NullPointerException | NumberFormatException e) {
                    mHolder.money = null;
                }

                final String invoice_status = bean.getInvoiceStatus();
                final String open_flag = bean.getOpenFlag();
                final String invoice_ttile = bean.getClientName();
                final String invoice_number = bean.getClientTaxCode();
                final String invoice_category = bean.getInvoiceContentType();
                // The invoice button appears only when both the invoice status and the open flag
                // are non-blank. Every branch below sets tvChange's visibility and the button's
                // text, colour, background and listener. Without this, a recycled row would carry
                // them over from its last order.
                if (!StringUtil.isBlank(invoice_status) && !StringUtil.isBlank(open_flag)) {
                    mHolder.tvInvoice.setVisibility(View.VISIBLE);
                    // Statuses 7, 8 and 4 mean in progress whatever the flag, and status 0 does so
                    // only with flag 2. For example, status "0" with flag "2" shows 开票中, while
                    // status "1" with flag "2" falls through to the flag check and shows 查看发票.
                    if ("7".equals(invoice_status) || "8".equals(invoice_status) || "4".equals(invoice_status)
                            || ("2".equals(open_flag) && "0".equals(invoice_status))) {
                        mHolder.tvInvoice.setText("开票中");
                        mHolder.tvInvoice.setTextColor(getResources().getColor(R.color.color_333333));
                        mHolder.tvInvoice.setBackgroundResource(R.color.transparent);
                        mHolder.tvChange.setVisibility(View.GONE);
                        mHolder.tvInvoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                displayToast("开票中，请稍后查询");
                            }
                        });
                    } else {
                        // Past the in-progress check, the open flag alone picks the state: "0"
                        // offers a request, "1" shows the invoice plus a change button, "2" shows
                        // the invoice only, and any other value is a failure.
                        if ("0".equals(open_flag)) {
                            mHolder.tvInvoice.setText("申请开票");
                            mHolder.tvInvoice.setTextColor(Color.parseColor("#FF8B20"));
                            mHolder.tvInvoice.setBackgroundResource(R.drawable.bg_ask_invoice);
                            mHolder.tvChange.setVisibility(View.GONE);
                            mHolder.tvInvoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A first request passes empty strings for the three trailing
                                    // fields. The change button below fills them with the client
                                    // name, tax code and content type of the existing invoice.
                                    InvoiceAskActivity.actionStart(BiuCameraBuyRecordActivity.this, bean.getPayAmount(),
                                            bean.getPackageName(), bean.getCreateTime(),
                                            bean.getRightsCategory(), bean.getOrderNo(),
                                            bean.getGoodsNo(), mMacId,"","","");
                                }
                            });
                        } else if ("1".equals(open_flag)) {
                            mHolder.tvInvoice.setText("查看发票");
                            mHolder.tvInvoice.setTextColor(Color.parseColor("#4678FF"));
                            mHolder.tvInvoice.setBackgroundResource(R.drawable.bg_show_invoice);
                            mHolder.tvInvoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    InvoiceShowActivity.actionStart(BiuCameraBuyRecordActivity.this, bean.getInvoiceUrl(),false);
                                }
                            });
                            // Only flag "1" makes the change button visible.
                            mHolder.tvChange.setVisibility(View.VISIBLE);
                            mHolder.tvChange.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    InvoiceAskActivity.actionStart(BiuCameraBuyRecordActivity.this, bean.getPayAmount(),
                                            bean.getPackageName(), bean.getCreateTime(),
                                            bean.getRightsCategory(), bean.getOrderNo(),
                                            bean.getGoodsNo(), mMacId,invoice_ttile,invoice_number,invoice_category);
                                }
                            });
                        } else if ("2".equals(open_flag)) {
                            mHolder.tvInvoice.setText("查看发票");
                            mHolder.tvInvoice.setTextColor(Color.parseColor("#4678FF"));
                            mHolder.tvInvoice.setBackgroundResource(R.drawable.bg_show_invoice);
                            mHolder.tvChange.setVisibility(View.GONE);
                            mHolder.tvInvoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    InvoiceShowActivity.actionStart(BiuCameraBuyRecordActivity.this, bean.getInvoiceUrl(),false);
                                }
                            });
                        } else {
                            //其他为失败
                            mHolder.tvInvoice.setText("开票失败");
                            mHolder.tvChange.setVisibility(View.GONE);
                            mHolder.tvInvoice.setTextColor(Color.parseColor("#FF0000"));
                            mHolder.tvInvoice.setBackgroundResource(R.drawable.bg_ask_invoice_error);
                            mHolder.tvInvoice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    displayToast("开票失败，如有疑问请联系客服");
                                }
                            });
                        }
                    }
                } else {
                    mHolder.tvInvoice.setVisibility(View.GONE);
                    mHolder.tvChange.setVisibility(View.GONE);
                }

            } else {
                mHolder.tvInvoice.setVisibility(View.GONE);
                mHolder.tvChange.setVisibility(View.GONE);
            }

            // An empty or null time clears the text instead of leaving a recycled row's old value.
            if (!TextUtils.isEmpty(mHolder.time)) {
                mHolder.timeTV.setText(mHolder.time);
            } else {
                mHolder.timeTV.setText("");
            }
            mHolder.statusTV.setText(mHolder.status);
            // Rights categories "0" and "1" get their own label and icon; any other or empty value
            // blanks both.
            if (!TextUtils.isEmpty(mHolder.type)) {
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

            // Both saveDay and label are required, and if either is empty the whole line is blank.
            // The line is saveDay, the resource string, two spaces, 限期, then label.
            if (!TextUtils.isEmpty(mHolder.saveDay) && !TextUtils.isEmpty(mHolder.label)) {
                mHolder.dayTV.setText(mHolder.saveDay + getString(R.string.wja_purchase_curise) + "  限期" + mHolder.label);
            } else {
                mHolder.dayTV.setText("");
            }
            // money is null for a holder never bound to a non-null bean or an amount that did not parse.
            if (mHolder.money != null) {
                mHolder.moneyTV.setText(getString(R.string.wja_purchase_money) + mHolder.money + getString(R.string.wja_purchase_yuan));
            } else {
                mHolder.moneyTV.setText("");
            }
            return convertView;
        }

    }

    /**
     * Caches a row's views and the values last bound to it. The private constructor can still be
     * called from the adapter because both are nested in the activity.
     */
    public class ViewHolder {
        public ImageView iconIV;
        public TextView timeTV;
        public TextView statusTV;
        public TextView typeTV;
        public String type;
        public TextView dayTV;
        public String saveDay;
        public String label;
        public TextView moneyTV;
        public Double money;
        public TextView tvInvoice;
        public TextView tvChange;
        public String status;
        public String time;

        private ViewHolder() {
        }
    }
}
