/*
 * Binds a list of ServiceDataBean rows to a recycled card layout and gives each row one of three
 * content panels. The device-status entry (serviceId "-1") and the tip flags "2", "3" and "5" use
 * a text panel, content messages use an image-and-text panel, and the order and reward flags "1"
 * and "4" use a purchase panel. getView reuses a ViewHolder kept in the row's tag, then the
 * private setData dispatches to setDeviceStatus or setContentService, and setContentService hands
 * any flag other than empty or "0" to setPurchase. Taps open the service list or a detail web
 * page, and long presses open a delete confirmation. Device icons load asynchronously, with a tag
 * token so a recycled row shows only its latest response.
 */
package com.mivaro.smarthome.ui.device;

import android.annotation.SuppressLint;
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

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.bean.serviceNum.TextServiceNumDeviceUrl;
import com.mivaro.smarthome.bean.serviceNum.TextServiceNumDeviceUrlRes;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.serviceNum.QueryProductModelImgTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.myTab.MyServiceListActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceAdapter extends BaseAdapter {
	private Context mContext;
	private Drawable mDefaultDeviceDrawable;
	private Drawable mDefaultDrawable;
	/**
	 * Holds the caller's list by reference, with no copy, so clear() empties the caller's own list
	 * as well.
	 */
	private List<ServiceDataBean> datas;
	/**
	 * The enter value chooses which DbSingleton delete method the delete dialog calls; any other
	 * value makes the OK button only dismiss the dialog.
	 */
	public static final int ENTER_HOME=1;
	public static final int ENTER_SERVICE_LIST=2;
	private int enter;
	
	/**
	 * Replaces the list reference without notifying observers, so the list view redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<ServiceDataBean> datas) {
		this.datas = datas;
	}

	public ServiceAdapter(Context ctx,int enter) {
		mContext = ctx;
		mDefaultDeviceDrawable = mContext.getResources().getDrawable(R.drawable.icon_device_default);
		mDefaultDrawable = mContext.getResources().getDrawable(R.drawable.discover_default_one);
		this.enter = enter;
	}
	
	/**
	 * Empties the list in place; a null list stays null, and getCount reports 0 in both cases.
	 */
	public void clear(){
		if(null != datas){
			datas.clear();
		}
	}
	
	@Override
	public int getCount() {
		return null != datas ? datas.size() : 0;
	}

	@Override
	public ServiceDataBean getItem(int position) {
		// Throws if the list is null or the position is out of range; getCount returns 0 for a
		// null list, so the list view asks for no items then.
		return datas.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The first time a row is used, every child view is looked up once and the holder is
		// stored in the tag; later binds of a recycled row read the holder back and skip the
		// findViewById calls.
		if(convertView == null){
			viewHolder = new ViewHolder();
			View v = LayoutInflater.from(mContext).inflate(R.layout.item_home_service, null);
			viewHolder.serviceTitleRootView = (RelativeLayout) v.findViewById(R.id.service_title_root);
			viewHolder.serviceIconView = (ImageView) v.findViewById(R.id.service_icon);
			viewHolder.redDotView = (ImageView) v.findViewById(R.id.red_dot);
			viewHolder.serviceTitleView = (TextView) v.findViewById(R.id.service_title);
			viewHolder.serviceContentRootView = (LinearLayout) v.findViewById(R.id.service_content_root);
			viewHolder.serviceContentTextView = (LinearLayout) v.findViewById(R.id.service_content_text);
			viewHolder.textImageView = (ImageView) v.findViewById(R.id.text_image);
			viewHolder.textTitleView = (TextView) v.findViewById(R.id.text_title);
			viewHolder.textUpdateTimeView = (TextView) v.findViewById(R.id.text_update_time);
			viewHolder.serviceContentImageTextView = (LinearLayout) v.findViewById(R.id.service_content_image_text);
			viewHolder.imageTextImageView = (ImageView) v.findViewById(R.id.image_text_image);
			viewHolder.imageTextTitleView = (TextView) v.findViewById(R.id.image_text_title);
			viewHolder.imageTextUpdateTimeView = (TextView) v.findViewById(R.id.image_text_update_time);
			viewHolder.serviceContentPurchaseView = (LinearLayout) v.findViewById(R.id.service_content_purchase);
			viewHolder.purchaseTipView = (TextView) v.findViewById(R.id.purchase_tip);
			viewHolder.purchaseLineTitleView = (TextView) v.findViewById(R.id.purchase_line_title);
			viewHolder.purchaseLineContentView = (TextView) v.findViewById(R.id.purchase_line_content);
			viewHolder.purchaseLine1TitleView = (TextView) v.findViewById(R.id.purchase_line1_title);
			viewHolder.purchaseLine1ContentView = (TextView) v.findViewById(R.id.purchase_line1_content);
			viewHolder.purchaseLine2TitleView = (TextView) v.findViewById(R.id.purchase_line2_title);
			viewHolder.purchaseLine2ContentView = (TextView) v.findViewById(R.id.purchase_line2_content);
			viewHolder.purchaseLine3RootView = (RelativeLayout) v.findViewById(R.id.purchase_line3_root);
			viewHolder.purchaseLine3TitleView = (TextView) v.findViewById(R.id.purchase_line3_title);
			viewHolder.purchaseLine3ContentView = (TextView) v.findViewById(R.id.purchase_line3_content);
			viewHolder.lineView = v.findViewById(R.id.line);
			convertView = v;
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Set on every bind because recycled rows share text views, so the title is cut to three
		// lines with a trailing ellipsis.
		viewHolder.textTitleView.setMaxLines(3);
		viewHolder.textTitleView.setEllipsize(TextUtils.TruncateAt.END);
		final ServiceDataBean item = getItem(position);
		String serviceName = item.getServiceName();
		// A null or empty name clears the title, so a recycled row does not keep the previous
		// row's name; otherwise ">" is appended, for example "Weather" becomes "Weather>".
		if(!TextUtils.isEmpty(serviceName)){
			viewHolder.serviceTitleView.setText(serviceName+">");
		}else{
			viewHolder.serviceTitleView.setText("");
		}
		long itemUnreadCount = item.getUnreadCount();
		// INVISIBLE rather than GONE keeps the dot's space, so the title does not shift between
		// read and unread rows.
		if (itemUnreadCount > 0) {//有未读消息
			viewHolder.redDotView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.redDotView.setVisibility(View.INVISIBLE);
		}
		// Only the last row hides its divider; with 5 items, position 4 hides it and positions 0
		// to 3 show it.
		if(position==getCount()-1){
			viewHolder.lineView.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}
		setData(viewHolder,item,position);
		// Listeners are replaced on every bind so they capture the current item and position, not
		// those of the row the view last showed.
		viewHolder.serviceTitleRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goServices(item);
			}
		});
		viewHolder.serviceTitleRootView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the normal click listener does not
				// also fire.
				delService(item,position);
				return true;
			}
		});
		viewHolder.serviceContentRootView.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goServiceDetail(item);
			}
		});
		viewHolder.serviceContentRootView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				delService(item,position);
				return true;
			}
		});
		return convertView;
	}


	/**
	 * A null item returns early and leaves the panels as the recycled view last had them.
	 */
	private void setData(ViewHolder viewHolder,ServiceDataBean item,int position){
		if(item==null){
			return;
		}
		String serviceId = item.getServiceId();
		if("-1".equals(serviceId)){//设备状态
			setDeviceStatus(viewHolder,item,position);
		}else{//内容服务
			setContentService(viewHolder,item,position);
		}
	}

	//设置设备状态
	private void setDeviceStatus(ViewHolder viewHolder,ServiceDataBean item,int position){
		if(item==null){
			return;
		}
		// Each branch sets all three panels' visibility, because a recycled row may still show
		// another panel.
		viewHolder.serviceContentTextView.setVisibility(View.VISIBLE);
		viewHolder.serviceContentImageTextView.setVisibility(View.GONE);
		viewHolder.serviceContentPurchaseView.setVisibility(View.GONE);
		viewHolder.serviceIconView.setImageResource(R.drawable.icon_home_device_status_service);//设置服务icon
		String messageTitle = item.getMessageTitle();
		viewHolder.textTitleView.setText(messageTitle);
		initDeviceIcon(item.getModelId(),viewHolder.textImageView);
		String updateTime = DateUtil.convert(item.getUpdateTime());
		viewHolder.textUpdateTimeView.setText(updateTime+"更新");
	}

	//设置内容服务
	private void setContentService(ViewHolder viewHolder,ServiceDataBean item,int position){
		if(item==null){
			return;
		}
		String icon = item.getIcon();
		// The service icon always comes from the item's icon URL, with the content placeholder
		// drawable while it loads.
		ImageLoaderUtil.getInstance().displayImage(this.mContext, R.drawable.discover_default_one, icon, viewHolder.serviceIconView);//设置服务icon
		String flag = item.getFlag();
		// A null, empty or "0" flag is a content message; every other flag goes to setPurchase,
		// including values that no branch there handles.
		if("0".equals(flag)||TextUtils.isEmpty(flag)){//内容服务
			viewHolder.serviceContentTextView.setVisibility(View.GONE);
			viewHolder.serviceContentImageTextView.setVisibility(View.VISIBLE);
			viewHolder.serviceContentPurchaseView.setVisibility(View.GONE);
			String resourceId = item.getResourceId();
			// The item's resourceId is passed as the image address for the picture in the
			// image-and-text panel.
			ImageLoaderUtil.getInstance().displayImage(this.mContext, R.drawable.discover_default_one, resourceId, viewHolder.imageTextImageView);//设置图片
			String messageTitle = item.getMessageTitle();
			viewHolder.imageTextTitleView.setText(messageTitle);
			String updateTime = DateUtil.convert(item.getUpdateTime());
			viewHolder.imageTextUpdateTimeView.setText(updateTime+"更新");
		}else{//购物
			setPurchase(viewHolder,item);
		}
	}

	//设置购物
	private void setPurchase(ViewHolder viewHolder,ServiceDataBean item){
		if(item==null){
			return;
		}
		String flag = item.getFlag();
		// A missing map is replaced with an empty one, so each lookup below returns null instead
		// of throwing; a value that is not a String would fail the cast with ClassCastException.
		Map<String, Object> dashGouInfo = item.getDashGouInfo();
		if(null == dashGouInfo){
			dashGouInfo = new HashMap<String, Object>();
		}
		// Flag "1" fills all four purchase lines, including the third line root, which flag "4"
		// hides.
		if("1".equals(flag)){//新订单
			viewHolder.serviceContentTextView.setVisibility(View.GONE);
			viewHolder.serviceContentImageTextView.setVisibility(View.GONE);
			viewHolder.serviceContentPurchaseView.setVisibility(View.VISIBLE);
			String orderId = (String) dashGouInfo.get("orderId");//订单ID
			String orderGoodsNum = (String) dashGouInfo.get("orderGoodsNum");//商品数量
			String payAmount = (String) dashGouInfo.get("payAmount");//金额
			String brandName = (String) dashGouInfo.get("brandName");//品牌
			String status = (String) dashGouInfo.get("status");//状态
			String detailLink = (String) dashGouInfo.get("detailLink");//详情链接地址
			viewHolder.purchaseTipView.setText("新订单提醒:");
			// Html.fromHtml turns the non-breaking space entities into real spaces, padding the
			// two-character label.
			viewHolder.purchaseLineTitleView.setText(Html.fromHtml("金&nbsp;&nbsp;&nbsp;&nbsp;额:"));
			viewHolder.purchaseLineContentView.setText("¥"+payAmount);
			viewHolder.purchaseLine1TitleView.setText(Html.fromHtml("品&nbsp;&nbsp;&nbsp;&nbsp;牌:"));
			viewHolder.purchaseLine1ContentView.setText(brandName);
			viewHolder.purchaseLine2TitleView.setText("订单号:");
			viewHolder.purchaseLine2ContentView.setText(orderId);
			viewHolder.purchaseLine3RootView.setVisibility(View.VISIBLE);
			viewHolder.purchaseLine3TitleView.setText(Html.fromHtml("数&nbsp;&nbsp;&nbsp;&nbsp;量:"));
			viewHolder.purchaseLine3ContentView.setText(orderGoodsNum+"件商品");
		}else if("2".equals(flag)||"3".equals(flag)||"5".equals(flag)){//内容服务提示语
			viewHolder.serviceContentTextView.setVisibility(View.VISIBLE);
			viewHolder.serviceContentImageTextView.setVisibility(View.GONE);
			viewHolder.serviceContentPurchaseView.setVisibility(View.GONE);
			String code = (String) dashGouInfo.get("code");
			String msg = (String) dashGouInfo.get("msg");
			viewHolder.textTitleView.setText(msg);//提示语
			initDeviceIcon(item.getModelId(), viewHolder.textImageView);
			String updateTime = DateUtil.convert(item.getUpdateTime());
			viewHolder.textUpdateTimeView.setText(updateTime+"更新");
		}else if("4".equals(flag)){//返还云钻
			viewHolder.serviceContentTextView.setVisibility(View.GONE);
			viewHolder.serviceContentImageTextView.setVisibility(View.GONE);
			viewHolder.serviceContentPurchaseView.setVisibility(View.VISIBLE);
			String billDate = (String) dashGouInfo.get("billDate");//账单时间
			String drillDate = (String) dashGouInfo.get("drillDate");//返还时间
			String addAmt = (String) dashGouInfo.get("addAmt");//增加云钻数量
			addAmt = CommonUtils.subZeroAndDot(addAmt);
			String detailLink = (String) dashGouInfo.get("detailLink");//详情链接地址
			viewHolder.purchaseTipView.setText("返还云钻提醒:");
			viewHolder.purchaseLineTitleView.setText(Html.fromHtml("云&nbsp;&nbsp;&nbsp;&nbsp;钻:"));
			viewHolder.purchaseLineContentView.setText("+"+addAmt+"个");
			viewHolder.purchaseLine1TitleView.setText("账单月:");
			// The billing month and return day are reformatted from dash-separated input patterns
			// to patterns with Chinese unit characters.
			viewHolder.purchaseLine1ContentView.setText(DateUtil.format(billDate, "yyyy-MM", "yyyy年MM月"));
			viewHolder.purchaseLine2TitleView.setText("返还日:");
			viewHolder.purchaseLine2ContentView.setText(DateUtil.format(drillDate, "yyyy-MM-dd", "yyyy年MM月dd日"));
			viewHolder.purchaseLine3RootView.setVisibility(View.GONE);
		}
	}

	//去服务列表
	private void goServices(ServiceDataBean item){
		// The element number is set before the null check, so it is recorded even when the item is
		// null.
		StaticUtils.setElementNo("007008007");
		if(item==null){
			return;
		}
		Intent intent=new Intent();
		intent.putExtra("serviceId", item.getServiceId());
		// Only a DashGouflag of "1" adds the order-list extra; any other value, null included,
		// leaves it out.
		if("1".equals(item.getDashGouflag())){
			intent.putExtra("isShowOrderList", true);
		}
		intent.setClass(mContext, MyServiceListActivity.class);
		mContext.startActivity(intent);
		// The service is marked read right after the activity is started, not when the user
		// returns from it.
		DbSingleton.getSingleton().setServiceNumHasRead(item.getServiceId());
	}
	
	//去详情
	private void goServiceDetail(ServiceDataBean item){
		StaticUtils.setElementNo("015002002");
		if(item==null){
			return;
		}
		String serviceId = item.getServiceId();
		// The device-status entry and purchase flags "1" to "5" reuse goServices, which sets its
		// own element number after this one.
		if("-1".equals(serviceId)){//设备状态列表
			goServices(item);
			return;
		}
		String flag = item.getFlag();
		if("1".equals(flag)||"2".equals(flag)||"3".equals(flag)||"4".equals(flag)||"5".equals(flag)){//购物类消息去对应服务列表
			goServices(item);
			return;
		}
		//其他：内容服务
		String url = SmartHomeConfig.getInstance().httpBaseShCssWeb + "contentService/contentServiceDetail.do?messageId=" + item.getMessageId();
		Intent intent=new Intent();
		intent.putExtra("url", url);
		// The close button is hidden only for flag "0"; a null or empty flag passes false.
		intent.putExtra("isHideCloseBtn", "0".equals(flag));
		intent.setClass(mContext, WebViewCommonActivity.class);
		mContext.startActivity(intent);
		// Marks the single message read by the item's id, while goServices marks the whole service
		// read by serviceId.
		DbSingleton.getSingleton().setServiceNumDetailRead(item.getId());
	}

	//删除服务
	@SuppressLint("InflateParams") private void delService(final ServiceDataBean item, final int position) {
		// Both entry modes record the same element number.
		if(enter==ENTER_HOME){
			StaticUtils.setElementNo("007008006");
		}else if(enter==ENTER_SERVICE_LIST){
			StaticUtils.setElementNo("007008006");
		}
		// A new dialog is built on each long press, with its own cancel and OK handlers bound to
		// this item.
		final Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
		View v = LayoutInflater.from(mContext).inflate(R.layout.delete_device_dialog_layout, null);
		TextView msgTV = (TextView) v.findViewById(R.id.delete_dialog_msg);
		msgTV.setGravity(Gravity.CENTER);
		msgTV.setText("确认删除该服务号？");
		TextView cancleTV = (TextView) v.findViewById(R.id.delete_device_dialog_cancle);
		TextView okTV = (TextView) v.findViewById(R.id.delete_device_dialog_ok_btn);
		cancleTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		okTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// The delete touches only the database; this adapter's list and view are not
				// changed in this handler.
				if(enter==ENTER_HOME){
					DbSingleton.getSingleton().delServiceNumInHome(item.getServiceId());
				}else if(enter==ENTER_SERVICE_LIST){
					DbSingleton.getSingleton().delServiceNumInServiceList(item.getServiceId());
				}
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}
	
	//请求设备icon
    private void initDeviceIcon(String modelId,final ImageView imageView){
    	// One query task is created per bind, so scrolling issues a network request each time a
    	// row's device icon is shown.
    	QueryProductModelImgTask task = new QueryProductModelImgTask(modelId);
		// Only the latest request made for this image view may set its image.
		final Object requestToken = new Object();
		// The token is stored under the text_image key on the image view, and the callback
		// compares it by identity.
		imageView.setTag(R.id.text_image, requestToken);
		task.setHeadersTypeAndParamBody(3, "");
		// The callback ignores any task whose id is not 0.
		task.setId(0);
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				// Stale replies are dropped: if a row is rebound from item A to item B before A's
				// reply arrives, the tag now holds B's token and A's icon is never set.
				if(task != null && task.getId() == 0 && imageView.getTag(R.id.text_image) == requestToken){
					if(result!=null&&result.isSuccess()){
						try {
							Gson gson = new Gson();
							String data = String.valueOf(result.getData());
							// Stays empty when the reply has no data list or its first entry is
							// null, and the empty address is then passed to the image loader with
							// the device placeholder.
							String iconUrl = "";
							TextServiceNumDeviceUrlRes serviceNumRes = gson.fromJson(data, TextServiceNumDeviceUrlRes.class);
							if(serviceNumRes!=null){
								List<TextServiceNumDeviceUrl> datas = serviceNumRes.getData();
								if(datas != null && datas.size() > 0){
									TextServiceNumDeviceUrl bean = datas.get(0);
									if(null != bean){
										iconUrl = bean.getIconUrl();
									}
								}
							}
							ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_device_default, iconUrl, imageView);//设置图片
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		task.execute();
    }
	
	/**
	 * Caches every child view of one row so that rebinding a recycled row needs no further
	 * lookups; each field is set once when the row is first inflated.
	 */
	static class ViewHolder {
		private RelativeLayout serviceTitleRootView;
		private ImageView serviceIconView;
		private ImageView redDotView;
		private TextView serviceTitleView;
		private LinearLayout serviceContentRootView;
		private LinearLayout serviceContentTextView;
		private ImageView textImageView;
		private TextView textTitleView;
		private TextView textUpdateTimeView;
		private LinearLayout serviceContentImageTextView;
		private ImageView imageTextImageView;
		private TextView imageTextTitleView;
		private TextView imageTextUpdateTimeView;
		private LinearLayout serviceContentPurchaseView;
		private TextView purchaseTipView;
		private TextView purchaseLineTitleView;
		private TextView purchaseLineContentView;
		private TextView purchaseLine1TitleView;
		private TextView purchaseLine1ContentView;
		private TextView purchaseLine2TitleView;
		private TextView purchaseLine2ContentView;
		private RelativeLayout purchaseLine3RootView;
		private TextView purchaseLine3TitleView;
		private TextView purchaseLine3ContentView;
		private View lineView;
	}
}
