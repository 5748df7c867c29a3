/*
 * Supplies the guide overlay's view. It inflates a layout whose root must be a LinearLayout, finds
 * an ImageView by id, and forwards that image's clicks to an OnItemClickLitener. Fixed anchor,
 * position and offset values are returned for placing the view.
 */
package com.mivaro.smarthome.utils.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blog.www.guideview.Component;

public class SimpleComponent implements Component{
	private OnItemClickLitener mOnItemClickLitener;

	private int resource;
	private int id;
	public SimpleComponent(int resource, int id){
		this.resource = resource;
		this.id = id;
	}

	@Override
	public View getView(LayoutInflater inflater) {
		LinearLayout ll = (LinearLayout) inflater.inflate(resource, null);
		ImageView iv = (ImageView) ll.findViewById(id);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener must be set before the image is clicked, as GuideUtil does.
				mOnItemClickLitener.onItemClick();
			}
		});
		return ll;
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	public interface OnItemClickLitener{
		void onItemClick();
	}
	@Override
	public int getAnchor() {
		return 4;
	}

	@Override
	public int getFitPosition() {
		return 48;
	}

	@Override
	public int getXOffset() {
		return -50;
	}

	@Override
	public int getYOffset() {
		return 0;
	}

}
