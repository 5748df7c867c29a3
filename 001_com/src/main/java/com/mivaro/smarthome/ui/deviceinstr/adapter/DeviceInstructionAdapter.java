/*
 * Binds each device model to a row showing its icon, its name and up to two SKU codes, and turns a
 * row click into an instruction lookup. With one SKU, getSkuInstructionURL queries that SKU's
 * instruction and opens a PDF screen, or a web page for the model when no URL comes back. With
 * several SKUs, getSkuInstructionUrlList sends one query per SKU and builds a DeviceSkuListPopMenu
 * from the collected code-URL pairs once every answer has arrived. Both paths share the field
 * skuInstructionURL, which holds the last URL parsed.
 */
package com.mivaro.smarthome.ui.deviceinstr.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.ui.deviceinstr.Bean.AllDeviceBean;
import com.mivaro.smarthome.ui.deviceinstr.Bean.DeviceIntructionReceiverBean;
import com.mivaro.smarthome.ui.deviceinstr.Bean.InstructionUrlBean;
import com.mivaro.smarthome.ui.deviceinstr.Bean.SkuCodeUrlListBean;
import com.mivaro.smarthome.ui.deviceinstr.manager.PdfDownloadManager;
import com.mivaro.smarthome.ui.deviceinstr.pdfviewpager.PdfDatabaseActivity;
import com.mivaro.smarthome.ui.deviceinstr.popmenu.DeviceSkuListPopMenu;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 填充设备说明书界面的Adapter
 */

public class DeviceInstructionAdapter extends RecyclerView.Adapter<DeviceInstructionAdapter.ViewHolder> {
    private static final String TAG = "DeviceInstructionURL";
    private Context context;
    /**
     * Reset to empty at the start of each lookup and overwritten by every parsed response. With
     * several SKUs it ends up holding whichever answer came last.
     */
    public String skuInstructionURL = "";
    private List<AllDeviceBean> alldeviceBeanList;
    /**
     * Built only after every answer of the current multi-SKU batch has arrived.
     */
    private DeviceSkuListPopMenu mPopMenu;
    /**
     * Points at the list of the batch in progress. A new click replaces it, and this replacement
     * is how answers from older batches are told apart.
     */
    private ArrayList<SkuCodeUrlListBean> SkuInstructionURLList = new ArrayList<>();


    /**
     * An empty or null list leaves alldeviceBeanList null, which getItemCount reports as zero
     * rows.
     */
    public DeviceInstructionAdapter(Context context, List<AllDeviceBean> alldeviceBeanList) {
        this.context = context;
        if (!ListUtils.isEmpty(alldeviceBeanList)) {
            this.alldeviceBeanList = alldeviceBeanList;
        }
    }

    /**
     * Caches the views of one row, found in instruction_list_layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView deviceName;
        public TextView deviceId;
        public RelativeLayout listItem;
        public View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.recycler_item);
            icon = itemView.findViewById(R.id.device_icon_instr);
            deviceName = itemView.findViewById(R.id.device_name_instr);
            deviceId = itemView.findViewById(R.id.device_id);
            divider = itemView.findViewById(R.id.instr_list_divider1);
        }

    }

    /**
     * 创建ViewHolder
     */

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent so it gets layout params, but not attached, because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.instruction_list_layout, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return new ViewHolder(view);
    }


    /**
     * 设置点击事件
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        // Binding does nothing for an empty list.
        if (!ListUtils.isEmpty(alldeviceBeanList)) {
            // 设置图片；
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.icon_defualt_load,
                    alldeviceBeanList.get(i).getModelIconUrl(), holder.icon);
            // 设置设备名称；
            holder.deviceName.setText(StringUtil.getNotNullStr(alldeviceBeanList.get(i).getModelName()));
            //设置skuCode，并将集合中的sku数据拼接成字符串显示到界面上
            List<String> allSkuCodeList = alldeviceBeanList.get(i).getSkuCodeList();
            // Joins at most the first two SKU codes with "|" and skips the rest. For ["A1", "B2",
            // "C3"] the text is "A1|B2"; for ["A1"] it is "A1".
            String deviceIdLists = "";
            for (int s = 0; s < allSkuCodeList.size(); s++) {
                if (s == 0) {
                    deviceIdLists = deviceIdLists + StringUtil.getNotNullStr(allSkuCodeList.get(s).toString());
                } else if (s == 1) {
                    deviceIdLists = deviceIdLists + "|" + StringUtil.getNotNullStr(allSkuCodeList.get(s).toString());
                }
            }
            holder.deviceId.setText(deviceIdLists);
            // divider；
            if (i == (alldeviceBeanList.size() - 1)) {
                // The last row hides its divider. With 5 models, position 4 has no divider and
                // positions 0 to 3 show one.
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            //设置RecyclerItem的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the holder when the click happens, not from the
                    // bound i, so the listener follows the row if items move.
                    try {
                        //判断当前集合中SkuCode的个数是一个还是多个
                        //如果当前集合==1,直接获取到SkuCode和ModelId;如果集合中>=2个的话，就获取list_popuMenu
                        int index = holder.getAdapterPosition();
                        List SkuCodeList = alldeviceBeanList.get(index).getSkuCodeList();
                        int skuNumbers = SkuCodeList.size();
                        // With no SKU codes the click does nothing. Exactly one code is queried
                        // directly. Two or more start a batch, and the pairs from the previous
                        // batch are cleared first.
                        if (skuNumbers < 1) {
                        } else if (skuNumbers == 1) {
                            String SkuCode = alldeviceBeanList.get(index).getSkuCodeList().get(0);
                            String modelId = alldeviceBeanList.get(index).getModelId();
                            getSkuInstructionURL(modelId, SkuCode);
                        } else {
                            SkuInstructionURLList.clear();
                            String modelId = alldeviceBeanList.get(index).getModelId();
                            List<String> skuCodeList = alldeviceBeanList.get(index).getSkuCodeList();
                            getSkuInstructionUrlList(modelId, skuCodeList);
                        }
                    } catch (Exception e) {
                        // Any exception during the click, such as a null SKU list, is only logged.
                        LogX.e(e.toString());
                    }
                }
            });
        }
    }


    /**
     * 获取单个Sku的URL
     */
    private void getSkuInstructionURL(final String modelId, final String skuCode) {
        // Builds the JSON body from modelId and skuCode for the instruction query.
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("modelId", modelId);
        reqParams.put("skuCode", skuCode);
        skuInstructionURL = "";
        //发送网络请求
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.querySkuInstruction,
                null, 10, GsonUtils.toJson(reqParams), true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {//请求sku说明书返回的数据
                //解析说明书URL数据
                LogX.d(TAG, "getSuccess:" + result);
                try {
                    // If the response has no data part, url is null, and the resulting exception
                    // shows the "Error!" toast.
                    DeviceIntructionReceiverBean mDeviceReceiverBean = GsonUtils.fromJson(result,
                            DeviceIntructionReceiverBean.class);
                    InstructionUrlBean url = new InstructionUrlBean(); //设备说明书URL
                    url = mDeviceReceiverBean.getResponseData();
                    skuInstructionURL = url.getInstructionUrl();
                    if (!TextUtils.isEmpty(skuInstructionURL)) {
                        // The Intent carries no extras. The file name (for example "M1_S2.pdf" for
                        // model M1 and SKU S2) and the URL reach the PDF screen only through the
                        // shared PdfDownloadManager instance, so both are set before
                        // startActivity.
                        PdfDownloadManager.getInstance().setPdfFileName(modelId + "_" + skuCode + ".pdf");
                        PdfDownloadManager.getInstance().setPdfUrl(skuInstructionURL);
                        Intent intent = new Intent(context, PdfDatabaseActivity.class);
                        context.startActivity(intent);
                    } else {
                        //跳转到H5 Activity
                        if (TextUtils.isEmpty(modelId)) {
                            // Without a model id no web page address can be built, so only a toast
                            // is shown.
                            TipToast.tip("modelId is null");
                            return;
                        }
                        // env defaults to PRD. It becomes PRE or SIT when DebugOrRelease reports
                        // that environment, and any other value keeps PRD.
                        String env = "PRD";
                        if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.PRE)) {
                            env = "PRE";
                        } else if (DebugOrRelease.getDebugOrRelease().equals(SmartHomeConfig.Env.SIT)) {
                            env = "SIT";
                        }
                        // The page address carries env and the model id as pid, for example
                        // env=SIT&pid=M1.
                        String deviceInstructionUrl = "https://smarthome.vendor.example/specification.html" + "?env=" + env
                                + "&pid=" + modelId;
                        ModuleManager.goToWebviewCommonActivity(context, deviceInstructionUrl, true);
                    }
                } catch (Exception e) {
                    TipToast.tip("Error!");
                }
            }

            @Override
            public void getFail(int errorCode, String result) {
                // A failed request is only logged, and the user sees nothing.
                LogX.e(TAG, "getFamilyLineList getFail: " + "code = " + errorCode + " desc = " + result);
            }
        });
        // Each call creates its own task, so repeated clicks send separate requests.
        task.execute();
    }

    /**
     * 获取集合中多个个Sku的URL
     */
    private void getSkuInstructionUrlList(final String modelId, final List<String> skuCodeList) {
        skuInstructionURL = "";
        // A fresh list is made for each batch and also stored in SkuInstructionURLList, so
        // callbacks can check that they still belong to the latest batch.
        final ArrayList<SkuCodeUrlListBean> urlList = new ArrayList<>();
        SkuInstructionURLList = urlList;
        // One request is sent per SKU code, and none waits for another, so answers may come back
        // in any order.
        for (int i = 0; i < skuCodeList.size(); i++) {
            final String skuCode = skuCodeList.get(i);
            //将modelId和SkuCode封装成请求参数
            Map<String, String> reqParams = new HashMap<>();
            reqParams.put("modelId", modelId);
            reqParams.put("skuCode", skuCode);
            //发送网络请求
            MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.querySkuInstruction,
                    null, 10, GsonUtils.toJson(reqParams), true, new DoNetInterFace() {
                @Override
                public void getSuccess(String result) {//请求sku说明书返回的数据
                    //解析说明书URL数据
                    LogX.d(TAG, "getSuccess:" + result);
                    try {
                        DeviceIntructionReceiverBean mDeviceReceiverBean = GsonUtils.fromJson(result,
                                DeviceIntructionReceiverBean.class);
                        InstructionUrlBean url = new InstructionUrlBean(); //设备说明书URL
                        url = mDeviceReceiverBean.getResponseData();
                        //获取到SkuURL
                        skuInstructionURL = url.getInstructionUrl();
                        //处理SkuCode,URL
                        SkuCodeUrlListBean SkuURLbean = new SkuCodeUrlListBean();
                        SkuURLbean.setSkuCode(skuCode);
                        SkuURLbean.setSkuUrl(skuInstructionURL);
                        // Pairs are appended in the order the answers arrive, not in skuCodeList
                        // order. An empty URL is still stored.
                        urlList.add(SkuURLbean);
                        // The menu is built only while this batch is still the current one and
                        // every SKU has answered. With 3 codes, the third success builds it; if
                        // one request fails, the count stays at 2 and no menu is made.
                        if (urlList == SkuInstructionURLList && urlList.size() == skuCodeList.size()) { //当集合中的URL个数==集合中的SkuCode个数，创建Pop
                            mPopMenu = new DeviceSkuListPopMenu(context, urlList, modelId);
                        }
                    } catch (Exception e) {
                        // On a parse failure, that SKU adds no pair, so the batch never reaches
                        // its full count.
                        LogX.d(TAG, "error!");
                    }
                }

                @Override
                public void getFail(int errorCode, String result) {
                    LogX.e(TAG, "getFamilyLineList getFail: " + "code = " + errorCode + " desc = " + result);
                }
            });
            task.execute();
        }
    }

    /**
     * 获取Item的个数
     */
    @Override
    public int getItemCount() {
        // A null list, left by an empty one given to the constructor, counts as zero rows.
        return alldeviceBeanList == null ? 0 : alldeviceBeanList.size();
    }

}
