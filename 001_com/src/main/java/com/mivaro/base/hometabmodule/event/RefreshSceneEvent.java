package com.mivaro.base.hometabmodule.event;

/**
 * Description:场景刷新事件
 */
public class RefreshSceneEvent {
}
