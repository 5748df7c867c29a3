/*
 * Manages the TV user's delivery addresses. It lists them, searches points of interest by keyword,
 * resolves an outer point into an inner one, adds and edits addresses, sets the current address,
 * and fetches the URL of the address edit page. Each network method starts its own
 * MyNetWorkWithJsonParamsTask and reports through an IBaseModel.CallBack. getAddressList, search
 * and getInnerPoi override getMethod to return 0, while the other calls keep the task's default.
 * getInnerPoi needs an OutPoiInfoListBean such as those search delivers. Only search keeps state,
 * in the task field, and getAddressDetail makes no request at all.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivaro.behaviorutil.hexutil.StringUtils;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.model.bean.OutPoiInfoListBean;
import com.mivaro.smarthome.sntvmodule.model.bean.PoiInfoBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.sntvmodule.model.bean.reqBean.AddAddressReqBean;
import com.mivaro.smarthome.sntvmodule.model.bean.reqBean.EditAddressReqBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.BaseResBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.SnTvAddressPoiOutRes;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.SntvAddressPoiInnerRes;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.TvAddressUrlRes;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.urls.SmarthomeUrlsItsfsWebApi;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnTVAddressModel {
    /**
     * Holds the most recent search request. search cancels it before replacing it; no other method
     * here reads or writes it.
     */
    public SuningNetTask task;

    /**
     * 查询收货地址列表
     */
    public void getAddressList(String deviceId, final IBaseModel.CallBack<List<SnTVAddressBean>> callBack) {
        // deviceId is not used. The request is sent with a null body, and getMethod is overridden
        // to return 0.
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryUserAddress, null, 10, null, true, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String desc) {
                // Only a transport failure reaches fail, and the errorCode and desc are dropped.
                callBack.fail("获取失败");
            }

            @Override
            public void getSuccess(String result) {
                LogX.e("查询兴趣点", "result_: " + result);
                if (null != result) {
                    HttpItapigBaseBean bean = null;
                    try {
                        // This reads responseData as a list of SnTVAddressBean. A parse error
                        // leaves bean null and falls through to the null result below.
                        bean = GsonUtils.fromJsonArray(result, SnTVAddressBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != bean && StringUtils.isEquals(bean.getResponseCode(),"0")) {
                        callBack.success((List) bean.getResponseData());
                        return;
                    }
                }
                // A null reply, a parse failure and a non-"0" responseCode all end here. They
                // report success with null rather than fail, so callers must treat null as a
                // missing list.
                callBack.success(null);
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        }.execute();
    }

    /**
     * 返回固定的示例地址
     */
    public void getAddressDetail(String deviceId, IBaseModel.CallBack back) {
        // No request is made and deviceId is ignored. The callback fires at once on the calling
        // thread with a fixed sample bean whose currentUseLabel is "1".
        SnTVAddressBean bean = new SnTVAddressBean();
        bean.setPoiId("132");
        bean.setCurrentUseLabel("1");
        bean.setContactName("测试用户");
        bean.setAddress("示例区示例路1号");
        bean.setPoiName("示例商户");
        bean.setContactPhone("000****0000");
        back.success(bean);
    }


    /**
     * 使用keyword搜索获取outPoiId
     */
    public void search(String cityName, String keyword, final IBaseModel.CallBack<List<OutPoiInfoListBean>> callback) {
        // The field is reassigned before execute, so a later search call can cancel this one.
        if (task != null) {
            task.cancel();
        }
        // Only keyword is URL-encoded; cityName goes into the query as-is. For example, cityName
        // "Nanjing" and keyword "a b" give ?cityName=Nanjing&searchKey=a%20b&source=4. The body is
        // an empty string, not null.
        task = new MyNetWorkWithJsonParamsTask(SmarthomeUrlsItsfsWebApi.ADDRESS_POI_OUT
                + "?cityName=" + cityName + "&searchKey=" + Uri.encode(keyword) + "&source=4"
                , null, 7, "", true, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String desc) {
                callback.fail("获取失败");
            }

            @Override
            public void getSuccess(String result) {
                LogX.e("查询兴趣点", "result_: " + result);
                try {
                    SnTvAddressPoiOutRes res = (SnTvAddressPoiOutRes) GsonUtils.fromJson(result, new TypeToken<SnTvAddressPoiOutRes>() {
                    }.getType());
                    // A missing or non-"0" code reports success with null. A "0" code with null
                    // data throws inside the try and reports fail, as a parse error does.
                    if (null != res && null != res.getCode() && "0".equals(res.getCode())) {
                        callback.success(res.getData().getOutPoiInfoList());
                    } else {
                        callback.success(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.fail("获取失败");
                }

            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        task.execute();
    }


    /**
     * 获取InnerPOI
     */
    public void getInnerPoi(String deviceID, final OutPoiInfoListBean enclityBean, final IBaseModel.CallBack<PoiInfoBean> back) {
        // The query takes cityName and outPoiId from the chosen outer point, plus deviceID, and
        // none of them is URL-encoded. source is fixed at "4", as in the other address calls.
        new MyNetWorkWithJsonParamsTask(SmarthomeUrlsItsfsWebApi.GET_ADDRESS_POI_INNER
                + "?cityName=" + enclityBean.getCityName()
                + "&deviceId=" + deviceID
                + "&outPoiId=" + enclityBean.getOutPoiId()
                + "&source=" + "4", null, 7, "", true, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String desc) {
                back.fail("获取失败");
            }

            @Override
            public void getSuccess(String result) {
                LogX.e("查询兴趣点", "result_: " + result);
                try {
                    SntvAddressPoiInnerRes res = (SntvAddressPoiInnerRes) GsonUtils.fromJson(result, new TypeToken<SntvAddressPoiInnerRes>() {
                    }.getType());
                    // Uses the same result rules as search: a non-"0" code gives success with
                    // null, while a parse error or null data gives fail.
                    if (null != res && null != res.getCode() && "0".equals(res.getCode())) {
                        back.success(res.getData().getPoiInfo());
                    } else {
                        back.success(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    back.fail("获取失败");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        }.execute();
    }

    /**
     * 点击已存在的地址，将其设置为当前收货地址
     *
     * @param addressId 传入的addressId
     */
    public void setCurrentAddress(String addressId, final IBaseModel.CallBack back) {
        // The address id is the only key sent, under the name id.
        Map<String, String> map = new HashMap<>();
        map.put("id", addressId);
        String params = GsonUtils.toJson(map);

        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.setDefaultAddress, null, 10, params, true, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String desc) {
                back.fail("设置收货地址失败" + desc);
            }

            @Override
            public void getSuccess(String result) {
                LogX.e("设置收货地址", "result_: " + result);
                try {
                    // The second argument makes HttpItapigBaseBean the data type, but only
                    // responseCode and responseMsg are read from the result.
                    HttpItapigBaseBean res = GsonUtils.fromJsonObject(result, HttpItapigBaseBean.class);
                    if (null != res && null != res.getResponseCode() && "0".equals(res.getResponseCode())) {
                        back.success("设置收货地址成功");
                        return;
                    } else {
                        // The server's responseMsg is passed to fail. If res itself is null, this
                        // call throws and the catch reports the exception text instead.
                        back.fail(res.getResponseMsg());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    back.fail("设置收货地址失败" + e);
                }

            }
        }).execute();
    }


    /**
     * 修改地址
     *
     * @param deviceId
     * @param back
     */
    public void editAddress(String deviceId, SnTVAddressBean snTVAddressBean, final IBaseModel.CallBack back) {
        // Unlike saveAddress, this copies addrNum into the request; the rest of the body is built
        // the same way.
        String addrNum = snTVAddressBean.getAddrNum();
        String poiId = snTVAddressBean.getPoiId();
        String poiName = snTVAddressBean.getPoiName();
        String address = snTVAddressBean.getAddress();
        String contactName = snTVAddressBean.getContactName();
        String contactPhone = snTVAddressBean.getContactPhone();
        String tag = snTVAddressBean.getHouseNumber();
        String addressLabel = snTVAddressBean.getAddressLabel();
        //性别为空时默认传"1"
        String gender = snTVAddressBean.getGender();
        // TextUtils.isEmpty treats null and "" alike, so a bean with gender null is also sent with
        // "1".
        if (TextUtils.isEmpty(gender)) {
            gender = "1";
        }

        EditAddressReqBean b = new EditAddressReqBean();
        b.setAddrNum(addrNum);
        b.setAddress(address);
        b.setAddressLabel(addressLabel);
        b.setContactName(contactName);
        b.setContactPhone(contactPhone);
        b.setDeviceId(deviceId);
        b.setGender(gender);
        b.setHouseNumber(tag);
        // source is always "4" in these requests, matching the source query parameter used by
        // search and getInnerPoi.
        b.setSource("4");
        b.setPoiId(poiId);
        b.setPoiName(poiName);
        String data = GsonUtils.toJson(b);
        new MyNetWorkWithJsonParamsTask(SmarthomeUrlsItsfsWebApi.EDIT_ADDRESS, null, 7
                , data, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                LogX.e("新增地址", "result_: " + result);
                try {
                    // The TypeToken gives Gson the BaseResBean type. Success reports a fixed
                    // message, not data from the reply.
                    BaseResBean baseRes = (BaseResBean) GsonUtils.fromJson(result, new TypeToken<BaseResBean>() {
                    }.getType());
                    if (null != baseRes && null != baseRes.getCode() && "0".equals(baseRes.getCode())) {
                        back.success("新增地址成功");
                    } else {
                        // A non-"0" code passes the server's desc to fail. A null baseRes makes
                        // this line throw, so the catch reports the exception text.
                        back.fail(baseRes.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    back.fail("新增地址失败" + e);
                }
            }

            @Override
            public void getFail(int errorCode, String desc) {
                back.fail("新增地址失败" + desc);
            }
        }).execute();
    }

    /**
     * 新增地址
     *
     * @param deviceId
     * @param back
     */
    public void saveAddress(String deviceId, SnTVAddressBean snTVAddressBean, final IBaseModel.CallBack back) {
        String poiId = snTVAddressBean.getPoiId();
        String poiName = snTVAddressBean.getPoiName();
        String address = snTVAddressBean.getAddress();
        String contactName = snTVAddressBean.getContactName();
        String contactPhone = snTVAddressBean.getContactPhone();
        String tag = snTVAddressBean.getHouseNumber();
        String addressLabel = snTVAddressBean.getAddressLabel();
        //性别为空时默认传"1"
        String gender = snTVAddressBean.getGender();
        if (TextUtils.isEmpty(gender)) {
            gender = "1";
        }

        // The body matches editAddress's request without addrNum, and it is sent to ADD_ADDRESS
        // instead of EDIT_ADDRESS.
        AddAddressReqBean b = new AddAddressReqBean();
        b.setAddress(address);
        b.setAddressLabel(addressLabel);
        b.setContactName(contactName);
        b.setContactPhone(contactPhone);
        b.setDeviceId(deviceId);
        b.setGender(gender);
        b.setHouseNumber(tag);
        b.setSource("4");
        b.setPoiId(poiId);
        b.setPoiName(poiName);
        String data = GsonUtils.toJson(b);
        new MyNetWorkWithJsonParamsTask(SmarthomeUrlsItsfsWebApi.ADD_ADDRESS, null, 7
                , data, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                LogX.e("新增地址", "result_: " + result);
                try {
                    BaseResBean baseRes = (BaseResBean) GsonUtils.fromJson(result, new TypeToken<BaseResBean>() {
                    }.getType());
                    if (null != baseRes && null != baseRes.getCode() && "0".equals(baseRes.getCode())) {
                        back.success("新增地址成功");
                    } else {
                        // Uses the same failure handling as editAddress: the server's desc goes to
                        // fail, or the exception text goes there if baseRes is null.
                        back.fail(baseRes.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    back.fail("新增地址失败" + e);
                }
            }

            @Override
            public void getFail(int errorCode, String desc) {
                back.fail("新增地址失败" + desc);
            }
        }).execute();
    }


    /**
     * 获取地址编辑页面的URL
     *
     * @param back 返回URL地址
     */
    public void getUrl(final IBaseModel.CallBack back) {
        // Reads the config value stored under the key link_url_address_edit. No body is sent, and
        // 3 is passed where the other calls pass 7 or 10.
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.configGetConfigValue + "?key=link_url_address_edit", null, 3
                , null, true, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String desc) {
                back.fail(desc);
            }

            @Override
            public void getSuccess(String result) {
                if (null != result) {
                    TvAddressUrlRes res = GsonUtils.fromJson(result, TvAddressUrlRes.class);
                    if (null != res) {
                        String data = res.getData();
                        // The data string is passed as-is and may itself be null.
                        back.success(data);
                        return;
                    }
                }
                // A null reply or a null parse result also reports success with null, not fail.
                back.success(null);
            }
        }).execute();
    }



}
