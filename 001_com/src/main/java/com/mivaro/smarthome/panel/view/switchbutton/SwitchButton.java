/*
 * Shows one device state as a tappable button. A JSON config supplies the state key, a display
 * name and index-aligned arrays of raw values, labels and icon URLs. Push updates arrive through
 * onRefreshView, which looks up the state's current value and matches it against the value array.
 * It then shows either the icon or the label at that index, and greys the button when an operation
 * type is present. Taps are forwarded to the panel click listener set from outside.
 */
package com.mivaro.smarthome.panel.view.switchbutton;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.activity.PanelActivity;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.OnPanelClickListener;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchButton extends BaseView {
	private Context context;
	private ImageView buttonimage;
	private TextView buttontext;
	private View bg;
	private TextView textshow;
	private String value;
	/**
	 * Stays true until a refresh carries a non-empty operation type; callers read it through
	 * isCanuse.
	 */
	private boolean canuse = true;
	private JSONObject object;
	private JSONArray keyOptions;

	private OnPanelClickListener mOnPanelClickListener;

	private JSONArray valueOptions;

	private JSONArray icon;

	private JSONArray snValues;

	public SwitchButton(PanelActivity context, JSONObject object) {
		super(context);
		this.context = context;
		// Views must be inflated before initViews, which writes the name and background into them.
		InitViewConfig();
		initViews(object);
	}

	public void InitViewConfig() {
		LayoutInflater.from(context).inflate(R.layout.activity_panel_buttonitem, this, true);

		buttonimage = (ImageView) findViewById(R.id.buttonimage);
		buttontext = (TextView) findViewById(R.id.buttontext);
		textshow = (TextView) findViewById(R.id.textshow);
		bg = (View) findViewById(R.id.buttonitembg);
	}

	public String getValue() {
		return value;
	}

	public void initViews(JSONObject object) {
		if (object != null) {
			this.object = object;
			String key = object.optString("key");
			if (!TextUtils.isEmpty(key)) {
				String[] s = new String[1];
				s[0] = key;
				// Only the first slot of the state array is filled; refreshView reads it back as
				// the key to match.
				super.setState(s);
			}
			// k, v and icon are read as parallel arrays: index i of each describes the same
			// option.
			keyOptions = this.object.optJSONArray("k");
			valueOptions = this.object.optJSONArray("v");
			icon = this.object.optJSONArray("icon");
			snValues = this.object.optJSONArray("snV");
			String name = object.optString("name");
			if (!TextUtils.isEmpty(name)) {
				buttontext.setText(name);
			}
			bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);
			// Without both the value and label arrays no click listener is attached, so taps do
			// nothing.
			if (keyOptions != null && valueOptions != null) {
				setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mOnPanelClickListener != null) {
							mOnPanelClickListener.onClick(v);
						}
					}
				});
			}
		}
	}

	public boolean isCanuse() {
		return canuse;
	}

	private void setButtonState(boolean canuses) {
		if (!canuses) {
			buttonimage.setColorFilter(Color.parseColor("#cccccc"));
			buttontext.setTextColor(Color.parseColor("#cccccc"));
			textshow.setTextColor(Color.parseColor("#cccccc"));
		}
	}

	@Override
	public void onRefreshView(PushMessage pushMessage, String operationType) {
		super.onRefreshView(pushMessage, operationType);
		// Null and empty string both count as usable here.
		canuse = TextUtils.isEmpty(operationType);
		refreshView(pushMessage);
		// This must run after refreshView, which resets the active colours; it handles only the
		// disabled case, so its grey overrides them.
		setButtonState(canuse);
	}

	public void refreshView(PushMessage pushMessage) {
		String key = getState()[0];
		String myvalue = "";
		// The first item whose state equals the key wins. If none matches, the value field keeps
		// its previous content, but myvalue stays empty and the placeholder text is shown.
		for (Iterator iterator = pushMessage.getStateSet().iterator(); iterator.hasNext();) {
			PushMessageItem pushMessageItem = (PushMessageItem) iterator.next();
			if (pushMessageItem.getState().equals(key)) {
				value = pushMessageItem.getValue();
				myvalue = value;
				break;
			}
		}
		buttonimage.setColorFilter(Color.parseColor("#24b6f7"));
		textshow.setTextColor(Color.parseColor("#24b6f7"));
		buttontext.setTextColor(Color.parseColor("#666666"));
		if (!TextUtils.isEmpty(myvalue)) {
			for (int i = 0; keyOptions != null && i < keyOptions.length(); i++) {
				// Example: k ["0","1"], v ["Off","On"] and value "1" match at index 1, so the
				// label becomes On unless icon[1] holds a URL, in which case the image is loaded
				// and the label cleared. A value absent from k changes neither text nor image.
				if (myvalue.equals(keyOptions.optString(i))) {
					if (icon != null && !TextUtils.isEmpty(icon.optString(i))) {

						String iconUrl = icon.optString(i);
						textshow.setText("");
						ImageLoaderUtil.getInstance().displayImage(context, 0, iconUrl, buttonimage);
					} else {

						String string = valueOptions != null ? valueOptions.optString(i) : "";
						if (TextUtils.isEmpty(string)) {
							textshow.setText("");
						} else {
							textshow.setText(string);
						}
						buttonimage.setImageBitmap(null);
					}
					break;
				}
			}
		} else {
			textshow.setText("无");
			buttonimage.setImageBitmap(null);
		}

	}

	public void setmOnPanelClickListener(OnPanelClickListener mOnPanelClickListener) {
		this.mOnPanelClickListener = mOnPanelClickListener;
	}
}
