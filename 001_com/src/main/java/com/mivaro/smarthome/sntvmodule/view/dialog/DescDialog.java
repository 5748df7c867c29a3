/*
 * Shows a text description in a centered dialog with a rounded white background and a close
 * button. newInstance stores the string under "desc_content". onCreateView copies it into the
 * TextView only when StringUtil.isBlank reports it as not blank; otherwise the layout's own text
 * stays. onStart sizes the window to 85% of the screen width and a height from 300 dp.
 */
package com.mivaro.smarthome.sntvmodule.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 内容描述弹框
 */
public class DescDialog extends DialogFragment {

    public static DescDialog newInstance(String desc) {
        Bundle bundle = new Bundle();
        // A null desc is stored as is; the blank check in onCreateView decides whether it is
        // shown.
        bundle.putString("desc_content", desc);

        DescDialog descDialog = new DescDialog();
        descDialog.setArguments(bundle);

        return descDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.sntvmodule_dialog_desc, container, false);

        TextView contentView = rootView.findViewById(R.id.text_content);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String content = arguments.getString("desc_content");
            // A blank or missing string leaves the TextView as the layout defined it, so no empty
            // text overwrites a default.
            if (!StringUtil.isBlank(content)) {
                contentView.setText(content);
            }
        }

        rootView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // If the dialog, window or activity is null, the exception is printed and the window is
        // left as set so far.
        try {
            Window window = getDialog().getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sntvmodule_white_corner_selector));

            int dialogWidth = 0;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 0.85 is a double here. A 720 px wide screen gives (int) 612.0 = 612 px, and the
            // height is 300 passed through DensityUtils.dip2px.
            dialogWidth = (int) (dm.widthPixels * 0.85);
            getDialog().getWindow().setLayout(dialogWidth, DensityUtils.dip2px(300));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
