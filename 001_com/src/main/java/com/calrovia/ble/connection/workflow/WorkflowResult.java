/*
 * Outcome codes for a connection workflow, passed to notifyPairResult and failAndDisconnect.
 */
package com.calrovia.ble.connection.workflow;

public enum WorkflowResult {
    DEFAULT,
    REGISTER_FAIL,
    SUCCESS,
    FAIL,
    TIMEOUT,
    FAILED_USER_CANCEL,
    FAILED_BLUETOOTH_CLOSE

}
