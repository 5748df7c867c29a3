package com.mivaro.smarthome;

/**
 * The base of the app's plain (non-MVP) screens: the dialog manager, the no-data and no-network
 * views, the title bar helpers, toasts and permission callbacks of MyDialogBaseActivity.
 */
public class SmartHomeBaseActivity extends MyDialogBaseActivity {
}
