/*
 * A panel widget that lays out one tile per value for a single state key, in rows of up to four;
 * when the KeyItem has no values, it makes one tile per icon. Construction sets the layout params,
 * builds the rows through getItemView and measures itself once to fix its height. It also attaches
 * a click handler to each real tile, which stores the tile's raw value in Constants.NEW_VALUE
 * before forwarding the click. On a push, refreshView copies any SN_POSITION value into
 * Constants.SLIDE_VALUE. It then uses the KeyItem's sub-value ranges to tint the tiles allowed by
 * the first matching rule and grey the rest.
 */
package com.mivaro.smarthome.panel.view.buttonitem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.bean.panel.SubValueRangeItem;
import com.mivaro.smarthome.panel.util.Constants;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.OnPanelClickListener;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomItem extends BaseView {
    private Context context;

    /**
     * Params for this view itself; after the tiles are built, the height is replaced with the
     * measured height plus 50.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Square tile params sized in InitViewConfig from density.
     */
    private LinearLayout.LayoutParams itemParams;

    private LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Weight 1 so that tiles and filler cells in a full row share the width equally.
     */
    private LinearLayout.LayoutParams itemlineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    /**
     * Wrap-content params for tiles in a short row of fewer than four, which is centered instead
     * of stretched.
     */
    private LinearLayout.LayoutParams centerparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private int containerColumn = 4;

    private OnPanelClickListener mOnPanelClickListener;

    /**
     * Real tiles only, in value order, so index i here matches index i of keyValues, values and
     * icon; filler cells are never added.
     */
    private List<View> views = new ArrayList<>();

    private List<String> values;
    private List<String> keyValues;
    private List<String> icon;
    private KeyItem keyItem;

    private boolean canuse = false;

    /**
     * Default tint, replaced by whatever the constructor receives.
     */
    private String bgColor = "#00B4FA";

    /**
     * Range rules from the KeyItem. Each pairs a state and a value with a comma-separated list of
     * raw values to enable.
     */
    private List<SubValueRangeItem> subValueRangeItems;


    public CustomItem(Context context, KeyItem keyItem, String bgColor) {
        super(context);
        this.context = context;
        this.keyItem = keyItem;
        this.bgColor = bgColor;
        InitViewConfig();
        initViews(keyItem);
    }

    /**
     * Blank weighted cell used to pad the last row, so its tiles keep the same width as tiles in
     * full rows.
     */
    private LinearLayout getEmptyView() {
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(itemlineparams);
        ll.setOrientation(VERTICAL);
        return ll;
    }

    /**
     * Inflates one tile into a new vertical container. With no value lists, the tile shows the
     * item name and is tagged with the item key; otherwise it shows the label at index and is
     * tagged with that raw value. In both cases icon must have an entry at index.
     */
    private LinearLayout getItemView(int index, LinearLayout.LayoutParams pm) {
        LinearLayout ll = new LinearLayout(context);
        if (pm == null) {
            ll.setLayoutParams(itemlineparams);
        } else {
            ll.setLayoutParams(pm);
        }

        ll.setOrientation(VERTICAL);
        // Inflating with attach set to true returns the root, so view is ll itself, and the
        // lookups and setTag below act on the container.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_panel_tileview, ll, true);
        ImageView buttonimage = (ImageView) view.findViewById(R.id.buttonimage);
        if (keyValues == null || values == null) {
            ImageLoaderUtil.getInstance().displayImage(context, 0, icon.get(index), buttonimage);
            TextView buttontext = (TextView) view.findViewById(R.id.buttontext);
            buttontext.setText(keyItem.getName());
            view.setTag(keyItem.getKey());
        } else {
            ImageLoaderUtil.getInstance().displayImage(context, 0, icon.get(index), buttonimage);
            TextView buttontext = (TextView) view.findViewById(R.id.buttontext);
            buttontext.setText(values.get(index));
            view.setTag(keyValues.get(index));
        }
        return ll;
    }

    public void InitViewConfig(){
        this.setLayoutParams(params);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.TRANSPARENT);
        // Converts dp to pixels with rounding: at density 2.0, 56dp gives 112 px and 12dp gives 24
        // px.
        int width = (int) (context.getResources().getDisplayMetrics().density * 56 + 0.5f);
        int leftright = (int) (context.getResources().getDisplayMetrics().density * 12 + 0.5f);
        itemParams = new LinearLayout.LayoutParams(width, width);
        itemParams.gravity = Gravity.CENTER;
        // The top margin of 40 is in raw pixels and is not scaled by density.
        itemParams.setMargins(leftright, 40, leftright, 0);
    }

    public KeyItem getKey() {
        return keyItem;
    }


    /**
     * 绑定事件(点击)
     */
    public void initViews(KeyItem keyItem) {
        if (keyItem != null) {
            this.keyItem = keyItem;
            subValueRangeItems = keyItem.getSubValueRange();
            String key = keyItem.getKey();
            if (!TextUtils.isEmpty(key)) {
                setState(new String[]{key});
            }
            values = keyItem.getV();
            keyValues = keyItem.getK();
            icon = keyItem.getIcon();
            // Tiles come from the value lists when both exist; otherwise one tile is made per
            // icon.
            if (keyValues != null && values != null) {
                // Fewer than four tiles fit one centered row of wrap-content tiles.
                if (values.size() < containerColumn) {
                    LinearLayout line = null;
                    for (int i = 0; i < values.size(); i++) {
                        LinearLayout ll = getItemView(i, centerparams);
                        // A new row starts at every multiple of containerColumn, so line is set at
                        // i == 0 before its first use.
                        if (i % containerColumn == 0) {
                            line = new LinearLayout(context);
                            line.setOrientation(HORIZONTAL);
                            line.setLayoutParams(lineparams);
                            line.setGravity(Gravity.CENTER);
                            addView(line);
                        }
                        line.addView(ll);
                        views.add(ll);
                    }

                } else {
                    int count = values.size();
                    // Pads the count so the last row is filled: 5 values give 5 + 4 - 1 = 8 cells,
                    // so three filler cells follow the fifth tile.
                    int lineCount = count + containerColumn - (count % containerColumn);
                    LinearLayout line = null;
                    for (int i = 0; i < lineCount; i++) {
                        LinearLayout ll = null;
                        if (i < values.size()) {
                            ll = getItemView(i, null);
                        } else {
                            ll = getEmptyView();
                        }
                        if (i % containerColumn == 0) {
                            line = new LinearLayout(context);
                            line.setOrientation(HORIZONTAL);
                            line.setLayoutParams(lineparams);
                            addView(line);
                        }
                        line.addView(ll);
                        // Only real tiles are recorded, so click and refresh indexes line up with
                        // the value lists.
                        if (i < values.size()) {
                            views.add(ll);
                        }
                    }
                }
            } else {

                // Same two layouts as above, counted by icons; these tiles show the item name and
                // are tagged with its key.
                if (icon != null) {
                    if (icon.size() < containerColumn) {
                        LinearLayout line = null;
                        for (int i = 0; i < icon.size(); i++) {
                            LinearLayout ll = getItemView(i, centerparams);
                            if (i % containerColumn == 0) {
                                line = new LinearLayout(context);
                                line.setOrientation(HORIZONTAL);
                                line.setLayoutParams(lineparams);
                                line.setGravity(Gravity.CENTER);
                                addView(line);
                            }
                            line.addView(ll);
                            views.add(ll);
                        }

                    } else {
                        int count = icon.size();
                        int lineCount = count + containerColumn - (count % containerColumn);
                        LinearLayout line = null;
                        for (int i = 0; i < lineCount; i++) {
                            LinearLayout ll = null;
                            if (i < icon.size()) {
                                ll = getItemView(i, null);
                            } else {
                                ll = getEmptyView();
                            }
                            if (i % containerColumn == 0) {
                                line = new LinearLayout(context);
                                line.setOrientation(HORIZONTAL);
                                line.setLayoutParams(lineparams);
                                addView(line);
                            }
                            line.addView(ll);
                            if (i < icon.size()) {
                                views.add(ll);
                            }
                        }
                    }
                }

            }

            // Measuring with zero specs (UNSPECIFIED) makes the rows report their natural height,
            // which is then fixed on this view with 50 px added.
            measure(0, 0);
            int height = getMeasuredHeight() + 50;
            params.height = height;
            this.setLayoutParams(params);
            for (int i = 0; i < views.size(); i++) {
                // The captured index ties each click to its own tile's raw value.
                final int finalI = i;
                views.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnPanelClickListener != null) {
                            if (keyValues != null && keyValues.size() > 0) {
                                // The selected raw value is published through a shared static
                                // before the listener runs, so the listener can read it. When the
                                // item has no raw values, the static keeps whatever it held
                                // before.
                                Constants.NEW_VALUE = keyValues.get(finalI);
                            }
                            mOnPanelClickListener.onClick(v);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRefreshView(PushMessage pushMessage, String lastState) {
        super.onRefreshView(pushMessage, lastState);
        // lastState is ignored here; only the push contents drive the redraw.
        refreshView(pushMessage);

    }

    /**
     * 刷新按钮组建，如果刷新的状态在push队列中
     */
    public void refreshView(PushMessage pushMessage) {
        List<PushMessageItem> messages = pushMessage.getStateSet();
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                // Each SN_POSITION entry with a non-empty value is parsed as an integer into
                // Constants.SLIDE_VALUE, so with several such entries the last one wins. A
                // non-numeric value makes Integer.parseInt throw NumberFormatException.
                if (null != messages.get(i) && !TextUtils.isEmpty(messages.get(i).getState())) {
                    if ("SN_POSITION".equals(messages.get(i).getState())) {
                        if (!TextUtils.isEmpty(messages.get(i).getValue())) {
                            Constants.SLIDE_VALUE = Integer.parseInt(messages.get(i).getValue());
                        }
                    }
                }
            }
        }
        // Rules are tried in order. For each rule, the pushed entries are scanned for one whose
        // state and value both equal the rule's pair.
        if (messages != null && subValueRangeItems != null && subValueRangeItems.size() >= 0) {
            for (SubValueRangeItem item : subValueRangeItems) {
                boolean matched = false;
                String state = item.getK();
                String stateValue = item.getV();
                Iterator<PushMessageItem> iterator = pushMessage.getStateSet().iterator();
                while (iterator.hasNext()) {
                    PushMessageItem pushMessageItem = iterator.next();
                    if (pushMessageItem != null && pushMessageItem.getState() != null && pushMessageItem.getState().equals(state)) {
                        if (pushMessageItem.getValue() != null && pushMessageItem.getValue().equals(stateValue)) {
                            // The rule's list names the raw values to enable. Example: vr "1,3"
                            // with keyValues ["1","2","3"] tints tiles 0 and 2 with bgColor and
                            // greys tile 1.
                            String[] vrs = item.getVr().split(",");
                            for (int i = 0; keyValues != null && i < keyValues.size(); i++) {
                                boolean flag = true;
                                for (String vr : vrs) {
                                    if (vr.equals(keyValues.get(i))) {
                                        // Relies on views holding one tile per keyValues entry at
                                        // the same index, which is how the tiles were built from
                                        // the value lists.
                                        View view = views.get(i);
                                        ImageView buttonimage = (ImageView) view.findViewById(R.id.buttonimage);
                                        buttonimage.setColorFilter(Color.parseColor(bgColor));
                                        TextView buttontext = (TextView) view.findViewById(R.id.buttontext);
                                        buttontext.setTextColor(Color.parseColor("#666666"));
                                        flag = false;
                                        break;
                                    }
                                }
                                if (flag) {
                                    View view = views.get(i);
                                    ImageView buttonimage = (ImageView) view.findViewById(R.id.buttonimage);
                                    buttonimage.setColorFilter(Color.parseColor("#cccccc"));
                                    TextView buttontext = (TextView) view.findViewById(R.id.buttontext);
                                    buttontext.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                                }
                            }
                            // matched ends the scan of this rule's entries, and the return below
                            // skips all later rules, so only the first matching rule colors the
                            // tiles. If no rule matches, the tiles keep their previous colors.
                            matched = true;
                            break;
                        }
                    }
                }
                if (matched) {
                    return;
                }
            }
        }

    }

    public void setmOnPanelClickListener(OnPanelClickListener mOnPanelClickListener) {
        this.mOnPanelClickListener = mOnPanelClickListener;
    }
}
