/*
 * Shows the Wi-Fi networks the device reports and returns the one the user taps to the caller. On
 * creation it stores the caller's SSID and requests a scan through the helper's homemateSend, and
 * the Refresh button repeats the same request. The JSON reply is parsed and reduced to one entry
 * per SSID. The caller's network is marked checked and moved to the front, and the rest follow in
 * SSID order. Tapping a row sends its SSID back as "back_ssid" with RESULT_OK and finishes. Error
 * callbacks, blank replies and parse failures show the no-data view instead.
 */
package com.mivaro.smarthome.distributionmodule.orvibo;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.distributionmodule.R;
import com.mivaro.smarthome.distributionmodule.adapter.DistributionWifiListAdapter;
import com.mivaro.smarthome.distributionmodule.base.DistributionBaseActivity;
import com.mivaro.smarthome.distributionmodule.bean.DistributionWifiBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import syledex.orvibo.com.config.SyleDexHelper;
import syledex.orvibo.com.config.util.RequestFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class DistributionWifiListActivity extends DistributionBaseActivity {
    RecyclerView recyclerview_wifi_list;

    DistributionWifiListAdapter adapter;

    /**
     * SSID from the caller; each scanned entry is compared against it to decide the checked row.
     */
    private String SSID;

    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        startTime = System.currentTimeMillis();
        scanWifiList();
    }

    private void getIntentData() {

        SSID = getIntent().getStringExtra("ssid");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.distribution_activity_wifi_list);
    }

    @Override
    protected void initView() {
        setSubPageTitle("添加小方智能遥控器");
        displayBackBtn(this);
        // Refresh runs the full scan again, which replaces the adapter data and sets a new click
        // listener bound to the new list.
        initRightBtn("刷新", R.color.color_30abef, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                scanWifiList();
            }
        });

        recyclerview_wifi_list = (RecyclerView) findViewById(R.id.recyclerview_wifi_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview_wifi_list.setLayoutManager(layoutManager);

        rootview = (RelativeLayout) findViewById(R.id.rootview);

        // Prepares the no-data view with its failure text; the scan callback shows it through
        // showNoDataView.
        initNoDataView(rootview, "获取WiFi列表失败");

        adapter = new DistributionWifiListAdapter();
        recyclerview_wifi_list.setAdapter(adapter);

    }

    private void scanWifiList() {
        displayProgressDialog("正在获取WiFi列表");

        syleDexHelper.homemateSend(RequestFactory.getScanWifiRequest(), new SyleDexHelper.IHomemateSendCallBackListener() {
            @Override
            public void homemateOnError(int code) {
                LogX.d(TAG, "scan wifi fail");
                showNoDataView();
                hideProgressDialog();
            }

            @Override
            public void homemateOnMessage(String message) {
                LogX.d(TAG, "scan wifi:" + message);
                if (!StringUtil.isBlank(message)) {
                    try {
                        Gson gson = new Gson();
                        List<DistributionWifiBean> wifiList = new ArrayList<DistributionWifiBean>();
                        ArrayList<DistributionWifiBean> result = gson.fromJson(message,
                                new TypeToken<List<DistributionWifiBean>>(){}.getType());
                        // After this step the list holds one entry per SSID, sorted by SSID.
                        result = removeDuplictWiFi(result);

                        if(result!=null && result.size()>0){
                            for (DistributionWifiBean bean : result) {
                                // The match is inserted at index 0 and the others are appended;
                                // for example, with caller "Home" and the sorted list [Alpha,
                                // Home, Zeta], the shown list is [Home, Alpha, Zeta].
                                if(SSID.equals(bean.getSsid())){
                                    bean.setChecked(true);
                                    wifiList.add(0, bean);
                                }else{
                                    bean.setChecked(false);
                                    wifiList.add(bean);
                                }

                            }

                            // The adapter gets the same wifiList that the click handler reads, so
                            // an adapter position maps straight to its bean.
                            adapter.setNewData(wifiList);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent();
                                    // "back_ssid" is the key DistributionPrepareNetActivity reads
                                    // in onActivityResult.
                                    intent.putExtra("back_ssid", wifiList.get(position).getSsid());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNoDataView();
                    }
                } else {
                    showNoDataView();
                }
                hideProgressDialog();

            }
        });
    }

    /**
     * Deduplicates by SSID using a TreeSet whose comparator compares the getNotNullStr forms of
     * the SSIDs. Because TreeSet.addAll keeps the first element for each equal key, later
     * duplicates are dropped whatever their rssi; for example, [B -60, A -70, B -40] becomes [A
     * -70, B -60]. The output is in ascending String.compareTo order, which is case-sensitive, so
     * uppercase names sort before lowercase ones.
     */
    public static ArrayList<DistributionWifiBean> removeDuplictWiFi(ArrayList<DistributionWifiBean> list) {
        TreeSet<DistributionWifiBean> set = new TreeSet<DistributionWifiBean>(new Comparator<DistributionWifiBean>() {

            @Override
            public int compare(DistributionWifiBean o1, DistributionWifiBean o2) {
                return StringUtil.getNotNullStr(o1.getSsid()).compareTo(StringUtil.getNotNullStr(o2.getSsid()));
            }
        });
        set.addAll(list);
        return new ArrayList<DistributionWifiBean>(set);
    }

}
