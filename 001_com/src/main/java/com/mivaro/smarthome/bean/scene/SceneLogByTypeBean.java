/*
 * Pairs a SceneLogBean with an int log type. Both are set by the constructor and stay public, so
 * they can also be changed directly.
 */
package com.mivaro.smarthome.bean.scene;

public class SceneLogByTypeBean {

    public int mLogType;
    public SceneLogBean mSceneLogBean;

    public SceneLogByTypeBean(SceneLogBean sceneLogBean, int logType){
        mSceneLogBean = sceneLogBean;
        mLogType = logType;
    }

    public int getmLogType() {
        return mLogType;
    }

    public SceneLogBean getmSceneLogBean() {
        return mSceneLogBean;
    }

    public void setmLogType(int mLogType) {
        this.mLogType = mLogType;
    }

    public void setmSceneLogBean(SceneLogBean mSceneLogBean) {
        this.mSceneLogBean = mSceneLogBean;
    }
}
