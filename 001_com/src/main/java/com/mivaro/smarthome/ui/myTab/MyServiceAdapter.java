/*
 * Turns a list of ServiceDataBean messages into list rows of three layouts: plain text, image with
 * text, and purchase notices. getView asks getItemViewType for the layout, and each init method
 * then reuses a recycled row through its ViewHolder tag, fills it from the bean or its dashGouInfo
 * map, and sets a long-click listener that opens the delete dialog. Image-text and purchase rows
 * also get a click listener that marks the message read and opens its detail screen. The list
 * given to setData is kept by reference, and deletes remove rows from it directly. When the last
 * row is deleted the host is closed, so mContext must be an Activity.
 */
package com.mivaro.smarthome.ui.myTab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.simplepay.activity.OrderDetailActivity;
import com.mivaro.simplepay.activity.RankDetailActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyServiceAdapter extends BaseAdapter {

    /**
     * View types must stay within 0 to getViewTypeCount() - 1, here 0 to 2. ListView uses them to
     * pick which recycled rows may be handed back to a given row.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE_TEXT = 1;
    private static final int TYPE_SIMPLEPAY = 2;
    /**
     * Used to inflate rows, build the dialog and start activities. delService also casts it to
     * Activity.
     */
    private Context mContext;
    /**
     * The caller's own list, not a copy: clear() and delService change it in place.
     */
    private List<ServiceDataBean> mServiceList;
    private Drawable mDefaultDrawable;

    public MyServiceAdapter(Context context) {
        this.mContext = context;
        mDefaultDrawable = mContext.getResources().getDrawable(R.drawable.discover_default_one);
    }

    /**
     * Only stores the reference. The caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<ServiceDataBean> data) {
        this.mServiceList = data;
    }

    /**
     * Empties the list object passed to setData, so a caller holding that same list sees it
     * emptied too. No redraw is requested here.
     */
    public void clear() {
        if (mServiceList != null) {
            mServiceList.clear();
        }
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows. ListView then never asks for items, so the
        // other methods that read mServiceList are not reached while it is null.
        if (mServiceList != null && !mServiceList.isEmpty()) {
            return mServiceList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so after a delete the rows below it take new ids.
        return position;
    }

    /**
     * serviceId "-1" takes priority over the flag and always gives the text layout. Otherwise
     * flags "2", "3" and "5" give text, "0" or an empty flag gives image-text, and "1" or "4"
     * gives the cashier layout. Any other flag returns -1, and getView then builds a text layout
     * for the row.
     */
    @Override
    public int getItemViewType(int position) {
        String flag = mServiceList.get(position).getFlag();
        if ("-1".equals(mServiceList.get(position).getServiceId())
                || "2".equals(flag) || "3".equals(flag)|| "5".equals(flag)) {
            return TYPE_TEXT;
        } else if ("0".equals(flag) || TextUtils.isEmpty(flag)) {
            return TYPE_IMAGE_TEXT;
        } else if ("1".equals(flag) || "4".equals(flag)) {
            return TYPE_SIMPLEPAY;
        }
        // AdapterView.ITEM_VIEW_TYPE_IGNORE is -1, so rows of an unknown flag are not kept for
        // reuse by other rows.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of non-negative view types above. A new layout needs both a new
        // constant and a higher count here.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This local differs from the parameter only in case. The parameter is the recycled row
        // passed in, and this local is the row returned.
        View convertview = null;
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_TEXT:
                convertview = initTextService(convertView, position);
                break;
            case TYPE_IMAGE_TEXT:
                convertview = initImageTextService(convertView, position);
                break;
            case TYPE_SIMPLEPAY:
                convertview = initSimplepayService(convertView, position);
                break;
            default:
                convertview = initTextService(convertView, position);
                break;
        }
        return convertview;
    }

    /**
     * 我的服务详情
     *
     * @param context
     * @param item
     */
    private void goServiceDetail(Context context, ServiceDataBean item) {
        // The element number is set even when item is null and nothing else happens.
        StaticUtils.setElementNo("015003002");
        if (item == null) {
            return;
        }
        // The message is marked read before navigating, whichever screen opens. Only image-text
        // and purchase rows call this, so flags 1 and 4 reach here from purchase rows and other
        // flags from image-text rows.
        DbSingleton.getSingleton().setServiceNumDetailRead(item.getId());
        String flag = item.getFlag();
        if ("1".equals(flag)) {
            Intent intent = new Intent();
            intent.putExtra("item", item);
            intent.setClass(context, OrderDetailActivity.class);
            context.startActivity(intent);
        } else if ("4".equals(flag)) {
            Intent intent = new Intent();
            intent.putExtra("item", item);
            intent.setClass(context, RankDetailActivity.class);
            context.startActivity(intent);
        } else {
            // Every flag other than 1 and 4 opens the web detail page, keyed by the message id and
            // built on the configured base address.
            String url = SmartHomeConfig.getInstance().httpBaseShCssWeb + "contentService/contentServiceDetail.do?messageId="
                    + item.getMessageId();
            Intent intent = new Intent();
            intent.putExtra("url", url);
            // The close button is hidden only for flag "0". For example, an image-text row with an
            // empty flag opens the same page with this set to false.
            intent.putExtra("isHideCloseBtn",
                    "0".equals(item.getFlag()));
            intent.setClass(context, WebViewCommonActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 删除服务
     *
     * @param item
     * @param position
     */
    @SuppressLint("InflateParams")
    private void delService(final ServiceDataBean item, final int position) {
        // Builds and shows a confirm dialog each time it is called. Nothing changes until OK is
        // pressed.
        StaticUtils.setElementNo("015003001");
        final Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.delete_device_dialog_layout, null);
        TextView delMessage = (TextView) layout.findViewById(R.id.delete_dialog_msg);
        delMessage.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        delMessage.setText("确认删除消息？");
        TextView cancelBtn = (TextView) layout.findViewById(R.id.delete_device_dialog_cancle);
        TextView okBtn = (TextView) layout.findViewById(R.id.delete_device_dialog_ok_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before the null check, so a null item still closes it.
                dialog.dismiss();
                if (item == null) {
                    return;
                }
                // 删除当前记录
                DbSingleton.getSingleton().delServiceNumMessage(item.getId());

                //刷新页面
                mServiceList.remove(position);
                // mContext is cast to Activity here, so an adapter built on any other Context
                // would fail when the last row is deleted.
                if (getCount() == 0) {   //当服务消息个数为0的时候 跳转到上个页面
                    ((Activity) mContext).finish();
                } else {
                    notifyDataSetChanged();
                }
            }
        });
        dialog.setContentView(layout);
        dialog.show();

    }

    /**
     * 普通文本服务消息
     *
     * @param convertView
     * @param position
     * @return
     */
    private View initTextService(View convertView, final int position) {
        // A new row is inflated only when nothing was recycled. A recycled row of this type
        // already carries its holder as its tag, so the lookups are not repeated.
        ViewHolder holder;
        // 复用布局
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myservice_list_text, null);
            holder.serviceContentTextView = (LinearLayout) convertView.findViewById(R.id.service_content_text);
            // The content block is made visible once, at inflation. Recycled rows keep that state.
            holder.serviceContentTextView.setVisibility(View.VISIBLE);
            holder.mServiceTime = (TextView) convertView.findViewById(R.id.service_item_service_time_tv);
            holder.textTitleView = (TextView) convertView.findViewById(R.id.text_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置时间
        holder.mServiceTime.setText(
                DateUtil.convert(mServiceList.get(position).getUpdateTime()));
        // 设置消息内容
        String serviceId = mServiceList.get(position).getServiceId();
        String flag = mServiceList.get(position).getFlag();
        // Rows with serviceId "-1" or flag "2", "3" or "5" get a title here; rows of an unknown
        // flag (view type -1, never recycled) keep the layout's empty title.
        if ("-1".equals(serviceId)) {
            holder.textTitleView.setText(mServiceList.get(position).getMessageTitle());
        } else {
            if ("2".equals(flag) || "3".equals(flag) || "5".equals(flag)) {
                // A missing map becomes an empty one, so the lookup gives null. TextView shows
                // null as empty text.
                Map<String, Object> dashGouInfo = mServiceList.get(position).getDashGouInfo();
                if (dashGouInfo == null) {
                    dashGouInfo = new HashMap<>();
                }
                String msg = (String) dashGouInfo.get("msg");
                holder.textTitleView.setText(msg);
            }
        }
        // The listener is replaced on every bind so that it captures this row's current position.
        // Text rows get no click listener, so tapping them does nothing.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 删除选中项
                delService((ServiceDataBean) getItem(position), position);
                return true;
            }
        });
        return convertView;
    }

    /**
     * 图文类服务消息
     *
     * @param convertView
     * @param position
     * @return
     */
    private View initImageTextService(View convertView, final int position) {
        ViewHolder holder;
        // 复用布局
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myservice_list_image_text, null);
            holder.serviceContentImageTextView = (LinearLayout) convertView.findViewById(R.id.service_content_image_text);
            holder.serviceContentImageTextView.setVisibility(View.VISIBLE);
            holder.mServiceTime = (TextView) convertView.findViewById(R.id.service_item_service_time_tv);
            holder.imageTextImageView = (ImageView) convertView.findViewById(R.id.image_text_image);
            holder.imageTextTitleView = (TextView) convertView.findViewById(R.id.image_text_title);
            holder.imageTextDescView = (TextView) convertView.findViewById(R.id.image_text_desc);
            holder.imageTextReadAllView = (TextView) convertView.findViewById(R.id.image_text_readAll);
            // Keeps the layout's original "read all" label so a recycled row can be reset to it
            // after it showed the "查看详情" text for another row.
            holder.imageTextReadAllDefault = holder.imageTextReadAllView.getText();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置时间
        holder.mServiceTime.setText(
                DateUtil.convert(mServiceList.get(position).getUpdateTime()));
        // 设置消息内容
        String imageurl = mServiceList.get(position).getResourceId();
        // With no image address the image is hidden. That also stops a recycled row from showing
        // the image of a row it held before.
        if (TextUtils.isEmpty(imageurl)) {
            holder.imageTextImageView.setVisibility(View.GONE);
        } else {
            holder.imageTextImageView.setVisibility(View.VISIBLE);
            // R.drawable.discover_default_one is passed as the image shown while loading or when
            // loading fails.
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.discover_default_one, imageurl,
                    holder.imageTextImageView);
        }
        // 设置服务消息体
        holder.imageTextTitleView.setText(mServiceList.get(position).getMessageTitle());
        holder.imageTextDescView.setText(mServiceList.get(position).getMessageAbstract());
        // 设置服务详情
        if ("0040".equals(mServiceList.get(position).getCategoryId())) {
            holder.imageTextReadAllView.setText("查看详情");
        } else {
            holder.imageTextReadAllView.setText(holder.imageTextReadAllDefault);
        }
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 删除选中项
                delService((ServiceDataBean) getItem(position), position);
                return true;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 我的服务详情
                goServiceDetail(mContext, (ServiceDataBean) getItem(position));
            }
        });
        return convertView;
    }

    /**
     * 苏宁收银台消息
     *
     * @param convertView
     * @param position
     * @return
     */
    private View initSimplepayService(View convertView, final int position) {
        // Only flags "1" and "4" map to this layout, so the if / else-if below covers every row
        // this method receives.
        ViewHolder holder;
        // 复用布局
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myservice_list_simplepay, null);
            holder.serviceContentPurchaseView = (LinearLayout) convertView.findViewById(R.id.service_content_purchase);
            holder.serviceContentPurchaseView.setVisibility(View.VISIBLE);
            holder.mServiceTime = (TextView) convertView.findViewById(R.id.service_item_service_time_tv);
            holder.purchaseTipView = (TextView) convertView.findViewById(R.id.purchase_tip);
            holder.purchaseLineTitleView = (TextView) convertView.findViewById(R.id.purchase_line_title);
             holder.purchaseLineContentView = (TextView) convertView.findViewById(R.id.purchase_line_content);
            holder.purchaseLine1TitleView = (TextView) convertView.findViewById(R.id.purchase_line1_title);
            holder.purchaseLine1ContentView = (TextView) convertView.findViewById(R.id.purchase_line1_content);
            holder.purchaseLine2TitleView = (TextView) convertView.findViewById(R.id.purchase_line2_title);
            holder.purchaseLine2ContentView = (TextView) convertView.findViewById(R.id.purchase_line2_content);
            holder.purchaseLine3RootView = (RelativeLayout) convertView.findViewById(R.id.purchase_line3_root);
            holder.purchaseLine3TitleView = (TextView) convertView.findViewById(R.id.purchase_line3_title);
            holder.purchaseLine3ContentView = (TextView) convertView.findViewById(R.id.purchase_line3_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置时间
        holder.mServiceTime.setText(
                DateUtil.convert(mServiceList.get(position).getUpdateTime()));
        // 设置消息内容
        String flag = mServiceList.get(position).getFlag();
        // A missing map is replaced by an empty one. Each lookup below then gives null instead of
        // throwing.
        Map<String, Object> dashGouInfo = mServiceList.get(position).getDashGouInfo();
        if (dashGouInfo == null) {
            dashGouInfo = new HashMap<>();
        }
        // 设置服务消息体
        if ("1".equals(flag)) { // 订单提醒
            String orderId = (String) dashGouInfo.get("orderId");
            String orderGoodsNum = (String) dashGouInfo.get("orderGoodsNum");
            String payAmount = (String) dashGouInfo.get("payAmount");
            String brandName = (String) dashGouInfo.get("brandName");
            // 提醒标题
            holder.purchaseTipView.setText("新订单提醒:");
            // 支付金额
            holder.purchaseLineTitleView.setText(Html.fromHtml("金&nbsp;&nbsp;&nbsp;&nbsp;额:"));
            holder.purchaseLineContentView.setText("\u00A5" + payAmount);
            // 品牌名称
            holder.purchaseLine1TitleView.setText(Html.fromHtml("品&nbsp;&nbsp;&nbsp;&nbsp;牌:"));
            holder.purchaseLine1ContentView.setText(brandName);
            // 订单号
            holder.purchaseLine2TitleView.setText("订单号:");
            holder.purchaseLine2ContentView.setText(orderId);
            // 订单数量
            holder.purchaseLine3RootView.setVisibility(View.VISIBLE);
            holder.purchaseLine3TitleView.setText(Html.fromHtml("数&nbsp;&nbsp;&nbsp;&nbsp;量:"));
            holder.purchaseLine3ContentView.setText(orderGoodsNum + "件商品");
        } else if ("4".equals(flag)) {  // 云钻返还提醒
            String billDate = (String) dashGouInfo.get("billDate");
            String drillDate = (String) dashGouInfo.get("drillDate");
            String addAmt = (String) dashGouInfo.get("addAmt");
            addAmt = CommonUtils.subZeroAndDot(addAmt);
            // 提醒标题
            holder.purchaseTipView.setText("返还云钻提醒:");
            // 返还云钻
            holder.purchaseLineTitleView.setText(Html.fromHtml("云&nbsp;&nbsp;&nbsp;&nbsp;钻:"));
            // For example, if subZeroAndDot returns "5", the line reads "+5个".
            holder.purchaseLineContentView.setText("+" + addAmt + "个");
            // 账单月
            holder.purchaseLine1TitleView.setText("账单月:");
            holder.purchaseLine1ContentView.setText(DateUtil.format(billDate,
                    "yyyy-MM", "yyyy年MM月"));
            // 返还日
            holder.purchaseLine2TitleView.setText("返还日:");
            holder.purchaseLine2ContentView.setText(DateUtil.format(drillDate,
                    "yyyy-MM-dd", "yyyy年MM月dd日"));
            // 订单数量
            holder.purchaseLine3RootView.setVisibility(View.GONE);
        }
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 删除选中项
                delService((ServiceDataBean) getItem(position), position);
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 我的服务详情
                goServiceDetail(mContext, (ServiceDataBean) getItem(position));
            }
        });
        return convertView;
    }


    /**
     * One holder class serves all three layouts. Each init method fills only its own layout's
     * fields and leaves the rest null. This works because ListView hands back only a recycled row
     * of the same view type, so a holder never reaches a method that reads fields it lacks.
     */
    static class ViewHolder {
        private TextView mServiceTime;
        private LinearLayout serviceContentTextView;//text
        private TextView textTitleView;
        private LinearLayout serviceContentImageTextView;//image_text
        private ImageView imageTextImageView;
        private TextView imageTextTitleView;
        private TextView imageTextDescView;
        private TextView imageTextReadAllView;
        /**
         * Filled once at inflation from the layout's "read all" text. It is the fallback label for
         * rows outside category "0040".
         */
        private CharSequence imageTextReadAllDefault;
        private LinearLayout serviceContentPurchaseView;//purchase
        private TextView  purchaseTipView;
        private TextView  purchaseLineTitleView;
        private TextView  purchaseLineContentView;
        private TextView  purchaseLine1TitleView;
        private TextView  purchaseLine1ContentView;
        private TextView  purchaseLine2TitleView;
        private TextView  purchaseLine2ContentView;
        private TextView  purchaseLine3TitleView;
        private TextView  purchaseLine3ContentView;
        /**
         * Hidden or shown to match the flag on every bind, so it needs no reset at inflation.
         */
        private RelativeLayout  purchaseLine3RootView;
    }
}
