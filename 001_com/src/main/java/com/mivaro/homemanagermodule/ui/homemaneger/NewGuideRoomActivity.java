/*
 * Shows a family's rooms as swipeable pages of a six-cell grid and opens a room's device editor on
 * tap. onCreate reads the family id and starts queryRoomInfo. The network callback caches and
 * parses the reply, then posts to mHandler, whose what=1 branch runs initData on the main thread
 * to sort the rooms, build one GridView per page and keep the page dots in step.
 * RoomDeviceChangeActivity sets the static needRefresh flag after a save, and onResume checks that
 * flag to query again. Destroying the screen posts a CreateFamilyEvent on EventBus.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.RoomGridViewAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.adapter.RoomViewPagerAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomManagerBean;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.ACache;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.event.family.CreateFamilyEvent;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间管理引导
 */
public class NewGuideRoomActivity extends MyBaseActivity {
    private static final String TAG = "NewGuideRoomActivity";
    private ViewPager viewPager;
    private LinearLayout group;
    /**
     * Set in initData and also read by the page listener to bound its dot loop, so it must match
     * ivPoints.length.
     */
    private int totalPage; // 总的页数
    /**
     * Passed with each page index to RoomGridViewAdapter, which picks out its own slice of the
     * full list.
     */
    private static final int PAGE_SIZE = 6; // 每页显示的最大的数量
    /**
     * One dot per page, in the same order as the ViewPager pages.
     */
    private ImageView[] ivPoints; // 小圆点图片的集合
    private List<View> viewPagerList;// ViewPagerList
    private String mFamilyId;
    /**
     * Holds the raw query reply under the key "roomInfos".
     */
    private ACache mcache;
    /**
     * Assigned in the network callback before the what=1 message is sent, so initData can read it.
     */
    private RoomManagerBean mRoomManagerBean;

    /**
     * Static, so it is shared by every instance and replaced on each successful query.
     */
    private static List<RoomBean> listDatas;// 房间列表

    /**
     * Static so RoomDeviceChangeActivity can set it after a save; onResume reads it and clears it.
     */
    public static boolean needRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newguideroom);
        setSwipeBackEnable(false);
        mcache = ACache.get(this);
        // The starting intent must carry extras, or getExtras() returns null and this line throws;
        // a missing key gives a null familyId in the request.
        mFamilyId = getIntent().getExtras().getString("familyId");
        initView();
        // The pages stay empty until the query's handler message arrives.
        queryRoomInfo();
    }


    /**
     * Runs only from the handler's what=1 case, so mRoomManagerBean is already set and its code
     * was "0".
     */
    private void initData() {
        listDatas = mRoomManagerBean.getGroups();

        // Removes old dots so a refresh does not add a second row of them.
        group.removeAllViews();
        //查询成功之后对列表进行排序
        Collections.sort(listDatas);
        // 总的页数=总数/每页数量，并向上取整
        totalPage = (int) Math.ceil((listDatas.size() * 1.0 / PAGE_SIZE));
        viewPagerList = new ArrayList<View>();
        for (int i = 0; i < totalPage; i++) {
            // 每个页面都是inflate出一个新实例
            final GridView gridView = (GridView) View.inflate(this,
                    R.layout.item_room_gridview, null);
            gridView.setAdapter(new RoomGridViewAdapter(this,
                    listDatas, i, PAGE_SIZE));
            // 添加item点击监听
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The item comes from the page adapter's getItem; the instanceof check ignores
                    // anything that is not a RoomBean, null included.
                    Object obj = gridView.getItemAtPosition(position);// 这里获取的是点击的对象
                    if (obj != null && obj instanceof RoomBean) {
                        //跳转到房间设备页面
                        Intent mIntent = new Intent(NewGuideRoomActivity.this,
                                RoomDeviceChangeActivity.class);
                        RoomBean roomBean = (RoomBean) obj;
                        // These extra keys must match the ones read in
                        // RoomDeviceChangeActivity.getDate.
                        mIntent.putExtra("roomName", roomBean.getName());
                        mIntent.putExtra("roomId", roomBean.getId());
                        mIntent.putExtra("roomDevNum", roomBean.getNum());
                        mIntent.putExtra("familyId", roomBean.getFamilyId());
                        mIntent.putExtra("roomFlag", roomBean.getFlag());
                        startActivity(mIntent);
                    }
                }
            });
            // 每一个GridView作为一个View对象添加到ViewPager集合中
            viewPagerList.add(gridView);
        }
        // 设置ViewPager适配器
        viewPager.setAdapter(new RoomViewPagerAdapter(viewPagerList));

        // Made anew on each call so its length follows the current totalPage.
        ivPoints = new ImageView[totalPage];
        for (int i = 0; i < totalPage; i++) {
            // 循环加入点点图片组
            ivPoints[i] = new ImageView(this);
            // The first dot starts selected because a newly set adapter shows page 0.
            if (i == 0) {
                ivPoints[i].setImageResource(R.drawable.icon_dot_selected);
            } else {
                ivPoints[i].setImageResource(R.drawable.icon_dot_unselected);
            }
            ivPoints[i].setPadding(4, 8, 4, 8);
            group.addView(ivPoints[i]);
        }
        // 设置ViewPager的滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                for (int i = 0; i < totalPage; i++) {
                    if (i == index) {
                        ivPoints[i].setImageResource(R.drawable.icon_dot_selected);
                    } else {
                        ivPoints[i].setImageResource(R.drawable.icon_dot_unselected);
                    }
                }
            }
        });
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        group = (LinearLayout) findViewById(R.id.points);
    }


    /**
     * Built with no Looper, so it is bound to the thread that creates the activity, the main
     * thread; initData therefore touches views there, whatever thread the callback runs on.
     */
    public Handler mHandler = new Handler() {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initData();
                    break;

                // msg.obj may be null when the reply had no bean.
                case 404:
                    ToastUtil.showToast(NewGuideRoomActivity.this, (String) msg.obj, 1000);
                    break;

            }
        }
    };

    private void queryRoomInfo() {
        // The request body is JSON holding familyId and the fixed accessType "NOGW".
        Map<String, String> map = new HashMap<String, String>();
        map.put("familyId", mFamilyId);
        map.put("accessType", "NOGW");
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryGroupInfo, null, 10, GsonUtils.toJson(map), true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String data) {
                        LogX.i(TAG, "data = " + data);
                        try {
                            // Cached before parsing, so even an error reply overwrites
                            // "roomInfos".
                            mcache.put("roomInfos", data);
                            HttpItapigBaseBean item = GsonUtils.fromJsonObject(data, RoomManagerBean.class);
                            // An unparsable reply returns quietly, with no toast and no change to
                            // the pages.
                            if (item == null) {

                                return;
                            }

                            mRoomManagerBean = (RoomManagerBean) item.getResponseData();
                            // A code of "0" means success; any exception from parsing or from a
                            // null code is caught below and only printed.
                            if (mRoomManagerBean != null && mRoomManagerBean.getCode().equals("0")) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 404;
                                msg.obj = mRoomManagerBean != null ? mRoomManagerBean.getDesc() : null;
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so the previous pages, or a blank screen, stay and no
                    // message is shown.
                    @Override
                    public void getFail(int state, String reason) {

                    }
                }).execute();
    }


    public void complete(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whatever the reason the screen closed.
        EventBus.getDefault().post(new CreateFamilyEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after the request starts, because the query runs
        // asynchronously.
        if (needRefresh) {
            queryRoomInfo();
            needRefresh = false;
        }
    }
}
