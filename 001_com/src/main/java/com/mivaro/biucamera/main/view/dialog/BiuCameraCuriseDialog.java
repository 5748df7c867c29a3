/*
 * Shows a dialog from the biucamera_dialog_cruise layout whose only wired control, the wjaknewTV
 * text view, closes it when tapped.
 */
package com.mivaro.biucamera.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.biucamera.R;

public class BiuCameraCuriseDialog extends Dialog implements View.OnClickListener {
	public TextView wjaknewTV;
	public BiuCameraCuriseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.wjaknewTV){
			dismiss();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biucamera_dialog_cruise);
		
		// The lookup has to follow setContentView, because before that findViewById finds nothing
		// and setting the listener would fail.
		wjaknewTV = (TextView) findViewById(R.id.wjaknewTV);
		wjaknewTV.setOnClickListener(this);
	}
}
