/*
 * Mutable record for one cruise point: two int identifiers and a CruisePointStatus. The
 * constructor sets all three, and status may be null because nothing checks it.
 */
package com.mivaro.biucamera.main.ui.bean;

public class CruisePointBean {

    private int id;
    private int opId;

    private CruisePointStatus status;

    public CruisePointBean(int id, int opId, CruisePointStatus status) {
        this.id = id;
        this.opId = opId;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getOpId() {
        return opId;
    }

    public CruisePointStatus getStatus() {
        return status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpId(int opId) {
        this.opId = opId;
    }

    public void setStatus(CruisePointStatus status) {
        this.status = status;
    }
}
