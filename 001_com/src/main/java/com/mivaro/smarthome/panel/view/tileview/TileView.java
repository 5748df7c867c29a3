/*
 * Builds a grid of icon-and-label tiles from a KeyItem, then recolours and enables them as pushed
 * state changes. The constructor sets the outer layout. initViews then reads the item's labels,
 * keys and icons, lays the tiles out in horizontal rows of four, and records each real tile in
 * views at its label's index. Later, onRefreshView passes each PushMessage to refreshView.
 * refreshView uses the item's sub-value ranges to choose which tiles are tinted with bgColor and
 * clickable, and which are greyed out with no listener.
 */
package com.mivaro.smarthome.panel.view.tileview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.bean.panel.SubValueRangeItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class TileView extends BaseView {
	
	 private Context context;
	 
	     
	    private KeyItem keyItem;
	 
	    private List<String> labels;
	    private List<String> keys;
	    private List<String> icon;
	    private List<SubValueRangeItem> subValueRangeItems;
	    private LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
	            LayoutParams.WRAP_CONTENT);
	    private LayoutParams lineparams = new LayoutParams(LayoutParams.MATCH_PARENT,
	            LayoutParams.WRAP_CONTENT);
	    private LayoutParams itemlineparams = new LayoutParams(
	            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
	    private LayoutParams centerparams = new LayoutParams(
	    		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    private LayoutParams itemParams;
	    /**
	     * Tiles per row; both layout branches start a new row whenever the index is a multiple of
	     * this.
	     */
	    private int containerColumn=4;
	    private View.OnClickListener mItemClick;
	    
	   /**
	    * Holds one tile per label, in label order, so index i here matches keys and labels; blank
	    * fillers are never added.
	    */
	   private List<View> views=new ArrayList<View>(); 
	   private boolean canuse=false;
	    
		/**
		 * Default tint, always replaced by the value the constructor receives.
		 */
		private String bgColor="#00B4FA";
	 
	
		public TileView(Context context,KeyItem  keyItem,String bgColor,View.OnClickListener  mItemClick) {
			super(context);
			this.context=context;
			this.keyItem=keyItem;
			this.bgColor=bgColor;
			this.mItemClick=mItemClick;
			// Layout setup must run first, because initViews measures this view and then
			// overwrites params.height.
			InitViewConfig();
			initViews(this.keyItem);
		}
		
		/**
		 * A blank weight-1 cell that pads the last row so the real tiles keep equal widths.
		 */
		private LinearLayout getEmptyView() {
			LinearLayout container = new LinearLayout(context);
			container.setLayoutParams(itemlineparams);
			container.setOrientation(LinearLayout.VERTICAL);

			return container;
		}
			 
		/**
		 * A null l gives a weight-1 cell, while the short-row case passes wrap-content params;
		 * icon, labels and keys must each have an entry at index.
		 */
		private LinearLayout getItemView(int index,LayoutParams l) {

			LinearLayout container = new LinearLayout(context);
			 if(l==null ){
				 container.setLayoutParams(itemlineparams);
			}else{
				container.setLayoutParams(l);			
			}
			container.setOrientation(LinearLayout.VERTICAL);
		        
		     // With attachToRoot true, inflate returns container itself, so the tag and the
		     // children found here belong to the returned container.
		     View view =LayoutInflater.from(context).inflate(R.layout.activity_panel_tileview,container, true);
		     ImageView imageView =  (ImageView)view.findViewById(R.id.buttonimage);
		     ImageLoaderUtil.getInstance().displayImage(context, 0, this.icon.get(index), imageView);
		     TextView textView = (TextView)view.findViewById(R.id.buttontext);
		     textView.setText(labels.get(index));
		     view.setTag(keys.get(index));
		     return container;
		}

		public void InitViewConfig() {
			 setLayoutParams(params);
			 setOrientation(LinearLayout.VERTICAL);
			 setBackgroundColor(Color.TRANSPARENT); 	


		     // Converts dp to pixels with rounding: at density 2.0, 56dp gives 112 px and 12dp
		     // gives 24 px; the top margin of 40 stays in raw pixels.
		     final float scale = getContext().getResources().getDisplayMetrics().density;
		     int itemsize = (int) (56 * scale + 0.5f);
		     int margin = (int) (12 * scale + 0.5f);
		     itemParams = new LayoutParams(itemsize, itemsize); //image
		     itemParams.gravity = Gravity.CENTER;
		     itemParams.setMargins(margin, 40, margin, 0);
		}

		public KeyItem getKey() {
			return keyItem;
		}
		
		public void initViews(KeyItem keyitem) {
			    if(keyitem!=null){
			    	    this.keyItem = keyitem;
			    	  	this.subValueRangeItems=keyItem.getSubValueRange();
						// A non-empty key becomes this view's single state through setState.
						String state=keyItem.getKey();	
						if(!TextUtils.isEmpty(state)){
							String[] states={state};
							setState(states);
						}	
						labels =keyItem.getV();
						keys=keyItem.getK();
						this.icon = keyitem.getIcon();
						// Without keys or labels, no tiles are built and the height is left as it
						// was, though subValueRangeItems is already set.
						if(keys==null || labels==null){
							return ;
						};
						// With fewer than four labels, all tiles go in one centred row of
						// wrap-content tiles; since count is below 4, only index 0 starts a row.
						if(labels.size()< this.containerColumn){	
							LinearLayout container = null;
							int count = labels.size();
							for (int i = 0; i < count; i++) {	
								LinearLayout view = getItemView(i,this.centerparams);
								if (i % this.containerColumn == 0) {
									container = new LinearLayout(context);
									container.setOrientation(LinearLayout.HORIZONTAL);
									container.setLayoutParams(lineparams);
									container.setGravity(Gravity.CENTER);
									addView(container);
								}
								container.addView(view);
								views.add(view);
							}	
						}else{
							int size = this.containerColumn;
							// Rounds the cell count up with blanks: 5 labels give 5 + 4 - 1 = 8
							// cells, three of them blank; 8 labels give 8 + 4 - 0 = 12, so a whole
							// row of blanks is added.
							int count = labels.size() +size - labels.size() % size;
							LinearLayout container = null;
							for (int i = 0; i < count; i++) {
								LinearLayout view;
								if (i < labels.size()) {
									view = getItemView(i,null);
								} else {
									//填充空白
									 view = getEmptyView();									
								}
								if (i % this.containerColumn == 0) {
									container = new LinearLayout(context);
									container.setOrientation(LinearLayout.HORIZONTAL);
									container.setLayoutParams(lineparams);
									addView(container);
								}
								container.addView(view);
								// only real items are tracked, not the blank fillers
								if (i < labels.size()) {
									views.add(view);
								}
							}	
						}	
						// Measures with size-0 unspecified specs to get the content height, then
						// fixes the height at that value plus 50 px.
						this.measure(0, 0);
						int viewheight = this.getMeasuredHeight()+50 ;
					   params.height = viewheight;
					   setLayoutParams(params);								
			    }	
					
		    }

		@Override
		public void onRefreshView(PushMessage pushMessage, String state) {			
			super.onRefreshView(pushMessage, state);
			refreshView(pushMessage);
		}
		
		public void refreshView(PushMessage pushMessage){
			// Without sub-value ranges, tiles keep their current colours and listeners.
			if(subValueRangeItems==null || subValueRangeItems.size()<0){
				return ;
			}	
			// Ranges are tried in order; the first one whose state key and value both appear in
			// the push decides every tile, and the loop then stops.
			for (SubValueRangeItem item : subValueRangeItems) {
				String kstring = item.getK();
				String vstring= item.getV();
				
				LogX.d("test", "kstring===" + kstring + "===vstring===" + vstring);
				
				
				boolean is=true;
				for (PushMessageItem pushitem : pushMessage.getStateSet()) {
					String key = pushitem.getState();
					if (key.equals(kstring)) {
						String value = pushitem.getValue();
						if (value.equals(vstring)) {
							is=false;
							// Vr holds the comma-separated keys of the tiles to enable; for
							// example, "a,b" enables the tiles keyed a or b and greys out the
							// rest.
							String[] idarry = item.getVr().split(",");	
							// views.get(i) needs views to have at least as many entries as keys,
							// which holds when keys is no longer than labels.
							int count = this.keys.size();
							for (int i = 0; i < count; i++) 
							{	
								String key1=this.keys.get(i);
								int gcount =idarry.length;			
								boolean flag = false;		
								for(int j=0;j<gcount;j++){
									if(idarry[j].equals(key1))
									{
										flag=true;
										break;
									}
								}
								
								if(flag){
									View tileView =views.get(i);
									ImageView iv =(ImageView)tileView.findViewById(R.id.buttonimage);
									iv.setColorFilter(Color.parseColor(bgColor));
									TextView tv =(TextView)tileView.findViewById(R.id.buttontext);
									tv.setTextColor(Color.parseColor("#666666"));									
									((LinearLayout)tileView).setOnClickListener(this.mItemClick);
								}else{
									View tileView =views.get(i);
									ImageView iv =(ImageView)tileView.findViewById(R.id.buttonimage);
									iv.setColorFilter(Color.parseColor("#cccccc"));
									TextView tv =(TextView)tileView.findViewById(R.id.buttontext);
									tv.setTextColor(getResources().getColor(
											R.color.color_CCCCCC));									
									((LinearLayout)tileView).setOnClickListener(null);
								}
							}						 
							break;
						}						
					
					}
				}
				// When this range matched nothing, every tile gets the click listener back with
				// its colours untouched, and the next range is tried.
				if(is){					
					for(View tileView:views){
						((LinearLayout)tileView).setOnClickListener(mItemClick);
					}
				}else{
					break;
				}
			
			}
		
		}

}
