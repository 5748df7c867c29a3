/*
 * Builds the add-device list from one mixed list of rows: an optional router header with the found
 * routers, then a search header and the top-model entries. getItemViewType picks each row's type
 * by instanceof on the stored object, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it, tags each clickable view with its position and registers the adapter
 * itself as the click listener. addTopModeDatas and clearRouterListDatas rebuild the shown rows
 * from the two backing lists. onClick reads the tag back, recomputes the type and then opens the
 * category grid, starts network setup for a top model, or binds or opens a router.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.DeviceSearchTitle;
import com.mivaro.smarthome.bean.FindRouterListData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.bean.RouterDeviceTitle;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonAddDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Rows actually shown, mixing header markers and data beans; getItemViewType and onClick both
     * read a row's kind from it by instanceof, not by index.
     */
    private List list = new ArrayList();
    private Context mContext;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and onClick.
     */
    public static final int ROUTER_TITLE_TYPE = 0;
    public static final int ROUTER_LIST_TYPE = 1;
    public static final int TOPMODEL_SEARCHER_TITLE_TYPE = 2;
    public static final int TOPMODEL_LIST_TYPE = 3;
    /**
     * Backing lists kept so either section can be rebuilt when the other changes; the shown list
     * is only ever refilled from these by addTopModeDatas and clearRouterListDatas.
     */
    private List<QueryTopModelListData> mTopModeDatas = new ArrayList<>();
    private List<FindRouterListData> mRouterDatas = new ArrayList<>();
    /**
     * Shared Gson for the bind request body and for the router JSON passed to the success screen.
     */
    private Gson gson = new Gson();

    public CommonAddDeviceAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The switch value is the view type from getItemViewType. An unknown type leaves the
        // holder null.
        switch (viewType) {
            case ROUTER_TITLE_TYPE:
                View title1View = LayoutInflater.from(mContext).inflate(R.layout.activity_add_device_router_title, viewGroup, false);
                viewHolder = new RouterTitleViewHolder(title1View);
                break;
            case ROUTER_LIST_TYPE:
                View list1View = LayoutInflater.from(mContext).inflate(R.layout.item_common_add_device_router, viewGroup, false);
                viewHolder = new RouterListViewHolder(list1View);
                break;
            case TOPMODEL_SEARCHER_TITLE_TYPE:
                View view = LayoutInflater.from(mContext).inflate(R.layout.activity_add_device_search_title, viewGroup, false);
                viewHolder = new TopModleSearchTitleViewHolder(view);
                break;
            case TOPMODEL_LIST_TYPE:
                View topModelView = LayoutInflater.from(mContext).inflate(R.layout.item_common_add_device, viewGroup, false);
                viewHolder = new TopModleViewHolder(topModelView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from the same instanceof checks that chose the holder, so the casts below
        // match the holder's class.
        int type = this.getItemViewType(position);
        Object data = list.get(position);
        // A null row returns early, leaving whatever the reused holder showed before.
        if (data == null) {
            return;
        }
        switch (type) {
            case ROUTER_TITLE_TYPE:
                // The router header has no data to bind.
                break;
            case ROUTER_LIST_TYPE:
                RouterListViewHolder endlessViewHolder = (RouterListViewHolder) holder;
                // The position tag is what onClick reads back to find the row; it is set on every
                // bind because holders are reused for other positions.
                endlessViewHolder.rootview.setTag(position);
                endlessViewHolder.rootview.setOnClickListener(this);
                FindRouterListData findRouterListData = (FindRouterListData) data;
                String imageurl = findRouterListData.getModelIconUrl();
                if (!TextUtils.isEmpty(imageurl)) {
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load,
                            imageurl, endlessViewHolder.mImageView);
                }
                String deviceName = findRouterListData.getModelName();

                // The SKU list is shown through its string form: for a bracketed form such as
                // "[A1, B2]" the brackets are cut off and commas become slashes, giving "A1/ B2".
                String sku = findRouterListData.getSkuCodeList().toString();
                // A length above 2 means something lies between the brackets; "[]" gives an empty
                // label.
                if (!TextUtils.isEmpty(sku) && sku.length() > 2) {
                    endlessViewHolder.mModel.setText(sku.substring(1, sku.length() - 1).replaceAll(",", "/"));
                } else {
                    endlessViewHolder.mModel.setText("");
                }
                endlessViewHolder.mNameView.setText(deviceName);
                break;
            case TOPMODEL_SEARCHER_TITLE_TYPE:
                TopModleSearchTitleViewHolder topModleSearchTitleViewHolder = (TopModleSearchTitleViewHolder) holder;
                // In the search header only the category search text is clickable.
                topModleSearchTitleViewHolder.mCategorySearchView.setTag(position);
                topModleSearchTitleViewHolder.mCategorySearchView.setOnClickListener(this);
                break;
            case TOPMODEL_LIST_TYPE:
                TopModleViewHolder topModleViewHolder = (TopModleViewHolder) holder;
                topModleViewHolder.rootview.setTag(position);
                topModleViewHolder.rootview.setOnClickListener(this);
                QueryTopModelListData queryTopModelListDatas = (QueryTopModelListData) data;
                String topModelImageUrl = queryTopModelListDatas.getModelIconUrl();
                if (!TextUtils.isEmpty(topModelImageUrl)) {
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load,
                            topModelImageUrl, topModleViewHolder.mImageView);
                }
                String topModelName = queryTopModelListDatas.getModelName();

                // Same SKU formatting as the router rows.
                String topModelSku = queryTopModelListDatas.getSkuCodeList().toString();
                if (!TextUtils.isEmpty(topModelSku) && topModelSku.length() > 2) {
                    topModleViewHolder.mModel.setText(topModelSku.substring(1, topModelSku.length() - 1).replaceAll(",", "/"));
                } else {
                    topModleViewHolder.mModel.setText("");
                }
                topModleViewHolder.mNameView.setText(topModelName);
                break;

        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        try {
            Object o = list.get(position);
            if (o instanceof RouterDeviceTitle) {
                return ROUTER_TITLE_TYPE;
            } else if (o instanceof DeviceSearchTitle) {
                return TOPMODEL_SEARCHER_TITLE_TYPE;
            } else if (o instanceof QueryTopModelListData) {
                return TOPMODEL_LIST_TYPE;
            } else {
                // Every other object, FindRouterListData included, is treated as a router row.
                return ROUTER_LIST_TYPE;
            }
        }catch (Exception e){
            // A failed lookup, such as a position outside the list, falls back to the top-model
            // type.
            return TOPMODEL_LIST_TYPE;
        }

    }

    /**
     * Holder for the router section header; it binds no data.
     */
    class RouterTitleViewHolder extends RecyclerView.ViewHolder {


        public RouterTitleViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Holder for a found router row; rootview is the click target.
     */
    class RouterListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootview;
        public ImageView mImageView;
        public TextView mNameView;
        public TextView mModel;
        public TextView mconnectTypeView;

        public RouterListViewHolder(View itemView) {
            super(itemView);
            rootview = (RelativeLayout) itemView.findViewById(R.id.root);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            mNameView = (TextView) itemView.findViewById(R.id.name);
            mModel = (TextView) itemView.findViewById(R.id.tv_model);
            mconnectTypeView = (TextView) itemView.findViewById(R.id.tv_connect_type);
        }
    }

    /**
     * Holder for the header above the top models; its search text opens the category grid.
     */
    class TopModleSearchTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView mCategorySearchView;


        public TopModleSearchTitleViewHolder(View itemView) {
            super(itemView);
            mCategorySearchView = (TextView) itemView.findViewById(R.id.category_search);
        }
    }

    /**
     * Holder for one top-model row, using the same view ids as the router row layout.
     */
    class TopModleViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootview;
        public ImageView mImageView;
        public TextView mNameView;
        public TextView mModel;
        public TextView mconnectTypeView;


        public TopModleViewHolder(View itemView) {
            super(itemView);
            rootview = (RelativeLayout) itemView.findViewById(R.id.root);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            mNameView = (TextView) itemView.findViewById(R.id.name);
            mModel = (TextView) itemView.findViewById(R.id.tv_model);
            mconnectTypeView = (TextView) itemView.findViewById(R.id.tv_connect_type);
        }
    }


    /**
     * Rebuilds the whole list: the router header and routers only when router data exists, then
     * the search header, which is added in every case, then the new models. With 2 routers and 3
     * models the order is header, R1, R2, search header, M1, M2, M3. No change notification is
     * sent here.
     */
    public void addTopModeDatas(List<QueryTopModelListData> datas) {
        list.clear();
        if (mRouterDatas.size() > 0) {
            list.add(new RouterDeviceTitle());
            list.addAll(mRouterDatas);
        }
        list.add(new DeviceSearchTitle());
        mTopModeDatas.clear();
        // datas is copied into mTopModeDatas so clearRouterListDatas can rebuild this section
        // later; a null datas throws at addAll.
        mTopModeDatas.addAll(datas);
        list.addAll(mTopModeDatas);

    }

    public void addRouterListDatas(FindRouterListData datas) {
    }

    /**
     * Drops all router rows and rebuilds the list with only the search header and the stored
     * models; with no models stored the list ends up empty, and the view is notified in both
     * cases.
     */
    public void clearRouterListDatas() {
        list.clear();
        mRouterDatas.clear();
        if (mTopModeDatas.size() > 0) {
            list.add(new DeviceSearchTitle());
            list.addAll(mTopModeDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set at the last bind and is unboxed from an Integer; the row
        // type is then recomputed from the list.
        int position = (int) v.getTag();
        int type = this.getItemViewType(position);
        Intent inetnt;
        if (type == TOPMODEL_SEARCHER_TITLE_TYPE) {
            // An element number is recorded through StaticUtils before opening the category grid;
            // the top-model branch records its own.
            StaticUtils.setElementNo("007002004");
            inetnt = new Intent();
            inetnt.setClass(mContext, DeviceCategoryGridActivity.class);
            mContext.startActivity(inetnt);
        } else if (type == TOPMODEL_LIST_TYPE) {
            QueryTopModelListData data = (QueryTopModelListData) list.get(position);
            if (null != data) {
                StaticUtils.setElementNo("007002005");
                // With no logged-in user the login screen opens instead of setup; this cast
                // requires mContext to be a SmartHomeBaseActivity.
                if (null == ApplicationUtils.getInstance().getUserBean()) {
                    ((SmartHomeBaseActivity) mContext).toLoginActivity(0);
                    return;
                }
                // Network setup for the chosen model needs mContext to be an Activity.
                DeviceUtils.goDistributionNetwork1((Activity) mContext, data);
            }
        } else if (type == ROUTER_LIST_TYPE) {
            Object obj = list.get(position);
            if (obj instanceof FindRouterListData) {
                final FindRouterListData data = (FindRouterListData) obj;
                if (null != data) {
                    // Bind status "0" sends a bind request first; any other status, null included,
                    // opens the router's child-device page directly.
                    if ("0".equals(data.getBindStatus())) {

                        // The loading view is shown only when the host is
                        // DeviceAddHomePageActivity, and both callbacks hide it under the same
                        // check.
                        if (mContext instanceof DeviceAddHomePageActivity) {
                            ((DeviceAddHomePageActivity) mContext).showLoadingView();
                        }
                        // The request body carries the router's deviceId, modelId and uuid plus
                        // the current family id, written to JSON by Gson.
                        DoPostBody body = new DoPostBody();
                        body.setDeviceId(data.getDeviceId());
                        body.setModelId(data.getModelId());
                        body.setUuid(data.getUuid());
                        String str = gson.toJson(body);
                        // Posts the JSON to the bind URL from SmartHomeConfig; the outcome arrives
                        // in getSuccess or getFail below.
                        MyNetWorkWithJsonParamsTask taskLogin = new MyNetWorkWithJsonParamsTask(SmartHomeConfig.getInstance().mOpenSdkBindUrl, null, 999, 1, str, new DoNetInterFace() {
                            @Override
                            public void getSuccess(String result) {
                                // Success also hides the base activity's progress dialog, then
                                // opens the success screen with the router as JSON and broadcasts
                                // that a device was bound.
                                if ((null != mContext) && (mContext instanceof SmartHomeBaseActivity)) {
                                    ((SmartHomeBaseActivity) mContext).hideProgressDialog();
                                }
                                if (mContext instanceof DeviceAddHomePageActivity) {
                                    ((DeviceAddHomePageActivity) mContext).hideLoadingView();
                                }
                                Intent intent = new Intent(mContext, AddRouterDeviceSuccessActivity.class);
                                intent.putExtra("router", gson.toJson(data));
                                mContext.startActivity(intent);
                                DeviceUtils.sendBindDeviceSuccessBroadcast();
                            }

                            @Override
                            public void getFail(int statusCode, String result) {
                                if (mContext instanceof DeviceAddHomePageActivity) {
                                    ((DeviceAddHomePageActivity) mContext).hideLoadingView();
                                }
                                // Failure opens the fail screen with the device name plus a
                                // failure message, the model details, the server's result text as
                                // the reason, and isRouter set to true.
                                Intent intent = new Intent(mContext, AddDeviceFailActivity.class);
                                intent.putExtra("deviceName", data.getName() + "添加失败!");
                                intent.putExtra("modelName", data.getModelName());
                                intent.putExtra("failReason", result);
                                intent.putExtra("modelId", data.getModelId());
                                intent.putExtra("deviceId", data.getDeviceId());
                                intent.putExtra("gwId", data.getGwId());
                                intent.putExtra("isRouter", true);
                                mContext.startActivity(intent);
                            }
                        });
                        taskLogin.execute();
                    } else {
                        // Routers whose status is not "0" skip the request and open the
                        // child-device page with the router as JSON.
                        Gson gson = new Gson();
                        Intent intent = new Intent(mContext, DeviceAddChildrenPageActivity.class);
                        intent.putExtra("router", gson.toJson(data));
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * JSON body of the bind request; Gson writes its fields by their names.
     */
    private class DoPostBody {
        /**
         * The family id is read from ApplicationUtils when the body is created, so it is the
         * family current at click time.
         */
        private String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        private String modelId;
        private String uuid;
        private String deviceId;

        public String getFamilyId() {
            return familyId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String mModelId) {
            this.modelId = mModelId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String muuid) {
            this.uuid = muuid;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String mdeviceId) {
            this.deviceId = mdeviceId;
        }

    }

    /**
     * Counts stored routers, not router rows in the shown list.
     */
    public int getmRouterDatasSize() {
        return mRouterDatas.size();
    }
}
