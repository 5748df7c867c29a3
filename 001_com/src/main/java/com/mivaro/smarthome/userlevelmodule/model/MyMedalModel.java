/*
 * Fetches up to 500 medal groups from the getMedalList endpoint, starting at row 0, and sorts them
 * by medal type into one MedalReturnBean. The medal list of a type "1" group is stored as it is.
 * Groups of types "2" and "3" are flattened into OtherMedalReturnBean rows, which setMedalList
 * builds with the ordinal of a MEDAL_ITEM_TYPE value as the flag. The first time a type appears, a
 * title row is added, built from that group's first medal. After it comes one row per medal. Every
 * failure path reports fail(null) to the caller.
 */
package com.mivaro.smarthome.userlevelmodule.model;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.userlevelmodule.bean.MEDAL_ITEM_TYPE;
import com.mivaro.smarthome.userlevelmodule.bean.MedalBean;
import com.mivaro.smarthome.userlevelmodule.bean.MedalConvertBean;
import com.mivaro.smarthome.userlevelmodule.bean.MedalResBean;
import com.mivaro.smarthome.userlevelmodule.bean.MedalReturnBean;
import com.mivaro.smarthome.userlevelmodule.bean.OtherMedalReturnBean;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMedalModel {


    /**
     * The tag is also the text at the start of the getFail log message.
     */
    private static final String  TAG = "requestMedalTask";

    /**
     * Wraps one medal as a list row. flag tells title rows from ITEM_TYPE_MEDAL_CONTACT rows, and
     * type carries the group's medal type.
     */
    private OtherMedalReturnBean setMedalList(MedalBean medalBean, int flag, String type){
        OtherMedalReturnBean otherMedalReturnBean=  new OtherMedalReturnBean();
        otherMedalReturnBean.setFlag(flag);
        otherMedalReturnBean.setType(type);
        otherMedalReturnBean.setOtherMedal(medalBean);
        return otherMedalReturnBean;
    }

     public void requestMedal(final IBaseModel.CallBack<MedalReturnBean>  listCallBack) {
         Map<String,String> params = new HashMap<>();
         params.put("beginRow","0");
         params.put("getRecNum", "500");

         MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getMedalList, null, 10,
                 GsonUtils.toJson(params), true, new DoNetInterFace() {
             /**
              * 成功获取数据
              *
              * @param jsonString json字符串
              */
             @Override
             public void getSuccess(String jsonString) {
                 LogX.d(TAG,"getSuccess:"+jsonString);

                 MedalResBean medalResBean = null;
                 try{
                     medalResBean = GsonUtils.fromJson(jsonString, MedalResBean.class);
                 }catch (Exception e){
                     e.printStackTrace();
                 }
                 if (medalResBean!=null){
                     MedalReturnBean medalReturnBean = new MedalReturnBean();
                     List<MedalConvertBean> medalConvertBeans = medalResBean.getResponseData();
                     // typeList limits title rows to one per type, so a second group of the same
                     // type adds medal rows only.
                     List<String> typeList = new ArrayList<>();
                     // All type "2" and "3" rows collect into this one list, in the order the
                     // groups arrive.
                     List<OtherMedalReturnBean>  otherMedalReturnBeans = new ArrayList<>();;

                     // A reply that parses but has no responseData is reported as fail(null).
                     if (medalConvertBeans!=null){

                         for (MedalConvertBean medalConvertBean :medalConvertBeans){
                             if (medalConvertBean !=null){
                                 if (StringUtil.equals(medalConvertBean.getMedalType(),"1")){
                                     // If several type "1" groups arrive, the last one replaces
                                     // the earlier lists.
                                     medalReturnBean.setMedalList(medalConvertBean.getMedalList());
                                 }else if (StringUtil.equals(medalConvertBean.getMedalType(),"2")){
                                     // Example: a type "2" group with medals A and B adds
                                     // title(A), then rows for A and B, so A appears twice.
                                     for (MedalBean medalBean : medalConvertBean.getMedalList()){
                                         if (!typeList.contains(medalConvertBean.getMedalType())){
                                             typeList.add(medalConvertBean.getMedalType());
                                             otherMedalReturnBeans.add(setMedalList(medalBean, MEDAL_ITEM_TYPE.ITEM_TYPE_MEDAL_TITLE.ordinal(),
                                                     medalConvertBean.getMedalType()));
                                         }
                                             otherMedalReturnBeans.add(setMedalList(medalBean, MEDAL_ITEM_TYPE.ITEM_TYPE_MEDAL_CONTACT.ordinal(),
                                                     medalConvertBean.getMedalType()));
                                     }

                                 }else if (StringUtil.equals(medalConvertBean.getMedalType(),"3")){
                                     for (MedalBean medalBean : medalConvertBean.getMedalList()) {
                                         if (!typeList.contains(medalConvertBean.getMedalType())){
                                             typeList.add(medalConvertBean.getMedalType());
                                             otherMedalReturnBeans.add(setMedalList(medalBean, MEDAL_ITEM_TYPE.ITEM_TYPE_MEDAL_TITLE.ordinal(),
                                                     medalConvertBean.getMedalType()));
                                         }
                                         otherMedalReturnBeans.add(setMedalList(medalBean, MEDAL_ITEM_TYPE.ITEM_TYPE_MEDAL_CONTACT.ordinal(),
                                                 medalConvertBean.getMedalType()));
                                     }

                                 }
                                 // The same list object is set again after every non-null group,
                                 // so the final bean holds all rows. If no group is non-null, this
                                 // setter is never called.
                                 medalReturnBean.setOtherMedalList(otherMedalReturnBeans);

                             }
                         }
                         // success runs even when the group list is empty or no group has type
                         // "1", "2" or "3".
                         listCallBack.success(medalReturnBean);



                     }else{
                         listCallBack.fail(null);
                     }

                 }else {
                     listCallBack.fail(null);
                 }

             }

             @Override
             public void getFail(int code, String desc) {
                 // The server's code and desc only go to the log, and the caller always gets null
                 // as the failure text.
                 listCallBack.fail(null);
                 LogX.e(TAG,"requestMedalTask getFail: code = "+code +" desc = "+desc);
             }
         });
         myNetWorkWithJsonParamsTask.execute();


    }

}
