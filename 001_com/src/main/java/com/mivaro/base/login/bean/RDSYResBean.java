package com.mivaro.base.login.bean;

/**
 * Holds one string under the field name _x_rdsy_resp_, and its accessors keep that exact spelling.
 */
public class RDSYResBean {


    /**
     * _x_rdsy_resp_ : base64String
     */

    private String _x_rdsy_resp_;


    public String get_x_rdsy_resp_() {
        return _x_rdsy_resp_;
    }

    public void set_x_rdsy_resp_(String value) {
        this._x_rdsy_resp_ = value;
    }
}
