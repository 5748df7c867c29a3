/*
 * Reports whether a deletion succeeded. The value is fixed at construction and can later be
 * replaced by setDeleteSuccess.
 */
package com.smarthome.puretownlock.event;

public class DeleteLogEvent {

    private boolean isDeleteSuccess;

    public DeleteLogEvent(boolean isDeleteSuccess) {
        this.isDeleteSuccess = isDeleteSuccess;
    }

    public boolean isDeleteSuccess() {
        return isDeleteSuccess;
    }

    public void setDeleteSuccess(boolean deleteSuccess) {
        isDeleteSuccess = deleteSuccess;
    }
}
