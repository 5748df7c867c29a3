package com.mivaro.bkzjmlock.cloud.invoice;

//通知更新发票记录列表的 EventBus 消息
public class UpdateRecordList {
}
