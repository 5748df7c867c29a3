/*
 * Feeds a ListView with stored service messages and picks one of three row layouts for each
 * message from its service id and flag string. getView asks getItemViewType for the layout, and
 * the matching init method then inflates or reuses a row, fills it from the message at that
 * position and attaches listeners. A long press on any row opens a confirmation dialog that
 * deletes the message from the database and from the adapter's list, and finishes the hosting
 * Activity once the list is empty. A tap on an image-text or purchase row marks the message read
 * and opens a detail screen chosen by flag. All methods read the list supplied through setData,
 * and the adapter shows no rows until one is set.
 */
package com.mivaro.smarthome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.simplepay.activity.OrderDetailActivity;
import com.mivaro.simplepay.activity.RankDetailActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MyServiceAdapter extends BaseAdapter {
	/**
	 * Used for inflating, for the delete dialog and for starting activities; delService casts it
	 * to Activity, so it must be one.
	 */
	private Context mContext;
	/**
	 * Null until setData is called, which getCount reports as zero rows; getItem and the view
	 * methods index it without a null check.
	 */
	private List<ServiceDataBean> mServiceList;
	/**
	 * These are the only types getItemViewType hands to getView, and they run 0..2 to match a type
	 * count of 3.
	 */
	private static final int TYPE_TEXT = 0;
	private static final int TYPE_IMAGE_TEXT = 1;
	private static final int TYPE_SIMPLEPAY = 2;

	public MyServiceAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the given list itself rather than a copy, so clear() and deletions in delService also
	 * change the caller's list; this method does not call notifyDataSetChanged, so the caller
	 * must.
	 */
	public void setData(List<ServiceDataBean> serviceList) {
		mServiceList = serviceList;
	}

	/**
	 * Empties the shared list in place; with no list set it does nothing.
	 */
	public void clear() {
		if (mServiceList != null) {
			mServiceList.clear();
		}
	}

	@Override
	public int getCount() {
		return mServiceList != null && !mServiceList.isEmpty() ? mServiceList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mServiceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Order matters: a service id of "-1" wins over the flag, so an item with id "-1" and flag
		// "1" still gets a text row. Flags "2", "3" and "5" give text rows, "0" or an empty or
		// null flag give image-text rows, and "1" and "4" give purchase rows.
		String flag = mServiceList.get(position).getFlag();
		if ("-1".equals(mServiceList.get(position).getServiceId()) || "2".equals(flag) || "3".equals(flag) || "5".equals(flag)) {
			return TYPE_TEXT;
		} else if ("0".equals(flag) || TextUtils.isEmpty(flag)) {
			return TYPE_IMAGE_TEXT;
		} else if ("1".equals(flag) || "4".equals(flag)) {
			return TYPE_SIMPLEPAY;
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct types above; ListView keeps a separate recycle pool
		// per type, which is why each init method can cast getTag() to a holder built for its own
		// layout.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The convertView passed in comes from this position's type pool, so each init method
		// receives either null or a row of its own layout.
		switch (getItemViewType(position)) {
		case TYPE_TEXT:
			convertView = initTextService(convertView, position);
			break;
		case TYPE_IMAGE_TEXT:
			convertView = initImageTextService(convertView, position);
			break;
		case TYPE_SIMPLEPAY:
			convertView = initSimplepayService(convertView, position);
			break;
		}
		return convertView;
	}

	/**
	 * 点击消息跳转
	 * 
	 * @param serviceData
	 */
	private void goServiceDetail(ServiceDataBean serviceData) {
		// The element number is recorded before the null check, so it is set even when serviceData
		// is null.
		StaticUtils.setElementNo("015003002");
		if (serviceData != null) {
			// 先设置消息为已读
			DbSingleton.getSingleton().setServiceNumDetailRead(serviceData.getId());
			// Flag "1" opens OrderDetailActivity and "4" opens RankDetailActivity, each given the
			// whole bean as "item"; any other flag treats the message content as a URL. Because
			// taps are wired only on image-text and purchase rows, the URL branch serves
			// image-text rows with flag "0" or an empty flag.
			String flag = serviceData.getFlag();
			if ("1".equals(flag)) {
				Intent intent = new Intent();
				intent.putExtra("item", serviceData);
				intent.setClass(mContext, OrderDetailActivity.class);
				mContext.startActivity(intent);

			} else if ("4".equals(flag)) {
				Intent intent = new Intent();
				intent.putExtra("item", serviceData);
				intent.setClass(mContext, RankDetailActivity.class);
				mContext.startActivity(intent);

			} else {
				// 获取url跳转
				String url = serviceData.getMessageContent();
				if (!TextUtils.isEmpty(url)) {
					// For example, an image-text row with an empty flag opens the page with the
					// close button shown, while flag "0" hides it.
					Intent intent = new Intent();
					intent.putExtra("url", url);
					boolean isHideCloseBtn = "0".equals(serviceData.getFlag()) ? true : false; // flag为0时隐藏关闭按钮
					intent.putExtra("isHideCloseBtn", isHideCloseBtn);
					intent.setClass(mContext, WebViewCommonActivity.class);
					mContext.startActivity(intent);
				} else {
					// Empty or null content stops here with a short toast instead of opening the
					// web view.
					Toast.makeText(mContext, "跳转的url地址不正确", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * 删除消息
	 * 
	 * @param serviceData
	 * @param position
	 */
	private void delService(final ServiceDataBean serviceData, final int position) {
		StaticUtils.setElementNo("015003001");
		// A new Dialog is built on each long press from the delete-confirmation layout, with its
		// message replaced and centered.
		final Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.delete_device_dialog_layout, null);
		TextView deleteDialogMsg = (TextView) view.findViewById(R.id.delete_dialog_msg);
		deleteDialogMsg.setGravity(Gravity.CENTER);
		deleteDialogMsg.setText("确认删除消息？");
		TextView cancelDialogTextView = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
		TextView okDialogTextView = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
		// 取消
		cancelDialogTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 确认删除
		okDialogTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (serviceData != null) {
					// The message is deleted from the database by id and from the list by the
					// position captured when the row was bound; the adapter then refreshes or,
					// with no rows left, finishes the Activity through a cast that requires
					// mContext to be an Activity.
					DbSingleton.getSingleton().delServiceNumMessage(serviceData.getId());
					mServiceList.remove(position);
					if (getCount() == 0) {
						((Activity) mContext).finish();
					} else {
						notifyDataSetChanged();
					}
				}

			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 文本消息
	 * 
	 * @param convertView
	 * @param position
	 * @return
	 */
	private View initTextService(View convertView, final int position) {
		ViewHolder viewHolder = null;
		// Lookups run only when a row is first inflated; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myservice_list_text, null);
			viewHolder.serviceContentTextView = (LinearLayout) convertView.findViewById(R.id.service_content_text);
			viewHolder.serviceContentTextView.setVisibility(View.VISIBLE);

			viewHolder.mServiceTime = (TextView) convertView.findViewById(R.id.service_item_service_time_tv);
			viewHolder.textTitleView = (TextView) convertView.findViewById(R.id.text_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rebound on every call because a recycled row still shows the previous message's time.
		viewHolder.mServiceTime.setText(DateUtil.convert(mServiceList.get(position).getUpdateTime()));

		String serviceId = mServiceList.get(position).getServiceId();
		String flag = mServiceList.get(position).getFlag();
		// Uses the same tests as getItemViewType: id "-1" shows the message title, and flags "2",
		// "3" and "5" show the "msg" entry of the info map.
		if ("-1".equals(serviceId)) {
			// 直接赋值标题内容
			viewHolder.textTitleView.setText(mServiceList.get(position).getMessageTitle());
		} else if ("2".equals(flag) || "3".equals(flag) || "5".equals(flag)) {
			// 拶副本消息解析
			Map<String, Object> purchaseCopyMap = mServiceList.get(position).getDashGouInfo();
			// A missing map becomes an empty one, so the lookup below yields null instead of
			// throwing and the title shows empty.
			if (null == purchaseCopyMap) {
				purchaseCopyMap = new HashMap<String, Object>();
			}

			String msg = (String) purchaseCopyMap.get("msg");
			// 赋值
			viewHolder.textTitleView.setText(msg);
		}
		// Text rows get only a long-press listener, so a tap on them does nothing.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				delService((ServiceDataBean) getItem(position), position);

				return true;
			}
		});
		return convertView;
	}

	/**
	 * 图文消息
	 * 
	 * @param convertView
	 * @param position
	 * @return
	 */
	private View initImageTextService(View convertView, final int position) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myservice_list_image_text, null);
			viewHolder.serviceContentImageTextView = (LinearLayout) convertView.findViewById(R.id.service_content_image_text);
			viewHolder.serviceContentImageTextView.setVisibility(View.VISIBLE);

			viewHolder.mServiceTime = (TextView) convertView.findViewById(R.id.service_item_service_time_tv);

			viewHolder.imageTextImageView = (ImageView) convertView.findViewById(R.id.image_text_image);
			viewHolder.imageTextTitleView = (TextView) convertView.findViewById(R.id.image_text_title);
			viewHolder.imageTextDescView = (TextView) convertView.findViewById(R.id.image_text_desc);
			viewHolder.imageTextReadAllView = (TextView) convertView.findViewById(R.id.image_text_readAll);
			// Saves the label the layout was inflated with, so a row can be put back to it after
			// the same view showed the override label for another message.
			viewHolder.imageTextReadAllDefault = viewHolder.imageTextReadAllView.getText();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mServiceTime.setText(DateUtil.convert(mServiceList.get(position).getUpdateTime()));

		// An empty or null resource id hides the image, and otherwise it is made visible again in
		// case a reused row had hidden it. The first argument joins position and id, so position 3
		// with id "abc" passes "3abc".
		String mResourceId = mServiceList.get(position).getResourceId();
		if (TextUtils.isEmpty(mResourceId)) {
			viewHolder.imageTextImageView.setVisibility(View.GONE);
		} else {
			viewHolder.imageTextImageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(position + mResourceId, mResourceId, viewHolder.imageTextImageView, SmartHomeApplication.getInstance().imageOptions, mContext.getResources().getDrawable(R.drawable.discover_default_one));
		}
		viewHolder.imageTextTitleView.setText(mServiceList.get(position).getMessageTitle());
		viewHolder.imageTextDescView.setText(mServiceList.get(position).getMessageAbstract());

		List<String> categoryIdList = mServiceList.get(position).getCategoryIdList();
		// Only a category list with exactly one entry equal to "0040" gets the override label; a
		// null list, a list of two entries or a different single entry keeps the saved default.
		if (null != categoryIdList && 1 == categoryIdList.size() && "0040".equals(categoryIdList.get(0))) {
			viewHolder.imageTextReadAllView.setText("查看详情");
		} else {
			viewHolder.imageTextReadAllView.setText(viewHolder.imageTextReadAllDefault);
		}

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				delService((ServiceDataBean) getItem(position), position);
				return true;
			}
		});
		// A tap passes the bean looked up again by position to goServiceDetail.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goServiceDetail((ServiceDataBean) getItem(position));
			}
		});
		return convertView;
	}

	/**
	 * 拶副本及返还云钻购买消息
	 * 
	 * @param convertView
	 * @param position
	 * @return
	 */
	private View initSimplepayService(View convertView, final int position) {
		ViewHolder viewHolder = null;
		// Builds the holder with the four title/content line pairs only for a new row; recycled
		// purchase rows reuse it through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myservice_list_simplepay, null);
			viewHolder.serviceContentPurchaseView = (LinearLayout) convertView.findViewById(R.id.service_content_purchase);
			viewHolder.serviceContentPurchaseView.setVisibility(View.VISIBLE);
			viewHolder.mServiceTime = (TextView) convertView.findViewById(R.id.service_item_service_time_tv);
			viewHolder.purchaseTipView = (TextView) convertView.findViewById(R.id.purchase_tip);
			viewHolder.purchaseLineTitleView = (TextView) convertView.findViewById(R.id.purchase_line_title);
			viewHolder.purchaseLineContentView = (TextView) convertView.findViewById(R.id.purchase_line_content);
			viewHolder.purchaseLine1TitleView = (TextView) convertView.findViewById(R.id.purchase_line1_title);
			viewHolder.purchaseLine1ContentView = (TextView) convertView.findViewById(R.id.purchase_line1_content);
			viewHolder.purchaseLine2TitleView = (TextView) convertView.findViewById(R.id.purchase_line2_title);
			viewHolder.purchaseLine2ContentView = (TextView) convertView.findViewById(R.id.purchase_line2_content);
			viewHolder.purchaseLine3RootView = (RelativeLayout)convertView.findViewById(R.id.purchase_line3_root);
			viewHolder.purchaseLine3TitleView = (TextView) convertView.findViewById(R.id.purchase_line3_title);
			viewHolder.purchaseLine3ContentView = (TextView) convertView.findViewById(R.id.purchase_line3_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mServiceTime.setText(DateUtil.convert(mServiceList.get(position).getUpdateTime()));

		// Flag "1" fills four lines with amount prefixed by "¥", brand, order id and goods count
		// followed by "件商品"; flag "4" fills three lines.
		String flag = mServiceList.get(position).getFlag();
		// A null map becomes empty, so each lookup below returns null instead of throwing.
		Map<String, Object> purchaseCopyMap = mServiceList.get(position).getDashGouInfo();
		if (null == purchaseCopyMap) {
			purchaseCopyMap = new HashMap<String, Object>();
		}
		// 新订单
		if ("1".equals(flag)) {
			// 拶副本消息解析
			String orderId = (String) purchaseCopyMap.get("orderId");
			String orderGoodsNum = (String) purchaseCopyMap.get("orderGoodsNum");
			String payAmount = (String) purchaseCopyMap.get("payAmount");
			String brandName = (String) purchaseCopyMap.get("brandName");
			viewHolder.purchaseTipView.setText("新订单提醒:");
			// The &nbsp; padding widens the two-character labels so they line up with
			// three-character ones such as "订单号:".
			viewHolder.purchaseLineTitleView.setText(Html.fromHtml("金&nbsp;&nbsp;&nbsp;&nbsp;额:"));
			viewHolder.purchaseLineContentView.setText("¥"+payAmount);
			viewHolder.purchaseLine1TitleView.setText(Html.fromHtml("品&nbsp;&nbsp;&nbsp;&nbsp;牌:"));
			viewHolder.purchaseLine1ContentView.setText(brandName);
			viewHolder.purchaseLine2TitleView.setText("订单号:");
			viewHolder.purchaseLine2ContentView .setText(orderId);
			viewHolder.purchaseLine3RootView.setVisibility(View.VISIBLE);
			viewHolder.purchaseLine3TitleView.setText(Html.fromHtml("数&nbsp;&nbsp;&nbsp;&nbsp;量:"));			
			viewHolder.purchaseLine3ContentView.setText(orderGoodsNum+"件商品");			
		} else if ("4".equals(flag)) {
			// 云钻返还
			String billDate = (String) purchaseCopyMap.get("billDate");
			// The bill month and return day are each passed to DateUtil.format with an input
			// pattern and an output pattern.
			String drillDate = (String) purchaseCopyMap.get("drillDate");
			String addAmt = (String) purchaseCopyMap.get("addAmt");
			// 去掉多余的0和小数点
			addAmt = CommonUtils.subZeroAndDot(addAmt);

			viewHolder.purchaseTipView.setText("返还云钻提醒:");
			viewHolder.purchaseLineTitleView.setText(Html.fromHtml("云&nbsp;&nbsp;&nbsp;&nbsp;钻:"));
			viewHolder.purchaseLineContentView.setText("+" + addAmt + "个");
			viewHolder.purchaseLine1TitleView.setText("账单月:");
			viewHolder.purchaseLine1ContentView.setText(DateUtil.format(billDate, "yyyy-MM", "yyyy年MM月"));
			viewHolder.purchaseLine2TitleView.setText("返还日:");
			viewHolder.purchaseLine2ContentView.setText(DateUtil.format(drillDate, "yyyy-MM-dd", "yyyy年MM月dd日"));
			viewHolder.purchaseLine3RootView.setVisibility(View.GONE);
		}

		// Purchase rows get the same long-press delete and tap-to-detail listeners as image-text
		// rows.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				delService((ServiceDataBean) getItem(position), position);
				return true;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goServiceDetail((ServiceDataBean) getItem(position));
			}
		});
		return convertView;
	}

	/**
	 * One holder class serves all three layouts; each init method fills only the fields of its own
	 * layout, and the rest stay null on that row.
	 */
	static class ViewHolder {

		private LinearLayout serviceContentTextView;
		private LinearLayout serviceContentImageTextView;
		private LinearLayout serviceContentPurchaseView;
		// 时间
		private TextView mServiceTime;

		// 文本标题
		private TextView textTitleView;
		// 图文图片
		private ImageView imageTextImageView;
		// 图文标题
		private TextView imageTextTitleView;
		private TextView imageTextDescView;
		private TextView imageTextReadAllView;
		/**
		 * Label text read from the inflated layout and restored on rows that do not use the
		 * override.
		 */
		private CharSequence imageTextReadAllDefault;

		// 拶副本消息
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
	}
}
