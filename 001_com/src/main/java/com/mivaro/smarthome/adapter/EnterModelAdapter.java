/*
 * Fills a grid of "discover" entries, three per row, and sends each tap to either a native screen
 * or a web page. addListEnterModelBeans replaces the backing list. getView inflates a row once per
 * recycled view, sizes and pads it, and binds the current bean to it. The padding is worked out
 * from the screen width taken in the constructor. On a tap, ItemViewClick records a statistics
 * event and then uses the bean's link type to choose between toNativeView and toWebView.
 */
package com.mivaro.smarthome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.graphics.drawable.Drawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.discover.ModelEnterBean;
import com.mivaro.smarthome.ui.webview.DiscoverOfWebViewActivity;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;

public class EnterModelAdapter extends BaseArrayAdapter<ModelEnterBean> {
	/** 每行3个 */
	private final static int MAX_COUNT = 3;
	/** 每行3个间隔的个数 */
	private static final int SPACE_COUNT = 4;
	/** 边框宽度系数 */
	private final static int MAGIN_SCALE = 2;
	/** 手机屏幕的宽度 */
	private int width = 0;
	/** 手机屏幕的高度 */
	private int height = 0;
	/** 上下文 */
	private Context mContext;
	/** 屏幕行间格 */
	private int space_width = 0;

	/**
	 * 构造器
	 * 
	 * @param mContext
	 */
	public EnterModelAdapter(Context mContext) {
		this.mContext = mContext;
		// Screen size is read once, so the padding worked out in getView stays based on the width
		// the device had when the adapter was built.
		width = mContext.getResources().getDisplayMetrics().widthPixels;
		height = mContext.getResources().getDisplayMetrics().heightPixels;
		// These 750x1334 values are given to ViewUtils before any item is styled, because
		// setStyleOfItemView sizes the text, padding and image through ViewUtils.
		ViewUtils.setScreenHeight(1334f);
		ViewUtils.setScreenWidth(750f);
	}

	public void addListEnterModelBeans(List<ModelEnterBean> listModelEnterBeans) {
		// The old items are cleared before the new ones are added, so this replaces the data
		// instead of appending to it.
		dataList.clear();
		addDataSouce(listModelEnterBeans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflating, styling and padding happen only for a new view; a recycled view keeps its
		// layout and just gets its holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.discover_item_model_enter, parent, false);
			viewHolder.itemImg = (ImageView) convertView
					.findViewById(R.id.discover_model_enter_img);
			viewHolder.itemTxt = (TextView) convertView
					.findViewById(R.id.discover_model_enter_txt);
			setStyleOfItemView(viewHolder);
			// Measuring with UNSPECIFIED specs gives the item's natural width before it is
			// attached. That width is needed to split the space left over in the row.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			convertView.measure(w, h);

			// The leftover width is split into four gaps for three items. For example, width 1080
			// and itemWidth 300 give (1080-900)/4 = 45, so the padding is 45 on the left and 22 on
			// the top and bottom. This local value is not stored in the space_width field.
			int itemWidth = convertView.getMeasuredWidth();
			// 竖向加边框的宽度
			int space_width = (width - itemWidth * MAX_COUNT)
					/ SPACE_COUNT;
			// 横向隔开的空间，按2的比例设置
			convertView.setPadding(space_width, space_width / MAGIN_SCALE, 0,
					space_width / MAGIN_SCALE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The instanceof test also fails for a null item, so such a row keeps its previous
		// listener and content.
		if (getItem(position) instanceof ModelEnterBean) {
			// A new listener is set on every bind, so a recycled view opens the bean now at this
			// position, not the one it showed before.
			convertView.setOnClickListener(new ItemViewClick(
					(ModelEnterBean) getItem(position)));
			this.initItemData(viewHolder,
					(ModelEnterBean) getItem(position));
		}
		return convertView;
	}

	public void setSpaceWith(int width) {
		this.space_width = width;
	}

	public int getSpaceWith() {
		return space_width;
	}

	/**
	 * 功能：初始化单个条目的广告视图
	 * 
	 * @param viewHolder
	 * @param dataBean
	 */
	private void initItemData(ViewHolder viewHolder, ModelEnterBean dataBean) {
		if (dataBean == null) {
			return;
		}

		// Adding "" turns a null name into the text "null" instead of throwing.
		viewHolder.itemTxt.setText(dataBean.getSpecialName() + "");
		String img_url = dataBean.getSpecialIcon();
		// No image is requested for an empty icon URL; the view shows the default drawable instead.
		if (!TextUtils.isEmpty(img_url)) {
			// One default drawable is used for the loading, failure and empty-URI states. The
			// app's shared options are cloned, so their other settings still apply.
			Drawable icon = mContext.getResources().getDrawable(R.drawable.discover_enter_item_default);
			ImageLoader.getInstance().displayImage(img_url, viewHolder.itemImg,
					new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions)
							.showImageOnLoading(icon).showImageOnFail(icon).showImageForEmptyUri(icon).build());
		} else {
			// The pending load is cancelled so that a recycled view cannot later receive the image
			// of the item it showed before.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.itemImg);
			viewHolder.itemImg.setImageResource(R.drawable.discover_enter_item_default);
		}
	}

	/**
	 * 功能：设置文本条目样式
	 * 
	 * @param viewHolder
	 */
	private void setStyleOfItemView(ViewHolder viewHolder) {
		// 设置文本条目的尺寸
		ViewUtils.setFontSize(28f, viewHolder.itemTxt);
		// 设置文本内容上方20的内边距
		ViewUtils.setViewPadding(mContext, 0, 20, 0, 0, viewHolder.itemTxt);
		// 设置图片条目的宽高均为110
		ViewUtils.setViewSizeWidthEqual(110, viewHolder.itemImg);
	}

	/**
	 * 功能：条目视图的点击事件实现
	 * 
	 */
	class ItemViewClick implements View.OnClickListener {

		private ModelEnterBean modelEnterBean;

		public ItemViewClick(ModelEnterBean modelEnterBean) {
			this.modelEnterBean = modelEnterBean;
		}

		@Override
		public void onClick(View v) {
			// Three entry names set an element number before the statistics call. Any other name
			// records only the event "发现-" plus its name.
			if(modelEnterBean.getSpecialName().equals("智能商城")){
				StaticUtils.setElementNo("009001001");
				StaticUtils.statistics(mContext, "发现-智能商城");
			}else if(modelEnterBean.getSpecialName().equals("体验中心")){
				StaticUtils.setElementNo("009002001");
				StaticUtils.statistics(mContext, "发现-体验中心");
			}else if(modelEnterBean.getSpecialName().equals("健康食谱")){
				StaticUtils.setElementNo("009003001");
				StaticUtils.statistics(mContext, "发现-健康食谱");
			}else {
				StaticUtils.statistics(mContext, "发现-"+modelEnterBean.getSpecialName());
			}
			// A link type of "1", in any case, opens a native screen; every other value goes to
			// the web view.
			if (modelEnterBean.getLinkType().equalsIgnoreCase("1")) {
				toNativeView(modelEnterBean);
			} else {
				// 根据进入的链接是指进行跳转不同的页面
				toWebView(modelEnterBean);
			}
		}

	}

	/**
	 * 功能：模块入口的条目原生跳转处理
	 * 
	 * @param modelEnterBean
	 */
	private void toNativeView(ModelEnterBean modelEnterBean) {
		if (modelEnterBean == null) {
			return;
		}
		// For native links the special URL holds an activity class name, which is resolved within
		// this app's context.
		String clsName = modelEnterBean.getSpecialUrl();
		if (!TextUtils.isEmpty(clsName)) {
			try {
				Intent intent = new Intent();
				intent.setClassName(mContext, clsName);
				// NEW_TASK lets startActivity work when mContext is not an Activity. A failed
				// start, for example an unknown class, is caught and only logged.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} catch (Exception e) {
				LogX.e(this, "======error" + (e != null ? e.getMessage() : ""));
			}
		}
	}

	/**
	 * 功能：模块入口的条目H5跳转处理
	 * 
	 * @param modelEnterBean
	 */
	private void toWebView(ModelEnterBean modelEnterBean) {
		if (modelEnterBean == null) {
			return;
		}
		String url = modelEnterBean.getSpecialUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		} else if (url.contains("http://") || url.contains("https://")) {
			Intent intent = new Intent();
			intent.setClass(mContext, DiscoverOfWebViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("web_url_key", url);
			mContext.startActivity(intent);
		} else {
			Toast.makeText(mContext, "跳转的url地址不正确", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 广告视图
	 *
	 */
	class ViewHolder {
		ImageView itemImg;
		TextView itemTxt;
	}

}
