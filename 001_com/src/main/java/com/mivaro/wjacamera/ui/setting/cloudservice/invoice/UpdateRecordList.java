/*
 * Data-free event posted on EventBus when InvoiceShowActivity closes.
 */
package com.mivaro.wjacamera.ui.setting.cloudservice.invoice;

public class UpdateRecordList {
 
    public UpdateRecordList() {
        
    }
    
}
