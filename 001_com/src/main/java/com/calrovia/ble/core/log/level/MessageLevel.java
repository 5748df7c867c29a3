/*
 * Categories for action-log entries; LogWriter prints the constant's name in brackets at the start
 * of each line.
 */
package com.calrovia.ble.core.log.level;

/**
 * Category of an SDK action-log entry.
 */
public enum MessageLevel {
    LOG, Warning_Message, Program_Exception, Scan_Message, Scan_Timeout, Pair_Results, Reconnect_Message,
    Abnormal_Disconnect, Read_Character, Upgrade_Message, Push_Message, Write_Push_Msg, Message_Remind,
    Call_State_Changed, Update_Gps_Status
}
