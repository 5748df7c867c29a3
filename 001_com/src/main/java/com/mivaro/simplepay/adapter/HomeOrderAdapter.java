/*
 * Binds a list of orders, one row each. A row shows the date, order number, a status text mapped
 * from payStatus, a thumbnail grid of goods, the total, and a freight note. Thumbnails are drawn
 * by a HomeOrderGoodAdapter created for each bind. The grid is sized here for at most four cells,
 * matching that adapter's cap. Tapping a row or any grid cell calls getOrderDetail, which opens
 * OrderDetailActivity with the order id and supplier codes in a ServiceDataBean. add and clear
 * only change the backing list; they do not call notifyDataSetChanged.
 */
package com.mivaro.simplepay.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.simplepay.activity.OrderDetailActivity;
import com.mivaro.simplepay.model.Order;
import com.mivaro.simplepay.model.OrderGood;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.utils.FunctionUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 委托单列表
 */
public class HomeOrderAdapter extends BaseAdapter {
    
    private List<Order> orders;
    private Context context;
    private String chineseSign;
    private int itemWidth;
    private int spacingWidth;

    public HomeOrderAdapter(Context context) {
        this.context = context;
        orders = new ArrayList<Order>();
        // Resource string followed by "%s", used with String.format to prefix each price.
        chineseSign = context.getResources().getString(R.string.chinese_sign) + "%s";
        // 取宽
        itemWidth = ViewUtils.getWidthSize(context, 140);
        spacingWidth = ViewUtils.getWidthSize(context, 10);
    }

    public void add(List<Order> list) {
        if (orders != null && list != null) {
            orders.addAll(list);
        }
    }

    public void clear() {
        if (orders != null) {
            orders.clear();
        }
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Order getItem(int position) {
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row and caches its views on first use; recycled rows reuse the cached
        // ViewHolder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_simplepay_order, null);
            holder.orderDate = (TextView)convertView.findViewById(R.id.order_date);
            holder.orderNum = (TextView)convertView.findViewById(R.id.order_num);
            holder.orderState = (TextView)convertView.findViewById(R.id.order_state);
            holder.orderGoodList = (GridView)convertView.findViewById(R.id.order_good_list);
            holder.orderPrice = (TextView)convertView.findViewById(R.id.order_price);
            holder.orderFreight = (TextView)convertView.findViewById(R.id.order_freight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns the stored Order, and its fields are read directly, so every element
        // added through add must be non-null.
        final Order order = getItem(position);
        String orderDate = order.getOrderDttm();
        orderDate = FunctionUtils.parseDate(orderDate, "yyyy-MM-dd");
        orderDate = FunctionUtils.parseDate(orderDate, "yyyy-MM-dd");
        holder.orderDate.setText(orderDate);
        String orderNum = order.getOmsOrderId();
        if (TextUtils.isEmpty(orderNum)) {
            orderNum = "";
        }
        holder.orderNum.setText("订单编号：" + orderNum);
        String state = order.getPayStatus();
        String stateStr = "";
        // Status mapping: "10" and "20" show processing, "12" shows error, "30"/"40"/"50"/"60"
        // show completed, and "70"/"80"/"15"/"58"/"75" show cancelled; any other code, or null,
        // shows empty text.
        if ("10".equals(state)) {
            stateStr = "处理中";
        } else if ("20".equals(state)) {
            stateStr = "处理中";
        } else if ("12".equals(state)) {//处理异常
            stateStr = "处理异常";
        } else if ("30".equals(state) || "40".equals(state) || "50".equals(state) || "60".equals(state)) {
            stateStr = "已完成";
        } else if ("70".equals(state) || "80".equals(state) || "15".equals(state) || "58".equals(state) || "75".equals(state)) {//已取消
            stateStr = "已取消";
        }
        holder.orderState.setText(stateStr);
        
        List<OrderGood> goodList = order.getGoodsList();
        if (goodList != null && goodList.size() > 0) {
            int size = goodList.size();
            int num;
            // At most four columns, because the goods adapter shows at most four cells. For
            // example, 3 goods give 3 columns and 7 goods give 4.
            if (size >= 5) {
                num = 4;
            } else {
                num = size;
            }
            holder.orderGoodList.setNumColumns(num);
            holder.orderGoodList.setColumnWidth(itemWidth);
            // 设置Item默认间隔
            holder.orderGoodList.setHorizontalSpacing(spacingWidth);
            // 设置Gridview拉伸模式
            holder.orderGoodList.setStretchMode(GridView.NO_STRETCH);
            // 改变GridView容器大小
            ViewGroup.LayoutParams params = holder.orderGoodList.getLayoutParams();
            // The grid width is exact for num cells. With num = 4 it is 4 × itemWidth + 3 ×
            // spacingWidth, and NO_STRETCH keeps the cells at itemWidth.
            params.width = itemWidth * num + spacingWidth * (num - 1);
            holder.orderGoodList.setLayoutParams(params);
            // A new adapter is created on every bind because the GridView may belong to a recycled
            // row that showed another order.
            HomeOrderGoodAdapter adapter = new HomeOrderGoodAdapter(context);
            adapter.add(goodList);
            holder.orderGoodList.setAdapter(adapter);
        } else {
            // Removes the previous order's thumbnails from a recycled row that has no goods.
            holder.orderGoodList.setAdapter(null);
        }
        String priceStr = "合计：";
        priceStr += String.format(chineseSign, StringUtil.formatToPrice(order.getOrderPayAmount()));
        holder.orderPrice.setText(priceStr);
        String freight = order.getFreightPrice();
        if (TextUtils.isEmpty(freight)) {
            // A missing freight is treated as zero, so the free-shipping text is shown.
            freight = "0.0";
        }
        String freightStr = "";
        // The freight is passed through FunctionUtils with the "##0.0" pattern and compared with
        // 0.0; a zero result shows "（免运费）", anything else shows the formatted freight inside
        // "（含运费…）".
        if (0.0 == FunctionUtils.getFloat(FunctionUtils.parseFloatByString(freight), "##0.0")) {
            freightStr = "（免运费）";
        } else {
            freightStr = "（含运费";
            freightStr += String.format(chineseSign, StringUtil.formatToPrice(freight));
            freightStr += "）";
        }
        holder.orderFreight.setText(freightStr);
        
        // Listeners are set again on every bind so the captured order matches this position rather
        // than the row's earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderDetail(order);
            }
        });
        // The grid cells take their own taps, so the grid also routes item clicks to the same
        // order detail.
        holder.orderGoodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                getOrderDetail(order);
            }
        });
        return convertView;
    }
    
    /**
     * Caches one row's child views so findViewById runs only when the row is inflated.
     */
    public final class ViewHolder {
        public TextView orderDate;
        public TextView orderNum;
        public TextView orderState;
        public GridView orderGoodList;
        public TextView orderPrice;
        public TextView orderFreight;

        private ViewHolder() {}
    }
    
    /**
     * Puts "orderId" in the map always. "supplierCode" holds the non-empty supplier codes of the
     * goods in order, with duplicates kept, and is added only when at least one exists.
     */
    private void getOrderDetail(Order order) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        ServiceDataBean serviceDataBean = new ServiceDataBean();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", order.getOmsOrderId());
        List<String> supplierCodeList = new ArrayList<String>();
        List<OrderGood> goods = order.getGoodsList();
        if (goods != null && goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                OrderGood good = goods.get(i);
                if (good != null) {
                    String supplierCode = good.getSupplierCode();
                    if (!TextUtils.isEmpty(supplierCode)) {
                        supplierCodeList.add(supplierCode);
                    }
                }
            }
        }
        if (supplierCodeList.size() > 0) {
            map.put("supplierCode", supplierCodeList);
        }
        serviceDataBean.setDashGouInfo(map);
        intent.putExtra("item", serviceDataBean);
        context.startActivity(intent);
    }
    
}
