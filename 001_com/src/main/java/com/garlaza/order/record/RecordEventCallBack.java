/*
 * Delivers one record mask string to the listener.
 */
package com.garlaza.order.record;

public interface RecordEventCallBack {
   void onEvent(String recordMask);
}
