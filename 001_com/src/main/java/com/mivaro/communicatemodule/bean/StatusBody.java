package com.mivaro.communicatemodule.bean;

/**
 * One push message of the call service: type and action pick its kind, customDict carries the call.
 */
public class StatusBody {
    private String type;
    private String action;
    private CustomDict customDict;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public CustomDict getCustomDict() {
        return customDict;
    }

    @Override
    public String toString() {
        return "StatusBody{type=" + type + ", action=" + action + "}";
    }
}
