/*
 * Offers edit, delete and cancel actions in a popup. Every one of the four clickable views,
 * including the area above the panel, first closes the popup. The click then goes to the listener
 * set through setListener, if any, which can tell the actions apart by the clicked view's id.
 */
package com.mivaro.kuda.common.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;

public class WecareEditPopWindow extends WecarePopupWindowManager implements View.OnClickListener{
	private TextView  mEditView;
	private TextView  mDelView;
	private TextView  mCancelView;
	private View mPopTopView;
	private View.OnClickListener mListener;

	public WecareEditPopWindow(Context context){
		super(context, R.layout.wecare_edit_pop_layout);
		initViews();
	}

	public void setListener(View.OnClickListener listener){
		mListener = listener;
	}
	

	protected void initViews() {
		mPopTopView = findViewById(R.id.poptop_view);
		mEditView  = (TextView)findViewById(R.id.pop_edit);
		mDelView = (TextView)findViewById(R.id.pop_del);
		mCancelView = (TextView)findViewById(R.id.pop_cancel);
		
		mPopTopView.setOnClickListener(this);
		mEditView.setOnClickListener(this);
		mDelView.setOnClickListener(this);
		mCancelView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.poptop_view){
			mPopWindow.dismiss();
		}else if(id == R.id.pop_del){
			mPopWindow.dismiss();
		}else if(id == R.id.pop_cancel){
			mPopWindow.dismiss();
		}else if(id == R.id.pop_edit){
			mPopWindow.dismiss();
		}
		
		// The listener is called after dismissal for every click, so it also sees cancel and
		// outside taps.
		if(mListener != null){
			mListener.onClick(v) ;
		}
	}
}
