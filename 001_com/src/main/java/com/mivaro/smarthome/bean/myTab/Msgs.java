package com.mivaro.smarthome.bean.myTab;

import java.util.List;

/**
 * The customer-service message list answer: the messages the chat has not fetched yet.
 */
public class Msgs {
    public List<Msg> getMsg;
}
