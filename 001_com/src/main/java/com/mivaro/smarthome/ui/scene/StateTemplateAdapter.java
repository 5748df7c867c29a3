/*
 * Shows a list of scene state rows, each a switch, a mode, a range or a time setting, and stores
 * the user's picks in the SceneStateKey objects it is given. getView picks one of four builders
 * from the row's type string. Switch and mode rows fill a grid through StateTemplateSwitchAdapter
 * or StateTemplateModelAdapter, range rows use a SeekBar offset by the row's minimum, and time
 * rows use two number wheels. Picking a grid option calls clickItem, which makes that option the
 * only selection and resets every later row. It then asks LuaScriptAPIImpl, using the globals set
 * through setGlobals, which later options may be enabled, and redraws the list.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.scene.SceneStateKey;
import com.mivaro.smarthome.bean.scene.SceneSwitchOrModelState;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.MyGridView;
import com.mivaro.smarthome.view.wheel.NumericWheelAdapter;
import com.mivaro.smarthome.view.wheel.OnWheelChangedListener;
import com.mivaro.smarthome.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.luaj.vm2.Globals;

public class StateTemplateAdapter extends BaseAdapter {

    private final static String LOG_TAG = StateTemplateAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType; they must stay within 0..3 because
     * getViewTypeCount reports 4, and each matches the row type string with the same digit.
     */
    private static final int TYPE_SWITCH = 0;
    private static final int TYPE_MODEL = 1;
    private static final int TYPE_RANGE = 2;
    private static final int TYPE_TIME = 3;

    /**
     * Pixel text size for both time wheels and pixel row height for the wheels, both worked out
     * once in the constructor.
     */
    private int mTextSize;
    private int mItemHeight;

    private Context mContext;
    private Resources mResources;
    private List<SceneStateKey> mSceneStateKeys;
    /**
     * Lua state handed to every LuaScriptAPIImpl built in clickItem to decide which later options
     * are enabled.
     */
    private Globals globals;

    public Globals getGlobals() {
        return globals;
    }

    /**
     * Set this before the user can pick a switch or mode option that has rows after it, because
     * clickItem passes this value to LuaScriptAPIImpl.
     */
    public void setGlobals(Globals globals) {
        this.globals = globals;
    }

    public StateTemplateAdapter(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        // The text size divides before it multiplies, so a screen 1920 pixels tall gives 1920 /
        // 100 = 19, times 3 = 57 pixels. The wheel row height is a fixed 25 dp, which is 75 pixels
        // at density 3.
        DisplayMetrics dm = mResources.getDisplayMetrics();

        //滚轮的文字大小
        mTextSize = dm.heightPixels / 100 * 3;
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, dm);
    }

    /**
     * Keeps the caller's list itself and does not refresh the view; clickItem later changes the
     * keys in this list in place.
     */
    public void setData(List<SceneStateKey> sceneStateKeys) {
        mSceneStateKeys = sceneStateKeys;
    }

    public List<SceneStateKey> getData() {
        return mSceneStateKeys;
    }

    /**
     * Empties the list passed to setData, so the caller's list is emptied too; a null list is left
     * alone, and the view is not refreshed.
     */
    public void clear() {
        if (mSceneStateKeys != null) {
            mSceneStateKeys.clear();
        }
    }


    @Override
    public int getCount() {

        // A null list and an empty list both count as zero rows.
        return (mSceneStateKeys != null && !mSceneStateKeys.isEmpty()) ? mSceneStateKeys.size() : 0;
    }

    @Override
    public SceneStateKey getItem(int position) {
        // Returns null for a missing list or an out of range position; the bind methods use the
        // result without checking, so they rely on being called only for positions below getCount.
        return (mSceneStateKeys != null && position >= 0 && position < mSceneStateKeys.size()) ? mSceneStateKeys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the list without a null check, which works because the list view asks only for
     * positions below getCount, and getCount is zero while the list is null.
     */
    @Override
    public int getItemViewType(int position) {
        SceneStateKey sceneStateKey = mSceneStateKeys.get(position);
        String type = sceneStateKey.getType();
        //0:开关,1:模式,2:范围,3:时间
        if ("0".equals(type)) {
            return TYPE_SWITCH;
        } else if ("1".equals(type)) {
            return TYPE_MODEL;
        } else if ("2".equals(type)) {
            return TYPE_RANGE;
        } else if ("3".equals(type)) {
            return TYPE_TIME;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {

        return 4;
    }

    /**
     * Sends each row to the builder for its type; because the list view recycles views per view
     * type, a recycled convertView of a type was made by the same builder and carries a ViewHolder
     * with that type's fields filled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //0:开关,1:模式,2:范围,3:时间
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_SWITCH:
                convertView = initSwitchView(convertView, position);
                break;
            case TYPE_MODEL:
                convertView = initModelView(convertView, position);
                break;
            case TYPE_RANGE:
                convertView = initRangeView(convertView, position);
                break;
            case TYPE_TIME:
                convertView = initTimeView(convertView, position, parent);
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * Binds a switch row: the title, then a new StateTemplateSwitchAdapter with one item per entry
     * of the key's value list, paired by index with its enable and select flags. The key's
     * isEnables and isSelects must be at least as long as its values, or the get calls throw.
     */
    private View initSwitchView(View convertView, final int typePosition) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_scene_state_template_switch, null);
            holder.switch_view_title = (TextView) convertView.findViewById(R.id.switch_view_title);
            holder.switch_view = (MyGridView) convertView.findViewById(R.id.switch_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SceneStateKey sceneStateKey = getItem(typePosition);
        String name = sceneStateKey.getName();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        holder.switch_view_title.setText(name);
        // Rebuilt on every bind, so the grid shows the flags as they are now; after clickItem
        // changes them, notifyDataSetChanged runs this again.
        List<SceneSwitchOrModelState> switchList = new ArrayList<SceneSwitchOrModelState>();

        List<String> values = sceneStateKey.getV();
        // The click listener below passes these same list objects to clickItem, which writes the
        // new flags into them.
        final List<Boolean> isEnables = sceneStateKey.getIsEnables();
        final List<Boolean> isSelects = sceneStateKey.getIsSelects();
        if (values != null) {
            int size = values.size();
            for (int i = 0; i < size; i++) {
                SceneSwitchOrModelState sceneSwitchOrModelState = new SceneSwitchOrModelState();
                sceneSwitchOrModelState.setName(values.get(i));
                sceneSwitchOrModelState.setEnable(isEnables.get(i));
                sceneSwitchOrModelState.setSelect(isSelects.get(i));
                switchList.add(sceneSwitchOrModelState);
            }
        }

        StateTemplateSwitchAdapter stateTemplateSwitchAdapter = new StateTemplateSwitchAdapter(mContext, switchList);
        holder.switch_view.setAdapter(stateTemplateSwitchAdapter);
        // The listener is replaced on every bind, so a recycled grid reports clicks for the row it
        // currently shows. Any exception from clickItem is printed and otherwise ignored, leaving
        // in place whatever flags were already changed.
        holder.switch_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int clickPosition, long id) {
                try {
                    clickItem(typePosition, clickPosition, isEnables, isSelects);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * Binds a mode row the same way as a switch row; StateTemplateModelAdapter draws the options
     * and a pick takes the same clickItem path.
     */
    private View initModelView(View convertView, final int typePosition) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_scene_state_template_model, null);
            holder.model_view_title = (TextView) convertView.findViewById(R.id.model_view_title);
            holder.model_view = (MyGridView) convertView.findViewById(R.id.model_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SceneStateKey sceneStateKey = getItem(typePosition);
        String name = sceneStateKey.getName();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        holder.model_view_title.setText(name);
        List<SceneSwitchOrModelState> modelList = new ArrayList<SceneSwitchOrModelState>();

        List<String> values = sceneStateKey.getV();
        final List<Boolean> isEnables = sceneStateKey.getIsEnables();
        final List<Boolean> isSelects = sceneStateKey.getIsSelects();
        if (values != null) {
            int size = values.size();
            for (int i = 0; i < size; i++) {
                SceneSwitchOrModelState sceneSwitchOrModelState = new SceneSwitchOrModelState();
                sceneSwitchOrModelState.setName(values.get(i));
                sceneSwitchOrModelState.setEnable(isEnables.get(i));
                sceneSwitchOrModelState.setSelect(isSelects.get(i));
                modelList.add(sceneSwitchOrModelState);
            }
        }

        StateTemplateModelAdapter stateTemplateModelAdapter = new StateTemplateModelAdapter(mContext, modelList);
        holder.model_view.setAdapter(stateTemplateModelAdapter);
        holder.model_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int clickPosition, long id) {
                try {
                    clickItem(typePosition, clickPosition, isEnables, isSelects);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * Binds a range row: the SeekBar runs from 0 to max minus min, and each progress value is
     * shifted by the key's minimum. With min 16 and max 30 the bar's max is 14, a stored "20"
     * places it at 4, and moving it to 7 stores and shows "23" plus the unit.
     */
    private View initRangeView(View convertView, final int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_scene_state_template_range, null);
            holder.range_view_title = (TextView) convertView.findViewById(R.id.range_view_title);
            holder.range_progress_value_view = (TextView) convertView.findViewById(R.id.range_progress_value_view);
            holder.range_view = (SeekBar) convertView.findViewById(R.id.range_view);
            holder.range_minvalue_view = (TextView) convertView.findViewById(R.id.range_minvalue_view);
            holder.range_maxvalue_view = (TextView) convertView.findViewById(R.id.range_maxvalue_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SceneStateKey sceneStateKey = getItem(position);
        String name = sceneStateKey.getName();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        holder.range_view_title.setText(name);

        // clickItem turns this on and off through the key's enable flag.
        if (sceneStateKey.isEnable()) {
            holder.range_view.setEnabled(true);
        } else {
            holder.range_view.setEnabled(false);
        }

        String unit = sceneStateKey.getUnit();
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        final String finalUnit = unit;

        // Kept final because the listener below adds it back to every progress value.
        final int initMinValue = CommonUtils.parseIntByString(sceneStateKey.getMin());
        int maxValue = CommonUtils.parseIntByString(sceneStateKey.getMax());

        holder.range_minvalue_view.setText(initMinValue + finalUnit);
        holder.range_maxvalue_view.setText(maxValue + finalUnit);

        // The old listener must come off first on a recycled row: it still points at the previous
        // key, and setMax and setProgress below could fire it and write this row's position into
        // that key.
        holder.range_view.setOnSeekBarChangeListener(null);
        holder.range_view.setMax(maxValue - initMinValue);

        String currentProgress = sceneStateKey.getCurrentProgress();
        // With no stored value the bar sits at the minimum, but nothing is stored in the key until
        // the user moves it.
        if (TextUtils.isEmpty(currentProgress)) {
            holder.range_progress_value_view.setText(initMinValue + finalUnit);
            holder.range_view.setProgress(0);
        } else {
            holder.range_progress_value_view.setText(currentProgress + finalUnit);
            int i = CommonUtils.parseIntByString(currentProgress);
            holder.range_view.setProgress(i - initMinValue);
        }

        final ViewHolder holderRange = holder;
        holder.range_view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String currentProgress = String.valueOf(progress + initMinValue);
                holderRange.range_progress_value_view.setText(currentProgress + finalUnit);
                sceneStateKey.setCurrentProgress(currentProgress);
                LogX.e(LOG_TAG, "currentProgress:" + currentProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return convertView;
    }

    /**
     * Binds a time row with an hour wheel and a minute wheel whose item indexes are offset by the
     * key's minimum hour and minute. The change listeners are added only when the view is
     * inflated. They find their key through the holder's time_state_key rather than capturing it,
     * so a recycled view writes into whichever key it currently shows.
     */
    private View initTimeView(View convertView, final int position, final ViewGroup parent) {
        ViewHolder holder;
        final boolean isNewView = convertView == null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_scene_state_template_time, null);
            holder.time_view_title = (TextView) convertView.findViewById(R.id.time_view_title);
            holder.time_hour_view = (WheelView) convertView.findViewById(R.id.time_hour_view);
            holder.time_minute_view = (WheelView) convertView.findViewById(R.id.time_minute_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SceneStateKey sceneStateKey = getItem(position);
        String name = sceneStateKey.getName();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        holder.time_view_title.setText(name);
        final ViewHolder holderTime = holder;
        // Unlinked while the wheels are reset below, so setCurrentItem calls on a recycled view
        // store nothing into the old key or the new one; it is linked again at the end.
        holder.time_state_key = null;

        if (sceneStateKey.isEnable()) {
            holder.time_hour_view.setEnabled(true);
            holder.time_minute_view.setEnabled(true);
        } else {
            holder.time_hour_view.setEnabled(false);
            holder.time_minute_view.setEnabled(false);
        }

        // Hour items run from hourMin to hourMax; a stored "8" with hourMin 0 selects item 8, and
        // an empty value selects item 0, the minimum.
        int hourMin = CommonUtils.parseIntByString(sceneStateKey.getMinHour());
        int hourMax = CommonUtils.parseIntByString(sceneStateKey.getMaxHour());

        holder.time_hour_view.TEXT_SIZE = mTextSize;
        holder.time_hour_view.setAdapter(new NumericWheelAdapter(hourMin, hourMax));
        holder.time_hour_view.setCenterDrawableId(R.drawable.time_right_wheel_select_bg);
        holder.time_hour_view.setCyclic(true);
        holder.time_hour_view.setLabel("小时");
        String currentHour = sceneStateKey.getCurrentHour();
        if (TextUtils.isEmpty(currentHour)) {
            holder.time_hour_view.setCurrentItem(0);
        } else {
            holder.time_hour_view.setCurrentItem(CommonUtils.parseIntByString(currentHour) - hourMin);
        }
        holder.time_hour_view.setVisibleItems(7);
        holder.time_hour_view.setDrawShadows(false);
        holder.time_hour_view.setItemHeight(mItemHeight);
        holder.time_hour_view.setIsNumber(true);
        holder.time_hour_view.setItemTextColor(mResources.getColor(R.color.color_333333));
        // While a finger is on the wheel the parent is told not to intercept, so a drag turns the
        // wheel instead of scrolling the list; ACTION_UP hands control back. Returning false lets
        // the wheel handle the event itself.
        holder.time_hour_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP)
                    parent.requestDisallowInterceptTouchEvent(false);
                else
                    parent.requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });
        // Only a newly inflated view gets this listener, so each wheel gets one listener from this
        // adapter however often it is rebound.
        if (isNewView) {
            holder.time_hour_view.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    SceneStateKey boundKey = holderTime.time_state_key;
                    if (boundKey == null) {
                        return;
                    }
                    // Stores the shown value, not the item index, which matches how the stored
                    // hour is read back above with the minimum subtracted.
                    String currentHour = wheel.getCurrentItemValue();
                    boundKey.setCurrentHour(currentHour);
                    LogX.e(LOG_TAG, "currentHour:" + currentHour);
                }
            });
        }

        // Minute items work like hour items: with minuteMin 0, a stored "30" selects item 30.
        int minuteMin = CommonUtils.parseIntByString(sceneStateKey.getMinMinute());
        int minuteMax = CommonUtils.parseIntByString(sceneStateKey.getMaxMinute());

        holder.time_minute_view.TEXT_SIZE = mTextSize;
        holder.time_minute_view.setAdapter(new NumericWheelAdapter(minuteMin, minuteMax));
        holder.time_minute_view.setCenterDrawableId(R.drawable.time_right_wheel_select_bg);
        holder.time_minute_view.setCyclic(true);
        holder.time_minute_view.setLabel("分钟");
        String currentMinute = sceneStateKey.getCurrentMinute();
        if (TextUtils.isEmpty(currentMinute)) {
            holder.time_minute_view.setCurrentItem(0);
        } else {
            holder.time_minute_view.setCurrentItem(CommonUtils.parseIntByString(currentMinute) - minuteMin);
        }
        holder.time_minute_view.setVisibleItems(7);
        holder.time_minute_view.setDrawShadows(false);
        holder.time_minute_view.setItemHeight(mItemHeight);
        holder.time_minute_view.setIsNumber(true);
        holder.time_minute_view.setItemTextColor(mResources.getColor(R.color.color_333333));
        // Same touch handling as the hour wheel.
        holder.time_minute_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP)
                    parent.requestDisallowInterceptTouchEvent(false);
                else
                    parent.requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });
        // Added once per inflated view, like the hour listener.
        if (isNewView) {
            holder.time_minute_view.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    SceneStateKey boundKey = holderTime.time_state_key;
                    if (boundKey == null) {
                        return;
                    }
                    String currentMinute = wheel.getCurrentItemValue();
                    boundKey.setCurrentMinute(currentMinute);
                    LogX.e(LOG_TAG, "currentMinute:" + currentMinute);
                }
            });
        }
        // Linked only after every wheel reset above, so from here on turning a wheel writes into
        // this row's key.
        holder.time_state_key = sceneStateKey;

        return convertView;
    }

    /**
     * Handles a pick of option clickPosition in the switch or mode row at typePosition; isEnables
     * and isSelects are that row's own flag lists. A disabled option returns at once and changes
     * nothing. Otherwise the row becomes single select, later rows are reset, and the chosen
     * values of the rows up to typePosition are checked against each later row in turn.
     */
    private void clickItem(int typePosition, int clickPosition, List<Boolean> isEnables, List<Boolean> isSelects) throws Exception {
        //如果是非可点状态，禁止点击
        if (!isEnables.get(clickPosition)) {
            return;
        }
        //否则改变选中状态
        int size = isSelects.size();
        // Every flag is cleared before the picked one is set, so a click leaves exactly one
        // selection in this row.
        for (int i = 0; i < size; i++) {
            boolean isSelect = false;
            isSelects.set(i, isSelect);
        }
        isSelects.set(clickPosition, true);
        //改变选中项之后的状态
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (i > typePosition) {
                SceneStateKey sceneStateKeyItem = getItem(i);
                String type = sceneStateKeyItem.getType();
                //重置后面的的选择状态
                if ("2".equals(type)) {
                    //范围
                    sceneStateKeyItem.setCurrentProgress(null);
                    sceneStateKeyItem.setEnable(false);
                } else if ("3".equals(type)) {
                    //时间
                    sceneStateKeyItem.setCurrentMinute(null);
                    sceneStateKeyItem.setCurrentHour(null);
                    sceneStateKeyItem.setEnable(false);
                } else {
                    //else里包括开关,模式
                    //重置可点集合为false
                    List<Boolean> sceneIsEnables = sceneStateKeyItem.getIsEnables();
                    int size1 = sceneIsEnables.size();
                    for (int j = 0; j < size1; j++) {
                        sceneIsEnables.set(j, false);
                    }
                    sceneStateKeyItem.setIsEnables(sceneIsEnables);
                    //重置选中集合为false
                    List<Boolean> sceneIsSelects = sceneStateKeyItem.getIsSelects();
                    int size2 = sceneIsSelects.size();
                    for (int j = 0; j < size2; j++) {
                        sceneIsSelects.set(j, false);
                    }
                    sceneStateKeyItem.setIsSelects(sceneIsSelects);

                }
            }
        }
        //key值,value值
        //已选中的value值
        Map<String, String> valuesSelected = new HashMap<String, String>();

        // valuesSelected maps each key up to and including the clicked row to its chosen K value;
        // range and time rows put "0" rather than their current value. Clicking option 1 of the
        // first row gives one entry, that row's key mapped to K[1].
        for (int i = 0; i < count; i++) {
            SceneStateKey sceneStateKey = getItem(i);
            String type = sceneStateKey.getType();
            // When typePosition is 0 only the clicked row is visited here, and its value is taken
            // straight from clickPosition.
            if (i <= typePosition) {
                //typePosition被点击item
                if (typePosition == 0) {
                    //点击的是第一个item
                    if ("2".equals(type) || "3".equals(type)) {
                        //范围,时间
                        valuesSelected.put(sceneStateKey.getKey(), "0");
                    } else {
                        //开关,模式
                        valuesSelected.put(sceneStateKey.getKey(), sceneStateKey.getK().get(clickPosition));
                    }
                } else {
                    //点击的是后面的item
                    if ("2".equals(type) || "3".equals(type)) {
                        //范围,时间
                        valuesSelected.put(sceneStateKey.getKey(), "0");
                    } else {
                        //开关,模式
                        List<Boolean> sceneIsSelects = sceneStateKey.getIsSelects();
                        // For a row before the clicked one, the value is the K entry at its
                        // selected index; with no selection the key is left out, and with several
                        // the last one wins.
                        int size3 = sceneIsSelects.size();
                        for (int j = 0; j < size3; j++) {
                            boolean isSelect = sceneIsSelects.get(j);
                            if (isSelect) {
                                valuesSelected.put(sceneStateKey.getKey(), sceneStateKey.getK().get(j));
                            }
                        }
                    }
                }
            } else {
                //校验之后点击的item类型,进行相应的校验
                Map<String, String> valueChecking = new HashMap<String, String>();
                // Range and time rows are probed with "0" and enabled only when parseStatus
                // returns a non-empty map; in both cases the loop moves on to the next row.
                if ("2".equals(type) || "3".equals(type)) {
                    //范围,时间
                    valueChecking.put(sceneStateKey.getKey(), "0");
                    LogX.e(LOG_TAG, "valuesSelected:" + valuesSelected.toString());
                    LogX.e(LOG_TAG, "valueChecking:" + valueChecking.toString());
                    Map<String, String> valueChecked = new LuaScriptAPIImpl(globals).parseStatus("mutex", valuesSelected, valueChecking);
                    LogX.e(LOG_TAG, "valueChecked:" + valueChecked.toString());
                    if (!valueChecked.isEmpty()) {
                        sceneStateKey.setEnable(true);
                    } else {
                        sceneStateKey.setEnable(false);
                    }
                } else {
                    //开关,模式
                    List<String> available = sceneStateKey.getK();
                    int size4 = available.size();
                    for (int j = 0; j < size4; j++) {
                        valueChecking.put(sceneStateKey.getKey(), available.get(j));
                        LogX.e(LOG_TAG, "valuesSelected:" + valuesSelected.toString());
                        LogX.e(LOG_TAG, "valueChecking:" + valueChecking.toString());
                        Map<String, String> valueChecked = new LuaScriptAPIImpl(globals).parseStatus("mutex", valuesSelected, valueChecking);
                        LogX.e(LOG_TAG, "valueChecked:" + valueChecked.toString());
                        if (!valueChecked.isEmpty()) {
                            sceneStateKey.getIsEnables().set(j, true);
                        } else {
                            sceneStateKey.getIsEnables().set(j, false);
                        }
                    }
                    //提前结束
                    if (sceneStateKey.getIsEnables().contains(true)) {
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
        // Reached when no later switch or mode row got an enabled option; redrawing rebuilds every
        // grid from the new flags.
        notifyDataSetChanged();
    }


    /***
     * 显示效果类
     *
     */
    static class ViewHolder {
        /////////////////////////////switch/////////////////////////////
        private TextView switch_view_title;
        private MyGridView switch_view;
        /////////////////////////////model/////////////////////////////
        private TextView model_view_title;
        private MyGridView model_view;
        /////////////////////////////range/////////////////////////////
        private TextView range_view_title;
        private TextView range_progress_value_view;
        private SeekBar range_view;
        private TextView range_minvalue_view;
        private TextView range_maxvalue_view;
        /////////////////////////////time/////////////////////////////
        private TextView time_view_title;
        private WheelView time_hour_view;
        private WheelView time_minute_view;
        /**
         * The key this time row currently writes to; it is null while the row is being rebound,
         * and the wheel listeners ignore changes during that time.
         */
        private SceneStateKey time_state_key;
    }
}
