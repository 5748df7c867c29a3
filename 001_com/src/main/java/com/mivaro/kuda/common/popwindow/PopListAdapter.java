/*
 * Turns a list of PopListInfo entries into rows that show each entry's name, plus a mark that
 * appears only when the matching slot of an int array holds 1. The array is indexed by row
 * position and read on every getView call. Callers change the marks by writing into it, or by
 * handing over a new one through setItemSelects, and then asking the adapter to refresh.
 */
package com.mivaro.kuda.common.popwindow;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.kuda.common.popwindow.PopupWindowManager.PopListInfo;
import com.mivaro.smarthome.R;

import java.util.List;

public class PopListAdapter extends BaseAdapter {

    private Resources mRes;

    private LayoutInflater mInflater;

    private List<PopListInfo> mList;

    /**
     * One slot per list entry: 1 shows that row's mark and any other value hides it. It must be at
     * least as long as the list, since getView indexes it by position.
     */
    private int [] mItemSelects;

	private boolean enableAutoWind = true;


    public PopListAdapter (Context context, List<PopListInfo> list, int [] itemSelects)
    {
        mRes = context.getResources();
        mInflater = LayoutInflater.from(context);
        mList = list;
        mItemSelects = itemSelects;
    }

    @Override
    public int getCount ()
    {
        return mList.size();
    }

    @Override
    public Object getItem (int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId (int position)
    {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled. A fresh row is inflated and its two views are cached in a ViewHolder
        // stored as the tag, while a reused row gets its holder back from that tag.
        ViewHolder holder = null;
        if(null==convertView){
        	convertView = mInflater.inflate(R.layout.wecare_poplist_item_layout, null);
        	holder = new ViewHolder();
        	holder.nameTv = (TextView)findViewById(convertView,R.id.air_poplist_name_tv);
        	holder.selectIv = (ImageView)findViewById(convertView,R.id.air_poplist_arrow_iv);

        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        
        PopListInfo item = (PopListInfo)getItem(position);
        holder.nameTv.setText(item.name);
        // The mark is hidden first so that a recycled row which was marked before does not keep
        // its mark; only a slot equal to 1 shows it again.
        holder.selectIv.setVisibility(View.INVISIBLE);
        
        if (mItemSelects[position] == 1) {
            holder.selectIv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    private static class ViewHolder{
    	public TextView nameTv;
    	public ImageView selectIv;
    }
    
    private View findViewById(View parent,int resId){
    	return parent.findViewById(resId);
    }
    
    public void setItemSelects (int [] itemSelects)
    {
        mItemSelects = itemSelects;
    }

	public void enableAutoWindItem(boolean enable) {
		this.enableAutoWind=enable;
	}
	public boolean isAutoWindItem() {
		return enableAutoWind;
	}
    
}
