/*
 * Sets up and queries the Collector singleton: init passes the application, the app code and an
 * environment name, and getMMDS returns Collector's value for a scene.
 */
package com.mivaro.base.login.utils;

import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.manage.LoginEnv;
import com.mivaro.mmds.Collector;

public class MMDSUtils {

    /**
     * Only PREN and PRD are tested, giving "PRE" and "PRD"; every other environment gives "SIT".
     */
    private static String getEnv() {
        if (LoginEnv.PREN == LoginConfigManage.getInstance().getEnv()){
            return "PRE";
        }else if(LoginEnv.PRD == LoginConfigManage.getInstance().getEnv()){
            return "PRD";
        }
        return "SIT";
    }

    public static void init(){
        String env = getEnv();
        String appNumber = LoginConfigManage.getInstance().getAppCode();
        Collector.getInstance().init(LoginConfigManage.getInstance().getmApplication(), appNumber, env);
    }

    public static String getMMDS(Collector.SCENE scene){
        return Collector.getInstance().getMMDS(scene);
    }

}
