/*
 * Shows a screen built entirely in code, without a layout file. It holds one wrap-content button
 * inside a LinearLayout. Tapping the button shows a short toast with the text 1.
 */
package com.mivaro.smarthome.sqlite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public class DBActivity extends Activity {
    private static final String LOG_TAG = DBActivity.class.getSimpleName();
    /**
     * Shorthand for WRAP_CONTENT, passed to createParam as both width and height.
     */
    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    private Button button1 = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LinearLayout linearLayout = new LinearLayout(this);
        setContentView(linearLayout);
        button1 = new Button(this);
        button1.setText("没有xml的Activity");
        // The listener uses the application context, so the toast does not depend on this
        // Activity's own context.
        button1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), String.valueOf(1),
                        Toast.LENGTH_SHORT).show();
            }
        });
        linearLayout.addView(button1, createParam(WC, WC));
        
    }
    
    /**
     * Builds the LinearLayout.LayoutParams that addView needs for the given width and height.
     */
    private LinearLayout.LayoutParams createParam(int w, int h) {
        return new LinearLayout.LayoutParams(w, h);
    }
}
