package com.mivaro.smarthome.ui.fragment;

import android.os.Bundle;

import com.mivaro.smarthome.sqlite.dao.AdInfo;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;

/** An ad's page: the common web page on the link of the ad handed in as "advBeans". */
public class ADVDetailActivity extends WebViewCommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AdInfo adv = (AdInfo) getIntent().getSerializableExtra("advBeans");
        if (adv != null) {
            getIntent().putExtra("url", adv.getHref());
        }
        super.onCreate(savedInstanceState);
    }
}
