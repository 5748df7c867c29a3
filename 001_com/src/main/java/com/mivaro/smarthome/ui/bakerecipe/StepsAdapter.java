/*
 * Adapts recipe steps into single-line text rows that read "order.description", reusing inflated
 * rows through a holder. setData must supply a list before the list view asks for a count.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.recipe.RecipeOperationBean;

import java.util.List;

public class StepsAdapter extends BaseAdapter {
	private List<RecipeOperationBean> mOperationList;
	private LayoutInflater mInflater;
	
	public StepsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }
	
	@Override
	public int getCount() {
		// Reads the list directly, so it is null until setData has been called.
		return mOperationList.size();
	}
	
	@Override
	public Object getItem(int i) {
		return mOperationList.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ItemHolder itemHolder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.step_item_layout, null);
			itemHolder = new ItemHolder();
			itemHolder.descTv = (TextView) view.findViewById(R.id.recipe_desc_tv);
			view.setTag(itemHolder);
		}
		else {
			itemHolder = (ItemHolder) view.getTag();
		}
		RecipeOperationBean bean = (RecipeOperationBean)getItem(i);
		// A step with order 3 is shown as "3." followed by its description.
		itemHolder.descTv.setText(bean.getStepOrder() + "." + bean.getOperationStep());
		
		return view;
	}
	
	/**
	 * Keeps the caller's list reference; later changes need notifyDataSetChanged to appear.
	 */
	public void setData(List<RecipeOperationBean> list) {
		mOperationList = list;
	}
	
	private static class ItemHolder {
		TextView descTv;
	}
}
