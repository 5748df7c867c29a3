/*
 * Shows one page of devices in a three-column draggable grid and saves a new order to the server
 * when a drag ends. onCreate reads the page index and device list from the arguments and sorts the
 * list, by family order on page 0 and by group order on other pages. onCreateView hands that same
 * list to a HouseDeviceAdapter wired to an ItemTouchHelper. A long press on a cell reaches
 * onStartDrag, which reports drag start and starts the helper's drag; when the adapter reports the
 * drag finished, the fragment forwards the list, adopts it and calls deviceSort to post the device
 * id order in a move request. Clicks are forwarded with the page index added.
 */
package com.mivaro.smarthome.ui.device;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.group.MoveDeviceReq;
import com.mivaro.smarthome.bean.group.MoveResp;
import com.mivaro.smarthome.http.task.HouseMoveDeviceTask;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.homemaneger.helper.OnStartDragListener;
import com.mivaro.smarthome.ui.homemaneger.helper.SimpleItemTouchHelperCallback;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HouseDeviceFragment extends Fragment implements OnStartDragListener {
    private static final String TAG = "HouseDeviceFragment";
    private Activity mActivity;
    /**
     * Page index from the arguments; 0 selects family ordering for both the sort and the move
     * request's order type, and any other value selects group ordering.
     */
    private int mPosition;
    private RelativeLayout mView;
    private NestedScrollView mNoDeviceRootView;
    private RecyclerView mDeviceListView;
    private HouseDeviceAdapter mDeviceAdapter;
    /**
     * The same list object is given to the adapter, so drag moves reorder it too.
     */
    private ArrayList<SmartDeviceInfo> mDatas;
    private ItemTouchHelper mItemTouchHelper;
    private OnLongClickListener mOnLongClickListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemDragListener mOnItemDragListener;

    public OnItemDragListener getOnItemDragListener() {
        return mOnItemDragListener;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.mOnItemDragListener = onItemDragListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.mOnLongClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.d(TAG, "onCreate");
        initData();
    }

    private void initData() {
        mActivity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            mPosition = args.getInt("position", 0);
            mDatas = args.getParcelableArrayList("data");
        }

        // Orders are stored as strings and parsed here, e.g. "3" and "1" give 3 - 1 = 2, placing
        // the order-1 device first; a value that does not parse makes the pair compare as equal.
        if (mPosition == 0) {
            Collections.sort(mDatas, new Comparator<SmartDeviceInfo>() {
                @Override
                public int compare(SmartDeviceInfo o1, SmartDeviceInfo o2) {
                    int interval = 0;
                    try {
                        int l = Integer.valueOf(o1.getOrder4Family());
                        int r = Integer.valueOf(o2.getOrder4Family());
                        interval = l - r;
                    } catch (Exception e) {
                    }
                    return interval;
                }
            });
        } else {
            // The same comparison over the group order field, used on pages that show a single
            // group.
            Collections.sort(mDatas, new Comparator<SmartDeviceInfo>() {
                @Override
                public int compare(SmartDeviceInfo o1, SmartDeviceInfo o2) {
                    int interval = 0;
                    try {
                        int l = Integer.valueOf(o1.getOrder4Group());
                        int r = Integer.valueOf(o2.getOrder4Group());
                        interval = l - r;
                    } catch (Exception e) {
                    }
                    return interval;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.d(TAG, "onCreateView");
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        mView = (RelativeLayout) inflater.inflate(R.layout.fragment_house_device, null);
        mNoDeviceRootView = (NestedScrollView) mView.findViewById(R.id.no_device_root);
        mDeviceListView = (RecyclerView) mView.findViewById(R.id.device_list);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        mDeviceListView.setLayoutManager(manager);
        // The fragment itself is the drag-start listener, so a long press on a cell comes back to
        // onStartDrag.
        mDeviceAdapter = new HouseDeviceAdapter(mActivity, this);
        // 创建回掉用于处理RecyclerView Item的拖拽和左右滑动
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mDeviceAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mDeviceListView);

        // onDragBegin only relays; onDragEnd relays, adopts the reordered list and sends it
        // through deviceSort with a new Handler for the reply.
        mDeviceAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onDragBegin() {
                if (mOnItemDragListener != null) {
                    mOnItemDragListener.onDragBegin();
                }
            }

            @Override
            public void onDragEnd(ArrayList<SmartDeviceInfo> datas) {
                if (mOnItemDragListener != null) {
                    mOnItemDragListener.onDragEnd(datas);
                }

                mDatas = datas;
                Handler mHandler = new Handler();
                deviceSort(mHandler);
            }
        });
        mDeviceAdapter.setOnItemClickListener(new HouseDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SmartDeviceInfo deviceInfo) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition, position, deviceInfo);
                }
            }
        });
        // setData runs after setAdapter, so the explicit notifyDataSetChanged is what makes the
        // first bind see the list.
        mDeviceListView.setAdapter(mDeviceAdapter);
        mDeviceAdapter.setData(mDatas);
        mDeviceAdapter.notifyDataSetChanged();

        // A null or empty list hides the grid and shows the no-device view; INVISIBLE keeps the
        // hidden view's space in the layout.
        if (mDatas != null && mDatas.size() > 0) {
            mDeviceListView.scrollToPosition(0);
            mDeviceListView.setVisibility(View.VISIBLE);
            mNoDeviceRootView.setVisibility(View.INVISIBLE);
        } else {
            mDeviceListView.setVisibility(View.INVISIBLE);
            mNoDeviceRootView.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    /**
     * Sends the current order of mDatas as a list of device ids, with order type "1" on page 0 and
     * "2" elsewhere, e.g. devices in the order 7, 3, 9 send ["7","3","9"].
     */
    private void deviceSort(final Handler mHandler) {
        List<String> list = new ArrayList<String>();
        String groupIds = "";
        for (int i = 0; i < ListUtils.getSize(mDatas); i++) {
            if (i == 0) {
                groupIds = groupIds + mDatas.get(0).getGroupId();
                mDatas.get(0).getFamilyId();
            }
            list.add(mDatas.get(i).getDeviceId());
        }
        MoveDeviceReq req = new MoveDeviceReq();
        if (mPosition != 0) {
            req.setOrderType("2");
        } else {
            req.setOrderType("1");
        }
        req.setDeviceIdList(list);
        Gson gson = new Gson();
        String json = gson.toJson(req);
        HouseMoveDeviceTask deviceTask = new HouseMoveDeviceTask();
        deviceTask.setHeadersTypeAndParamBody(6, json);
        deviceTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result posts nothing, so the handler gets no message for that request.
                if (null == result) {
                    return;
                }
                // A "0" response code posts what=1. A failed request, an unparsable response or
                // any other code posts what=0.
                if (result.isSuccess()) {
                    Gson gson = new Gson();
                    MoveResp deviceResp = null;
                    try {
                        // getData is cast to String, so a non-string payload throws here and is
                        // treated like an unparsable reply.
                        deviceResp = gson.fromJson((String) result.getData(), MoveResp.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "onSuccessNew:e=" + e);
                    }
                    if (null == deviceResp) {
                        sendMsg(mHandler, null, 0);
                        return;
                    }
                    if ("0".equals(deviceResp.getCode())) {
                        sendMsg(mHandler, null, 1);
                    } else {
                        sendMsg(mHandler, null, 0);
                    }
                } else {
                    sendMsg(mHandler, null, 0);
                }
            }
        });
        deviceTask.execute();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogX.d(TAG, "onViewCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogX.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.d(TAG, "onDestroy");
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Drag start is reported before the helper begins dragging, so listeners hear it first.
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onDragBegin();
        }
        // mItemTouchHelper is set in onCreateView, the same method that creates the adapter whose
        // long press calls this.
        mItemTouchHelper.startDrag(viewHolder);
    }

    private void sendMsg(Handler mHandler, Object obj, int what) {
        // obtainMessage takes a pooled Message already targeted at mHandler; every call here
        // passes a null obj.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    public interface OnItemClickListener {
        void onItemClick(int fragmentPosition, int position, SmartDeviceInfo deviceInfo);
    }

    public interface OnLongClickListener {
        void onLongClick(int fragmentPosition, int position, SmartDeviceInfo deviceInfo);
    }

    /**
     * onDragEnd carries the adapter's list in its new order.
     */
    public interface OnItemDragListener {
        void onDragBegin();

        void onDragEnd(ArrayList<SmartDeviceInfo> datas);
    }

}
