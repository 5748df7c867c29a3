/*
 * Shows a static screen from its own layout, with the shared header's left button made visible to
 * close the screen and the header title set to a fixed string.
 */
package com.mivaro.smarthome.ui.smartmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

public class SmartFamilyActivity extends SmartHomeBaseActivity{
    private ImageButton backButton;
    private TextView mTitle ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_family_layout);
        // Both views are looked up only after setContentView, because before inflation
        // findViewById returns null and the calls below would throw.
        backButton = (ImageButton) findViewById(R.id.btn_left) ;
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // finish() returns to the activity that launched this one and sets no result.
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("智能家电");
    }
}
