/*
 * Shows a fixed notice dialog, centered on screen, that closes when the tv_iknow view is tapped.
 * It takes no arguments, so newInstance only constructs it, and all visible content comes from the
 * sntvmodule_dialog_advising layout.
 */
package com.mivaro.smarthome.sntvmodule.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mivaro.smarthome.sntvmodule.R;

/**
 * 温馨提示内容
 */
public class AdvisingDialog extends DialogFragment {

    public static AdvisingDialog newInstance() {
        AdvisingDialog dialog = new AdvisingDialog();

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The title bar is removed before the inflated view is handed back as the dialog's
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.sntvmodule_dialog_advising, container, false);

        getArguments();

        // Tapping this view calls DialogFragment.dismiss, which closes the dialog and removes the
        // fragment.
        rootView.findViewById(R.id.tv_iknow).setOnClickListener(new View.OnClickListener() {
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

        // Only the gravity changes here, so the window keeps its default background and size.
        // Failures are printed, not rethrown.
        try {
            Window window = getDialog().getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
