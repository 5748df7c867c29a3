/*
 * Dialog that shows the connection-error layout in the selector_dialog theme; the layout is set in
 * onCreate, which runs on first show.
 */
package com.mivaro.pptv.ppcontroller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mivaro.smarthome.R;

public class PPConnectErrorDialog extends Dialog {

	public PPConnectErrorDialog(Context context) {
		super(context, R.style.selector_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_connect_error_layout);
	}
}
