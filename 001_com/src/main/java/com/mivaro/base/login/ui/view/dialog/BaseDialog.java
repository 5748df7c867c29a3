/*
 * A dialog with a fixed layout whose window width is set, in onCreate, to a fraction of the
 * display width. Each set*Button method fills in and reveals one button only when given a non-null
 * listener. The button's click runs the caller's listener and then dismisses the dialog. Back
 * presses also reach an optional BackPressClickListener. The setters look up views in the layout
 * installed by onCreate, so they are meant to run once that layout is in place.
 */
package com.mivaro.base.login.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.base.login.R;

public class BaseDialog extends Dialog {

    /**
     * Fraction of the display width given to the dialog window. It is read only in onCreate, so a
     * change made with setRate after creation has no effect.
     */
    private float rate = 0.9f;
    private BackPressClickListener mBackPressClickListener;

    /**
     * Uses the library's selector_dialog style as the theme.
     */
    public BaseDialog(Context context) {
        this(context, R.style.selector_dialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The base call runs first and handles the usual cancel. The listener is then called every
     * time, whether or not the dialog was cancelable.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (mBackPressClickListener != null) {
            mBackPressClickListener.onClickBackPress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sn_login_base_dialog);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is truncated to whole pixels. For example, a 1080 px wide display with rate
        // 0.9 gives 972 px; the height keeps the window's existing value.
        layoutParams.width = (int) (display.getWidth() * rate);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Fills the bottom list button. With a null listener nothing changes, and the button keeps
     * whatever visibility the layout gives it.
     */
    public void setBottomButton(CharSequence text, final View.OnClickListener mBottomListener) {

        if (mBottomListener != null) {
            Button buttonView = (Button) findViewById(R.id.list_bottom_btn);
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setSingleLine(true);
            buttonView.setText(text);
            // The caller's listener runs before the dismissal, so it still sees the dialog's views
            // in their current state.
            buttonView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mBottomListener.onClick(v);
                    // Any exception thrown by dismiss is caught and dropped, so it never leaves
                    // the click handler.
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public void setMessage(CharSequence text) {
        TextView messageView = ((TextView) findViewById(R.id.message));
        messageView.setText(text);
    }

    /**
     * Same pattern as setBottomButton, applied to the middle list button.
     */
    public void setMidButton(CharSequence text, final View.OnClickListener mMidListener) {

        if (mMidListener != null) {
            Button buttonView = (Button) findViewById(R.id.list_mid_btn);
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setSingleLine(true);
            buttonView.setText(text);
            buttonView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mMidListener.onClick(v);
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Shows the second action button and also shows the vertical divider that separates it from
     * the first.
     */
    public void setNegativeButton(CharSequence text, final View.OnClickListener mNegativeListener) {

        if (mNegativeListener != null) {
            Button buttonView = (Button) findViewById(R.id.button2);
            findViewById(R.id.dialog_vertical_line).setVisibility(View.VISIBLE);
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setSingleLine(true);
            buttonView.setText(text);
            buttonView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mNegativeListener.onClick(v);
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public void setOnBackPressClickListener(BackPressClickListener listener) {
        mBackPressClickListener = listener;
    }

    public void setPositiveButton(CharSequence text, final View.OnClickListener mPositiveListener) {

        if (mPositiveListener != null) {
            Button buttonView = (Button) findViewById(R.id.button1);
            // The check reads button2's visibility at call time. If setNegativeButton has not been
            // called yet, the positive button takes the single-button background and the divider
            // is hidden. Call the negative setter first to get the paired look.
            if (findViewById(R.id.button2).getVisibility() == View.GONE) {
                findViewById(R.id.dialog_vertical_line).setVisibility(View.GONE);
                buttonView.setBackgroundResource(R.drawable.sn_login_dialog_down_btn_selector);
            }
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setSingleLine(true);
            buttonView.setText(text);
            buttonView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mPositiveListener.onClick(v);
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Takes effect only when called before onCreate runs.
     */
    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * The content and button panels are hidden even when the listener is null. The casts require
     * both views to be LinearLayouts.
     */
    public void setTopButton(CharSequence text, final View.OnClickListener mTopListener) {
        ((LinearLayout) findViewById(R.id.contentPanel)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.buttonPanel)).setVisibility(View.GONE);
        if (mTopListener != null) {
            Button buttonView = (Button) findViewById(R.id.list_top_btn);
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setSingleLine(true);
            buttonView.setText(text);
            buttonView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mTopListener.onClick(v);
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Called from onBackPressed after the default back handling.
     */
    public interface BackPressClickListener {
        public void onClickBackPress();
    }

}
