/*
 * Shows the rooms of the family just created as a paged grid of six rooms per page, with a row of
 * dots marking the current page. onCreate reads familyId from the Intent, and queryRoomInfo sends
 * it through QueryRoomInfoTask. The callback caches the raw reply under roomInfos, parses it into
 * mRoomManagerBean and signals mHandler; on success the handler runs initData to build the pages.
 * Tapping a room opens RoomDeviceChangeActivity. After a successful save that screen sets the
 * static needRefresh flag, and onResume then queries the rooms again.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.homemaneger.adapter.RoomGridViewAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.RoomViewPagerAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomManagerBean;
import com.mivaro.smarthome.ui.homemaneger.tesk.QueryRoomInfoTask;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.ACache;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGuideRoomActivity extends SmartHomeBaseActivity {

    private static final String TAG = "NewGuideRoomActivity";
    private ViewPager viewPager; // 房间Viewpager
    private List<View> viewPagerList; // GridView作为一个View对象添加到ViewPager集合中
    private RoomManagerBean mRoomManagerBean;
    private ACache mcache;
    /**
     * Page count, the ceiling of room count over PAGE_SIZE; it sizes the pages, the dot array and
     * the loop in the page listener.
     */
    private int totalPage; // 总的页数
    private static final int PAGE_SIZE = 6; // 每页显示的最大的数量
    private LinearLayout group; // 更改房间中小圆点布局
    private ImageView[] ivPoints; // 底部小点图片
    /**
     * Static, so the list belongs to the class and not to one activity instance; initData replaces
     * it with each new query result.
     */
    private static List<RoomBean> listDatas = null; //房间信息
    /**
     * RoomDeviceChangeActivity sets this to true after a successful save; onResume reacts to it
     * once and then clears it.
     */
    public static boolean needRefresh = false;
    private String familyId;

    public Handler mHandler = new Handler()
    {

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis)
        {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Success: mRoomManagerBean was assigned before this message was sent, so initData
                // can read its groups.
                case 1:
                    initData();
                    break;
                case 404:
                    ToastUtil.showToast(NewGuideRoomActivity.this, (String) msg.obj, 1000);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newguideroom);
        setSwipeBackEnable(false);
        mcache = ACache.get(this);
        // familyId is supplied by NewGuideHomeActivity's success handler; getExtras() must be
        // non-null, so this screen must be started with extras.
        familyId = getIntent().getExtras().getString("familyId");
        initView();
        // The query starts after initView, so viewPager and group already exist when the handler
        // later runs initData.
        queryRoomInfo();

    }

    /**
     * 初始化View
     */
    private void initView() {
        // 得到ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        group = (LinearLayout) findViewById(R.id.points);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        listDatas = mRoomManagerBean.getGroups();
        // Removes the dots from any earlier query, so a refresh does not add a second row of dots.
        group.removeAllViews();
        // Sorts in place by RoomBean's natural order before paging, so each page takes its slice
        // in that order.
        Collections.sort(listDatas);
        // ViewPager显示的总页数
        totalPage = (int) Math.ceil(listDatas.size() * 1.0 / PAGE_SIZE);
        viewPagerList = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            final GridView gridView = (GridView) View.inflate(NewGuideRoomActivity.this,
                    R.layout.item_room_gridview, null);
            // Each page's adapter gets the full list together with page index i and PAGE_SIZE, not
            // a sub-list.
            gridView.setAdapter(new RoomGridViewAdapter(this, listDatas, i, PAGE_SIZE));
            // 点击item的Listener
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int pos, long id) {
                    // Asks this page's own grid for the item, so pos counts from the start of the
                    // page, not the start of the full list.
                    Object obj = gridView.getItemAtPosition(pos);
                    if (null == obj)
                        return;
                    // A null item, or one that is not a RoomBean, is ignored.
                    if (obj instanceof RoomBean) {
                        Intent intent = new Intent(NewGuideRoomActivity.this,
                                RoomDeviceChangeActivity.class);
                        RoomBean room = (RoomBean) obj;
                        // These extras (name, ID, device count, family ID, flag) are the ones
                        // RoomDeviceChangeActivity reads back in getDate.
                        intent.putExtra("roomName", room.getName());
                        intent.putExtra("roomId", room.getId());
                        intent.putExtra("roomDevNum", room.getNum());
                        intent.putExtra("familyId", room.getFamilyId());
                        intent.putExtra("roomFlag", room.getFlag());
                        startActivity(intent);
                    }
                }
            });

            viewPagerList.add(gridView);

        }
        // 设置填充ViewPager页面的适配器
        viewPager.setAdapter(new RoomViewPagerAdapter(viewPagerList));
        // 添加小圆点
        ivPoints = new ImageView[totalPage];
        for (int i = 0; i < totalPage; i++) {
            // 循环加入底部的小圆点
            ivPoints[i] = new ImageView(this);
            // Only the first dot starts selected, which matches page 0, the page ViewPager shows
            // after setAdapter.
            if (i == 0) {
                // 默认选中第一张图片
                ivPoints[i].setImageResource(R.drawable.icon_dot_selected);
            } else {
                ivPoints[i].setImageResource(R.drawable.icon_dot_unselected);
            }
            ivPoints[i].setPadding(4, 8, 4, 8);
            group.addView(ivPoints[i]);
        }

        // This replaces any listener set by an earlier initData, so after a refresh only one
        // listener runs, and it works on the current ivPoints array.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // 选中相对应的小圆点
                for (int i = 0; i < totalPage; i++) {
                    // Repaints every dot on each page change, so only the dot at pos shows as
                    // selected.
                    if (i == pos) {
                        ivPoints[i].setImageResource(R.drawable.icon_dot_selected);
                    } else {
                        ivPoints[i].setImageResource(R.drawable.icon_dot_unselected);
                    }
                }
            }
        });
    }

    private void queryRoomInfo() {
        JSONObject paramBody = new JSONObject();
        try {
            paramBody.put("familyId", familyId);
            paramBody.put("accessType", "NOGW");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QueryRoomInfoTask familyTask = new QueryRoomInfoTask();
        familyTask.setHeadersTypeAndParamBody(6, paramBody.toString());
        familyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Failed or null results are ignored, and any grid built earlier stays on screen.
                if (result != null && result.isSuccess()) {
                    final String strResult = result.getData().toString();
                    LogX.i(TAG,"data = "+strResult);
                    try {
                        // The raw reply is cached under roomInfos before parsing, so a reply with
                        // a non-zero code is stored as well.
                        mcache.put("roomInfos", strResult);
                        mRoomManagerBean = new Gson().fromJson(strResult, RoomManagerBean.class);
                        // A null code makes equals throw; the catch below prints the error and no
                        // message is sent.
                        if (mRoomManagerBean.getCode().equals("0")) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 404;
                            msg.obj = mRoomManagerBean.getDesc();
                            mHandler.sendMessage(msg);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        familyTask.execute();
    }

    /**
     * 完成按钮
     */
    public void complete(View view){
        // Finishes only this screen. NewGuideHomeActivity finished when it started this one, so
        // the guide does not come back.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared right after the query starts, so each save triggers one reload on the next
        // resume.
        if (needRefresh) {
            queryRoomInfo();
            needRefresh = false;
        }
    }
}
