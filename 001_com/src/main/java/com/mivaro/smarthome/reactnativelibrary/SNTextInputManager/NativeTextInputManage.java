/*
 * Exposes TextInputView to React Native as a native component called "NativeTextInput" and passes
 * each JavaScript prop to the matching view setter. It also declares the JavaScript prop name
 * under which each native event arrives. React Native calls createViewInstance for every mounted
 * component, then calls the @ReactProp setters whenever a prop changes, while the view itself
 * emits the events.
 */
package com.mivaro.smarthome.reactnativelibrary.SNTextInputManager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class NativeTextInputManage extends SimpleViewManager<TextInputView> {
    /**
     * Every createViewInstance call overwrites this, so it holds only the context of the most
     * recently created view.
     */
    private Context mContext;

    @Override
    public String getName() {
        return "NativeTextInput";
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("onChange1", MapBuilder.of("registrationName", "onChange"))
                .put("onBlur1", MapBuilder.of("registrationName", "onBlur"))
                .put("onFocus1", MapBuilder.of("registrationName", "onFocus"))
                .build();
    }

    @Override
    public TextInputView createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext;
        TextInputView inputView = new TextInputView(reactContext);
        return inputView;
    }

    @ReactProp(name = "maxLength")
    public void setTextmaxLength(TextInputView view, int maxLength) {
        view.setTextmaxLength(maxLength);
    }

    @ReactProp(name = "textfont")
    public void setTextfont(TextInputView view, int fontsize) {
        view.setTextfont(fontsize);
    }

    @ReactProp(name = "text")
    public void setTextContent(TextInputView view, String text) {
        view.setTextContent(text);
    }

    @ReactProp(name = "textPassword")
    public void settextPassword(TextInputView view, boolean fontsize) {
        view.settextPassword(fontsize);
    }

    @ReactProp(name = "editable")
    public void setEditable(TextInputView view, boolean value) {
        view.setEditable(value);
    }

    @ReactProp(name = "becomeOnFocus")
    public void setbecomeOnFocus(TextInputView view, boolean value) {
        view.setbecomeOnFocus(value);
    }

    @ReactProp(name = "placeholder")
    public void setHint(TextInputView view, String value) {
        view.setHint(value);
    }

    @ReactProp(name = "placeholderTextColor")
    public void setHintColor(TextInputView view, String value) {
        view.setHintColor(value);
    }

    @ReactProp(name = "keyboardType")
    public void setKeyboardType(TextInputView view, String value) {
        view.setKeyboardType(value);
    }

    @ReactProp(name = "textColor")
    public void setcolor(TextInputView view, String value) {
        view.setcolor(value);
    }

    @ReactMethod
    public void setTexthaha() {
        setTexthaha();
    }

}
