/*
 * Exposes a scrolling wheel picker to React Native JavaScript under the name "SNWheelModule".
 * createViewInstance builds each NewWheelView, attaches a listener that sends "NewWheelViewChange"
 * (delivered to JS as onChange) when scrolling stops, and stores a fresh adapter for that view in
 * a weak map. The prop setters for holeStyle, index, itemStyle and items either write to the view
 * or to that stored adapter, and only setItems installs the adapter on the view. The shared
 * mReactContext field is set on every view creation and used for dp conversion and for building
 * item text views.
 */
package com.mivaro.smarthome.reactnativelibrary.pickerShow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.ICustomView;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.NewWheelView;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.OnNewWheelScrollListener;
import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters.NewArrayWheelAdapter;
import com.mivaro.smarthome.utils.LogX;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each setter writes into the adapter kept for its view, so it relies on
 * createViewInstance having run first.
 */
public class PickerManager extends SimpleViewManager<NewWheelView> {

    private final String TAG = this.getClass().getSimpleName();

    // 适配器临时变量
    private NewArrayWheelAdapter tempAdapter;

    /**
     * Weak keys let a view and its adapter be dropped once nothing else holds the view.
     */
    private final Map<NewWheelView, NewArrayWheelAdapter> adapters = new WeakHashMap<>();

    /**
     * Overwritten on each createViewInstance, so all views share the context of the most recently
     * created one.
     */
    private ReactContext mReactContext;

    /**
     * dp转px工具类
     *
     * @param dp      dp数值
     * @return px数值
     */
    private int dp2px(Context context, int dp) {
        // applyDimension returns a float and the cast truncates; 33 dp at density 3.0 gives 99 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The key must match the event name passed to receiveEvent in onScrollingFinished.
        return MapBuilder.<String, Object>builder()
                .put("NewWheelViewChange", MapBuilder.of("registrationName", "onChange"))
                .build();
    }

    /**
     * 设置选中框样式
     */
    @ReactProp(name = "holeStyle")
    public void setHoleStyle(NewWheelView view, ReadableMap object) {
        final int height;
        if (object.hasKey("height")) {
            height = object.getInt("height");
        } else {
            // With no keys given, the hole is 33 dp high and 52 dp wide.
            height = 33;
        }
        // The raw height is passed here unconverted, while getCustomView converts the same value
        // with dp2px.
        view.setItemHeight(height);
        final int width;
        if (object.hasKey("width")) {
            width = object.getInt("width");
        } else {
            width = 52;
        }
        // Called by the adapter to build each item view; every call makes a new TextView sized
        // width by height in dp, 52 by 33 by default.
        ICustomView customView = new ICustomView() {
            @Override
            public View getCustomView() {
                TextView currentTextView = new TextView(mReactContext);
                LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(
                        dp2px(mReactContext, width), dp2px(mReactContext, height));
                currentTextView.setTextColor(Color.parseColor("#333333"));
                currentTextView.setGravity(Gravity.CENTER);
                // Alignment is read at each call, not when this prop is set, so a textAlign set
                // later through itemStyle still applies; an empty or unrecognised value leaves the
                // default layout gravity.
                if (!TextUtils.isEmpty(view.getAlign())) {
                    switch (view.getAlign()) {
                        case "left":
                            prms.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                            // The margin uses padding already converted to px in setItemStyle.
                            prms.setMargins(view.getpaddingLeft(), 0, 0, 0);
                            break;
                        case "center":
                            prms.gravity = Gravity.CENTER;
                            break;
                        case "right":
                            prms.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                            prms.setMargins(0, 0, view.getpaddingRight(), 0);
                            break;
                        default:
                            break;
                    }
                }
                currentTextView.setLayoutParams(prms);
                return currentTextView;
            }
        };
        // Takes effect once the adapter renders, which needs setItems to have installed it on the
        // view.
        adapters.get(view).getCustomView = customView;
    }

    /**
     * 设置当前选中值
     */
    @ReactProp(name = "index")
    public void setIndex(NewWheelView view, int index) {
        // Only recorded on the adapter; the view's current item is not changed here.
        adapters.get(view).currentIndex = index;
    }

    /**
     * 设置数据项(item)样式
     */
    @ReactProp(name = "itemStyle")
    public void setItemStyle(NewWheelView view, ReadableMap object) {
        if (object.hasKey("fontSize")) {
            view.setFontSize(object.getInt("fontSize"));
        }
        if (object.hasKey("textAlign")) {
            view.setAlign(object.getString("textAlign"));
        }
        if (object.hasKey("paddingLeft")) {
            view.setPaddingLeft(dp2px(mReactContext, object.getInt("paddingLeft")));
        }
        if (object.hasKey("paddingRight")) {
            view.setPaddingRight(dp2px(mReactContext, object.getInt("paddingRight")));
        }
        // Runs even without a fontSize key, reapplying whatever size the view already holds.
        view.setTxtSize(view.getFontSize());
    }

    /**
     * 根据 items 属性渲染字符串数组
     */
    @ReactProp(name = "items")
    public void setItems(NewWheelView view, ReadableArray datas) {
        try {
            // A non-string element makes toArray throw, which is caught below and logged, leaving
            // the view's data and adapter as before.
            String[] sources = datas.toArrayList().toArray(new String[datas.toArrayList().size()]);
            view.setDatas(sources);
            adapters.get(view).items = sources;
            // Installed after items is assigned so the adapter already holds the new strings when
            // the view reads it.
            view.setViewAdapter(adapters.get(view));
        } catch (Exception e) {
            LogX.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public String getName() {
        return "SNWheelModule";
    }

    @Override
    public NewWheelView createViewInstance(ThemedReactContext reactContext) {
        NewWheelView view = new NewWheelView(reactContext);
        view.setWheelForeground(R.drawable.rn_time_right_wheel_select_bg);
        view.setDrawShadows(true);
        // Cyclic mode lets scrolling wrap from the last item back to the first.
        view.setCyclic(true);
        view.setClipToOutline(true);
        view.addScrollingListener(new OnNewWheelScrollListener() {
            @Override
            public void onScrollingStarted(NewWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(NewWheelView wheel) {
                WritableMap event = Arguments.createMap();
                // The event carries the selected index, not the item text.
                event.putInt("value", wheel.getCurrentItem());
                ((ReactContext)wheel.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(wheel.getId(), "NewWheelViewChange", event);
            }
        });
        mReactContext = reactContext;
        // A new adapter is created per view and kept for that view's props.
        tempAdapter = new NewArrayWheelAdapter<>(reactContext);
        adapters.put(view, tempAdapter);
        return view;
    }
}
