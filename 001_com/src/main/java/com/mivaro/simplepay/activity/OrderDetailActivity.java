/*
 * Shows one order's details. onCreate reads the order id and supplier codes from the launching
 * intent, builds header and footer views around an expandable goods list, and starts an
 * order-detail query once the network is available. The query result arrives on
 * mOrderDetailQueryHandler, which fills the header, footer and per-shop goods groups, and which
 * decides whether the cancel button appears. Tapping that button opens a confirm dialog whose
 * confirm action sends a cancel request, and its answer arrives on mOrderCancelHandler.
 * mCancelFlag and isCShop are shared by the detail result, the button click and the cancel result.
 */
package com.mivaro.simplepay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.simplepay.adapter.OrderDetailAdapter;
import com.mivaro.simplepay.model.OrderCancelResponse;
import com.mivaro.simplepay.model.OrderData;
import com.mivaro.simplepay.model.OrderDataCGood;
import com.mivaro.simplepay.model.OrderDataGood;
import com.mivaro.simplepay.model.OrderDetail;
import com.mivaro.simplepay.net.OrderCancelHandler;
import com.mivaro.simplepay.net.OrderDetailQueryHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends SmartHomeBaseActivity implements OnClickListener{

    private Context mContext;
    private ExpandableListView mOrderDetailList;
    private LoadView mLoadView;
    private TextView mBtnRight;
    private OrderDetailAdapter mOrderDetailAdapter;
    private String mOrderId;
    /**
     * JSON array string of de-duplicated supplier codes, passed with mOrderId to the detail query;
     * it stays null when the intent carries no supplier list.
     */
    private String mSupplierCode;
    /**
     * Cancel state set by the detail result or by the last cancel result. Only the value "1" lets
     * the cancel button act, and the cancel handler sets "0" after a cancel succeeds.
     */
    private String mCancelFlag;
    /**
     * Set to true when the order has a non-empty embedded-shop list; while it is true the cancel
     * button is neither shown nor acted on.
     */
    private boolean isCShop;
    private ImageView mBrandLogoView;
    private TextView mOrderStatusView;
    private TextView mReceiveNameView;
    private TextView mRreceiveMobileView;
    private TextView mReceiveAddressView;
    private TextView mOrderIdView;
    private TextView mOrderDttmView;
    private TextView mPaymentDescView;
    private TextView mOrderAmountView;
    private TextView mGoodsAmountView;
    private TextView mFreightPriceView;
    private TextView mPayAmountView;

    /**
     * Receives the cancel result. The loading view is hidden for every message, but only what == 0
     * with a non-null OrderCancelResponse is acted on.
     */
    private Handler mOrderCancelHandler = new Handler(){
        public void handleMessage(Message msg) {
            mLoadView.hideLoadView();
            if(msg.what == 0){
                OrderCancelResponse response = (OrderCancelResponse) msg.obj;
                if(response == null){
                    return;
                }
                String ret = response.getRet();
                // A ret of "0" means the cancel succeeded, so the flag drops to "0" and later
                // clicks no longer open the dialog. Any other ret keeps the order cancellable and
                // shows the server message if there is one.
                if("0".equals(ret)){
                    mCancelFlag = "0";
                    mBtnRight.setText("已取消");
                }else{
                    mCancelFlag = "1";
                    String message = response.getMsg();
                    if(!TextUtils.isEmpty(message)){
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Receives the order-detail query result. It hides the loading view, then for what == 0 and
     * code "0" fills every view from OrderData; other what values change nothing else.
     */
    private Handler mOrderDetailQueryHandler = new Handler(){
        @SuppressLint("StringFormatInvalid")
        public void handleMessage(Message msg) {
            mLoadView.hideLoadView();
            if(msg.what == 0){
                OrderDetail orderDetail = (OrderDetail) msg.obj;
                if(orderDetail == null) {
                    return;
                }
                String code = orderDetail.getCode();
                if("0".equals(code)){
                    OrderData orderData = orderDetail.getData();
                    if(orderData != null){

                        //品牌logo
                        String brandLogoUrl = orderData.getBrandLogo();
                        // The brand logo value is appended to the configured image prefix, and the
                        // default order-device drawable is passed as the placeholder.
                        brandLogoUrl = SmartHomeConfig.getInstance().imgPrefixUrl + brandLogoUrl;
                        ImageLoaderUtil.getInstance().displayImage(OrderDetailActivity.this,
                                R.drawable.bg_home_order_device_default,
                                brandLogoUrl,
                                OrderDetailActivity.this.mBrandLogoView);

                        //订单状态
                        String orderStatus = orderData.getOrderStatus();
                        // Null or empty text fields become an empty string, so labelled fields
                        // such as name and address show just their prefix.
                        orderStatus = TextUtils.isEmpty(orderStatus)?"":orderStatus;
                        mOrderStatusView.setText(orderStatus);

                        //收件人名称
                        String receiveName = orderData.getReceiveName();
                        receiveName = TextUtils.isEmpty(receiveName)?"":receiveName;
                        mReceiveNameView.setText("收件人：" + receiveName);

                        //手机号
                        String receiveMobile = orderData.getReceiveMobile();
                        receiveMobile = TextUtils.isEmpty(receiveMobile)?"":receiveMobile;
                        mRreceiveMobileView.setText(receiveMobile);

                        //收货地址
                        String receiveAddress = orderData.getReceiveAddress();
                        receiveAddress = TextUtils.isEmpty(receiveAddress)?"":receiveAddress;
                        mReceiveAddressView.setText("收货地址："+receiveAddress);

                        //订单号
                        String orderId = orderData.getOrderId();
                        orderId = TextUtils.isEmpty(orderId)?"":orderId;
                        mOrderIdView.setText(orderId);

                        //下单时间
                        String orderDttm = orderData.getOrderDttm();
                        orderDttm = TextUtils.isEmpty(orderDttm)?"":orderDttm;
                        mOrderDttmView.setText(orderDttm);

                        //支付方式
                        String paymentDesc = orderData.getPaymentDesc();
                        paymentDesc = TextUtils.isEmpty(paymentDesc)?"":paymentDesc;
                        mPaymentDescView.setText(paymentDesc);

                        // Pattern made of the currency sign from resources followed by %s; each
                        // amount is run through StringUtil.formatToPrice before it is put into
                        // this pattern.
                        String priceFormatStr = getResources()
                                .getString(R.string.chinese_sign) + "%s";

                        //订单金额
                        String orderAmount = orderData.getOrderAmount();
                        mOrderAmountView.setText(String.format(priceFormatStr,
                                StringUtil.formatToPrice(orderAmount)));

                        //商品金额
                        String goodsAmount = orderData.getGoodsAmount();
                        mGoodsAmountView.setText(String.format(priceFormatStr,
                                StringUtil.formatToPrice(goodsAmount)));

                        //配送费
                        String freightPrice = orderData.getFreightPrice();
                        freightPrice = StringUtil.formatToPrice(freightPrice);
                        // Free freight is detected only when the formatted value equals the exact
                        // string 0.00; any other value is shown with the currency sign.
                        if("0.00".equals(freightPrice)){
                            freightPrice = "免运费";
                            mFreightPriceView.setText(freightPrice);
                        }else{
                            freightPrice = StringUtil.formatToPrice(freightPrice);
                            mFreightPriceView.setText(String.format(priceFormatStr, freightPrice));
                        }

                        //实付金额
                        String payAmount = orderData.getPayAmount();
                        mPayAmountView.setText(String.format(priceFormatStr,
                                StringUtil.formatToPrice(payAmount)));

                        // groupData and childData are parallel lists for the expandable adapter:
                        // index i holds a group title and that group's goods.
                        List<String> groupData = new ArrayList<String>();
                        List<List<OrderDataGood>> childData = new ArrayList<List<OrderDataGood>>();
                        List<OrderDataGood> goodList = orderData.getGoodsList();

                        //自营商品
                        if(goodList != null && goodList.size() > 0){
                            isCShop = false;
                            groupData.add("示例商城自营");
                            childData.add(goodList);
                        }

                        //内嵌商家
                        List<OrderDataCGood> cshopList = orderData.getcShopList();
                        if(cshopList != null && cshopList.size() > 0){
                            // isCShop becomes true as soon as the embedded-shop list is non-empty,
                            // even if its entries hold no goods and even when own-store goods
                            // exist. That hides the cancel option below.
                            isCShop = true;
                            for (int i = 0; i < cshopList.size(); i++) {
                                OrderDataCGood cGood = cshopList.get(i);
                                if(cGood != null){

                                    String cshopName = cGood.getcShopName();
                                    // A shop is added only when it has goods, so the two
                                    // lists keep the same length.
                                    List<OrderDataGood> cshopGoodList = cGood.getcShopGoodsList();
                                    if(cshopGoodList != null && cshopGoodList.size() > 0){
                                        groupData.add(cshopName);
                                        childData.add(cshopGoodList);
                                    }
                                }
                            }
                        }

                        // The adapter gets data only when both lists line up. Every group is then
                        // expanded, and because group clicks are consumed in onCreate, the groups
                        // stay expanded.
                        if (groupData.size() == childData.size()) {
                            mOrderDetailAdapter.addGroupList(groupData);
                            mOrderDetailAdapter.addChildList(childData);
                            mOrderDetailAdapter.notifyDataSetChanged();
                            for (int i = 0; i < mOrderDetailAdapter.getGroupCount(); i++) {
                                mOrderDetailList.expandGroup(i);
                            }
                        }

                        // The cancel button is shown only for flag "1" on an order without
                        // embedded shops; it starts hidden from onCreate.
                        mCancelFlag = orderData.getCancelFlag();
                        if("1".equals(mCancelFlag) && !isCShop){
                            mBtnRight.setText("取消订单");
                            mBtnRight.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // A failure code only shows the server's message; the views keep whatever they
                    // held.
                    String msgStr = orderDetail.getMsg();
                    if(!TextUtils.isEmpty(msgStr)){
                        Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the order id and supplier codes and builds the page. It then either shows the
        // no-network view with a retry button or starts the detail query right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplepay_order_detail);
        mContext = this;
        mLoadView = new LoadView(this,
                (RelativeLayout) findViewById(R.id.load_parent));

        Intent intent = getIntent();
        if(intent != null){
            // The order reference comes as a ServiceDataBean under the extra "item". Its map must
            // hold orderId as a String and supplierCode as a List; anything else leaves those
            // fields null.
            Serializable itemObj = intent.getSerializableExtra("item");
            if(itemObj != null && itemObj instanceof ServiceDataBean){
                ServiceDataBean dataBean = (ServiceDataBean) itemObj;
                if(dataBean != null){
                    Map<String, Object> dashGouInfo = dataBean.getDashGouInfo();
                    if(dashGouInfo != null){
                        if(dashGouInfo.containsKey("orderId")){
                            Object orderIdObj = dashGouInfo.get("orderId");
                            if(orderIdObj != null && orderIdObj instanceof String){
                                mOrderId = (String) orderIdObj;
                            }
                        }

                        if(dashGouInfo.containsKey("supplierCode")){
                            Object supplierCodeObjs = dashGouInfo.get("supplierCode");
                            if(supplierCodeObjs != null && supplierCodeObjs instanceof List<?>){
                                @SuppressWarnings("unchecked")
                                List<String> supplierList = (List<String>) supplierCodeObjs;
                                if(supplierList != null){
                                    //去重
                                    HashSet<String> tmp = new HashSet<String>(supplierList);
                                    supplierList.clear();
                                    supplierList.addAll(tmp);
                                    mSupplierCode = new Gson().toJson(supplierList);
                                }
                            }
                        }
                    }
                }
            }
        }

        setSubPageTitle("订单详情");
        displayBackBtn(this);

        mBtnRight = (TextView) findViewById(R.id.btn_right_tv);
        // Stays hidden until a query result shows that the order is cancellable.
        mBtnRight.setVisibility(View.GONE);
        mBtnRight.setOnClickListener(this);

        View orderDetailHeadView = LayoutInflater.from(mContext)
                .inflate(R.layout.view_simplepay_order_detail_head, null);
        mBrandLogoView = (ImageView) orderDetailHeadView.findViewById(R.id.brandLogo);
        mOrderStatusView = (TextView) orderDetailHeadView.findViewById(R.id.orderStatus);
        mReceiveNameView = (TextView) orderDetailHeadView.findViewById(R.id.receiveName);
        mRreceiveMobileView = (TextView) orderDetailHeadView.findViewById(R.id.receiveMobile);
        mReceiveAddressView = (TextView) orderDetailHeadView.findViewById(R.id.receiveAddress);

        View orderDetailFootView = LayoutInflater.from(mContext)
                .inflate(R.layout.view_simplepay_order_detail_foot, null);
        mOrderIdView = (TextView) orderDetailFootView.findViewById(R.id.orderId);
        mOrderDttmView = (TextView) orderDetailFootView.findViewById(R.id.orderDttm);
        mPaymentDescView = (TextView) orderDetailFootView.findViewById(R.id.paymentDesc);
        mOrderAmountView = (TextView) orderDetailFootView.findViewById(R.id.orderAmount);
        mGoodsAmountView = (TextView) orderDetailFootView.findViewById(R.id.goodsAmount);
        mFreightPriceView = (TextView) orderDetailFootView.findViewById(R.id.freightPrice);
        mPayAmountView = (TextView) orderDetailFootView.findViewById(R.id.payAmount);

        mOrderDetailList = (ExpandableListView) findViewById(R.id.order_detail_list);
        mOrderDetailList.setGroupIndicator(null);
        // Header and footer are added before setAdapter, which ListView required on older platform
        // versions. The header holds the receiver and status; the footer holds the id, date and
        // amounts.
        mOrderDetailList.addHeaderView(orderDetailHeadView);
        mOrderDetailList.addFooterView(orderDetailFootView);

        // Returning true consumes group clicks, so groups cannot be collapsed after the result
        // handler expands them.
        mOrderDetailList.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        mOrderDetailAdapter = new OrderDetailAdapter(mContext);
        mOrderDetailList.setAdapter(mOrderDetailAdapter);

        // When offline, the retry button re-checks the network on each tap, and only once
        // connected does it hide the error view and start the query.
        if(!UIHelper.isNetworkConnected(mContext)){
            final RelativeLayout moreView = (RelativeLayout) findViewById(R.id.error_net);
            moreView.setVisibility(View.VISIBLE);
            Button btn = (Button) moreView.findViewById(R.id.no_net_resend);
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!UIHelper.isNetworkConnected(mContext)) {
                        moreView.setVisibility(View.VISIBLE);
                    } else {
                        moreView.setVisibility(View.GONE);
                        mLoadView.displayLoadView();
                        new OrderDetailQueryHandler(mOrderDetailQueryHandler).queryOrderDetail(mOrderId, mSupplierCode);
                    }
                }
            });
        }else{
            mLoadView.displayLoadView();
            new OrderDetailQueryHandler(mOrderDetailQueryHandler).queryOrderDetail(mOrderId, mSupplierCode);
        }
    }

    @Override
    public void onClick(View v) {
        // Re-checks the same condition used to show the button, so the tap does nothing after a
        // successful cancel (flag "0") or for embedded-shop orders.
        int id = v.getId();
        if(R.id.btn_right_tv == id){
            if("1".equals(mCancelFlag) && !isCShop){
                cancelOrderDialog();
            }
        }
    }

    /**
     * Builds a confirm dialog from the shared tip layout. Its cancel button only dismisses it. Its
     * confirm button dismisses it, shows the loading view and sends the cancel request for
     * mOrderId, whose result comes back on mOrderCancelHandler.
     */
    private void cancelOrderDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_simplepay_bind_return,
                null);
        TextView tipsView = (TextView) view.findViewById(R.id.tips);
        tipsView.setText("确定取消此订单？");
        tipsView.setGravity(Gravity.CENTER);
        TextView cancleBtnTV = (TextView) view.findViewById(R.id.dialog_cancle);
        cancleBtnTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView confirmBtnTV = (TextView) view.findViewById(R.id.dialog_confirm);
        confirmBtnTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mLoadView.displayLoadView();
                new OrderCancelHandler(mOrderCancelHandler).cancelOrder(mOrderId);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
