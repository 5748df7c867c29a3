package com.mivaro.smarthome.bean;

import com.mivaro.smarthome.rnlib.bean.SendCmdOldTaskReqParams;

/**
 * The parameters of a device command sent from a push (user, command, mcId, model, model type, device, sign):
 * the same fields as the command task's SendCmdOldTaskReqParams.
 */
public class ExecuteCmdReqParams extends SendCmdOldTaskReqParams {
}
