/*
 * Displays a static page from the activity_puretown_bind_by_other layout, with a back button set
 * up by the base class and a confirm view that closes the page. The static launcher starts it from
 * any Context. onCreate must set the layout before initView looks up views.
 */
package com.smarthome.puretownlock.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownBaseActivity;

/**
 * 其他人无权绑定
 */

public class PuretownBindByOtherActivity extends PuretownBaseActivity {

    public TextView mTvConfirm;

    /**
     * Starts the activity with a plain Intent that carries no extras, so the page needs no input
     * data.
     */
    public static void goToPuretownBindByOtherActivity(Context context) {
        Intent intent = new Intent(context, PuretownBindByOtherActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puretown_bind_by_other);
        // Must follow setContentView, because findViewById returns null before a layout is set.
        initView();
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle("\u6dfb\u52a0\u5931\u8d25");
        mTvConfirm = (TextView) findViewById(R.id.puretown_confirm);
        // Tapping confirm only finishes this activity, which returns to whatever screen started
        // it.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
