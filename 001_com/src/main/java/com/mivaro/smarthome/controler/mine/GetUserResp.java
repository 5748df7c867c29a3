/*
 * Response bean that adds a data object holding the user's profile to the base response fields.
 */
package com.mivaro.smarthome.controler.mine;

import com.mivaro.smarthome.http.OpenBaseResponse;

public class GetUserResp extends OpenBaseResponse {
    private GetUserRespData data;

    public GetUserRespData getData() {
        return data;
    }

    public void setData(GetUserRespData data) {
        this.data = data;
    }
}
