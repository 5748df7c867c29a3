/*
 * Shows a one-button notice whose root view is four fifths of mScreenWidth wide; pressing OK calls
 * the listener's sureClick with an empty string and dismisses the dialog.
 */
package com.mivaro.kuda.wecareq2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.kuda.common.dialog.WecareBaseDialog;
import com.mivaro.smarthome.R;

public class WecareNoSimCardTipDialog extends WecareBaseDialog {
  private TextView mOkBtn;
  private OnDialogClicker mDialogClicker;
  private View mRootView;

  /**
   * onClick calls the listener without a null check, so a dialog whose OK button can be pressed
   * needs this constructor.
   */
  public WecareNoSimCardTipDialog(Context context, int theme, OnDialogClicker ld) {
    this(context, theme);
    this.mDialogClicker = ld;
  }

  public WecareNoSimCardTipDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wecare_dialog_no_sim_tip_layout);
    mOkBtn = (TextView) findViewById(R.id.ok_btn);
    mOkBtn.setOnClickListener(this);

    mRootView = findViewById(R.id.dialog_root_view);
    ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
    lp.width = mScreenWidth * 4 / 5;
    mRootView.setLayoutParams(lp);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ok_btn:
        mDialogClicker.sureClick("");
        dismiss();
        break;
    }
  }
}
