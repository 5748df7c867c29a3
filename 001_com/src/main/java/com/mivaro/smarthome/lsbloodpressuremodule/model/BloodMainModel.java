/*
 * Backs the blood-pressure main screen: it fetches paged history readings and turns the first page
 * into a two-line chart, and it also renames or unbinds the device and loads the user list. Each
 * request builds a JSON body, posts it through MyNetWorkWithJsonParamsTask and reports through
 * IBaseModel.CallBack, where success with null means the server answered code "0" but sent no
 * items. getLineData is reached only from the history reply and only when no rowKey was given, so
 * paging calls receive records without a chart.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPMainDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoRespBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.HistoryDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.HistoryDataReqBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.HistoryDataRespBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.NoDataRespBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodMainModel {

    private Context mContext;
    /**
     * Cap on how many readings the history chart shows; longer lists are cut to their first seven
     * items.
     */
    public static final int MAX_DATA_COUNT = 7;

    public BloodMainModel(Context context) {
        this.mContext = context;
    }

    /**
     * 获取血压曲线图数据
     */
    private LineData getLineData(List<HistoryDataBean> data) {
        // One entry list holds systolic and one diastolic values; both share x positions and carry
        // the bean as entry data, so a touched point leads back to its reading.
        List<Entry> yVals_high_pressure = new ArrayList<>();
        List<Entry> yVals_low_pressure = new ArrayList<>();
        int count = Math.min(data.size(), MAX_DATA_COUNT);
        for (int i = 0; i < count; i++) {
            // Indexing from count-1 downward plots the list reversed: with 10 items count is 7,
            // x=1 takes data[6] and x=7 takes data[0], putting the first list item at the right
            // edge and leaving items 7 to 9 off the chart.
            HistoryDataBean bean = data.get(count - 1 - i);
            float val_height = bean.getSystolicPressure();
            yVals_high_pressure.add(new Entry(i + 1, val_height, bean));
            float val_low = bean.getDiastolicPressure();
            yVals_low_pressure.add(new Entry(i + 1, val_low, bean));
        }
        //高压
        LineDataSet set_high_pressure = new LineDataSet(yVals_high_pressure, "");
        set_high_pressure.setColor(ContextCompat.getColor(mContext, R.color.high_pressure_color));
        // 禁用绘制水平高亮的线
        set_high_pressure.setDrawHorizontalHighlightIndicator(false);
        // 禁用绘制垂直高亮的线
        set_high_pressure.setDrawVerticalHighlightIndicator(false);
        //交叉线的线宽
        set_high_pressure.setHighlightLineWidth(2);
        // 交叉线颜色
        set_high_pressure.setHighLightColor(ContextCompat.getColor(mContext, R.color.white));
        //线宽
        set_high_pressure.setLineWidth(1.5f);
        // 绘制圆点
        set_high_pressure.setDrawCircleHole(true);
        // 是否填充
        set_high_pressure.setDrawFilled(false);
        // 折点表面颜色
        set_high_pressure.setCircleColor(ContextCompat.getColor(mContext, R.color.high_pressure_color));
        set_high_pressure.setCircleRadius(3);
        set_high_pressure.setCircleHoleColor(ContextCompat.getColor(mContext, R.color.high_pressure_color));
        // 绘制数值
        set_high_pressure.setDrawValues(true);
        set_high_pressure.setValueTextColor(Color.WHITE);
        set_high_pressure.setValueTextSize(12);
        // Value labels show the whole-number part only; a reading of 120.0 prints as "120".
        set_high_pressure.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int) value);
            }
        });
        //低压数据
        LineDataSet set_low_pressure = new LineDataSet(yVals_low_pressure, "");
        set_low_pressure.setColor(ContextCompat.getColor(mContext, R.color.low_pressure_color));
        // 禁用绘制水平高亮的线
        set_low_pressure.setDrawHorizontalHighlightIndicator(false);
        // 禁用绘制垂直高亮的线
        set_low_pressure.setDrawVerticalHighlightIndicator(false);
        //交叉线的线宽
        set_low_pressure.setHighlightLineWidth(2);
        // 交叉线颜色
        set_low_pressure.setHighLightColor(ContextCompat.getColor(mContext, R.color.white));
        //线宽
        set_low_pressure.setLineWidth(1.5f);
        // 绘制圆点
        set_low_pressure.setDrawCircleHole(true);
        // 是否填充
        set_low_pressure.setDrawFilled(false);
        // 折点表面颜色
        set_low_pressure.setCircleColor(ContextCompat.getColor(mContext, R.color.low_pressure_color));
        set_low_pressure.setCircleRadius(3);
        set_low_pressure.setCircleHoleColor(ContextCompat.getColor(mContext, R.color.low_pressure_color));
        // 绘制数值
        set_low_pressure.setValueTextColor(Color.WHITE);
        set_low_pressure.setValueTextSize(12);
        set_low_pressure.setDrawValues(true);
        set_low_pressure.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The leading space makes a diastolic label print as " 80" where a systolic one
                // prints as "120" with none.
                return " " + String.valueOf((int) value);
            }
        });

        // The systolic set is added first, so it is data set 0 in the returned LineData and the
        // diastolic set is data set 1.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set_high_pressure);
        dataSets.add(set_low_pressure);
        LineData lineData = new LineData(dataSets);
        return lineData;
    }

    /**
     * 请求血压历史数据
     */
    public void requestBloodMainData(String mcId, String modelId, final String rowKey, final int size,
                                     int userNo, final IBaseModel.CallBack<BPMainDataBean> callBack) {
        // rowKey and size are passed to the server unchanged; on the reply side an empty rowKey is
        // the only case that gets a chart.
        final HistoryDataReqBean historyDataReqBean = new HistoryDataReqBean();
        historyDataReqBean.setMcId(mcId);
        historyDataReqBean.setModelId(modelId);
        historyDataReqBean.setRowKey(rowKey);
        historyDataReqBean.setSize(size);
        historyDataReqBean.setUserNo(userNo);
        String strJson = GsonUtils.toJson(historyDataReqBean);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.BP_HISTORY_DATA_URL, null, 7, strJson, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                try {
                    HistoryDataRespBean historyDataRespBean = GsonUtils.fromJson(result,
                            HistoryDataRespBean.class);
                    // A reply that parses to null makes getCode() throw; the catch turns that into
                    // fail("Data Exception"), just as it does for malformed JSON.
                    if ("0".equals(historyDataRespBean.getCode())) {
                        if (null != historyDataRespBean.getData() && historyDataRespBean.getData().size() > 0) {
                            BPMainDataBean item = new BPMainDataBean();
                            item.setHistoryDataBeanList(historyDataRespBean.getData());
                            // TextUtils.isEmpty treats null and "" alike, so both build the chart
                            // and set refreshData true; any other rowKey gives refreshData false
                            // and no LineData.
                            if (TextUtils.isEmpty(rowKey)) {
                                item.setRefreshData(true);
                                LineData lineData = getLineData(historyDataRespBean.getData());
                                item.setLineData(lineData);
                            } else {
                                item.setRefreshData(false);
                                item.setLineData(null);
                            }
                            callBack.success(item);
                        } else {
                            // Code "0" with a null or empty list still counts as success, with
                            // null standing for no records.
                            callBack.success(null);
                        }
                    } else {
                        // A non-zero code passes on the server's desc, which may itself be null.
                        callBack.fail(historyDataRespBean.getDesc());
                    }
                } catch (Exception e) {
                    callBack.fail("Data Exception");
                }
            }

            @Override
            public void getFail(int errorCode, String exception) {
                // The transport's error code and text are dropped; callers only see the fixed text
                // "Response fail".
                callBack.fail("Response fail");
            }
        }).execute();
    }

    /**
     * Renames the device on the server and, after success, the locally stored nickname; a null
     * device returns at once without calling either callback, so a caller waiting on it gets no
     * answer.
     */
    public void requestChangeDeviceName(Device mSmartDeviceInfo, final String deviceName,
                                        final IBaseModel.CallBack<String> callBack) {
        if (null == mSmartDeviceInfo) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // getNotNullStr guards only the id; deviceName goes into the map as given.
        map.put("deviceId", StringUtil.getNotNullStr(mSmartDeviceInfo.getId()));
        map.put("deviceName", deviceName);
        String strJson = GsonUtils.toJson(map);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, null, 10, strJson, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String exception) {
                // Transport and parse failures show a toast and are also reported to callBack.
                ToastUtil.showToast("信息获取失败", Toast.LENGTH_SHORT);
                callBack.fail("Response fail");
            }

            @Override
            public void getSuccess(String result) {
                if (result != null) {
                    HttpItapigBaseBean bean = null;
                    try {
                        // A parse failure is only printed, leaving bean null so the branch below
                        // shows the toast and fails with "Data Exception".
                        bean = GsonUtils.fromJsonObject(result, ModifyNameRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != bean) {
                        if ("0".equals(bean.getResponseCode())) {
                            // The callback runs before the local record is updated, which is
                            // looked up by the same id sent as deviceId, so anything success reads
                            // from SmartDeviceManager still sees the earlier nickname.
                            callBack.success(deviceName);
                            SmartDeviceManager.getSingleton().updateNickNameByMac(mSmartDeviceInfo.getId(),
                                    deviceName);
                        } else {
                            callBack.fail(StringUtil.getNotNullStr(bean.getResponseMsg()));
                        }
                    } else {
                        ToastUtil.showToast("信息获取失败", Toast.LENGTH_SHORT);
                        callBack.fail("Data Exception");
                    }
                } else {
                    ToastUtil.showToast("信息获取失败", Toast.LENGTH_SHORT);
                    callBack.fail("Data Exception");
                }
            }
        }).execute();
    }

    /**
     * 解绑设备
     */
    public void requestDeleteDevice(Device mSmartDeviceInfo, final IBaseModel.CallBack<String> callBack) {
        // As with renaming, a null device returns silently and the callback never fires.
        if (null == mSmartDeviceInfo) {
            return;
        }
        // The body is written by string concatenation with deviceId and modelId keys; a null id or
        // model appears in it as the text null.
        String strJson = "{\"deviceId\":\"" + (mSmartDeviceInfo.getId()) + "\",\"modelId\":\"" + mSmartDeviceInfo.getModel() + "\"}";
        // Unlike the other requests, the URL is the mOpenSdkBaseUrlV4 value from SmartHomeConfig
        // with "unbind" appended.
        new MyNetWorkWithJsonParamsTask(SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "unbind", null, 6, strJson, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String exception) {
                callBack.fail(exception);
            }

            @Override
            public void getSuccess(String result) {
                try {
                    NoDataRespBean noDataRespBean = GsonUtils.fromJson(result, NoDataRespBean.class);
                    if (null != noDataRespBean && "0".equals(noDataRespBean.getCode())) {
                        // Success hands back the raw reply text, not the parsed bean.
                        callBack.success(result);
                    } else {
                        callBack.fail(null);
                    }
                } catch (Exception e) {
                    callBack.fail(null);
                }
            }
        }).execute();
    }

    /**
     * 获取用户信息
     */
    public void requestUserInfo(String mcId, final IBaseModel.CallBack<List<BPUserInfoBean>> callBack) {
        // Like the unbind body, this JSON is concatenated by hand, here with the single key mcId.
        String strJson = "{\"mcId\":\"" + mcId + "\"}";
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.BP_GET_USER_INFO_URL, null, 7, strJson, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String exception) {
                callBack.fail("Response fail");
            }

            @Override
            public void getSuccess(String result) {
                try {
                    BPUserInfoRespBean bpUserInfoBean = GsonUtils.fromJson(result, BPUserInfoRespBean.class);
                    // Same pattern as the history reply: code "0" with no users gives
                    // success(null), another code passes desc, and a null or malformed reply lands
                    // in the catch as "Data Exception".
                    if ("0".equals(bpUserInfoBean.getCode())) {
                        if (null != bpUserInfoBean.getData() && bpUserInfoBean.getData().size() > 0) {
                            callBack.success(bpUserInfoBean.getData());
                        } else {
                            callBack.success(null);
                        }
                    } else {
                        callBack.fail(bpUserInfoBean.getDesc());
                    }
                } catch (Exception e) {
                    callBack.fail("Data Exception");
                }
            }
        }).execute();
    }

}
