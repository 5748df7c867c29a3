/*
 * Adapts a list of recipe steps for a list view. Each row shows the step number and text, the step
 * photo loaded through ImageLoader, and a fire icon when the step has a bake command. Data arrives
 * through setData, and the adapter reports zero rows until then.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;

import java.util.List;

public class RecipeOpertionsAdapter extends BaseAdapter {
	private List<RecipeOperationBean> mBillsList;
	private LayoutInflater mInflater;
	private DisplayImageOptions imageOptions;
	private ImageLoader mImageLoader;
	private Context mContext;
	
	static class MsgItemHolder {
	    private ImageView mImg;
	    private TextView stepNum;
	    private TextView stepDesc;
	    private ImageView mFireIcon;
	}
	
	/**
	 * Builds display options that cache in memory and on disk and decode as RGB_565, which uses 2
	 * bytes per pixel instead of 4 for ARGB_8888. It initialises ImageLoader if needed, because
	 * displayImage requires an initialised loader.
	 */
	public RecipeOpertionsAdapter(Context context) {
	    mImageLoader = ImageLoader.getInstance();
	    mContext = context;
	    mInflater = LayoutInflater.from(context);
	    imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
	            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	    if (!mImageLoader.isInited()) {
	        ApplicationUtils.getInstance().initImageLoader();
	    }
	
	}
	
	@Override
	public int getCount() {
	    // A null list counts as zero rows, so the adapter can be attached before setData is
	    // called.
	    return mBillsList == null ? 0 : mBillsList.size();
	}
	
	@Override
	public Object getItem(int position) {
	    return mBillsList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    MsgItemHolder holder = null;
	    // A new row inflates the layout and stores its views in a holder in the tag; a recycled
	    // row reads them back instead of calling findViewById again.
	    if (convertView == null) {
	    	convertView = mInflater.inflate(R.layout.recipe_operation_list_item_layout, null);
	    	holder = new MsgItemHolder();
	    	holder.mImg = (ImageView) convertView.findViewById(R.id.recipe_operation_icon_img);
	    	holder.stepNum = (TextView)convertView.findViewById(R.id.recipe_operation_step_tv);
	    	holder.stepDesc = (TextView)convertView.findViewById(R.id.recipe_operation_step_name_tv);
	    	holder.mFireIcon = (ImageView) convertView.findViewById(R.id.recipe_operation_fire_icon);
	    	convertView.setTag(holder);
	    }
	    else {
	    	holder = (MsgItemHolder)convertView.getTag();
	    }
	    
	    RecipeOperationBean msg = (RecipeOperationBean)getItem(position);
	    // Resetting the image first stops a recycled row from briefly showing the previous step's
	    // photo.
	    holder.mImg.setImageResource(R.drawable.recipe_operation_icon_bg);
	    holder.stepNum.setText(msg.getStepOrder() + "");
	    holder.stepDesc.setText(msg.getOperationStep());
	    // A photo id starting with "{}" means no photo, so only the background drawable is shown.
	    if (msg.getOperationPhotoId() != null && msg.getOperationPhotoId().startsWith("{}")) {
	    	holder.mImg.setImageResource(R.drawable.recipe_operation_icon_bg);
	    }
	    else {
	    	holder.mImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.recipe_operation_icon_bg));
	    	ImageLoader.getInstance().displayImage(msg.getOperationPhoto(), holder.mImg, imageOptions);
	    }
	    
	    // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a bake
	    // command stay aligned.
	    if(TextUtils.isEmpty(msg.getBakeCmd())) {
	    	holder.mFireIcon.setVisibility(View.INVISIBLE);
	    }
	    else {
	    	holder.mFireIcon.setVisibility(View.VISIBLE);
	    }
	    
	    return convertView;
	}
	
	/**
	 * Stores the list reference only. The caller must call notifyDataSetChanged for the list view
	 * to redraw.
	 */
	public void setData(List<RecipeOperationBean> msgList) {
		mBillsList = msgList;
	}
}
