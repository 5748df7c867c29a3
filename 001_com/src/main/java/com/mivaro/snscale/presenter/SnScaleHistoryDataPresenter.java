/*
 * Loads a scale's history records page by page and deletes single records, reporting results to
 * the attached view through showView with the codes in UICode. init stores the device and member
 * identifiers and a fresh list. queryHistoryData checks those identifiers, turns a range mode into
 * a start time and asks the BLE SDK for up to ten rows after startRowKey, appending each page to
 * the shared itemBeanList. confirmDelete only asks the view for a confirmation dialog;
 * deleteHistoryData then posts the row key and announces success on the EventBus, while failures
 * return through showView.
 */
package com.mivaro.snscale.presenter;

import com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.snscale.bean.DeleteHisDataBean;
import com.mivaro.snscale.bean.HistoryDataBean;
import com.mivaro.snscale.bean.HistoryDataItemBean;
import com.mivaro.snscale.event.DeleteSuccessEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SnScaleHistoryDataPresenter<T extends IBaseView> extends BasePresenter<T> {

    /**
     * These three identifiers are set only by init and are reused by every query; macId is also
     * sent with each delete request.
     */
    private String macId;
    private String pid;
    private String memberId;
    /**
     * Accumulates every page loaded since the last retry, so the view always receives the whole
     * list so far rather than only the newest page.
     */
    private List<HistoryDataItemBean> itemBeanList;

    /**
     * LIST_GET_DATA carries the item list and SHOW_DELETE_ITEM_DIALOG carries the chosen item; the
     * other codes are sent with no payload.
     */
    public interface UICode {
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int SHOW_DELETE_ITEM_DIALOG = 2;
        int LIST_GET_DATA = 3;
        int DELETE_SUCCESS = 4;
        int DELETE_FAIL = 5;
    }

    /**
     * Replaces itemBeanList with a new empty list, so calling init again also drops any pages
     * already loaded.
     */
    public void init(String macId, String pid, String memberId) {
        this.macId = macId;
        this.pid = pid;
        this.memberId = memberId;
        itemBeanList = new ArrayList<>();
    }

    /**
     * 查询历史数据记录
     *
     * @param isReTry 为 true 时先清空已加载的列表
     */
    public void queryHistoryData(boolean isReTry, int modeType, String startRowKey) {
        // The identifiers are checked in order and the first blank one stops the call with a
        // toast, before the list is cleared and before any request is made.
        if (StringUtil.isBlank(macId)) {
            TipToast.tip("macId 为空");
            return;
        } else if (StringUtil.isBlank(pid)) {
            TipToast.tip("pid 为空");
            return;
        } else if (StringUtil.isBlank(memberId)) {
            TipToast.tip("memberId 为空");
            return;
        }

        // A retry starts from an empty list; without it, the new page is appended to the pages
        // already loaded, which is how startRowKey paging builds up the list.
        if (isReTry) {
            itemBeanList.clear();
        }
        String startData = null;
        Calendar ca;
        // Mode 0 sends a null start time, modes 1 to 3 send a time 7 days, 1 month or 3 months
        // before now, and any other mode sends an empty string. Calendar clamps the day when
        // subtracting months, so day 31 minus one month becomes day 30 in a 30-day month.
        switch (modeType) {
            case 0:
                //全部
                startData = null;
                break;
            case 1:
                //近7天
                ca = Calendar.getInstance();
                ca.setTime(new Date());
                ca.add(Calendar.DATE, -7);
                startData = DateUtil.format(ca.getTime(), "yyyy-MM-dd HH:mm:ss");
                break;
            case 2:
                //近1个月
                ca = Calendar.getInstance();
                ca.setTime(new Date());
                ca.add(Calendar.MONTH, -1);
                startData = DateUtil.format(ca.getTime(), "yyyy-MM-dd HH:mm:ss");
                break;
            case 3:
                //近3个月
                ca = Calendar.getInstance();
                ca.setTime(new Date());
                ca.add(Calendar.MONTH, -3);
                startData = DateUtil.format(ca.getTime(), "yyyy-MM-dd HH:mm:ss");
                break;
            default:
                startData = "";
                break;
        }
        LogX.e("时间", startData);
        // The page size is reset to 10 on every query and is passed to the SDK as the string "10".
        pageSize = 10;

        SnSmarthomeBleSDK.getSingleton().queryHistoryData(memberId, macId, pid, startData, startRowKey, pageSize + "", new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                String json = "";
                // A missing or unsuccessful SDK result reports a network error and leaves the
                // loaded list unchanged.
                if (result == null || !result.isSuccess()) {
                    showView(UICode.LIST_NET_ERROR, null);
                    return;
                }
                // When the result carries no data, the empty json string is parsed instead.
                if (result.getData() != null) {
                    json = result.getData().toString();
                }

                try {
                    HistoryDataBean historyDataBean = GsonUtils.fromJson(json, HistoryDataBean.class);
                    // A null parse result returns without calling showView, so the view gets no
                    // update for this request.
                    if (historyDataBean == null) {
                        return;
                    }
                    // Only the code "0" counts as success. If getData returns null, addAll throws,
                    // and the catch below reports it as a network error.
                    if ("0".equals(historyDataBean.getCode())) {
                        itemBeanList.addAll(historyDataBean.getData());
                        if (itemBeanList != null && itemBeanList.size() > 0) {
                            showView(UICode.LIST_GET_DATA, itemBeanList);
                        } else {
                            showView(UICode.LIST_NO_DATA, null);
                        }
                    } else {
                        // Concatenating with "" makes a null description show as the text "null"
                        // instead of throwing.
                        TipToast.tip(historyDataBean.getDesc() + "");
                        showView(UICode.LIST_NET_ERROR, null);
                    }

                } catch (Exception e) {
                    // Any parse or list failure ends as LIST_NET_ERROR, the same code the view
                    // gets for a failed request.
                    e.printStackTrace();
                    showView(UICode.LIST_NET_ERROR, null);
                }
            }
        });
    }

    /**
     * Only hands the chosen item to the view for a confirmation dialog; the request itself is sent
     * later through deleteHistoryData.
     */
    public void confirmDelete(HistoryDataItemBean rowKey) {
        showView(UICode.SHOW_DELETE_ITEM_DIALOG, rowKey);
    }

    /**
     * 删除一条历史数据，成功后通过 DeleteSuccessEvent 通知
     *
     * @param isDeleteLast 作为 DeleteSuccessEvent 的第二个参数传出
     */
    public void deleteHistoryData(String rowKey, final boolean isDeleteLast) {
        // The request body holds macId and a single-element row key list, serialized to JSON by
        // Gson.
        DeleteHisDataBean bean = new DeleteHisDataBean();
        bean.setMcId(macId);
        List<String> deleteHisDataBeanList = new ArrayList<>();
        deleteHisDataBeanList.add(rowKey);
        bean.setRowKeyList(deleteHisDataBeanList);

        MyNetWorkWithJsonParamsTask netWorkTask =
                new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.SCALE_DELETE_HIS, null, 7, GsonUtils.toJson(bean), true, new DoNetInterFace() {
                    @Override
                    public void getSuccess(String json) {

                        try {
                            JSONObject responseJsons = new JSONObject(json);
                            // A missing "code" key makes getString throw JSONException, which
                            // falls into the catch and is reported as DELETE_FAIL. On success the
                            // event's first argument is always true and its second mirrors
                            // isDeleteLast; itemBeanList is not changed here.
                            if ("0".equals(responseJsons.getString("code"))) {
                                if (isDeleteLast) {
                                    EventBus.getDefault().post(new DeleteSuccessEvent(true, true));
                                } else {
                                    EventBus.getDefault().post(new DeleteSuccessEvent(true, false));
                                }
                            } else {
                                showView(UICode.DELETE_FAIL);
                            }
                        } catch (Exception e) {
                            showView(UICode.DELETE_FAIL);
                        }
                    }

                    @Override
                    public void getFail(int errorCode, String errormessage) {
                        // Transport failures share the DELETE_FAIL code, and the error code and
                        // message are not passed on.
                        showView(UICode.DELETE_FAIL);
                    }
                });
        // Nothing is sent until execute runs, so the callbacks above can fire only after this
        // call.
        netWorkTask.execute();
    }
}
