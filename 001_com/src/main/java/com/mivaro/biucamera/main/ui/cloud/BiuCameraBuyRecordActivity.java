/*
 * Shows the cloud-service orders bought for one device as a list, and lets each row request, view
 * or re-issue an invoice; the device comes from the "deviceMac" extra. onCreate binds the views
 * and starts a query, and onResume queries again, so returning from the invoice screens reloads
 * the rows. Each query builds a new CloudMallQueryOrderListService. Its callback either shows the
 * empty-state view or replaces the list adapter with a fresh PurchaseRecordAdapter. The adapter
 * copies each GetOrderBean into a ViewHolder's data fields and then renders those fields into the
 * row's views.
 */
package com.mivaro.biucamera.main.ui.cloud;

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

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.cloud.bean.GetOrderBean;
import com.mivaro.biucamera.main.ui.cloud.invoice.InvoiceAskActivity;
import com.mivaro.biucamera.main.ui.cloud.invoice.InvoiceShowActivity;
import com.mivaro.biucamera.main.ui.cloud.task.CloudMallQueryOrderListService;
import com.mivaro.biucamera.main.ui.seereplay.utils.WjaToastUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class BiuCameraBuyRecordActivity extends BiuCameraBaseActivity {
    private ListView purchaseLV;
    private String mMacId;
    private PurchaseRecordAdapter mAdapter;

    /**
     * Starts this screen for one device; the MAC name goes in the "deviceMac" extra that initView
     * reads. A null activity does nothing.
     */
    public static void forward(BiuCameraBaseActivity activity, String deviceMacName) {
        if (activity != null) {
            Intent intent = new Intent(activity, BiuCameraBuyRecordActivity.class);
            intent.putExtra("deviceMac", deviceMacName);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_record);
        initView();
        queryOrder();
    }

    private void initView() {
        // This is read in initView, so it must run before the first query; a missing extra leaves
        // mMacId null, and getOrder receives it as is.
        mMacId = getIntent().getStringExtra("deviceMac");
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_purchase_record));
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // rootview is inherited; it is the container handed to initNoDataView, and queryOrder
        // toggles it together with the no-data view.
        initNoDataView(rootview, getString(R.string.wja_purchase_empty),R.drawable.icon_no_feedback_recorder);
        purchaseLV = (ListView) findViewById(R.id.purchaseLV);
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新查询订单
        queryOrder();
    }

    /**
     * Each call creates a new service and callback; every outcome hides the progress dialog, and
     * only success touches the list.
     */
    private void queryOrder() {
        CloudMallQueryOrderListService service = new CloudMallQueryOrderListService();
        service.addCallBack(new CloudMallQueryOrderListService.GetOrderCallback() {
            @Override
            public void getOrderMainSuccess(List<GetOrderBean> result) {
                hideProgressDialog();
                // A null or empty result counts as no purchases, so the no-data view is shown
                // rather than a toast.
                if(result == null || result.isEmpty()){
                    rootview.setVisibility(View.VISIBLE);
                    showNoDataView();
                }else {
                    rootview.setVisibility(View.GONE);
                    hideNoDataView();
                    // Every successful query replaces the adapter instead of updating its list in
                    // place, so the rows are rebuilt from the fresh result.
                    mAdapter = new PurchaseRecordAdapter(result);
                    purchaseLV.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void noNetWork() {
                hideProgressDialog();
                // The toast says the purchase records could not be queried and to retry later; the
                // service failure below uses the same text, and the list keeps whatever it showed
                // before.
                WjaToastUtil.showToastShort("查询购买记录失败，请稍后重试");
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort("查询购买记录失败，请稍后重试");
            }
        });
        // The request arguments are passed to the service as positional literals; the first is an
        // int and the rest are strings, including the device MAC.
        service.getOrder(1, mMacId,"1","1","1", "50","2","0","0");
        // The dialog is shown after the request is issued; every callback branch above hides it.
        showProgressDialog();
    }

    /**
     * Binds GetOrderBean rows to item_purchase_record_wja views; the list it gets is held rather
     * than copied, and a null list reads as zero rows.
     */
    public class PurchaseRecordAdapter extends BaseAdapter {

        private List<GetOrderBean> mList;

        public PurchaseRecordAdapter(List<GetOrderBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return null == mList ? 0 : mList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled. A view is inflated and its children cached in a ViewHolder tag
            // only when convertView is null; otherwise the cached holder is reused. Every branch
            // below must therefore set each view's text, visibility and listener again, or a
            // previous row's state would show.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(BiuCameraBuyRecordActivity.this).inflate(R.layout.item_purchase_record_wja, null);
                vh = new ViewHolder();
                vh.iconIV = (ImageView) convertView.findViewById(R.id.iconIV);
                vh.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
                vh.statusTV = (TextView) convertView.findViewById(R.id.statusTV);
                vh.typeTV = (TextView) convertView.findViewById(R.id.typeTV);
                vh.dayTV = (TextView) convertView.findViewById(R.id.dayTV);
                vh.moneyTV = (TextView) convertView.findViewById(R.id.moneyTV);
                vh.tvInvoice = (TextView) convertView.findViewById(R.id.tv_invoice);
                vh.tvChange = (TextView) convertView.findViewById(R.id.tv_change_invoice);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final GetOrderBean vo = getItem(position);
            if (vo != null) {
                // The bean's values go into the holder's data fields first; the rendering block
                // after the invoice logic reads them back from the holder.
                vh.time = vo.getCreateTime();//购买时间
                // Every returned order gets the fixed "purchase succeeded" status, whatever the
                // bean holds.
                vh.status = "购买成功";//订单状态
                vh.type = vo.getRightsCategory();//购买服务类型
                vh.saveDay = vo.getSaveDays();//可保存天数
                vh.label = vo.getPackageName();//标签
                // payAmount is parsed to a Double. A null amount (NullPointerException) or
                // unparsable text leaves money null and the price line blank. For example, "12"
                // becomes 12.0 and is shown as 12.0 between the money prefix and suffix.
                try {
                    vh.money = Double.parseDouble(vo.getPayAmount());//价格
                } catch (NullPointerException | NumberFormatException e) {
                    vh.money = null;
                }
                final String invoiceStatus = vo.getInvoiceStatus();
                String openFlag = vo.getOpenFlag();
                // These are captured so the change-invoice listener can prefill the request screen
                // with the current title, tax code and content type.
                final String invoice_ttile = vo.getClientName();
                final String invoice_number = vo.getClientTaxCode();
                final String invoice_category = vo.getInvoiceContentType();
                // The invoice button appears only when both invoiceStatus and openFlag are
                // non-blank; otherwise both invoice views are hidden.
                if (!StringUtil.isBlank(invoiceStatus) && !StringUtil.isBlank(openFlag)) {
                    //展示开票view
                    vh.tvInvoice.setVisibility(View.VISIBLE);
                    // Branch order matters: status 7, 8 or 4, or openFlag 2 with status 0, is
                    // treated as in progress before openFlag is looked at. So openFlag "2" with
                    // status "0" shows invoicing in progress, while openFlag "2" with status "3"
                    // falls through to the view-invoice branch below.
                    if ("7".equals(invoiceStatus) || "8".equals(invoiceStatus) || "4".equals(invoiceStatus)||("2".equals(openFlag)&&"0".equals(invoiceStatus))) {
                        //开票中
                        vh.tvInvoice.setText("开票中");
                        vh.tvInvoice.setTextColor(getResources().getColor(R.color.color_333333));
                        vh.tvInvoice.setBackgroundResource(R.color.transparent);
                        vh.tvChange.setVisibility(View.GONE);
                        vh.tvInvoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                displayToast("开票中，请稍后查询");
                            }
                        });
                    } else if ("0".equals(openFlag)) {
                        //申请开票
                        vh.tvInvoice.setText("申请开票");
                        vh.tvInvoice.setTextColor(Color.parseColor("#FF8B20"));
                        vh.tvInvoice.setBackgroundResource(R.drawable.bg_ask_invoice);
                        vh.tvChange.setVisibility(View.GONE);
                        // Opens a blank invoice request for this order; the last three arguments
                        // are empty because there is no earlier title, tax code or content type to
                        // prefill.
                        vh.tvInvoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //开票申请页面
                                InvoiceAskActivity.actionStart(BiuCameraBuyRecordActivity.this, vo.getPayAmount(), vo.getPackageName(), vo.getCreateTime(), vo.getRightsCategory(), vo.getOrderNo(), vo.getGoodsNo(), mMacId,"","","");
                            }
                        });
                    } else if ("1".equals(openFlag)) {
                        //查看发票
                        vh.tvInvoice.setText("查看发票");
                        vh.tvInvoice.setTextColor(Color.parseColor("#4678FF"));
                        vh.tvInvoice.setBackgroundResource(R.drawable.bg_show_invoice);
                        vh.tvInvoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //展示发票页面
                                InvoiceShowActivity.actionStart(BiuCameraBuyRecordActivity.this, vo.getInvoiceUrl(), false);
                            }
                        });
                        // Only openFlag "1" also shows the change button, which reopens the
                        // request screen prefilled with the existing invoice details.
                        vh.tvChange.setVisibility(View.VISIBLE);
                        vh.tvChange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InvoiceAskActivity.actionStart(BiuCameraBuyRecordActivity.this, vo.getPayAmount(), vo.getPackageName(), vo.getCreateTime(), vo.getRightsCategory(), vo.getOrderNo(), vo.getGoodsNo(), mMacId,invoice_ttile,invoice_number,invoice_category);
                            }
                        });
                    } else if ("2".equals(openFlag)) {
                        //查看发票
                        vh.tvInvoice.setText("查看发票");
                        vh.tvInvoice.setTextColor(Color.parseColor("#4678FF"));
                        vh.tvInvoice.setBackgroundResource(R.drawable.bg_show_invoice);
                        vh.tvChange.setVisibility(View.GONE);
                        vh.tvInvoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //展示发票页面
                                InvoiceShowActivity.actionStart(BiuCameraBuyRecordActivity.this, vo.getInvoiceUrl(), false);
                            }
                        });
                    }else {
                        //开票失败
                        vh.tvInvoice.setText("开票失败");
                        // Any openFlag other than 0, 1 or 2 that reaches here is shown as
                        // invoicing failed, and the button only shows a toast pointing to customer
                        // service.
                        vh.tvChange.setVisibility(View.GONE);
                        vh.tvInvoice.setTextColor(Color.parseColor("#FF0000"));
                        vh.tvInvoice.setBackgroundResource(R.drawable.bg_ask_invoice_error);
                        vh.tvInvoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //开票失败的处理
                                displayToast("开票失败，如有疑问请联系客服");
                            }
                        });
                    }
                }else {
                    vh.tvInvoice.setVisibility(View.GONE);
                    vh.tvChange.setVisibility(View.GONE);
                }
            }else {
                vh.tvInvoice.setVisibility(View.GONE);
                vh.tvChange.setVisibility(View.GONE);
            }

            // Rendering reads the holder fields set above; an empty time or an unknown type clears
            // the view rather than leaving recycled content.
            if (!TextUtils.isEmpty(vh.time)) {
                vh.timeTV.setText(vh.time);
            } else {
                vh.timeTV.setText("");
            }

            vh.statusTV.setText(vh.status);

            if (!TextUtils.isEmpty(vh.type)) {
                // Rights category "0" is shown as the alarm cloud service and "1" as the recording
                // cloud service, each with its own icon; any other value clears both the text and
                // the icon.
                if ("0".equals(vh.type)) {
                    vh.typeTV.setText("告警云服务");
                    vh.iconIV.setImageResource(R.drawable.alarm_orange_bg);
                } else if ("1".equals(vh.type)) {
                    vh.typeTV.setText("录像云服务");
                    vh.iconIV.setImageResource(R.drawable.video_blue_bg);
                } else {
                    vh.typeTV.setText("");
                    vh.iconIV.setImageResource(R.drawable.transparent);
                }
            } else {
                vh.typeTV.setText("");
                vh.iconIV.setImageResource(R.drawable.transparent);
            }

            // Both save days and package name must be present. For example, saveDay "7" and label
            // "L" give "7", then the wja_purchase_curise string, then "  限期L".
            if (!TextUtils.isEmpty(vh.saveDay) && !TextUtils.isEmpty(vh.label)) {
                vh.dayTV.setText(vh.saveDay + getString(R.string.wja_purchase_curise) + "  限期" + vh.label);
            }else {
                vh.dayTV.setText("");
            }

            if (vh.money != null) {
                vh.moneyTV.setText(getString(R.string.wja_purchase_money) + vh.money + getString(R.string.wja_purchase_yuan));
            } else {
                vh.moneyTV.setText("");
            }

            return convertView;
        }

        @Override
        public GetOrderBean getItem(int position) {
            // Only a null list is guarded here; positions come from getCount, which matches
            // mList's size.
            return null == mList ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are addressed by position only.
            return 0;
        }
    }

    /**
     * Holds a row's child views plus the values last bound to it; the constructor is private, but
     * the enclosing activity can still call it.
     */
    public class ViewHolder {
        public ImageView iconIV;
        public TextView timeTV;
        public TextView statusTV;
        public TextView typeTV;
        public TextView dayTV;
        public TextView moneyTV;
        public TextView tvInvoice;
        public TextView tvChange;
        public String time;
        public String status;
        public String type;
        public String saveDay;
        public String label;
        public Double money;

        private ViewHolder() {
        }
    }
}
