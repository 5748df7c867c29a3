/*
 * Connects DeviceMoveActivity to DeviceMoveModel: each public method forwards its arguments to the
 * model and turns the callback into a showView call with one of the UICode values. Those codes are
 * the cases the activity's showView switches on, so changing a value here changes which branch
 * runs there. Failure payloads are passed through, except for the move request, where a null error
 * is replaced with a fixed message.
 */
package com.mivaro.base.hometabmodule.ui;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;

import java.util.List;

public class DeviceMovePresenter extends BasePresenter<IBaseView> {

    public DeviceMoveModel deviceMoveModel;

    /**
     * Result codes shared with DeviceMoveActivity.showView; each operation has one success code
     * and one fail code.
     */
    public interface UICode {
         int GET_ROOM_LIST_SUCCESS = 0;
         int GET_ROOM_LIST_FAIL = 1;
         int CREATE_ROOM_SUCCESS = 2;
         int CREATE_ROOM_FAIL = 3;
         int MOVE_DEVICE_SUCCESS = 4;
         int MOVE_DEVICE_FAIL = 5;
    }

    public DeviceMovePresenter(){
        deviceMoveModel = new DeviceMoveModel();
    }

    /**
     * A null bean on success is treated the same as a failure. Failures send no data, and the
     * activity shows a generic "query failed" toast.
     */
    public void getRoomList(String familyId) {
        deviceMoveModel.getRoomList(familyId,new IBaseModel.CallBack<DeviceShareBean>() {
            @Override
            public void success(DeviceShareBean deviceShareBean) {
                if(deviceShareBean != null) {
                    showView(UICode.GET_ROOM_LIST_SUCCESS, deviceShareBean);
                }else{
                    showView(UICode.GET_ROOM_LIST_FAIL);
                }
            }

            @Override
            public void fail(Object error) {
                showView(UICode.GET_ROOM_LIST_FAIL);
            }
        });
    }

    public void moveDevice(String groupId,String familyId, List<String> deviceIdList) {
        deviceMoveModel.moveDevice(groupId,familyId,deviceIdList,new IBaseModel.CallBack<String>() {
            @Override
            public void success(String data) {
                showView(UICode.MOVE_DEVICE_SUCCESS);
            }

            @Override
            public void fail(Object error) {
                // Ensures MOVE_DEVICE_FAIL always carries text, because the activity puts the
                // payload straight into a toast.
                if(error != null) {
                    showView(UICode.MOVE_DEVICE_FAIL, error);
                }else{
                    showView(UICode.MOVE_DEVICE_FAIL, "移动设备失败");
                }
            }
        });
    }

    /**
     * The first argument is forwarded to the model as the new room's name. The error may be null,
     * and the activity then clears the dialog's error text.
     */
    public void createNewRoom(String targetGroupId,String familyId, List<String> deviceIdList) {
        deviceMoveModel.createNewRoom(targetGroupId,familyId,deviceIdList,new IBaseModel.CallBack<String>() {
            @Override
            public void success(String data) {
                showView(UICode.CREATE_ROOM_SUCCESS);
            }

            @Override
            public void fail(Object error) {
                showView(UICode.CREATE_ROOM_FAIL, error);
            }
        });
    }
}
