/*
 * Builds its three views in the constructor, so the setters can fill them before show(); onCreate,
 * which runs when the dialog is first shown, only stacks them in a vertical LinearLayout. The
 * button closes the dialog and reports nothing back to the caller.
 */
package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A tip dialog: a title, a message and one button that closes it (the message centre's message detail). */
public class CustomDialog extends Dialog {

    private final TextView mTitleTv;
    private final TextView mMessageTv;
    private final Button mButton;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        mTitleTv = new TextView(context);
        mMessageTv = new TextView(context);
        mButton = new Button(context);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mTitleTv);
        layout.addView(mMessageTv);
        layout.addView(mButton);
        // Text set earlier survives, because the views were made in the constructor and are only
        // placed here.
        setContentView(layout);
    }

    /**
     * Overrides Dialog.setTitle(CharSequence): the text goes to the title view inside the content,
     * not to the window's title bar.
     */
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    public void setBtnText(String text) {
        mButton.setText(text);
    }
}
