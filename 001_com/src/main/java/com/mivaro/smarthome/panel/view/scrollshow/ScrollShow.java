/*
 * A horizontally scrolling strip of label/value cells, rebuilt on every refresh from a list of
 * KeyItems and a PushMessage's state items. A key item is skipped when its key is empty or
 * PanelActivity.map holds a non-empty value for it. Otherwise it adds one cell per state item with
 * that key. The label is the item name or the key. The value is mapped from the K list to the V
 * list, gets "°" for temperature properties or becomes a clock time for SN_TIMER_OFF.
 * SN_CLOUD_TIMER shows the timekey/timevalue pair from the setters instead. Cells are hidden when
 * power is "0", or when a type "0" item's on/off value is "0".
 */
package com.mivaro.smarthome.panel.view.scrollshow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.activity.PanelActivity;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.utils.LogX;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ScrollShow extends BaseView {
    private static String TAG = ScrollShow.class.getSimpleName();
    private Context context;
    private int showItemNumber = 4;
    /**
     * 数据控制项
     */
    private List<KeyItem> keyItems;
    private ObservableScrollView scrollView;
    private LinearLayout layout_2;
    /**
     * Label and text for the SN_CLOUD_TIMER cell; both must be non-empty or that cell is left out.
     */
    private String timekey = "";
    private String timevalue = "";
    // 背景色
    private String bgColor;
    /**
     * 250 dp converted to pixels and rounded: a density of 2.0 gives 500.
     */
    public int scrollViewwidth;

    public ScrollShow(Context context, List<KeyItem> keyItems, String bgcolor) {
        super(context);
        this.context = context;
        this.bgColor = bgcolor;
        InitViewConfig();
        initViews(keyItems);
    }

    /**
     * bgColor must already be set, since Color.parseColor reads it here.
     */
    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.activity_panel_scrollshow, this, true);
        scrollView = findViewById(R.id.scrollView);
        float density = context.getResources().getDisplayMetrics().density;// 密度
        scrollViewwidth = (int) (250 * density + 0.5f);// 四舍五入取整
        layout_2 = findViewById(R.id.scrollviewrootview);
        int color = Color.parseColor(bgColor);
        // Splits the parsed ARGB int into channels: "#3366FF" gives red 51, green 102, blue 255.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);

        // Both gradients run from alpha 33 to full alpha of the same colour, built in opposite
        // directions.
        int[] colorss = new int[]{
                Color.argb(33, red, green, blue), Color.argb(255, red, green,
                blue)};//分别为开始颜色，结束颜色
        GradientDrawable rightBg = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colorss);
        GradientDrawable leftBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorss);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {
                // Despite the names these are horizontal: the scroll offset, the visible width and
                // the content width. The right end is reached when offset plus visible width
                // equals content width, such as 300 + 500 = 800.
                int scrollY = scrollView.getScrollX();
                int height = scrollView.getWidth();
                int scrollViewMeasuredHeight = layout_2.getMeasuredWidth();

                if ((scrollY + height) == (scrollViewMeasuredHeight)) {
                    LogX.e("---", "滑动到了底部 scrollY=" + scrollY + "height=" + height
                            + "scrollViewMeasuredHeight="
                            + scrollViewMeasuredHeight);
                } else if (x == 0) {
                    LogX.e("---", "滑动到了头部 scrollY=" + scrollY + "height=" + height
                            + "scrollViewMeasuredHeight="
                            + scrollViewMeasuredHeight);
                }
            }
        });
    }

    public String getTimekey() {
        return timekey;
    }

    public String getTimevalue() {
        return timevalue;
    }

    public void initViews(List<KeyItem> keyItems) {
        this.keyItems = keyItems;
        // The state is the fixed pair "1","2", not taken from the key items.
        setState(new String[]{"1", "2"});
    }

    @Override
    public void onRefreshView(PushMessage msg, String cid) {
        super.onRefreshView(msg, cid);
        refreshView(msg);
    }

    /**
     * keyItems must be set and the message must have a state set, since both are iterated without
     * null checks.
     */
    public void refreshView(PushMessage message) {
        List<PushMessageItem> pushMessageItems = message.getStateSet();
        // Cleared first so repeated refreshes do not stack cells.
        layout_2.removeAllViews();
        Map<String, String> map = PanelActivity.map;
        // Declared outside the loop and rescanned for each non-timer key; it holds the last
        // SN_POWER value in the message, or "" when none exists.
        String power = "";
        for (int j = 0; j < keyItems.size(); j++) {
            KeyItem keyItem = keyItems.get(j);
            String snPropertyId = keyItem.getSnPropertyId();
            String k = keyItem.getKey();
            List<String> valueOptions = keyItem.getV();//值项
            List<String> keyOptions = keyItem.getK();//分类项
            List<String> snV = keyItem.getSnV();//开关状态值
            String type_zi = keyItem.getType();
            if (TextUtils.isEmpty(k) || !TextUtils.isEmpty(map.get(k))) {
                continue;
            }
            // 定时项的特殊处理
            if ("SN_CLOUD_TIMER".equals(k)) {
                if (!TextUtils.isEmpty(timekey) && !TextUtils.isEmpty(timevalue)) {
                    LinearLayout scrollshowitem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_panel_scrollshow_item, null);
                    TextView key = scrollshowitem.findViewById(R.id.key);
                    key.setText(timekey);
                    TextView value = scrollshowitem.findViewById(R.id.value);
                    value.setText(timevalue);
                    layout_2.addView(scrollshowitem);
                } else {
                    continue;
                }
            } else {
                for (PushMessageItem pushMessageItem2 : pushMessageItems) {
                    if ("SN_POWER".equals(pushMessageItem2.getState())) {
                        power = pushMessageItem2.getValue();
                    }
                }
                for (int i = 0; i < pushMessageItems.size(); i++) {
                    PushMessageItem pushMessageItem = pushMessageItems.get(i);
                    // A cell is created for each state item whose state equals the key, so
                    // duplicate states give duplicate cells.
                    if (k.equals(pushMessageItem.getState())) {
                        LinearLayout scrollshowitem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_panel_scrollshow_item, null);
                        TextView key = scrollshowitem.findViewById(R.id.key);
                        String name = keyItem.getName();
                        if (TextUtils.isEmpty(name)) {
                            key.setText(k);
                        } else {
                            key.setText(name);
                        }
                        TextView value = scrollshowitem.findViewById(R.id.value);
                        String sValue = pushMessageItem.getValue();
                        boolean af = true;
                        String sfvalue = sValue;
                        // With a K list the text starts empty and takes the V entry at the first
                        // matching index: K ["0","1"], V ["关","开"] and raw "1" give "开". An
                        // unmatched value leaves it empty; without a K list the raw value is
                        // shown.
                        if (keyOptions != null) {
                            sfvalue = "";
                            for (int f = 0; f < keyOptions.size(); f++) {
                                if (!TextUtils.isEmpty(keyOptions.get(f)) && keyOptions.get(f).equals(sValue)) {
                                    sfvalue = valueOptions.get(f);
                                    // Power "0" hides the cell. Otherwise only type "0" items
                                    // consult snV, hiding the cell when the entry at the matched
                                    // index is "0": snV ["0","1"] with match index 0 hides it.
                                    if (power.equals("0")) {
                                        af = false;
                                        break;
                                    } else {
                                        if (TextUtils.isEmpty(type_zi) || !type_zi.equals("0")) {
                                            break;
                                        } else {
                                            if (snV == null || TextUtils.isEmpty(snV.get(f))) {
                                                break;
                                            } else if ("0".equals(snV.get(f))) {
                                                af = false;
                                                break;
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // "26" for one of these three temperature properties becomes "26°".
                        if (!TextUtils.isEmpty(snPropertyId)) {
                            if (snPropertyId.equals("SN_TEMPERATURE") || snPropertyId.equals("SN_OUTDOORTEMP") || snPropertyId.equals("SN_INDOORTEMP")) {
                                sfvalue = sfvalue + "°";
                            }
                        }
                        //定时关、还需要进行特殊处理
                        if (!TextUtils.isEmpty(pushMessageItem.getState()) && "SN_TIMER_OFF".equals(pushMessageItem.getState())) {
                            // The value is read as minutes from now and must be an integer string.
                            // At 22:50 plus 90 minutes, allM is 1460, hourh 24 becomes 0 and the
                            // minutes are 20, giving "00:20".
                            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            int minuts = Calendar.getInstance().get(Calendar.MINUTE);
                            if (!TextUtils.isEmpty(pushMessageItem.getValue())) {
                                // "0" skips only this item; later key items are still added.
                                if ("0".equals(pushMessageItem.getValue())) {
                                    continue;
                                }
                                int allM = hour * 60 + minuts + Integer.parseInt(pushMessageItem.getValue());
                                int hourh = allM / 60;
                                int hourhl = allM % 60;
                                if (hourh >= 24) {
                                    hourh = hourh - 24;
                                }
                                sfvalue = (hourh < 10 ? ("" + "0" + hourh) : "" + hourh) + ":" + (hourhl < 10 ? ("" + "0" + hourhl) : "" + hourhl);
                            }
                        }
                        // The text is set even when af is false; af only decides whether the cell
                        // is added.
                        value.setText(sfvalue);
                        if (af) {
                            layout_2.addView(scrollshowitem);
                        }
                    }
                }
            }
        }
        // A MeasureSpec of 0 is unspecified, so the strip is measured at its full content width.
        layout_2.measure(0, 0);
        int constant = layout_2.getMeasuredWidth();
    }

    /**
     * Takes effect on the next refresh, since cells are only built in refreshView.
     */
    public void setTimekey(String timekey) {
        this.timekey = timekey;
    }

    public void setTimevalue(String timevalue) {
        this.timevalue = timevalue;
    }
}
