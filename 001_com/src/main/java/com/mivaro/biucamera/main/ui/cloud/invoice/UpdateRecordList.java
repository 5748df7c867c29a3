/*
 * Empty event posted on the default EventBus when InvoiceShowActivity closes with fromInvoiceAsk
 * set.
 */
package com.mivaro.biucamera.main.ui.cloud.invoice;

public class UpdateRecordList {
}
