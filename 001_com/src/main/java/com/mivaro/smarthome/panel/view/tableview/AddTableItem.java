/*
 * Builds one extra round cell for a table grid from a key item, tinted with the given colour and
 * greyed while an operation type is set. Clicks reach the listener only after a refresh has
 * enabled the cell.
 */
package com.mivaro.smarthome.panel.view.tableview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.BaseView;

public class AddTableItem extends BaseView {
	private Context context;
	private KeyItem keyItem;
	private String bgColor = "#00B4FA";
	private TextView textView;
	private OnClickListener onItemClickListener;
	/**
	 * Starts false, so taps are ignored until the first onRefreshView with a null operation type.
	 */
	private boolean canuse = false;

	public AddTableItem(Context context, KeyItem keyItem, String bgColor) {
		super(context);
		this.context = context;
		this.keyItem = keyItem;
		this.bgColor=bgColor;
		initView();
	}

	private void initView() {
		String key = keyItem.getKey();

		if (!TextUtils.isEmpty(key)) {
			String[] s = new String[1];
			s[0] = key;
			super.setState(s);
		}
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		setOrientation(LinearLayout.VERTICAL);
		// Converts 56 dp to pixels with rounding, e.g. density 2.0 gives 112; the top margin of 40
		// below stays in raw pixels.
		int height = (int) (56 * context.getResources().getDisplayMetrics().density + 0.5f);
		int marginLR = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
		LayoutParams params = new LayoutParams(height, height);
		params.gravity = Gravity.CENTER;
		params.setMargins(marginLR, 40, marginLR, 0);
		textView = new TextView(context);
		textView.setLayoutParams(params);
		textView.setText(keyItem.getName());
		textView.setTextSize(12f);
		textView.setTextColor(Color.parseColor(bgColor));
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.drawable_panel_shape_off);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null && canuse) {
					// The listener receives the inner text view, not this container.
					onItemClickListener.onClick(textView);
				}
			}
		});
		addView(textView);
	}

	/**
	 * Returns the item's name, which MyTableView stores as this cell's entry in its value list.
	 */
	public String getkey() {
		return keyItem.getName();
	}

	public void setOnItemClickListener(OnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void onRefreshView(PushMessage pushMessage, String operationType) {
		super.onRefreshView(pushMessage, operationType);
		// Only null enables the cell; an empty string disables it, unlike SwitchButton.
		if (operationType == null) {
			canuse = true;
		} else {
			canuse = false;
		}
		textView.setTextColor(Color.parseColor(canuse ? bgColor : "#cccccc"));
	}

}
