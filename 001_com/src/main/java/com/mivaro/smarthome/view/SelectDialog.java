package com.mivaro.smarthome.view;

import android.content.Context;

/** The bottom sheet of choices of SelectDialogRound, whose callback is handed this dialog. */
public class SelectDialog extends SelectDialogRound {

    public interface DialogClickCallBack {
        void onSelectPosition(SelectDialog dialog, int position);
    }

    public SelectDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDialogClickCallBack(final DialogClickCallBack callBack) {
        super.setDialogClickCallBack((dialog, position) -> callBack.onSelectPosition(SelectDialog.this, position));
    }
}
