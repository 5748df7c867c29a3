/*
 * Lays out a key item's labels as a vertical stack of four-column rows, pads the last row with
 * empty placeholders, and sizes itself to the measured height plus 50 pixels. Each label cell
 * passes its matching entry of the key list to the table listener while the view is enabled.
 * addItem puts an AddTableItem into the next placeholder and records it in the key and value lists
 * under a marker key. This keeps list index row*4+column in step with the cell at that position.
 * Refreshes recolour label cells but leave marked cells alone.
 */
package com.mivaro.smarthome.panel.view.tableview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.OnPanelClickListener;

import java.util.List;

public class MyTableView extends BaseView {
	private Context context;
	private KeyItem keyItem;
	private List<String> values;
	private List<String> keys;

	/**
	 * Reused for every resize; its height is overwritten after each measure.
	 */
	private LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	private LayoutParams lineparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	private LayoutParams itemlineparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
	private LayoutParams itemParams;
	/**
	 * Cells per row; every conversion between list index and row or column divides by this or
	 * takes the remainder.
	 */
	private int containerColumn = 4;

	private OnPanelClickListener mOnPanelClickListener;

	public void setmOnPanelClickListener(OnPanelClickListener mOnPanelClickListener) {
		this.mOnPanelClickListener = mOnPanelClickListener;
	}

	private TableViewOnclickListener tableViewOnclickListener;

	private boolean canuse = false;
	private String bgColor = "#00B4FA";

	public MyTableView(Context context, KeyItem keyItem, String bgColor) {
		super(context);
		this.context = context;
		this.keyItem = keyItem;
		this.bgColor = bgColor;
		InitViewConfig();
		initViews(keyItem);
	}

	public void InitViewConfig() {
		setLayoutParams(params);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.TRANSPARENT);
		int height = (int) (56 * context.getResources().getDisplayMetrics().density + 0.5f);
		int marginLR = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
		itemParams = new LayoutParams(height, height);
		itemParams.gravity = Gravity.CENTER;
		itemParams.setMargins(marginLR, 40, marginLR, 0);
	}

	public void addItem(AddTableItem addTableItem) {
		if (addTableItem != null && keys != null && values != null) {
			String key = addTableItem.getkey();
			// The marker key makes click and refresh handling skip this cell.
			keys.add("addtableitem");
			values.add(key);
			// When the new index falls past the padded rows, no view is inserted. The item is only
			// recorded in the lists.
			if ((values.size() - 1) / containerColumn >= getChildCount()) {
				return;
			} else {
				ViewGroup lastGroup = (ViewGroup) getChildAt(getChildCount() - 1);
				for (int i = 0; i < lastGroup.getChildCount(); i++) {
					// Example: five labels built two rows. Adding one makes size 6, so index 5
					// lands at column 1 of the last row, and the trailing placeholder is removed
					// so the row keeps four cells.
					if ((values.size() - 1) % containerColumn == i) {
						lastGroup.addView(addTableItem, i);
						lastGroup.removeViewAt(lastGroup.getChildCount() - 1);
						break;
					}
				}
				// The row may have held only placeholders, so the height is measured again.
				measure(0, 0);
				params.height = getMeasuredHeight() + 50;
				setLayoutParams(params);
			}
		}
	}

	public KeyItem getKey() {
		return keyItem;
	}

	public void initViews(KeyItem keyItem) {
		if (keyItem != null) {
			this.keyItem = keyItem;
			String key = keyItem.getKey();

			if (!TextUtils.isEmpty(key)) {
				String[] s = new String[1];
				s[0] = key;
				super.setState(s);
			}
			values = keyItem.getV();
			keys = keyItem.getK();
			if (keys != null && values != null) {
				// Rounds up past the next multiple of four: 5 labels give 8 cells and 8 labels
				// give 12, so a full set gains a whole row of placeholders.
				int count = values.size() + containerColumn - (values.size() % containerColumn);// 凑满

				LinearLayout group = null;
				for (int i = 0; i < count; i++) {
					ViewGroup itemView = null;
					if (i < values.size()) {
						itemView = getItemView(i);
					} else {
						itemView = getEmptyView();
					}
					// A new row starts at each multiple of the column count, so group is set
					// before its first use at i = 0.
					if (i % containerColumn == 0) {
						group = new LinearLayout(context);
						group.setOrientation(LinearLayout.HORIZONTAL);
						group.setLayoutParams(lineparams);
						addView(group);
					}
					group.addView(itemView);
				}
				// Measuring with unspecified specs yields the content height before the view is
				// laid out by a parent.
				measure(0, 0);
				int measuredHeight = getMeasuredHeight() + 50;
				params.height = measuredHeight;
				setLayoutParams(params);
			}
		}
	}

	private LinearLayout getEmptyView() {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(itemlineparams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		return linearLayout;
	}

	private LinearLayout getItemView(final int index) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(itemlineparams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView textView = new TextView(context);
		textView.setLayoutParams(itemParams);
		textView.setText(values.get(index));
		textView.setTextSize(12f);
		textView.setTextColor(Color.parseColor(bgColor));
		textView.setGravity(Gravity.CENTER);

		textView.setBackgroundResource(R.drawable.drawable_panel_shape_off);
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads keys at click time, so index must still match the list position when the
				// cell is tapped.
				if (keys.get(index) == null || keys.get(index).equals("addtableitem")) {// 是自己添加的
					return;
				} else if (tableViewOnclickListener != null && canuse) {
					tableViewOnclickListener.onItemOnclick(keys.get(index));
				}
			}
		});
		linearLayout.addView(textView);
		return linearLayout;
	}

	@Override
	public void onRefreshView(PushMessage pushMessage, String operationType) {
		super.onRefreshView(pushMessage, operationType);
		if (operationType == null) {
			canuse = true;
		} else {
			canuse = false;
		}
		refreshView(pushMessage, canuse);
	}

	public void refreshView(PushMessage pushMessage, boolean canuse) {
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup viewGroup = (ViewGroup) getChildAt(i);
			for (int child = 0; child < viewGroup.getChildCount(); child++) {
				ViewGroup frameLayout = (ViewGroup) viewGroup.getChildAt(child);
				View tempView = frameLayout.getChildAt(0);
				// Placeholders have no child, so getChildAt(0) is null and they are skipped. An
				// AddTableItem's text view is skipped by its marker key and keeps its own colour.
				if (tempView instanceof TextView) {
					// Row i and column child map back to the list index, e.g. row 1 column 2 is
					// index 6.
					int cureentposition = i * containerColumn + child;
					if (keys.get(cureentposition) != null && !keys.get(cureentposition).equals("addtableitem")) {
						TextView tempTextView = (TextView) tempView;
						tempTextView.setTextColor(Color.parseColor(canuse ? bgColor : "#cccccc"));
					}
				}
			}
		}
	}

	public void setTableViewOnclickListener(TableViewOnclickListener tableViewOnclickListener) {
		this.tableViewOnclickListener = tableViewOnclickListener;
	}

}
