/*
 * A network result that, when given data, also inspects the server response for session problems.
 * If a task is supplied, it first logs the request and response in a framed block. It then parses
 * the data as a code and desc Result, and notifies the NetFailInterFace held by
 * SmartHomeTaskManager of login expiry or key expiry. Any exception in these steps is swallowed,
 * so building the result never fails because of them.
 */
package com.mivaro.smarthome.commonlib.task;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

public class SmartBasicNetResult extends BasicNetResult {
    private final static String TAG = SmartBasicNetResult.class.getName();

    public SmartBasicNetResult(boolean success) {
        super(success);
    }

    /** A result from a task that does not log its request (124 callers pass no task). */
    public SmartBasicNetResult(boolean success, Object data) {
        this(success, data, null);
    }

    public SmartBasicNetResult(boolean success, Object data, SmartHomeBaseJsonTask task) {
        super(success, data);

        // Null data skips logging and all code checks.
        if (data == null) return;

        try {
            if (task != null) {
                String httpTaskName = task.getClass().getName();
                String headLine = "";
                //设置打印格式
                int length = 0;
                // The padding centres the name in about 80 characters; a 40-character name gets 20
                // stars on each side. Names of 80 or more characters get no stars.
                if (httpTaskName.length() < 80)
                    length = (80 - httpTaskName.length()) / 2;
                for (int i = 0; i < length; i++) {
                    headLine += "*";
                }
                LogX.e("SmartBasicNetResult-http", "begin:\n"
                        + headLine + httpTaskName + headLine + "\n"
                        + headLine + "url:" + task.getUrl() + "\n"
                        + headLine + "method:" + (task.getMethod() == 0 ? "get" : "post") + "\n"
                        + headLine + "contentType:" + task.getBodyContentType() + "\n"
                        + headLine + "headers:" + task.getHeaders() + "\n"
                        + headLine + "body:" + task.getPostBody() + "\n"
                        + headLine + "result:" + data.toString() + "\n"
                        + headLine + httpTaskName + headLine + "\n");
            }

            //判断secureKey与cookie不一致或用户未登录
            Result result = GsonUtils.fromJson(data.toString(), Result.class);
            // A missing code makes the equals call below throw, and the catch then skips both
            // checks.
            String resultCode = result.getCode();
            // Login expiry needs code 1101 together with one of the two exact descriptions; a null
            // desc throws and is swallowed.
            if (resultCode.equals("1101")
                    && (result.getDesc().equals("secureKey与cookie不一致") || result.getDesc().equals("用户未登录"))) {
                LogX.i(TAG, "MySmartHomeHttp--result:登录失效：需要跳转到登录页面！！");
                // 通知登录失效
                if (SmartHomeTaskManager.getInstance().getNetFailInterFace() != null) {
                    SmartHomeTaskManager.getInstance().getNetFailInterFace().loginFail();
                }
            }
            //判断 key 过期
            if (resultCode.equals("1019") || resultCode.equals("1020") ||
                    resultCode.equals("1002") || resultCode.equals("1018")) {
                LogX.i(TAG, "MySmartHomeHttp--result:key失效：需要重新获取key！！");
                // 重新从服务器获取key
                if (SmartHomeTaskManager.getInstance().getNetFailInterFace() != null) {
                    SmartHomeTaskManager.getInstance().getNetFailInterFace().getKeyFail();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only code and desc are read from the response; any other fields are ignored by this class.
     */
    public static class Result {
        private String code;
        private String desc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
