/*
 * Fetches the package list from WJACameraUrl.POST_VIP_LIST and reshapes it in one of two ways,
 * chosen by the button code passed to queryProduct. For codes 1 and 2, returnAlarmVideo sorts each
 * product's projects by day count, groups those of type "1" by their save-days value, and posts
 * the type 1 and type 2 products in a Bundle as message 33. For code 3, returnTryout copies each
 * product's id, name and type into a new object holding its first project of type "0", and posts
 * the list as message 34. handleMessage relays message 33, 34 or 0 to the registered callback and
 * does nothing when no callback is set.
 */
package com.mivaro.wjacamera.services.setting.cloudservice;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanProjects;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanQueryProduct;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudQueryProductResponse;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudtryCloudQueryProduct;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 查询套餐信息
 */

public class WjaSettingCloudQueryProductServices extends BaseWjaServices<WjaSettingCloudQueryProductServices.QueryProductCallback> {

    /**
     * Either product passed to queryProductMainSuccess may be null when the response has no
     * product of that type, and a tryout entry may have no project set.
     */
    public interface QueryProductCallback extends OnBaseServicesMainCallback {
        void queryProductMainSuccess(DataBeanQueryProduct alarmProduct,DataBeanQueryProduct videoProduct);
        void queryProductTryoutMainSuccess(List<WjaCloudtryCloudQueryProduct> cloudQueryProductList);
    }

    /**
     * Message 33 comes from returnAlarmVideo, 34 from returnTryout and 0 means failure; any other
     * code is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 33:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // The keys "alarm" and "video" must match the ones written in
                    // returnAlarmVideo; a message 33 without a Bundle reaches no callback at all.
                    mMainCallback.queryProductMainSuccess((DataBeanQueryProduct) bundle.getSerializable("alarm"), (DataBeanQueryProduct) bundle.getSerializable("video"));
                }
                break;
            case 34:
                try {
                    // An object that is not a List throws ClassCastException here and is reported
                    // as a failure; because of erasure, this cast does not check the element type.
                    List<WjaCloudtryCloudQueryProduct> cloudQueryProductList = (List<WjaCloudtryCloudQueryProduct>) msg.obj;
                    mMainCallback.queryProductTryoutMainSuccess(cloudQueryProductList);

                } catch (Exception e) {
                    e.printStackTrace();
                    mMainCallback.onMainServicesFail();
                }
                break;
        }
    }

    /**
     * 查询套餐信息
     *
     * @param cloudBtn 1:告警版 2:录像版 3:试用版
     */
    public void queryProduct(final int cloudBtn) {

        // Passes null as the first argument, where tryCloudService passes its request object.
        asyncV4Execute(null, WJACameraUrl.POST_VIP_LIST, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                // A null or empty body skips parsing and goes straight to failure.
                if (!TextUtils.isEmpty(result)) {
                    try {

                        //告警按钮或者录像按钮
                        if (1 == cloudBtn || 2 == cloudBtn) {
                            returnAlarmVideo(result);
                            return;
                        }
                        //试用按钮
                        if (3 == cloudBtn) {
                            returnTryout(result);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for an empty body or for a cloudBtn other than 1, 2 or 3. Both helpers
                // catch their own exceptions and always send either a result or a failure
                // themselves.
                sendFailMessage();
            }

            @Override
            public void getFail(int errorType, String desc) {
                sendFailMessage();
            }
        });
    }

    /**
     * 返回录像和告警的查询套餐信息
     */
    public void returnAlarmVideo(String result) {
        try {
            // A null parse result or an empty data list ends in failure instead of posting empty
            // products.
            WjaCloudQueryProductResponse response = GsonUtils.fromJson(result, WjaCloudQueryProductResponse.class);
            if (response != null) {

                // Both maps are built once for the whole response and keyed by each project's
                // save-days value. Every product of type 1 receives the same map object, and the
                // same holds for type 2.
                HashMap<String, List<DataBeanProjects>> effectiveProj0ects1 = new HashMap<>();//告警版
                HashMap<String, List<DataBeanProjects>> effectiveProj0ects2 = new HashMap<>();//录像版


                List<DataBeanQueryProduct> cloudQueryProductDatas = response.getData();
                if (cloudQueryProductDatas != null && cloudQueryProductDatas.size() > 0) {

                    DataBeanQueryProduct alarmProduct = null;
                    DataBeanQueryProduct videoProduct = null;

                    for (DataBeanQueryProduct cloudQueryProduct : cloudQueryProductDatas) {

                        if (cloudQueryProduct != null) {

                            int productType = cloudQueryProduct.getProductType();
                            List<DataBeanProjects> projectses = cloudQueryProduct.getProjects();
                            if (projectses != null && projectses.size() > 0) {

                                // Sorts the list in place by ascending day count, so each grouped
                                // list below keeps that order. For example, counts "30", "7" and
                                // "365" become 7, 30, 365. A count that fails to parse makes that
                                // comparison return 0, so the pair is treated as equal.
                                Collections.sort(projectses, new Comparator<DataBeanProjects>() {
                                    @Override
                                    public int compare(DataBeanProjects o1, DataBeanProjects o2) {
                                        int result = 0;
                                        try {
                                            int dayNumber1 = Integer.parseInt(o1.getDateCount());
                                            int dayNumber2 = Integer.parseInt(o2.getDateCount());
                                            result = dayNumber1 - dayNumber2;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return result;
                                    }
                                });

                                for (DataBeanProjects projects : projectses) {
                                    if (projects != null) {

                                        // Only projects of type "1" are grouped. Other projects
                                        // stay out of the effective map but remain in
                                        // getProjects(), whose order is now sorted.
                                        String type = projects.getType();
                                        String name = projects.getSaveDays();
                                        if (TextUtils.equals("1", type)) {
                                            if (1 == productType) {//告警版

                                                // For example, two projects with save days "7" and
                                                // one with "30" give {"7": [a, b], "30": [c]}, and
                                                // each list keeps the sorted day-count order.
                                                if (effectiveProj0ects1.containsKey(name)) {
                                                    List<DataBeanProjects> effectiveProj0ects = effectiveProj0ects1.get(name);
                                                    effectiveProj0ects.add(projects);
                                                } else {
                                                    List<DataBeanProjects> effectiveProj0ects = new ArrayList<>();
                                                    effectiveProj0ects.add(projects);
                                                    effectiveProj0ects1.put(name, effectiveProj0ects);
                                                }

                                            } else if (2 == productType) {//录像版

                                                if (effectiveProj0ects2.containsKey(name)) {
                                                    List<DataBeanProjects> effectiveProj0ects = effectiveProj0ects2.get(name);
                                                    effectiveProj0ects.add(projects);
                                                } else {
                                                    List<DataBeanProjects> effectiveProj0ects = new ArrayList<>();
                                                    effectiveProj0ects.add(projects);
                                                    effectiveProj0ects2.put(name, effectiveProj0ects);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Products of any type other than 1 or 2 are not returned. When
                            // several products share a type, the last one in the list is the one
                            // posted.
                            if (1 == productType) {
                                cloudQueryProduct.setEffectiveProjects(effectiveProj0ects1);
                                alarmProduct = cloudQueryProduct;

                            } else if (2 == productType) {
                                cloudQueryProduct.setEffectiveProjects(effectiveProj0ects2);
                                videoProduct = cloudQueryProduct;
                            }
                        }
                    }

                    // A type missing from the response leaves its Bundle entry null, and the
                    // callback receives that as a null product.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("alarm", alarmProduct);
                    bundle.putSerializable("video", videoProduct);

                    sendMessageByBundle(33, bundle);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendFailMessage();
    }

    /**
     * 返回试用的查询套餐信息
     */
    public void returnTryout(String result) {
        try {
            WjaCloudQueryProductResponse response = GsonUtils.fromJson(result, WjaCloudQueryProductResponse.class);
            if (response != null) {

                List<WjaCloudtryCloudQueryProduct> cloudQueryProducts = new ArrayList<>();

                List<DataBeanQueryProduct> cloudQueryProductDatas = response.getData();
                if (cloudQueryProductDatas != null && cloudQueryProductDatas.size() > 0) {

                    // Every non-null product yields one entry, even when none of its projects has
                    // type "0"; in that case setProjects is never called.
                    for (DataBeanQueryProduct cloudtryCloudtryCloudQueryProduct : cloudQueryProductDatas) {

                        if (cloudtryCloudtryCloudQueryProduct != null) {

                            WjaCloudtryCloudQueryProduct cloudQueryProduct = new WjaCloudtryCloudQueryProduct();
                            cloudQueryProduct.setProductId(cloudtryCloudtryCloudQueryProduct.getProductId());
                            cloudQueryProduct.setProductName(cloudtryCloudtryCloudQueryProduct.getProductName());
                            cloudQueryProduct.setProductType(cloudtryCloudtryCloudQueryProduct.getProductType());

                            List<DataBeanProjects> projectses = cloudtryCloudtryCloudQueryProduct.getProjects();
                            if (projectses != null && projectses.size() > 0) {
                                // 取第一个 type 为 "0" 的套餐
                                for (DataBeanProjects projects : projectses) {
                                    if (projects != null) {

                                        String type = projects.getType();
                                        if (TextUtils.equals("0", type)) {
                                            cloudQueryProduct.setProjects(projects);
                                            break;
                                        }
                                    }
                                }

                            }
                            cloudQueryProducts.add(cloudQueryProduct);
                        }
                    }

                    // A data list made only of null entries still posts message 34, with an empty
                    // list.
                    sendMessage(34, cloudQueryProducts);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendFailMessage();
    }
}
