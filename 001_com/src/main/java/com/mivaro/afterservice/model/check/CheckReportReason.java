/*
 * Holds one fault of a check report as two strings: the time it was updated and the fault's
 * description.
 */
package com.mivaro.afterservice.model.check;

import java.io.Serializable;

/**
 * A fault in a device check report: when and what.
 */
public class CheckReportReason implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The time is stored as text already, and nothing here parses or formats it.
     */
    private String updateTimeString;
    private String mcFaultDescription;

    public String getUpdateTimeString() {
        return updateTimeString;
    }

    public void setUpdateTimeString(String updateTimeString) {
        this.updateTimeString = updateTimeString;
    }

    public String getMcFaultDescription() {
        return mcFaultDescription;
    }

    public void setMcFaultDescription(String mcFaultDescription) {
        this.mcFaultDescription = mcFaultDescription;
    }
}
