/*
 * Keeps the choice texts and icons in lists and builds the sheet's views in onCreate: a rounded
 * white list of rows, then a separate rounded cancel row 8 dp below. setListData may come before
 * or after show, because fill turns the lists into rows whenever the list view exists. A tap on a
 * choice only passes its position to the callback; the sheet stays open unless the callback
 * dismisses it.
 */
package com.mivaro.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of rounded choices (e.g. take a photo, pick a picture, pick a video) and a cancel row;
 * tapping a choice tells the callback its position, cancel closes the sheet.
 */
public class SelectDialogRound extends Dialog {

    public interface DialogClickCallBack {
        void onSelectPosition(SelectDialogRound dialog, int position);
    }

    private final List<String> items = new ArrayList<>();
    /** Each choice's icon beside its text (0: none). */
    final List<Integer> icons = new ArrayList<>();
    private DialogClickCallBack callBack;
    /**
     * Null until onCreate; setListData uses this to tell whether rows can be built yet.
     */
    private LinearLayout list;

    public SelectDialogRound(Context context, int theme) {
        super(context, theme);
    }

    public void setListData(List<String> data) {
        items.clear();
        items.addAll(data);
        // Before the first show only the texts are stored, and onCreate's fill draws them.
        if (list != null) {
            fill();
        }
    }

    public void setDialogClickCallBack(DialogClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(round());
        root.addView(list);
        TextView cancel = row("取消");
        cancel.setBackground(round());
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        root.addView(cancel, lp);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Bottom gravity and full width make the window sit as a sheet along the screen's
            // bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        fill();
    }

    private void fill() {
        list.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Copied to a final local so each row's listener reports its own index.
            final int position = i;
            TextView row = row(items.get(i));
            // Icons pair with rows by index; rows past the end of the icon list, or with icon 0,
            // get no drawable.
            row.setCompoundDrawablesWithIntrinsicBounds(i < icons.size() ? icons.get(i) : 0, 0, 0, 0);
            row.setOnClickListener(v -> {
                if (callBack != null) {
                    callBack.onSelectPosition(this, position);
                }
            });
            list.addView(row);
        }
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.parseColor("#333333"));
        row.setPadding(0, dp(14), 0, dp(14));
        return row;
    }

    private GradientDrawable round() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(dp(12));
        return shape;
    }

    private int dp(int v) {
        // Truncates toward zero, so at density 2.75 dp(8) gives 22 px.
        return (int) (v * getContext().getResources().getDisplayMetrics().density);
    }
}
