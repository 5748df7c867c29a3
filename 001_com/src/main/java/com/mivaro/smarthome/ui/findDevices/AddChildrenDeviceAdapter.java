/*
 * Turns a flat list of a router's sub-devices into a sectioned RecyclerView and sends bind
 * requests from it. addDatas splits the devices by bind status "0". It builds the list as a
 * "waiting" title and its devices, then an "already added" title and its devices, then a footer.
 * getItemViewType maps each entry's class to a view type, and onCreateViewHolder and
 * onBindViewHolder switch on that type. Rows and the title's add-all button carry their position
 * as the view tag, which onClick reads back. Binding one device or all waiting devices posts JSON
 * to subdeviceBind, then opens a success or failure screen. The Context must be a
 * DeviceAddChildrenPageActivity, because the loading view is shown and hidden through it.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.FindRouterListData;
import com.mivaro.smarthome.bean.router.AddChildernDeviceFoot;
import com.mivaro.smarthome.bean.router.AddChildernDeviceList;
import com.mivaro.smarthome.bean.router.AlreadlyAddChildernDeviceTitle;
import com.mivaro.smarthome.bean.router.PostAddChildernDevieItem;
import com.mivaro.smarthome.bean.router.RouterChildernDeviceItem;
import com.mivaro.smarthome.bean.router.WaitForAddChildernDeviceTitle;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.manager.DeviceManageDetialsActivity;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class AddChildrenDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static final int WAIT_FOR_ADD_DEVICE_TITLE_TYPE = 0;//"待添加的子设备"
    public static final int ADD_DEVICE_LIST_TYPE = 1;
    public static final int ALREADLY_ADD_DEVICE_TITLE_TYPE = 2;//已添加的设备
    public static final int FOOTER_TYPE = 3;
    private Context mContext;
    private Gson gson = new Gson();
    /**
     * The parent gateway. Its gwId goes into every bind request, and its model and device ids fill
     * the "all added" and "add all failed" screens.
     */
    private FindRouterListData router;
    /**
     * Raw list of mixed entry objects: section titles, RouterChildernDeviceItem rows and one
     * footer. Its order defines the adapter positions used for tags and view types.
     */
    private List list = new ArrayList();

    public AddChildrenDeviceAdapter(Context context, FindRouterListData router) {
        this.mContext = context;
        this.router = router;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case WAIT_FOR_ADD_DEVICE_TITLE_TYPE:
                View waitTitleView = LayoutInflater.from(mContext).inflate(
                        R.layout.activity_wait_add_device_title, parent, false);
                viewHolder = new WaiteAddDeviceTitleViewHolder(waitTitleView);
                break;
            case ADD_DEVICE_LIST_TYPE:
                View deviceRowView = LayoutInflater.from(mContext).inflate(
                        R.layout.add_childern_device, parent, false);
                viewHolder = new AddDeviceViewHolder(deviceRowView);
                break;
            case ALREADLY_ADD_DEVICE_TITLE_TYPE:
                View addedTitleView = LayoutInflater.from(mContext).inflate(
                        R.layout.activity_alreadly_add_device_title, parent, false);
                // The already-added title has nothing to bind, so a plain holder is enough.
                viewHolder = new MyViewHolder(addedTitleView);
                break;
            case FOOTER_TYPE:
                View footerView = LayoutInflater.from(mContext).inflate(
                        R.layout.add_childern_device_footer, parent, false);
                viewHolder = new FooterViewHolder(footerView);
                break;
            default:
                // Reached for type -1, which getItemViewType returns for an entry of an unknown
                // class. An empty View keeps the RecyclerView from receiving a null holder.
                viewHolder = new MyViewHolder(new View(mContext));
                break;
        }
        return viewHolder;
    }

    /**
     * Minimum footer height in pixels, where -1 means no minimum. It is set from outside through
     * setFootheight.
     */
    private int footheight = -1;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = list.get(position);
        // A null entry leaves the recycled holder showing whatever it was last bound to.
        if (data == null) {
            return;
        }
        switch (getItemViewType(position)) {

            case WAIT_FOR_ADD_DEVICE_TITLE_TYPE:
                WaiteAddDeviceTitleViewHolder holder1 = (WaiteAddDeviceTitleViewHolder) holder;
                // The position tag is what onClick later turns back into a list index. Because it
                // is set on every bind, a recycled view always carries its current position.
                holder1.mAddAllDevice.setTag(position);
                holder1.mAddAllDevice.setOnClickListener(this);
                break;
            case ADD_DEVICE_LIST_TYPE:
                AddDeviceViewHolder viewHolder2 = (AddDeviceViewHolder) holder;
                viewHolder2.rootview.setTag(position);

                viewHolder2.rootview.setOnClickListener(this);


                RouterChildernDeviceItem item = (RouterChildernDeviceItem) data;
                String url = item.getModelIconUrl();
                // When the URL is empty, no image is loaded and the ImageView is left as it is.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, url,
                            viewHolder2.mImageView);
                }
                String name = item.getName();
                viewHolder2.mNameView.setText(name);
                viewHolder2.mModel.setText(item.getThirdTypeId());
                // Bind status "0" is the same test addDatas uses to put a device in the waiting
                // section. Those rows show the point button, and bound rows show the point2 image
                // instead.
                if ("0".equals(item.getBindStatus())) {
                    viewHolder2.mPoint.setVisibility(View.VISIBLE);
                    viewHolder2.mPoint2.setVisibility(View.GONE);
                } else {
                    viewHolder2.mPoint.setVisibility(View.GONE);
                    viewHolder2.mPoint2.setVisibility(View.VISIBLE);
                }
                // The last row of each section, flagged in addDatas, hides its divider line.
                if (item.isLastOne()) {
                    viewHolder2.line.setVisibility(View.GONE);
                } else {
                    viewHolder2.line.setVisibility(View.VISIBLE);
                }

                break;
            case FOOTER_TYPE:
                FooterViewHolder holder333 = (FooterViewHolder) holder;
                // The height is reset to WRAP_CONTENT first, so a recycled footer that was
                // stretched before drops back to its natural height when no stretch is needed.
                holder333.layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // measure(0, 0) uses UNSPECIFIED specs for both sides, which gives the layout's
                // natural height.
                holder333.layout.measure(0, 0);
                int measuredHeight = holder333.layout.getMeasuredHeight();
                if (footheight != -1) {
                    // The footer only grows, never shrinks. For example, natural 120 px with
                    // footheight 300 gives 300 px, while footheight 80 keeps the natural 120.
                    if (footheight > measuredHeight) {
                        holder333.layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, footheight));
                    }
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // list.get throws IndexOutOfBoundsException for a position outside the list. That
        // exception is caught, and the method then falls through to return ADD_DEVICE_LIST_TYPE.
        try {
            Object data = list.get(position);
            if (data instanceof WaitForAddChildernDeviceTitle) {
                return WAIT_FOR_ADD_DEVICE_TITLE_TYPE;
            } else if (data instanceof RouterChildernDeviceItem) {
                return ADD_DEVICE_LIST_TYPE;
            } else if (data instanceof AlreadlyAddChildernDeviceTitle) {
                return ALREADLY_ADD_DEVICE_TITLE_TYPE;
            } else if (data instanceof AddChildernDeviceFoot) {
                return FOOTER_TYPE;
            } else {
                return -1;
            }
        } catch (Exception e) {

        }

        return ADD_DEVICE_LIST_TYPE;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class AddDeviceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootview;
        public ImageView mImageView;
        public TextView mNameView;
        public TextView mModel;
        public Button mPoint;
        public ImageView mPoint2;
        public View line;

        public AddDeviceViewHolder(View view) {
            super(view);
            rootview = (RelativeLayout) view.findViewById(R.id.root);
            mImageView = (ImageView) view.findViewById(R.id.image);
            mNameView = (TextView) view.findViewById(R.id.name);
            mModel = (TextView) view.findViewById(R.id.tv_model);
            mPoint = (Button) view.findViewById(R.id.point);
            mPoint2 = view.findViewById(R.id.point2);
            line = view.findViewById(R.id.line);
        }
    }

    class WaiteAddDeviceTitleViewHolder extends RecyclerView.ViewHolder {
        public Button mAddAllDevice;

        public WaiteAddDeviceTitleViewHolder(View view) {
            super(view);
            mAddAllDevice = (Button) view.findViewById(R.id.addalldevice);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;

        public FooterViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.rlroot);
        }
    }

    /**
     * Replaces all current content. Every element of hublist must be a RouterChildernDeviceItem,
     * or the cast throws ClassCastException. Within each section the input order is kept. For
     * example, statuses ["0","1","0"] for A, B, C give: waiting title, A, C (last), added title, B
     * (last), footer.
     */
    public void addDatas(List hublist) {
        list.clear();
        List needadd = new ArrayList();
        List alreadyadd = new ArrayList();
        for (Object data : hublist) {
            RouterChildernDeviceItem temp = (RouterChildernDeviceItem) data;
            if ("0".equals(temp.getBindStatus())) {
                needadd.add(data);
            } else {
                alreadyadd.add(data);
            }
        }

        // An empty section gets neither its title nor its rows. An empty hublist therefore leaves
        // only the footer.
        if (needadd.size() > 0) {
            list.add(new WaitForAddChildernDeviceTitle());
            list.addAll(needadd);
            ((RouterChildernDeviceItem)list.get(list.size() - 1)).setLastOne(true);
        }
        if (alreadyadd.size() > 0) {
            list.add(new AlreadlyAddChildernDeviceTitle());
            list.addAll(alreadyadd);
            ((RouterChildernDeviceItem)list.get(list.size() - 1)).setLastOne(true);
        }

        // The footer is always the final entry, whatever the input holds.
        list.add(new AddChildernDeviceFoot());
        notifyDataSetChanged();

    }

    public void onClick(View v) {
        // Only the add-all button and device rows register this listener, and both are given an
        // Integer position tag in onBindViewHolder.
        int postion = (Integer) v.getTag();
        switch (getItemViewType(postion)) {
            case ADD_DEVICE_LIST_TYPE:
                if (list.get(postion) instanceof RouterChildernDeviceItem) {
                    RouterChildernDeviceItem data = (RouterChildernDeviceItem) list.get(postion);
                    // Waiting devices are bound on tap, while already-bound devices open their
                    // detail screen instead.
                    if ("0".equals(data.getBindStatus())) {
                        AddChildernDeviceList singleBindList = new AddChildernDeviceList();
                        singleBindList.setDeviceList(new ArrayList());
                        PostAddChildernDevieItem item = new PostAddChildernDevieItem();
                        item.setDeviceId(data.getDeviceId());
                        item.setGwId(router.getGwId());
                        item.setModelId(data.getModelId());
                        singleBindList.getDeviceList().add(item);
                        // The request body is a list with exactly one entry. It carries the tapped
                        // device's id and model id under the router's gwId.
                        String subdeviceBind = gson.toJson(singleBindList);
                        ((DeviceAddChildrenPageActivity) mContext).showLoadingView();
                        // Posts to the V4 base URL plus "subdeviceBind". The loading view shown
                        // just before is hidden in both callbacks.
                        new MyNetWorkWithJsonParamsTask(
                                SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "subdeviceBind",
                                null,
                                6,
                                subdeviceBind, new DoNetInterFace() {
                            @Override
                            public void getSuccess(String result) {
                                // Counts the rows that still have status "0". The list is not
                                // updated after binding, so the device just bound is included in
                                // the count.
                                int num = 0;
                                for (Object data :
                                        list) {
                                    if (data instanceof RouterChildernDeviceItem) {
                                        if ("0".equals(((RouterChildernDeviceItem) data).getBindStatus())) {
                                            num++;
                                        }
                                    }
                                }
                                // A count of 1 means the bound device was the only one waiting.
                                // The router-level "all added" screen is opened with type "All".
                                // For example, with 3 waiting the count is 3, and the
                                // single-device screen below opens instead.
                                if (num == 1) {
                                    Intent intent = new Intent(mContext, AddDeviceSuccessActivity.class);

                                    intent.putExtra("deviceName", router.getModelName() + "子设备已全部添加！");

                                    intent.putExtra("modelName", router.getModelName());
                                    intent.putExtra("failReason", "");
                                    intent.putExtra("modelId", router.getModelId());
                                    intent.putExtra("deviceId", router.getDeviceId());
                                    intent.putExtra("modelName", router.getModelName());
                                    intent.putExtra("gwId", router.getGwId());
                                    intent.putExtra("type", "All");
                                    mContext.startActivity(intent);
                                    ((DeviceAddChildrenPageActivity) mContext).hideLoadingView();
                                    DeviceUtils.sendBindDeviceSuccessBroadcast();
                                } else {

                                    // The single-device success screen gets isdonext set to true,
                                    // and it uses the tapped device's name, SKU code and id.
                                    Intent intent = new Intent(mContext, AddDeviceSuccessActivity.class);
                                    intent.putExtra("deviceName", data.getName() + "已添加！");
                                    intent.putExtra("isdonext", true);
                                    intent.putExtra("modelName", data.getName());
                                    intent.putExtra("failReason", "");
                                    intent.putExtra("modelId", data.getSkuCode());
                                    intent.putExtra("deviceId", data.getDeviceId());
                                    mContext.startActivity(intent);
                                    ((DeviceAddChildrenPageActivity) mContext).hideLoadingView();
                                    // The bind-success broadcast is sent on both success paths but
                                    // not on failure.
                                    DeviceUtils.sendBindDeviceSuccessBroadcast();
                                }
                            }

                            @Override
                            public void getFail(int statusCode, String result) {
                                Intent intent = new Intent(mContext, AddDeviceFailActivity.class);
                                intent.putExtra("deviceName", data.getName() + "添加失败！");
                                intent.putExtra("modelName", data.getName());
                                // The server's response text is passed through as the failure
                                // reason.
                                intent.putExtra("failReason", result);
                                intent.putExtra("modelId", data.getSkuCode());
                                intent.putExtra("deviceId", data.getDeviceId());
                                mContext.startActivity(intent);
                                ((DeviceAddChildrenPageActivity) mContext).hideLoadingView();
                            }
                        }).execute();
                    } else {
                        // Bound devices open their detail screen, which is given the router's gwId
                        // and the device's own id.
                        Intent intent = new Intent(mContext, DeviceManageDetialsActivity.class);
                        intent.putExtra("gwId", router.getGwId());
                        intent.putExtra("deviceId", data.getDeviceId());
                        mContext.startActivity(intent);
                    }

                }
                break;
            case WAIT_FOR_ADD_DEVICE_TITLE_TYPE:
                // Add-all gathers every row with status "0" into one request. The rows are rebuilt
                // from the list, not from the title's position.
                AddChildernDeviceList bindAllList = new AddChildernDeviceList();
                bindAllList.setDeviceList(new ArrayList());
                for (Object data : list) {
                    if (data instanceof RouterChildernDeviceItem) {
                        RouterChildernDeviceItem device = (RouterChildernDeviceItem) data;
                        if ("0".equals(device.getBindStatus())) {
                            PostAddChildernDevieItem item = new PostAddChildernDevieItem();
                            item.setDeviceId(device.getDeviceId());
                            item.setGwId(router.getGwId());
                            item.setModelId(device.getModelId());
                            bindAllList.getDeviceList().add(item);
                        }

                    }
                }
                String subdeviceBind = gson.toJson(bindAllList);
                ((DeviceAddChildrenPageActivity) mContext).showLoadingView();
                new MyNetWorkWithJsonParamsTask(
                        SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "subdeviceBind",
                        null,
                        6,
                        subdeviceBind, new DoNetInterFace() {
                    @Override
                    public void getSuccess(String result) {
                        // Success on add-all always opens the "all added" screen, which is filled
                        // from the router, not from any single device.
                        Intent intent = new Intent(mContext, AddDeviceSuccessActivity.class);
                        intent.putExtra("deviceName", router.getModelName() + "子设备已全部添加！");
                        intent.putExtra("modelName", router.getModelName());
                        intent.putExtra("failReason", "");
                        intent.putExtra("modelId", router.getModelId());
                        intent.putExtra("deviceId", router.getDeviceId());
                        intent.putExtra("modelName", router.getModelName());
                        intent.putExtra("gwId", router.getGwId());
                        intent.putExtra("type", "All");
                        mContext.startActivity(intent);
                        ((DeviceAddChildrenPageActivity) mContext).hideLoadingView();
                        DeviceUtils.sendBindDeviceSuccessBroadcast();



                    }

                    @Override
                    public void getFail(int statusCode, String result) {
                        // A failed add-all reports the router's model name, since no single device
                        // is to blame.
                        Intent intent = new Intent(mContext, AddDeviceFailActivity.class);
                        intent.putExtra("deviceName",  router.getModelName()+ "子设备添加失败！");
                        intent.putExtra("modelName", router.getModelName());
                        intent.putExtra("failReason", result);
                        intent.putExtra("modelId", router.getModelId());
                        intent.putExtra("deviceId", router.getDeviceId());
                        intent.putExtra("modelName", router.getModelName());
                        mContext.startActivity(intent);
                        ((DeviceAddChildrenPageActivity) mContext).hideLoadingView();
                    }
                }).execute();
                break;
        }
    }

    public int getFootheight() {
        return footheight;
    }

    /**
     * No notify call is made here, so the new height takes effect the next time the footer is
     * bound.
     */
    public void setFootheight(int footheight) {
        this.footheight = footheight;
    }
}
