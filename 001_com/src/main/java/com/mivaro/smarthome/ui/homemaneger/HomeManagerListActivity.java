/*
 * Lists the user's homes and opens a home's management screen. onCreate sets the title and the
 * list click listener, then getFamilyList runs a network task. Its callback parses the reply with
 * Gson and, when the code is "0", posts it to mHandler as message 1. The handler stores
 * mHomeListBean and binds an adapter, or, when there are no homes, replaces this screen with
 * HomeManagerActivity. The static needRefresh flag lets other code request a reload on the next
 * onResume.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.homemaneger.adapter.HomeListAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;
import com.mivaro.smarthome.ui.homemaneger.bean.HomeListBean;
import com.mivaro.smarthome.ui.homemaneger.tesk.GetFamilyListTask;
import com.mivaro.smarthome.utils.LogX;

/**
 * 家庭管理界面
 */

public class HomeManagerListActivity extends SmartHomeBaseActivity {
    private static final String TAG = "HomeManagerListActivity";
    private HomeListBean mHomeListBean;
    private HomeListAdapter homeListAdapter;
    private ListView home_list;
    /**
     * Public and static, so one flag is shared by every instance and can be set from elsewhere.
     * onResume clears it after starting a reload.
     */
    public static boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homemanagerlist);
        initTitle();
        home_list = (ListView)findViewById(R.id.home_list);
        home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeManagerListActivity.this,HomeManagerActivity.class);
                // The position indexes mHomeListBean's family list, which is the same list the
                // adapter was built from, so row and bean stay aligned.
                intent.putExtra("homeBean",(HomeBean) mHomeListBean.getFamilys().get(position));
                startActivity(intent);
            }
        });
        getFamilyList();
    }

    private void getFamilyList() {
        GetFamilyListTask getFamilyListTask = new GetFamilyListTask();
        getFamilyListTask.setHeadersTypeAndParamBody(6,"");
        getFamilyListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Failed results, codes other than "0" and parse exceptions post nothing, so the
                // current list and adapter stay as they were.
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG,"data = " + data);
                    Gson gson = new Gson();
                    try {
                        HomeListBean  homeListBean = gson.fromJson(data, HomeListBean.class);
                        if (homeListBean.getCode().equals("0")) {
                            // Handed to the handler with the message, so the list is stored on the
                            // main thread together with the adapter that is built from it.
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            message.obj = homeListBean;
                            mHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getFamilyListTask.execute();
    }
    public Handler mHandler = new Handler(){
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mHomeListBean = (HomeListBean) msg.obj;
                    // A null bean, a null family list or an empty one all take the else branch.
                    // For example, a reply with zero families closes this screen.
                    if (mHomeListBean != null && mHomeListBean.getFamilys() != null && mHomeListBean.getFamilys().size() != 0 ) {
                        homeListAdapter  = new HomeListAdapter(mHomeListBean.getFamilys(),HomeManagerListActivity.this);
                        home_list.setAdapter(homeListAdapter);
                    }else {
                        // Started without a homeBean extra, unlike the item click. finish()
                        // removes this list from the back stack.
                        Intent intent = new Intent(HomeManagerListActivity.this,HomeManagerActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private void initTitle() {
        TextView mTitleTextView = (TextView) findViewById(R.id.title);
        mTitleTextView.setText("家庭管理");
        ImageButton leftBtn = (ImageButton) findViewById(R.id.btn_left);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but the flag defaults to false, so the first
        // load is not repeated. The flag is cleared as soon as the request starts, not when it
        // completes.
        if (needRefresh) {
            getFamilyList();
            needRefresh = false;
        }
    }
}
