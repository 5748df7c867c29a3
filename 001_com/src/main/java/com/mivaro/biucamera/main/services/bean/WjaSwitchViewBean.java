/*
 * Pairs a View with a checked flag that starts false.
 */
package com.mivaro.biucamera.main.services.bean;

import android.view.View;

public class WjaSwitchViewBean {

    public View view;

    public boolean isChecked;
}
