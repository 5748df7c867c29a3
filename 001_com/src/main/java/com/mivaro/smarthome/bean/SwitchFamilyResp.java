package com.mivaro.smarthome.bean;

import com.mivaro.smarthome.http.OpenBaseResponse;

/** The cloud's answer to switching the current family: its code ("0" is success) and description. */
public class SwitchFamilyResp extends OpenBaseResponse {
}
