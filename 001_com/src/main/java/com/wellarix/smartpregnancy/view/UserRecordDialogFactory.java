/*
 * Builds the note dialogs in code: a vertical column of radio rows and buttons inside a plain
 * Dialog, which is shown at once and returned. Each radio button takes its position in the row as
 * its id, so the checked id written to the note is the index of the chosen label.
 */
package com.wellarix.smartpregnancy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellarix.smartpregnancy.entity.calendarnotes.UserWhitesDescription;

/**
 * The calendar's note dialogs.
 */
public class UserRecordDialogFactory {

    /**
     * Asks for the day's whites: a colour (透明/黄色/白色) and a state (带状/拉丝/渣状), each choice written to desc
     * as its index; "清除" runs clear, "确定" runs ok.
     */
    public static Dialog recordWhiteDesc(Context context, final UserWhitesDescription desc,
                                         View.OnClickListener clear, View.OnClickListener ok) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The listener writes into desc every time the choice changes, so desc already holds the
        // picks when ok runs. If the user picks nothing, that field of desc is left untouched.
        content.addView(group(context, new String[]{"透明", "黄色", "白色"}, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                desc.mWhiteColor = checkedId;
            }
        }));
        content.addView(group(context, new String[]{"带状", "拉丝", "渣状"}, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                desc.mWhiteStatus = checkedId;
            }
        }));
        // Neither button closes the dialog here. Closing is left to clear and ok, which can use
        // the returned Dialog. A null listener leaves its button doing nothing.
        Button clearButton = new Button(context);
        clearButton.setText("清除");
        clearButton.setOnClickListener(clear);
        content.addView(clearButton);
        Button okButton = new Button(context);
        okButton.setText("确定");
        okButton.setOnClickListener(ok);
        content.addView(okButton);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }

    private static RadioGroup group(Context context, String[] labels, RadioGroup.OnCheckedChangeListener listener) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(context);
            // The ids 0, 1 and 2 follow the label order. For example, choosing 黄色 gives checkedId
            // 1 and choosing 渣状 gives 2. Each row has its own group, so the same ids in both rows
            // do not clash.
            button.setId(i);
            button.setText(labels[i]);
            group.addView(button);
        }
        group.setOnCheckedChangeListener(listener);
        return group;
    }
}
