/*
 * Dialog built on the base_dialog layout whose window width is a fraction of the display width,
 * with message text and up to five optional buttons: top, middle, bottom, negative and positive.
 * Each button setter acts only when given a listener. It shows the button, sets single-line text
 * and wires a click handler that runs the listener and then dismisses the dialog. The setters look
 * views up in the layout set by onCreate, so they must run after the dialog has been created. A
 * separate listener hears back presses after the default handling.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

public class BaseDialog extends Dialog {

    /**
     * Fraction of the display width used in onCreate; 0.9 turns a 1080-pixel display into a
     * 972-pixel-wide window.
     */
    private float rate = 0.9f;
    private BackPressClickListener mBackPressClickListener;

    public BaseDialog(Context context) {
        this(context, R.style.selector_dialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and only then is the optional listener told about
        // the press.
        super.onBackPressed();
        if (mBackPressClickListener != null) {
            mBackPressClickListener.onClickBackPress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is computed only here, so setRate must be called before the dialog is first
        // created to have any effect. The int cast truncates any fraction of a pixel.
        p.width = (int) (d.getWidth() * rate);
        getWindow().setAttributes(p);
    }

    public void setBottomButton(CharSequence title, final View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        Button bottomButton = (Button) findViewById(R.id.list_bottom_btn);
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setSingleLine(true);
        bottomButton.setText(title);
        // The listener runs before dismiss. Any exception thrown by dismiss is caught and ignored,
        // so the click handler itself does not fail on it.
        bottomButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                listener.onClick(v);
                try {
                    dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    public void setMessage(CharSequence message) {
        TextView dialogMesage = (TextView) findViewById(R.id.message);
        dialogMesage.setText(message);
    }

    public void setMidButton(CharSequence title, final View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        Button midButton = (Button) findViewById(R.id.list_mid_btn);
        midButton.setVisibility(View.VISIBLE);
        midButton.setSingleLine(true);
        midButton.setText(title);
        midButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                listener.onClick(v);
                try {
                    dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    public void setNegativeButton(CharSequence title, final View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        Button negButton = (Button) findViewById(R.id.button2);
        // Showing the negative button also shows the vertical line that separates it from the
        // positive one.
        findViewById(R.id.dialog_vertical_line).setVisibility(View.VISIBLE);
        negButton.setVisibility(View.VISIBLE);
        negButton.setSingleLine(true);
        negButton.setText(title);
        negButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                listener.onClick(v);
                try {
                    dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    public void setOnBackPressClickListener(BackPressClickListener backPressClickListener) {
        this.mBackPressClickListener = backPressClickListener;
    }

    public void setPositiveButton(CharSequence title, final View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        Button posButton = (Button) findViewById(R.id.button1);
        // If the negative button is still gone, the separator is hidden and the positive button
        // gets the single-button background. The negative button should therefore be set first, as
        // the accessors do.
        if (findViewById(R.id.button2).getVisibility() == View.GONE) {
            findViewById(R.id.dialog_vertical_line).setVisibility(View.GONE);
            posButton.setBackgroundResource(R.drawable.dialog_down_btn_selector);
        }
        posButton.setVisibility(View.VISIBLE);
        posButton.setSingleLine(true);
        posButton.setText(title);
        posButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                listener.onClick(v);
                try {
                    dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Read only in onCreate; see the note on rate.
     */
    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * Unlike the other setters, this one hides the content and standard button panels before the
     * null check, so even a null listener removes them.
     */
    public void setTopButton(CharSequence title, final View.OnClickListener listener) {
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentPanel);
        contentLayout.setVisibility(View.GONE);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.buttonPanel);
        bottomLayout.setVisibility(View.GONE);

        if (listener == null) {
            return;
        }
        Button topButton = (Button) findViewById(R.id.list_top_btn);
        topButton.setVisibility(View.VISIBLE);
        topButton.setSingleLine(true);
        topButton.setText(title);
        topButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                listener.onClick(v);
                try {
                    dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    public interface BackPressClickListener {
        public void onClickBackPress();
    }


}
