/*
 * A themed dialog that inflates the cruise layout and dismisses itself when the wjaknewTV view is
 * tapped.
 */
package com.mivaro.wjacamera.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.wjacamera.R;

/**
 * FileName: WjaCuriseDialog
 */
public class WjaCuriseDialog extends Dialog implements View.OnClickListener {

    public WjaCuriseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Public so callers can reach the view, but it stays null until onCreate runs.
     */
    public TextView wjaknewTV;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other clicked id falls through and leaves the dialog open.
        if (id == R.id.wjaknewTV) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_dialog_cruise);
        wjaknewTV = findViewById(R.id.wjaknewTV);
        wjaknewTV.setOnClickListener(this);
    }

}
