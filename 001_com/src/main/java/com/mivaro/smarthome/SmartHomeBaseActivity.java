package com.mivaro.smarthome;

/**
 * The base of the app's plain (non-MVP) screens: the dialog manager, the no-data and no-network
 * views, the title bar helpers, toasts, swipe-back, getActivity and the permission checks and
 * requests of SnBaseActivity, which its subclasses call.
 */
public class SmartHomeBaseActivity extends SnBaseActivity {
}
