/*
 * Displays a fixed layout in a plain platform Activity, with no behaviour of its own.
 */
package com.mivaro.scancode.hps.ui;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.scancode.R;

public class ScanCodeSlogonActivity extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_slogon);
    }
}
