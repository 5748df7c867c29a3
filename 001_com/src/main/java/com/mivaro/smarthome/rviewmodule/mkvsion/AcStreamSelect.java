/*
 * Shows the two stream choices with the current one marked, and finishes with the choice as its
 * result. Tapping either choice returns it at once, while back closes the screen without a choice.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.rviewmodule.R;

/**
 * The stream picker the device-edit screens open: the main stream (0) or the sub stream (1). The one chosen
 * goes back under "stream"; the one given under "stream" is marked.
 */
public class AcStreamSelect extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rview_ac_stream_select);
        int stream = getIntent().getIntExtra("stream", 0);
        TextView main = findViewById(R.id.tv_main_stream);
        TextView sub = findViewById(R.id.tv_sub_stream);
        // Any value but 1, including a missing extra (which reads as 0), marks the main stream.
        main.setSelected(stream != 1);
        sub.setSelected(stream == 1);
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(0);
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
        // Back finishes without setResult, so the opener gets RESULT_CANCELED and no "stream"
        // extra.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void choose(int stream) {
        // The result is set before finish so the opener receives it in onActivityResult.
        setResult(RESULT_OK, new Intent().putExtra("stream", stream));
        finish();
    }
}
