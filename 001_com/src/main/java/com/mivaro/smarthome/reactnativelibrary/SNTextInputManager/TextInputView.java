/*
 * A React Native text field built from an inflated layout that holds an EditText, a clear button
 * and a show/hide-password toggle. The view manager calls the setters to configure the EditText.
 * Focus and text listeners send onFocus1, onBlur1 and onChange1 events to JavaScript, tagged with
 * this view's id. The one-argument constructor has to inflate the layout before initViews runs,
 * because initViews looks up the children that layout supplies. A frame callback then measures and
 * lays out those children by hand.
 */
package com.mivaro.smarthome.reactnativelibrary.SNTextInputManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.ebuy.snsdk.util.UiThreadUtil;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;

public class TextInputView extends RelativeLayout {
    private Context context;
    private EditText edit;
    public RelativeLayout re1;
    /**
     * The clear button, kept visible only while the field contains text.
     */
    public TextView imgDel;
    private String txt;
    /**
     * The password visibility toggle. Its tag is 0 while the text is masked and 1 while it is
     * shown in plain text.
     */
    public TextView imgEye;
    public boolean isPsassword = false;

    public TextInputView(Context context) {
        super(context);
        this.context = context;
        // Inflation attaches the layout's children to this view, so it must come before initViews,
        // whose findViewById lookups would otherwise find nothing.
        InitViewConfig();
        initViews();

        // 每一帧手动测量并布局子 View
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Each child is given exactly this view's measured size and placed at the
                    // origin, so a 300×44 px view makes each child 300×44 at (0,0).
                    child.measure(MeasureSpec.makeMeasureSpec(TextInputView.this.getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(TextInputView.this.getMeasuredHeight(), MeasureSpec.EXACTLY));
                    child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                }
                // Global-layout listeners are notified so that observers see the new child bounds.
                getViewTreeObserver().dispatchOnGlobalLayout();
                // Posting the same callback again makes it run on every frame, and nothing in this
                // class removes it.
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    /**
     * This constructor neither inflates the layout nor calls initViews, so edit and the other
     * child fields stay null for views built this way.
     */
    public TextInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Binds the layout's children and wires the clear button, the password toggle, focus reporting
     * and the text watcher.
     */
    private void initViews() {
        edit = findViewById(R.id.edit);
        re1 = findViewById(R.id.re1);
        imgDel = findViewById(R.id.img1);
        imgEye = findViewById(R.id.img2);
        imgDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgDel.setVisibility(View.GONE);
                // Clearing the text also fires onTextChanged, which sends onChange1 with an empty
                // value.
                edit.setText("");
            }

        });

        // If the freshly inflated field is empty, the clear button starts hidden.
        if (edit.getText().toString().isEmpty()) {
            imgDel.setVisibility(View.GONE);
        }


        imgEye.setTag(0);
        imgEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断imgEye是否被点击过
                if ((int) imgEye.getTag() == 0) {
                    // Tag 0 means the text is masked, so this branch shows it in plain text with
                    // the open-eye image, and the else branch reverses that. Both branches put the
                    // cursor after the last character.
                    imgEye.setBackgroundResource(R.drawable.opentext);
                    imgEye.setTag(1);

                    HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();

                    edit.setTransformationMethod(method);
                    edit.setSelection(edit.getText().length(),
                            edit.getText().length());
                } else {
                    imgEye.setBackgroundResource(R.drawable.closetext);
                    imgEye.setTag(0);
                    PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
                    edit.setTransformationMethod(method);
                    edit.setSelection(edit.getText().length(),
                            edit.getText().length());
                }
            }
        });
        edit.setSelection(edit.getText().length(), edit.getText().length());

        // Focus changes of the inner EditText become onFocus1 and onBlur1 events, which the
        // manager exposes to JavaScript as onFocus and onBlur.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onFocus();
                } else {
                    onBlur();
                }
            }
        });

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                // Every edit is reported with the full current text, including programmatic ones
                // from setTextContent.
                onChange(text.toString());

                // The clear button is shown for non-empty text and hidden for empty text. The
                // change is posted to the UI thread from a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (text.toString().isEmpty()) {
                                    imgDel.setVisibility(View.GONE);
                                } else {
                                    imgDel.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }).start();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void InitViewConfig() {
        // With this as the parent and attachToRoot true, the layout's views become children of
        // this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.text_input_view, this, true);
    }

    public void setBorderRadius(int bRadius) {

    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * RN 输入框失去焦点事件
     */
    public void onBlur() {
        String eventName = "onBlur1"; // 事件名称， 和JS 触发的事件名称一致
        String text = "";
        // Falls back to an empty value when the child views were never bound.
        if (edit != null) {
            text = edit.getText().toString();
        }
        WritableMap event = Arguments.createMap();
        event.putString("value", text);
        // The manager creates views with a ThemedReactContext, so this cast holds for them.
        // receiveEvent uses getId(), the React tag, to deliver the event to this component's
        // JavaScript props.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                eventName,
                event);
    }

    /**
     * RN 输入框内容发生变化触发的事件
     *
     * @param text
     */
    public void onChange(String text) {
        String eventName = "onChange1"; // 事件名称， 和JS 触发的事件名称一致

        // Unlike onBlur and onFocus, this method sends the text the caller passes in instead of
        // reading it from the field.
        WritableMap event = Arguments.createMap();
        event.putString("value", text);
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                eventName,
                event);
    }

    public void onFocus() {
        String eventName = "onFocus1"; // 事件名称， 和JS 触发的事件名称一致

        String text = "";
        if (edit != null) {
            text = edit.getText().toString();
        }
        WritableMap event = Arguments.createMap();
        event.putString("value", text);
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                eventName,
                event);
    }

    /**
     * 打开键盘
     *
     * @param activity
     */
    public void openSoftJp(Activity activity) {
        // This mode applies to the activity's whole window and asks for the keyboard to be shown
        // whenever that window takes focus.
        int i = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        activity.getWindow().setSoftInputMode(i);
    }


    /**
     * 输入框是否可以输入
     *
     * @param editable
     */
    public void setEditable(boolean editable) {
        if (edit != null) {
            // A disabled field cannot be typed into or focused. showSoftInputFromWindow also
            // re-enables it.
            edit.setEnabled(editable);
        }

    }

    public void setHint(String value) {
        // A null value, which React Native passes when the placeholder prop is cleared, leaves the
        // previous hint in place.
        if (value != null) {
            edit.setHint(value);
        }
    }

    /**
     * 设置提示文字的颜色
     *
     * @param color
     */
    public void setHintColor(String color) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named colour such as "red", and
        // throws IllegalArgumentException for anything else.
        edit.setHintTextColor(Color.parseColor(color));
    }

    public void setKeyboardType(String value) {
        // Names are matched exactly and case-sensitively, so "numberPad" falls through to the
        // plain-text branch. The value must be non-null.
        if (value.equals("Default")) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT); // 默认输入类型
        } else if (value.equals("URL")) {
            edit.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        } else if (value.equals("EmailAddress")) {
            edit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (value.equals("NumbersAndPunctuation")) {
            edit.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if (value.equals("NumberPad")) {
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (value.equals("PhonePad")) {
            edit.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            edit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }

    public void setTextContent(String text) {
        // Setting text fires the text watcher, so this prop also sends onChange1 back to
        // JavaScript.
        edit.setText(text);
    }

    public void setTextfont(float size) {
        // TextView.setTextSize(float) treats the value as scaled pixels, so 16 means 16sp.
        edit.setTextSize(size);
    }

    public void setTextmaxLength(int max) {
        // setFilters replaces any earlier filters. With max 6, typed or pasted input is cut so
        // that the text never exceeds six characters.
        InputFilter inputFilters[]={new InputFilter.LengthFilter(max)};
        edit.setFilters(inputFilters);
    }

    /**
     * 设置 ediText 是否获得焦点，是否弹出输入框
     *
     * @param becomeOnFocus
     */
    public void setbecomeOnFocus(boolean becomeOnFocus) {
        // Only true has an effect; false leaves focus as it is.
        if (edit != null && becomeOnFocus) {
            showSoftInputFromWindow(edit);
        }
    }

    /**
     * 输入框的文字颜色
     *
     * @param color
     */
    public void setcolor(String color) {
        edit.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置是否将文字以密文显示
     *
     * @param psassword
     */
    public void settextPassword(boolean psassword) {
        isPsassword = psassword;
        // When true, the text is masked immediately and the eye toggle appears; when false, only
        // the toggle is hidden.
        if (psassword) {
            imgEye.setVisibility(View.VISIBLE);
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            edit.setTransformationMethod(method);
        } else {
            imgEye.setVisibility(View.GONE);
        }
    }

    /**
     * 使输入框获得焦点并弹出键盘
     */
    public void showSoftInputFromWindow(EditText ediText) {
        ediText.setFocusable(true);
        ediText.setFocusableInTouchMode(true);
        // The field is made focusable before focus is requested, and the request fires onFocus1 if
        // the field was not already focused.
        ediText.requestFocus();
        ediText.setEnabled(true);
        InputMethodManager imm = (InputMethodManager) ediText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(ediText, InputMethodManager.SHOW_FORCED);
        // RNActivityManager.currentActivity() must return an activity here, because openSoftJp
        // calls getWindow() on it.
        openSoftJp(RNActivityManager.currentActivity());
    }

}
