package com.mivaro.smarthome.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The bottom sheet of choices of SelectDialogRound, whose callback is handed this dialog. */
public class SelectDialog extends SelectDialogRound {

    public interface DialogClickCallBack {
        void onSelectPosition(SelectDialog dialog, int position);
    }

    public SelectDialog(Context context, int theme) {
        super(context, theme);
    }

    /** A choice with an icon beside its text (the family line's message types). */
    public static class TextWithIconEntity {
        public final int iconRes;
        public final String text;

        public TextWithIconEntity(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }
    }

    public void setTextWithIconListData(List<TextWithIconEntity> data) {
        List<String> texts = new ArrayList<>();
        icons.clear();
        for (TextWithIconEntity entity : data) {
            texts.add(entity.text);
            icons.add(entity.iconRes);
        }
        setListData(texts);
    }

    public void setDialogClickCallBack(final DialogClickCallBack callBack) {
        super.setDialogClickCallBack((dialog, position) -> callBack.onSelectPosition(SelectDialog.this, position));
    }
}
