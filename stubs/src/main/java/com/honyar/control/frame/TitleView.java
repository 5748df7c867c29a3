// Stand-in for the Honyar control library (vendor jar, not served): a title bar with a back text on
// the left, the title and a text on the right.
package com.honyar.control.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleView extends LinearLayout {
    private final TextView left, title, right;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = add("返回", 0);
        title = add("", 1);
        right = add("", 0);
    }

    private TextView add(String text, int weight) {
        TextView v = new TextView(getContext());
        v.setText(text);
        addView(v, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return v;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightText(String text) {
        right.setText(text);
    }

    public void setOnClickListener(final ITitleClick click) {
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onTitleClick(TitleView.this, 1);
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onTitleClick(TitleView.this, 2);
            }
        });
    }
}
