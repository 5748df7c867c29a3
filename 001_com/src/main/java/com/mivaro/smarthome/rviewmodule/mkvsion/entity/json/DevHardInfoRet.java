package com.mivaro.smarthome.rviewmodule.mkvsion.entity.json;

/**
 * The device's answer to a custom function call: Result 1 is success, -1 no authority, anything else an
 * error; Value carries what the call returned.
 */
public class DevHardInfoRet {

    public int Result;

    public Object Value;
}
