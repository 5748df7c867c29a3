package com.mivaro.smarthome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.discover.floor.FloorBaseBean;
import com.mivaro.smarthome.bean.discover.floor.FloorIconBean;
import com.mivaro.smarthome.bean.discover.floor.PopularityRecommendBean;
import com.mivaro.smarthome.bean.discover.floor.SpecailPriceBean;
import com.mivaro.smarthome.bean.discover.floor.WisdomLiveBean;
import com.mivaro.smarthome.ui.webview.DiscoverOfWebViewActivity;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;
import java.util.Vector;

/**
 * 发现首页的楼层adapter
 */
public class FloorAdapter extends BaseArrayAdapter<FloorBaseBean>{
	
	  /**
	   * Context used for every inflation, drawable and string lookup, the toast and startActivity;
	   * the click listeners reach it through the outer adapter instance.
	   */
	  private Context mContext;
      /**
       * Row kinds returned by getItemViewType; they must stay between 0 and
       * FLOOR_ITEM_VIEW_TYPE_COUNT - 1, because a ListView keeps its recycled views in bins
       * indexed by these values.
       */
      private static final int TYPE_RECOMMEND = 0;
	  private static final int TYPE_WISE = 1;
	  private static final int TYPE_SPECIAL = 2;
	  
	  /**
	   * view item的种类
	   */
	  private static final int FLOOR_ITEM_VIEW_TYPE_COUNT = 3;
	  
	  /**
	   * Passes 750f and 1334f to ViewUtils in the constructor, so they are already in place before
	   * getView inflates any row and the init methods call the ViewUtils sizing and font methods.
	   */
	  public FloorAdapter(Context context){
		 
		  //初始化宽高
		  ViewUtils.setScreenWidth(750f);
		  ViewUtils.setScreenHeight(1334f);
		  this.mContext = context;
	  }

	  /**
	   * Hands the floors to the base class's addDataSouce; getView later reads them back one at a
	   * time through getItem(position).
	   */
	  public void addListFloorBean(List<FloorBaseBean> listFloorBaseBeans){
		  super.addDataSouce(listFloorBaseBeans);
	  }
	   
	  /**
	   * Three kinds of rows, one for each value getItemViewType can return, so a convertView that
	   * ListView hands back was inflated for the same row kind.
	   */
	  @Override
	  public int getViewTypeCount() {
		  return FLOOR_ITEM_VIEW_TYPE_COUNT;
	  }
	   
	  @Override
	  public int getItemViewType(int position) {
		  // Maps the floor type string, ignoring case, to a row kind: "1" gives TYPE_RECOMMEND,
		  // "2" gives TYPE_WISE and "3" gives TYPE_SPECIAL; getFloorType() must not return null
		  // here.
		  FloorBaseBean bean = (FloorBaseBean)getItem(position);
		  String type = bean.getFloorType();
		  if(type.equalsIgnoreCase("1")){
			  return TYPE_RECOMMEND;
		  }
		  if(type.equalsIgnoreCase("2")){
			  return TYPE_WISE;
		  }
		  if(type.equalsIgnoreCase("3")){
			  return TYPE_SPECIAL;
		  }
		  // Any other type string, for example "4", gets the recommend layout; that row is then
		  // filled only if its bean is a PopularityRecommendBean.
		  return 0;
	  }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The row kind picks both the layout to inflate and the holder subclass, and setData later
		// dispatches on that holder subclass.
		int grouptype = getItemViewType(position);
		FloorBaseBean bean = (FloorBaseBean)getItem(position);
		
		// Only a new row pays for inflation, the findViewById calls and the ViewUtils styling done
		// in the init*View methods; a recycled row keeps its holder in the tag and skips all of
		// that.
		if(null == convertView){
			
			switch (grouptype) {
			case TYPE_RECOMMEND:
				holder = new ItemRecommendViewHolder();
				// With a null root, the layout's own root layout_ attributes are not applied
				// during inflation.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_item_floor_recommend, null);
				
				initRecommendView(holder,convertView);
				break;

			case TYPE_WISE:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_item_floor_wiselive, null);
				holder = new ItemWiseViewHolder();
				initWiseView(holder,convertView);
				break;
				
			case TYPE_SPECIAL:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_item_specail_price, null);
				holder = new ItemSpecialViewHolder();
				initSpecialView(holder,convertView);
				break;
			default:
				break;
			}
			
			// Stores the holder on the row so the else branch can recover it when ListView passes
			// this view back for reuse.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Runs for new and recycled rows alike; each bind first resets the row to placeholders, so
		// nothing from the floor previously shown in this row survives.
		setData(holder, bean);
	 
		return convertView;
	}
	  
	/**
	 * 设置数据
	 * @param viewHolder
	 * @param bean
	 */
	private void  setData(ViewHolder viewHolder, FloorBaseBean bean) {
		// Dispatches on the holder's class, which getView chose from the row kind; each
		// init*ItemData also checks the bean's class and does nothing on a mismatch, so the row
		// keeps what it showed before.
		if(viewHolder instanceof ItemRecommendViewHolder){
			initRecommendItemData(viewHolder,bean);
		}else
			if(viewHolder instanceof ItemWiseViewHolder){
			initWiseItemData(viewHolder,bean);
		}else
			if(viewHolder instanceof ItemSpecialViewHolder){
			initSpecailItemData(viewHolder, bean);
		}
	  }
	
	/**
	 * 初始化显示的价格
	 * @param priceView
	 */
	private void setDefaultPriceView(TextView priceView){
		// Clears the price text once at inflation; every later bind clears it again and then
		// refills it.
		priceView.setText("");
	}
	
	private void  initRecommendView(ViewHolder viewHolder, View convertView){
		// The recommend row has five slots: the first is a bare ImageView, while slots two to five
		// are containers that all reuse the same child ids, so each slot's image, title and price
		// are looked up inside its own container rather than in the whole row.
		ItemRecommendViewHolder mViewHolder = (ItemRecommendViewHolder)viewHolder;
		/** 初始化主标题 */
		mViewHolder.txtGroupTitle = (TextView)convertView.findViewById(R.id.discover_recommend_title);
		
		mViewHolder.imgRecommendFrist = (ImageView)convertView.findViewById(R.id.discover_recommend_frist);
		mViewHolder.secondView =		convertView.findViewById(R.id.discover_recommend_second);
		mViewHolder.imgRecommendSecond=(ImageView)mViewHolder.secondView.findViewById(R.id.discorver_item_price_img);
		mViewHolder.txtTitle_second =	(TextView)mViewHolder.secondView.findViewById(R.id.discorver_item_price_title);
		mViewHolder.txtPrice_second = (TextView)mViewHolder.secondView.findViewById(R.id.discover_item_price_txt);
		
		mViewHolder.thirdView = convertView.findViewById(R.id.discover_recommend_third);
		mViewHolder.imgRecommendThird = (ImageView) mViewHolder.thirdView.findViewById(R.id.discorver_item_price_img);
		mViewHolder.txtTitle_third = (TextView) mViewHolder.thirdView.findViewById(R.id.discorver_item_price_title);
		mViewHolder.txtPrice_third = (TextView) mViewHolder.thirdView.findViewById(R.id.discover_item_price_txt);
		
		mViewHolder.fourView = convertView.findViewById(R.id.discover_recommend_four);
		((ItemRecommendViewHolder) viewHolder).imgRecommendFour = (ImageView)mViewHolder.fourView.findViewById(R.id.discorver_item_price_img);
		mViewHolder.txtTitle_four = (TextView) mViewHolder.fourView.findViewById(R.id.discorver_item_price_title);
		mViewHolder.txtPrice_four = (TextView) mViewHolder.fourView.findViewById(R.id.discover_item_price_txt);
		
		mViewHolder.fiveView = convertView.findViewById(R.id.discover_recommend_five);
		mViewHolder.imgRecommendFive = (ImageView)mViewHolder.fiveView.findViewById(R.id.discorver_item_price_img);
		mViewHolder.txtTitle_five = (TextView) mViewHolder.fiveView.findViewById(R.id.discorver_item_price_title);
		mViewHolder.txtPrice_five = (TextView) mViewHolder.fiveView.findViewById(R.id.discover_item_price_txt);
		
		//初始化显示的价格
		setDefaultPriceView(mViewHolder.txtPrice_second);
		setDefaultPriceView(mViewHolder.txtPrice_third);
		setDefaultPriceView(mViewHolder.txtPrice_four);
		setDefaultPriceView(mViewHolder.txtPrice_five);
		
		// Sizes and fonts are set only here at inflation; binding never changes them, so a
		// recycled row keeps this styling.
		setStyleOfRecommendItemView(mViewHolder);
	}
	
	private void initWiseView(ViewHolder viewHolder, View convertView){
		// The wise row holds only a group title and two ImageViews, with no title or price text
		// per slot.
		ItemWiseViewHolder mViewHolder = (ItemWiseViewHolder)viewHolder;
		/** 初始化主标题 */
		mViewHolder.txtGroupTitle = (TextView)convertView.findViewById(R.id.wisdom_live_title);
				
		mViewHolder.imgWiseFrist = (ImageView)convertView.findViewById(R.id.disconver_wise_frist);
		mViewHolder.imgWiseSecond = (ImageView)convertView.findViewById(R.id.disconver_wise_second);
		
		setStyleOfWiseItemView(mViewHolder);
	}
	
	private void initSpecialView(ViewHolder viewHolder, View convertView){
		// The special row has three container slots built like slots two to five of the recommend
		// row, each found through the same child ids inside its own container.
		ItemSpecialViewHolder mViewHolder = (ItemSpecialViewHolder)viewHolder;
		/** 初始化主标题 */
		mViewHolder.txtGroupTitle = (TextView)convertView.findViewById(R.id.discover_item_specail_price_txt);
						
		mViewHolder.fristView = convertView.findViewById(R.id.discover_item_specail_frist);
		mViewHolder.imgSpecailFrist = (ImageView)mViewHolder.fristView.findViewById(R.id.discorver_item_price_img);
		mViewHolder.txtTitle_frist = (TextView)mViewHolder.fristView.findViewById(R.id.discorver_item_price_title);
		mViewHolder.txtPrice_frist = (TextView)mViewHolder.fristView.findViewById(R.id.discover_item_price_txt);
		
		mViewHolder.secondView = convertView.findViewById(R.id.discover_item_specail_second);
		mViewHolder.imgSpecailSecond = (ImageView)mViewHolder.secondView.findViewById(R.id.discorver_item_price_img);
		mViewHolder.txtTitle_second = (TextView)mViewHolder.secondView.findViewById(R.id.discorver_item_price_title);
		mViewHolder.txtPrice_second = (TextView)mViewHolder.secondView.findViewById(R.id.discover_item_price_txt);
		
		mViewHolder.thirdView = convertView.findViewById(R.id.discover_item_specail_third);
		mViewHolder.imgSpecailThird = (ImageView)mViewHolder.thirdView.findViewById(R.id.discorver_item_price_img);
		mViewHolder.txtTitle_third = (TextView)mViewHolder.thirdView.findViewById(R.id.discorver_item_price_title);
		mViewHolder.txtPrice_thrid = (TextView)mViewHolder.thirdView.findViewById(R.id.discover_item_price_txt);
		
		setDefaultPriceView(mViewHolder.txtPrice_frist);
		setDefaultPriceView(mViewHolder.txtPrice_second);
		setDefaultPriceView(mViewHolder.txtPrice_thrid);
		
		// Despite its name, this call resolves to the overload that takes an
		// ItemSpecialViewHolder, because Java picks the overload from the static type of
		// mViewHolder.
		setStyleOfWiseItemView(mViewHolder);
	}
	
	private void setDefaultRecommendItemData(ItemRecommendViewHolder itemRecommendViewHolder){
		// Resets everything a bind may set (the title, images, texts and click listeners), so
		// slots the new floor does not fill show placeholders and do not react to taps.
		itemRecommendViewHolder.txtGroupTitle.setText("");
		// An empty URI makes ImageLoader show the showImageForEmptyUri drawable straight away,
		// which serves as the placeholder; every slot is reset to discover_default_one here,
		// though the bind later loads slots two to five with discover_default_three.
		ImageLoader.getInstance().displayImage("", itemRecommendViewHolder.imgRecommendFrist, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.discover_default_one)).build());
		// The first slot's listener sits on the ImageView itself, matching where showImgContent
		// sets it; for the other slots it sits on the container view.
		itemRecommendViewHolder.imgRecommendFrist.setOnClickListener(null);
		
		ImageLoader.getInstance().displayImage("", itemRecommendViewHolder.imgRecommendSecond, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.discover_default_one)).build());
		itemRecommendViewHolder.txtTitle_second.setText("");
		itemRecommendViewHolder.txtPrice_second.setText("");
		itemRecommendViewHolder.secondView.setOnClickListener(null);
		
		ImageLoader.getInstance().displayImage("", itemRecommendViewHolder.imgRecommendThird, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.discover_default_one)).build());
		itemRecommendViewHolder.txtTitle_third.setText("");
		itemRecommendViewHolder.txtPrice_third.setText("");
		itemRecommendViewHolder.thirdView.setOnClickListener(null);
		
		ImageLoader.getInstance().displayImage("", itemRecommendViewHolder.imgRecommendFour, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.discover_default_one)).build());
		itemRecommendViewHolder.txtTitle_four.setText("");
		itemRecommendViewHolder.txtPrice_four.setText("");
		itemRecommendViewHolder.fourView.setOnClickListener(null);
		
		ImageLoader.getInstance().displayImage("", itemRecommendViewHolder.imgRecommendFive, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.discover_default_one)).build());
		itemRecommendViewHolder.txtTitle_five.setText("");
		itemRecommendViewHolder.txtPrice_five.setText("");
		itemRecommendViewHolder.fiveView.setOnClickListener(null);
		
	}
	
	private void  initRecommendItemData(ViewHolder viewHolder, FloorBaseBean item){
		// Both checks must hold; a recommend row given any other bean class is not reset either
		// and keeps what it showed before.
		if( (viewHolder instanceof ItemRecommendViewHolder) 
				&& (item instanceof PopularityRecommendBean)){
			PopularityRecommendBean popularityRecommendBean = (PopularityRecommendBean)item;
			ItemRecommendViewHolder recommendViewHolder = (ItemRecommendViewHolder)viewHolder;
			
			//填充数据之前先设置默认值
			setDefaultRecommendItemData(recommendViewHolder);
			
			// The group title is set before the empty-list check, so a floor with no icons still
			// shows its name above five placeholders.
			recommendViewHolder.txtGroupTitle.setText(""+popularityRecommendBean.getFloorGroupName());
			List<FloorIconBean> listFloorIconBeans = popularityRecommendBean.getListIconRecommend();
			
			// The five slots in display order; icon i in the list goes to slot i.
			Vector<View> recommendsViews = new Vector<View>();
			recommendsViews.clear();
			recommendsViews.add(recommendViewHolder.imgRecommendFrist);
			recommendsViews.add(recommendViewHolder.secondView);
			recommendsViews.add(recommendViewHolder.thirdView);
			recommendsViews.add(recommendViewHolder.fourView);
			recommendsViews.add(recommendViewHolder.fiveView);
			
			if(null == listFloorIconBeans || listFloorIconBeans.isEmpty())
				return ;
			
			String groupTypeTitle = item.getFloorGroupName();
			int size = listFloorIconBeans.size();
			// Fills min(size, 5) slots: with three icons, slots 0 to 2 get data and slots 3 and 4
			// keep their placeholders; any icons after the fifth are ignored.
			for (int i = 0; i < size && i < recommendsViews.size(); i++) {
				String groupTitle = item.getFloorGroupName();
				FloorIconBean floorIconBean = listFloorIconBeans.get(i);
				// Slot 0 shows the icon's big URL in the bare ImageView; the other slots go
				// through showOthersView, which uses the small URL and also fills title and price.
				if(i == 0){
					showFristImgOfRecommend(groupTypeTitle,recommendsViews.get(i),floorIconBean,mContext.getResources().getDrawable(R.drawable.discover_default_one));
				}else {
					showOthersView(groupTitle,recommendsViews.get(i),floorIconBean,mContext.getResources().getDrawable(R.drawable.discover_default_three));
				}
			}
			
		}
	}
	
	
	/**
	 * 显示数据
	 * @param groupTypeTitle  大标题的名称
	 * @param fristView 显示图片的view容器
	 * @param floorIconBean
	 * @param defaultDrawable
	 */
	private void showFristImgOfRecommend(String groupTypeTitle , View fristView, FloorIconBean floorIconBean, Drawable defaultDrawable){
		// Any null argument leaves the slot at its placeholder with no click listener.
		if(null == fristView || null == floorIconBean || null == defaultDrawable){
			return ;
		}
		String loadUrl = floorIconBean.getBigUrl();
		// An icon without a big URL is skipped entirely, so the slot also gets no click listener
		// even when the icon has a link.
		if(!TextUtils.isEmpty(loadUrl)){
			showImgContent(groupTypeTitle,fristView,floorIconBean,loadUrl, defaultDrawable);
		}
	}
	
	
	
	
	/**
	 * 显示数据
	 * @param groupTypeTitle  大标题的名称
	 * @param fristView 显示图片的view容器
	 * @param floorIconBean
	 * @param defaultDrawable
	 */
	private void showItemImgOfWise(String groupTypeTitle , View fristView, FloorIconBean floorIconBean, Drawable defaultDrawable){
		// Makes the same checks as showFristImgOfRecommend; wise slots differ in reading the small
		// URL and in the discover_default_two drawable that initWiseItemData passes in.
		if(null == fristView || null == floorIconBean || null == defaultDrawable){
			return ;
		}
		// Loads the small URL. A wise icon without one stays at its placeholder.
		String loadUrl = floorIconBean.getSmormalUrl();
		if(!TextUtils.isEmpty(loadUrl)){
			showImgContent(groupTypeTitle,fristView,floorIconBean,loadUrl, defaultDrawable);
		}
		
	}
	
	/**
	 * 显示数据
	 * @param groupTypeTitle 大标题的名称
	 * @param fristView 显示图片的view容器
	 * @param floorIconBean
	 * @param load_url 图片地址
	 * @param defaultDrawable
	 */
	private void showImgContent(String groupTypeTitle ,View fristView, FloorIconBean floorIconBean, String load_url, Drawable defaultDrawable){
		// Rechecks the URL so that no click listener is attached to a slot that has nothing to
		// load.
		if(null == floorIconBean || TextUtils.isEmpty(load_url)){
			return ;
		}
		
		// Only ImageView slots are handled here (the recommend first slot and both wise slots); a
		// container view passed in would be left untouched.
		if(fristView instanceof ImageView){
			ImageView imgRecommendFrist = (ImageView)fristView;
			// The listener is set before loading starts, so the slot is tappable while its
			// placeholder still shows; the load options copy ApplicationUtils' shared imageOptions
			// and replace only the loading, failure and empty-URI drawables with defaultDrawable.
			imgRecommendFrist.setOnClickListener(new ItemOfFloorClick(groupTypeTitle,floorIconBean));
			// The image comes from load_url, which is not necessarily the big URL.
			ImageLoader.getInstance().displayImage(load_url, imgRecommendFrist, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions)
					.showImageOnLoading(defaultDrawable).showImageOnFail(defaultDrawable).showImageForEmptyUri(defaultDrawable).build());
		}
	} 
	
	/**
	 * 显示第二个以后的view容器中的数据
	 * @param groupTypeTitle 大标题的名称
	 * @param otherView 每个显示容器view
	 * @param floorIconBean 显示的数据信息
	 * @param defaultDrawable 加载时默认显示的图片
	 */
	private void showOthersView(String groupTypeTitle , View otherView, FloorIconBean floorIconBean, Drawable defaultDrawable){
		// A slot whose icon has no small URL stays entirely at its placeholder: no title, no price
		// and no click listener, even when those fields are set.
		if(null == otherView || null == floorIconBean || TextUtils.isEmpty(floorIconBean.getSmormalUrl())){
			return ;
		}
		// These ids repeat in every container, so the lookup is scoped to otherView to reach this
		// slot's own children.
		TextView txtTitle =(TextView)otherView.findViewById(R.id.discorver_item_price_title);
		TextView txtPrice = (TextView)otherView.findViewById(R.id.discover_item_price_txt);
		
		ImageView imgOtherImageView = (ImageView)otherView.findViewById(R.id.discorver_item_price_img);
		// The whole container, not only its image, receives the tap.
		otherView.setOnClickListener(new ItemOfFloorClick(groupTypeTitle,floorIconBean));
		if(null != imgOtherImageView){
			ImageLoader.getInstance().displayImage(floorIconBean.getSmormalUrl(), imgOtherImageView, new DisplayImageOptions.Builder().cloneFrom(ApplicationUtils.getInstance().imageOptions)
					.showImageOnLoading(defaultDrawable).showImageOnFail(defaultDrawable).showImageForEmptyUri(defaultDrawable).build());
		}
		
		String titleName = floorIconBean.getCategrageName();   
		// An empty category name leaves the title blank, as the reset step set it.
		if(null != txtTitle && !TextUtils.isEmpty(titleName)){
			txtTitle.setText(""+titleName);
		}
		
		String price = floorIconBean.getPrice();           
		// The price string is passed as the only argument to String.format, with the money_RMB
		// string resource as the format; an empty price clears the text instead.
		if(null != txtPrice && !TextUtils.isEmpty(price)){
			txtPrice.setText(""+String.format(mContext.getString(R.string.money_RMB), price));
		}else {
			txtPrice.setText("");
		}
	}
	
	
	//初始化智慧生活的图片为空
	private void setDefaultWiseItemData(ItemWiseViewHolder itemWiseViewHolder){
		// Wise slots have no texts to clear, so resetting both images to the discover_default_two
		// placeholder and dropping their listeners is the whole reset.
		itemWiseViewHolder.txtGroupTitle.setText("");
		ImageLoader.getInstance().displayImage("", itemWiseViewHolder.imgWiseFrist, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.discover_default_two)).build());
		ImageLoader.getInstance().displayImage("", itemWiseViewHolder.imgWiseSecond, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.discover_default_two)).build());
		
		itemWiseViewHolder.imgWiseFrist.setOnClickListener(null);
		itemWiseViewHolder.imgWiseSecond.setOnClickListener(null);
	}
	
	
	private void initWiseItemData(ViewHolder viewHolder, FloorBaseBean item){
		// Binds a WisdomLiveBean into the two image slots; any other bean class leaves the row
		// untouched, reset included.
		if( (viewHolder instanceof ItemWiseViewHolder) 
				&& (item instanceof WisdomLiveBean)){
			ItemWiseViewHolder itemWiseViewHolder = (ItemWiseViewHolder)viewHolder;
			// The reset comes before the title and before the empty-list return, so an empty floor
			// shows its name and two placeholders.
			setDefaultWiseItemData(itemWiseViewHolder);
			WisdomLiveBean itemWisdomLiveBean = (WisdomLiveBean)item;
			itemWiseViewHolder.txtGroupTitle.setText(""+itemWisdomLiveBean.getFloorGroupName());
			
			Vector<View> wiseVector = new Vector<View>();
			wiseVector.clear();
			wiseVector.add(itemWiseViewHolder.imgWiseFrist);
			wiseVector.add(itemWiseViewHolder.imgWiseSecond);
		
			List<FloorIconBean> listFloorIconBeans = itemWisdomLiveBean.getListWisdomLives();
			if(null == listFloorIconBeans || listFloorIconBeans.isEmpty()){
				return ;
			}
			String groupTypeTitle = item.getFloorGroupName();
			
			int size = listFloorIconBeans.size();
			// Fills min(size, 2) slots; for example, a list of five icons shows only the first
			// two.
			for(int i = 0; i < size && i < wiseVector.size(); i++){
				showItemImgOfWise(groupTypeTitle,wiseVector.get(i),listFloorIconBeans.get(i),mContext.getResources().getDrawable(R.drawable.discover_default_two));
			}
		}
	}
	
	/**
	 * 设置特价精选默认显示的数据
	 * @param itemSpecialViewHolder
	 */
	private void setDefaultSpecailItemData(ItemSpecialViewHolder itemSpecialViewHolder){
		// Mirrors setDefaultRecommendItemData for the three special slots, all reset to
		// discover_default_three as their empty-URI image.
		itemSpecialViewHolder.txtGroupTitle.setText("");
		//first view
		ImageLoader.getInstance().displayImage("", itemSpecialViewHolder.imgSpecailFrist, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.discover_default_three)).build());
		itemSpecialViewHolder.fristView.setOnClickListener(null);
		itemSpecialViewHolder.txtTitle_frist.setText("");
		itemSpecialViewHolder.txtPrice_frist.setText("");
		
		ImageLoader.getInstance().displayImage("", itemSpecialViewHolder.imgSpecailSecond, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.discover_default_three)).build());
		itemSpecialViewHolder.txtTitle_second.setText("");
		itemSpecialViewHolder.txtPrice_second.setText("");
		itemSpecialViewHolder.secondView.setOnClickListener(null);
		
		ImageLoader.getInstance().displayImage("", itemSpecialViewHolder.imgSpecailThird, new DisplayImageOptions.Builder().showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.discover_default_three)).build());
		itemSpecialViewHolder.txtTitle_third.setText("");
		itemSpecialViewHolder.txtPrice_thrid.setText("");
		itemSpecialViewHolder.thirdView.setOnClickListener(null);
		
	}
	
	private void initSpecailItemData(ViewHolder viewHolder, FloorBaseBean item){
		// Binds a SpecailPriceBean only; any other bean class leaves the row untouched, reset
		// included.
		if( (viewHolder instanceof ItemSpecialViewHolder) 
				&& (item instanceof SpecailPriceBean)){
			ItemSpecialViewHolder itemSpecialViewHolder = (ItemSpecialViewHolder)viewHolder;
			
			setDefaultSpecailItemData(itemSpecialViewHolder);
			
			SpecailPriceBean itemSpecailPriceBean = (SpecailPriceBean)item;
			itemSpecialViewHolder.txtGroupTitle.setText(""+itemSpecailPriceBean.getFloorGroupName());
			Vector<View> specailVector = new Vector<View>();
			specailVector.clear();
			specailVector.add(itemSpecialViewHolder.fristView);
			specailVector.add(itemSpecialViewHolder.secondView);
			specailVector.add(itemSpecialViewHolder.thirdView);
			
			List<FloorIconBean> listFloorIconBeans = itemSpecailPriceBean.getListSpecailPrices();
			
			// With no icons, the row keeps the group name and three cleared placeholder slots.
			if(null == listFloorIconBeans || listFloorIconBeans.isEmpty()) return ;
 			String groupTypeTitle = item.getFloorGroupName();
			int size = listFloorIconBeans.size();
			// All three slots, the first included, go through showOthersView, so each special slot
			// shows a title and price and loads the small URL.
			for(int i = 0; i < size && i < specailVector.size(); i++){
				showOthersView(groupTypeTitle,specailVector.get(i),listFloorIconBeans.get(i),mContext.getResources().getDrawable(R.drawable.discover_default_three));
			}
			
		}
	}
	
	
	
	/**
	 * 跳转到某个url当中
	 * @param groupTitle
	 * @param floorIconBean
	 */
	private void toWebView(String groupTitle, FloorIconBean floorIconBean){
		// Reached only from ItemOfFloorClick; a null bean or an empty link makes the tap do
		// nothing beyond the statistics call already made.
		if(null == floorIconBean){
			return ;
		}
		String url = floorIconBean.getLinkUrl();
		if(!TextUtils.isEmpty(url)){
			//判断返回的url地址是否合法
			if(url.contains("http://") || url.contains("https://")){
				
				Intent intent = new Intent();
				intent.setClass(mContext, DiscoverOfWebViewActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run even when mContext is not an
				// Activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The web activity gets the category name as its title and the link as its
				// address, under the keys "web_title_key" and "web_url_key"; it must read them
				// with the same strings.
				intent.putExtra("web_title_key", floorIconBean.getCategrageName());
				intent.putExtra("web_url_key", floorIconBean.getLinkUrl());
				mContext.startActivity(intent);
			}else {
				Toast.makeText(mContext, "跳转的url地址不正确", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	 /**
	  * item点击事件
	  */
	  private class ItemOfFloorClick implements  View.OnClickListener{

		/**
		 * Each bind creates a fresh listener holding that bind's icon and group title, so a
		 * recycled slot never reports the floor it showed before.
		 */
		private FloorIconBean floorIconBean;
		private String groupTitle;
		public ItemOfFloorClick(String groupTitle, FloorIconBean floorIconBean){
			this.floorIconBean = floorIconBean;
			this.groupTitle = groupTitle;
		}
		@Override
		public void onClick(View v) {
			// Records the tap before navigating, as the group title and category name joined by
			// "-": a group "Hot" with category "Lamp" gives "Hot-Lamp"; this runs even when
			// toWebView then rejects the link.
			StaticUtils.statistics(mContext, groupTitle + "-" + floorIconBean.getCategrageName());
			toWebView(groupTitle, floorIconBean);
		}
		  
	  }
	
	/**
	 * Common base kept in each row's tag; setData and the init methods tell the row kinds apart by
	 * its subclass.
	 */
	class ViewHolder{
		TextView txtGroupTitle;
	}
	
	class ItemRecommendViewHolder extends ViewHolder{
	 	/**
	 	 * Slot one has no container field; this ImageView is itself the clickable slot.
	 	 */
	 	ImageView imgRecommendFrist;
	 	
	 	/**
	 	 * Container of slot two; the three fields below it are its children, found inside it
	 	 * rather than in the row.
	 	 */
	 	View secondView;
	 	ImageView imgRecommendSecond;
	 	TextView txtTitle_second;
	 	TextView txtPrice_second;
	 	
	 	View thirdView;
	 	ImageView imgRecommendThird;
	 	TextView txtTitle_third;
	 	TextView txtPrice_third;
	 	
	 	View fourView;
	 	ImageView imgRecommendFour;
	 	TextView txtTitle_four;	
	 	TextView txtPrice_four;
	 	
	 	View fiveView;
	 	ImageView imgRecommendFive;
	 	TextView txtTitle_five;
		TextView txtPrice_five;
	}
	/**
	 * 智慧生活的ViewHolder
	 */
	class ItemWiseViewHolder extends ViewHolder{
		/**
		 * Both are bare ImageViews, and each receives its click listener directly.
		 */
		ImageView imgWiseFrist;
		ImageView imgWiseSecond;
	}
	
	class ItemSpecialViewHolder extends ViewHolder{
		/**
		 * Containers of the three special slots, each with its own image, title and price
		 * children.
		 */
		View fristView;
		ImageView imgSpecailFrist;
		TextView txtTitle_frist;
		TextView txtPrice_frist;
		
		View secondView;
		ImageView imgSpecailSecond;
		TextView txtTitle_second;
		TextView txtPrice_second;
		
		View thirdView;
		ImageView imgSpecailThird;
		TextView txtTitle_third;
		TextView txtPrice_thrid;
	}
	
	/**
	 * view的大小style
	 */
	private class ViewStyle {
        /**
         * Fixed values passed to ViewUtils as padding, view size and font size; several rows share
         * the same constant, so changing one changes every row that uses it.
         */
        public static final int  GROUP_TITLE_SIZE = 32;
        public static final int  PUBLIC_LEFT_MAGIN = 30;
        
        /**
         * Used only for the recommend row's first image, which is set wider than any price slot.
         */
        public static final int RECOMMEND_FRIST_ADV_WIDTH = 500;
         
        /**
         * Width of each of the two wise images; ITEM_HEIGHT is the height given to every slot in
         * all three rows.
         */
        public static final int ITEM_TWO_WIDTH = 375;
        public static final int ITEM_HEIGHT = 350;
          
        public static final int PRICE_VIEW_WIDTH = 250;
        public static final int PRICE_VIEW_PADDING = 20;
        /**
         * Passed as both width and height, so each slot image is sized square.
         */
        public static final int PRICE_IMG_WIDTH = 180;
        public static final int PRICE_PADDING_TOP = 15;
        public static final int PRICE_TXT_SIZE= 24;
        public static final int PRICE_INFO_SIZE = 24;
	}
	
	/**
	 * 设置推荐楼层每个item的样式
	 * @param viewHolder
	 */
	private void setStyleOfRecommendItemView(ItemRecommendViewHolder viewHolder){
		// Slots two, four and five use the shared price styling; slot three is styled inline with
		// the same values, except that its first padding value is PUBLIC_LEFT_MAGIN rather than
		// PRICE_VIEW_PADDING.
		ViewUtils.setFontSize(ViewStyle.GROUP_TITLE_SIZE, viewHolder.txtGroupTitle);
		//推荐fist 的图片
		ViewUtils.setViewSize(ViewStyle.RECOMMEND_FRIST_ADV_WIDTH, ViewStyle.ITEM_HEIGHT, viewHolder.imgRecommendFrist);
		// The first image gets the same 30, 20, 20, 20 padding values as slot three.
		ViewUtils.setViewPadding(mContext, ViewStyle.PUBLIC_LEFT_MAGIN, 20, 20, 20 , viewHolder.imgRecommendFrist);
		//推荐second 图片
		setStyleOfPriceItem(viewHolder.secondView,viewHolder.imgRecommendSecond,viewHolder.txtTitle_second,viewHolder.txtPrice_second);
		
		//推荐third view的图片
		ViewUtils.setViewSize(ViewStyle.PRICE_VIEW_WIDTH, ViewStyle.ITEM_HEIGHT, viewHolder.thirdView);
		ViewUtils.setViewPadding(mContext, ViewStyle.PUBLIC_LEFT_MAGIN, 20, 20, 20 , viewHolder.thirdView);
		ViewUtils.setViewSize(ViewStyle.PRICE_IMG_WIDTH, ViewStyle.PRICE_IMG_WIDTH, viewHolder.imgRecommendThird);
		ViewUtils.setViewPadding(mContext, 0, ViewStyle.PRICE_PADDING_TOP, 0, 0, viewHolder.txtTitle_third);
		ViewUtils.setFontSize(ViewStyle.PRICE_TXT_SIZE, viewHolder.txtTitle_third);
		ViewUtils.setFontSize(ViewStyle.PRICE_INFO_SIZE, viewHolder.txtPrice_third);
		
		//推荐four view的图片
		setStyleOfPriceItem(viewHolder.fourView,viewHolder.imgRecommendFour,viewHolder.txtTitle_four,viewHolder.txtPrice_four);
		//推荐five view的图片
		setStyleOfPriceItem(viewHolder.fiveView,viewHolder.imgRecommendFive,viewHolder.txtTitle_five,viewHolder.txtPrice_five);
	}
	
	/**
	 * 设置智慧生活每个item的样式
	 * @param itemWiseViewHolder
	 */
	private void setStyleOfWiseItemView(ItemWiseViewHolder itemWiseViewHolder){
		// The two wise images share one size but differ in padding: the second padding value is 30
		// for the first image and 20 for the second.
		ViewUtils.setFontSize(ViewStyle.GROUP_TITLE_SIZE, itemWiseViewHolder.txtGroupTitle);
		ViewUtils.setViewSize(ViewStyle.ITEM_TWO_WIDTH, ViewStyle.ITEM_HEIGHT,  itemWiseViewHolder.imgWiseFrist);
		ViewUtils.setViewSize(ViewStyle.ITEM_TWO_WIDTH, ViewStyle.ITEM_HEIGHT,  itemWiseViewHolder.imgWiseSecond);
		ViewUtils.setViewPadding(mContext, ViewStyle.PRICE_VIEW_PADDING, 30, 20, 20, itemWiseViewHolder.imgWiseFrist);
		ViewUtils.setViewPadding(mContext, ViewStyle.PRICE_VIEW_PADDING, 20, 20, 20, itemWiseViewHolder.imgWiseSecond);
	}
	
	/**
	 * 设置特价精选每个item的样式
	 * @param specailViewHolder
	 */
	private void setStyleOfWiseItemView(ItemSpecialViewHolder specailViewHolder){
		//精选的title
		ViewUtils.setFontSize(ViewStyle.GROUP_TITLE_SIZE, specailViewHolder.txtGroupTitle);
		
		// The first special slot repeats the inline styling of recommend slot three, with
		// PUBLIC_LEFT_MAGIN as its first padding value; the other two slots use
		// setStyleOfPriceItem.
		ViewUtils.setViewSize(ViewStyle.PRICE_VIEW_WIDTH, ViewStyle.ITEM_HEIGHT, specailViewHolder.fristView);
		ViewUtils.setViewPadding(mContext, ViewStyle.PUBLIC_LEFT_MAGIN, 20, 20, 20 , specailViewHolder.fristView);
		ViewUtils.setViewSize(ViewStyle.PRICE_IMG_WIDTH, ViewStyle.PRICE_IMG_WIDTH, specailViewHolder.imgSpecailFrist);
		ViewUtils.setViewPadding(mContext, 0, ViewStyle.PRICE_PADDING_TOP, 0, 0, specailViewHolder.txtTitle_frist);
		ViewUtils.setFontSize(ViewStyle.PRICE_TXT_SIZE, specailViewHolder.txtTitle_frist);
		ViewUtils.setFontSize(ViewStyle.PRICE_INFO_SIZE, specailViewHolder.txtPrice_frist);
		
		setStyleOfPriceItem(specailViewHolder.secondView, specailViewHolder.imgSpecailSecond, specailViewHolder.txtTitle_second, specailViewHolder.txtPrice_second);
		setStyleOfPriceItem(specailViewHolder.thirdView, specailViewHolder.imgSpecailThird, specailViewHolder.txtTitle_third, specailViewHolder.txtPrice_thrid);
	}
	
	/**
	 * 设置价格的样式
	 * @param itemView 外部容器view
	 * @param itemImg 图片显示的容器
	 * @param itemTxtInfo  type类型的信息
	 * @param itemTxtprice 价格信息
	 */
	private void setStyleOfPriceItem(View itemView,View itemImg, TextView itemTxtInfo, TextView itemTxtprice){
		// Styles one price slot: the container size with equal padding on all four values, a
		// square image, top padding above the title, and one font size shared by title and price.
		ViewUtils.setViewSize(ViewStyle.PRICE_VIEW_WIDTH, ViewStyle.ITEM_HEIGHT, itemView);
		ViewUtils.setViewPadding(mContext, ViewStyle.PRICE_VIEW_PADDING, ViewStyle.PRICE_VIEW_PADDING, ViewStyle.PRICE_VIEW_PADDING, ViewStyle.PRICE_VIEW_PADDING, itemView);
		ViewUtils.setViewSize(ViewStyle.PRICE_IMG_WIDTH, ViewStyle.PRICE_IMG_WIDTH, itemImg);
		ViewUtils.setViewPadding(mContext, 0, ViewStyle.PRICE_PADDING_TOP, 0, 0, itemTxtInfo);
		ViewUtils.setFontSize(ViewStyle.PRICE_TXT_SIZE, itemTxtInfo);
		ViewUtils.setFontSize(ViewStyle.PRICE_INFO_SIZE, itemTxtprice);
	}
	
}
