/*
 * Base LinearLayout that stores the context and a false AtomicBoolean flag, then calls the empty
 * initViews hook from both constructors. An override of initViews runs before the subclass's own
 * field initializers and constructor body, so any field it relies on is still unset.
 */
package com.mivaro.smarthome.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自定义LinearLayout的基类
 * 
 */
public class SimpleLinearLayout extends LinearLayout {
  protected Context mContext;
  protected View contentView;
  protected AtomicBoolean isPreparingData;


  public SimpleLinearLayout(Context context) {
    super(context);
    mContext = context;
    isPreparingData = new AtomicBoolean(false);
    initViews();
  }

  public SimpleLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    isPreparingData = new AtomicBoolean(false);
    initViews();
  }

  protected void initViews() {
  }

}
