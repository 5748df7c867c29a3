/*
 * Scales design-time sizes to the current screen and applies them to views, and wraps common view
 * calls so that a null view is ignored. Widths scale by the real screen width over a reference
 * width, and heights by the real screen height over a reference height. Both references default to
 * a 640×1136 design and can be changed with setScreenWidth and setScreenHeight, which affect every
 * later call. The margin, padding and size setters pass their arguments through getWidthSize and
 * getHightSize, and the overloads without a context use the application's context. The keyboard,
 * touch-area and ListView helpers post work to views or measure them directly.
 */
package com.mivaro.smarthome.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ViewUtils {

    /**
     * These are the reference height and width that sizes are scaled from. They are static and
     * shared by all callers, so a change through the setters applies across the whole app.
     */
    private static float screenHeight =  ViewUtils.STANDARD_HEIGHT;
    private static float screenWidth =  ViewUtils.STANDARD_WIDTH;
    public static final float STANDARD_WIDTH2 = 750;
    public static final float STANDARD_HEIGHT2 = 1334;

    public static final float  STANDARD_WIDTH =640 ;

    public static final float STANDARD_HEIGHT = 1136;

    /**
     * This sentinel tells the margin and size setters to leave a dimension unchanged.
     */
    public static final int INVALID = Integer.MIN_VALUE;

    /**
     * dp转为px
     */
    public static int Dp2Px(int dp){
        // Uses the system display density and truncates the result, so 3 dp at density 2.75 gives
        // 8 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 清楚焦点
     */
    public static void clearFocus(View view){
        if(view ==null){return;}

        view.clearFocus();
    }

    /***
     * 根据宽来适配字体
     * 获取该视图部分高度按照比例动态设置，按照屏幕宽度的适配，
     * 例如在640*1136分辨率下，字体12sp，在xhdpi上面显示大小也应该一样
     */
    public static float getFontSize(Context context ,  float fontSize){
        // Divides the real screen height by the reference width, then by density, and setTextSize
        // treats the result as sp. For example, height 2400, reference width 640, density 3 and
        // fontSize 12 give 12 × 3.75 / 3 = 15.
        float screenHeight = ScreenUtils.getScreenHeight(context);
        float scaleRatio = screenHeight/screenWidth;
        float densityScale = ScreenUtils.getScreenDensity(context);
        float font =  fontSize * scaleRatio /densityScale;
        return font;
    }

    /**
     * * 根据高来适配字体
     */
    public static float getFontSizeByHeight(Context context ,  float fontSize){
        float screenHeight = ScreenUtils.getScreenHeight(context);
        // Works like getFontSize but divides by the reference height: height 2272 against
        // reference 1136 at density 2 turns 12 into 12 × 2 / 2 = 12.
        float scaleRatio = screenHeight/ViewUtils.screenHeight;
        float densityScale = ScreenUtils.getScreenDensity(context);
        float font =  fontSize * scaleRatio /densityScale;
        return font;
    }

    /***
     * 获取该视图部分高度按照比例动态设置，按照屏幕高度的适配，
     * @param currentHeight 当前设计的值
     */
    public static int getHightSize(Context context,int currentHeight){
        float screenHeight = ScreenUtils.getScreenHeight(context);
        float scaleRatio = screenHeight/ViewUtils.screenHeight;
        // The product is truncated toward zero; with screen height 2272 and reference 1136, 100
        // becomes 200. Callers that accept INVALID test the original argument, not this result.
        return (int)(scaleRatio * currentHeight);
    }


    /**
     * * 获得控件visibility的值
     *
     * @return visibility，控件为空时返回-1
     */
    @SuppressLint("WrongConstant")
    public static int getVisibility(View view) {
        if (view == null) {
            // -1 is not a View visibility constant, so it tells a null view apart from VISIBLE,
            // INVISIBLE and GONE.
            return - 1;
        }

        return view.getVisibility();
    }

    /***
     * 获取该视图宽度按照比例动态设置，按照屏幕宽度的适配，
     * @param currentWidth 当前设计的值
     */
    public static int getWidthSize(Context context,int currentWidth){
        float screenWidth = ScreenUtils.getScreenWidth(context);
        float scaleRatio = (screenWidth/ViewUtils.screenWidth);
        // Example: screen width 1080 against reference 640 gives a ratio of 1.6875, so 64 becomes
        // 108.
        return (int)(scaleRatio * currentWidth);
    }


    /**
     * 设置控件透明度
     */
    public static void setAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
    }

    /**
     * 设置 onClick 事件是否起作用
     *
     * @param state true 控件可执行onClick false 控件不可执行onClick
     */
    public static void setClickable(View view, boolean state) {
        if (view == null) {
            return;
        }
        view.setClickable(state);
    }

    /**
     * 获取焦点
     */
    public static void getFocus(View view) {
        if (view == null) {
            return;
        }
        // Makes the view focusable through setFocus before asking for focus; otherwise the request
        // below could be refused.
        setFocus(view, true);
        // In touch mode a plain requestFocus is refused unless the view is focusable in touch
        // mode, whereas requestFocusFromTouch leaves touch mode first.
        if (view.isInTouchMode()) {
            view.requestFocusFromTouch();
        } else {
            view.requestFocus();
        }

    }

    /**
     * 设置textview size
     */
    public static void setFontSize(Context context  ,float fontSize ,TextView textView){
        if(textView==null){return;}
        textView.setTextSize(getFontSize(context,fontSize));
    }

    /**
     * 设置textview size 根据高
     */
    public static void setFontSizeByHeight(Context context  ,float fontSize ,TextView textView){
        if(textView==null){return;}
        textView.setTextSize(getFontSizeByHeight(context,fontSize));
    }

    /**
     * 描述：设置TextView滚动
     */
    public static void setMarquee(TextView textView, boolean startMarquee) {
        if (textView == null) {
            return;
        }

        // Both branches force a single line; only the ellipsize mode differs, either marquee
        // scrolling or a trailing ellipsis.
        if (startMarquee) {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public static void setScreenHeight(float screenHeight) {
        ViewUtils.screenHeight = screenHeight;
    }

    public static void setScreenWidth(float screenWidth) {
        ViewUtils.screenWidth = screenWidth;
    }

    /**
     * 设置控件外边距，值为INVALID时相应外边距不设置
     */
    public static void setViewMargin(Context context,int left, int right, int top,
                                     int bottom, View view) {
        if (view == null) {
            return;
        }

        // The argument order here is left, right, top, bottom, unlike setViewPadding's left, top,
        // right, bottom. Horizontal values scale by width and vertical values by height, and all
        // four are scaled before the INVALID checks decide which ones are applied.
        int resultLeft = getWidthSize(context,left);
        int resultRight = getWidthSize(context,right);
        int resultTop = getHightSize(context,top);
        int restultBottom = getHightSize(context,bottom);
        // The view must already have layout params of type MarginLayoutParams: another type throws
        // ClassCastException here, and missing params throw NullPointerException further down.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (left != INVALID) {
            params.leftMargin = resultLeft;
        }

        if (right != INVALID) {
            params.rightMargin = resultRight;
        }

        if (top != INVALID) {
            params.topMargin = resultTop;
        }

        if (bottom != INVALID) {
            params.bottomMargin = restultBottom;
        }
        view.setLayoutParams(params);
    }

    /**
     * 设置该控件的填充
     * 参数分别为：左，上，右，下padding 对应此控件。
     */
    public static void setViewPadding(Context context,int left, int top, int right,
                                      int bottom, View view) {
        if (view == null) {
            return;
        }

        // Unlike the margin setter, this method has no INVALID sentinel, so every side is scaled
        // and applied.
        view.setPadding(getWidthSize(context,left), getHightSize(context,top),
                getWidthSize(context,right), getHightSize(context,bottom));
    }

    /**
     * 设置控件的宽、高
     */
    public static void setViewSize(Context context, int width, int height,
                                   View view) {
        if (view == null) {
            return;
        }

        int resultWidth = getWidthSize(context,width);
        int resultHeight = getHightSize(context ,height);
        // Same null-params rule as setViewMargin.
        ViewGroup.LayoutParams params = view.getLayoutParams();

        // Only dimensions other than INVALID are changed, so a caller can set the width alone by
        // passing INVALID as the height.
        if (width != INVALID) {
            params.width = resultWidth;
        }

        if (height != INVALID) {
            params.height = resultHeight;
        }
        view.setLayoutParams(params);
    }

    /**
     * * 按高度适配，设置控件宽、高相等
     */
    public static void setViewSizeHeightEqual(Context context, int height,
                                              View view) {
        if (view == null) {
            return;
        }
        // Both sides take the height-scaled value, which gives a square sized by screen height.
        // The two checks test the same argument, so either both sides change or neither does.
        int resultHeight = getHightSize(context ,height);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (height != INVALID) {
            params.width = resultHeight;
        }

        if (height != INVALID) {
            params.height = resultHeight;
        }
        view.setLayoutParams(params);
    }

    /**
     * * 按宽度适配，设置控件宽、高相等
     */
    public static void setViewSizeWidthEqual(Context context, int width,
                                             View view) {
        if (view == null) {
            return;
        }

        // resultHeight holds the width-scaled value here, and both sides receive it, which gives a
        // square sized by screen width.
        int resultHeight = getWidthSize(context,width);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (width != INVALID) {
            params.width = resultHeight;
        }

        if (width != INVALID) {
            params.height = resultHeight;
        }

        view.setLayoutParams(params);
    }

    public static void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }

        view.setVisibility(visibility);
    }

    public static int dp2px(float scale, int dp) {
        if (0 == dp) {
            return 0;
        }
        // The caller supplies the scale, unlike Dp2Px, which reads the system density. Adding 0.5
        // before truncating rounds positive results to the nearest pixel: scale 1.5 and 3 dp give
        // 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5F);
    }

    /**
     * 显示或隐藏键盘
     */
    public static void controlInputMethod(final View v, final boolean isShow) {
            // The keyboard change is posted with no delay to the calling thread's Looper, so it
            // runs after the current work, for example once a newly shown view has its window
            // token. The Handler constructor needs a Looper on the calling thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager imm =(InputMethodManager) v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
                    // Showing is done with a toggle, so if the keyboard is already visible this
                    // call can hide it. Hiding uses the view's window token.
                    if (isShow) imm.toggleSoftInput(0, 2);
                    else {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }

            }, 0L);
    }

    /**
     * 用于扩大view展示的区域
     * 在父view中可以点击到扩大区域
     */
    public static void expandViewTouchDelegate(final View view, final int top,
                                               final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // This runs posted on the parent, so the hit rect is read after the view has been
                // laid out. The rect is in the parent's coordinates, which is what TouchDelegate
                // expects.
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                // Each side grows outward by its own amount: top and left are subtracted, bottom
                // and right are added. For example, a 0,0,40,40 rect with 10 on every side becomes
                // -10,-10,50,50.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A parent holds only one TouchDelegate, so calling this for a sibling view
                // replaces the expanded area set for the first view.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }

        });

    }

    /**
     * 固定ListView的高度 解决ListView在ScrollView中无法显示的问题
     */
    public static void fixListViewHeight(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null && listAdapter.getCount() > 0) {
            int height = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Every item is inflated fresh, without a convertView, and measured with
                // unspecified constraints, so the sum is the full height of all the content.
                View listItem = listAdapter.getView(i, null, listView);
                if (listItem != null) {
                    listItem.measure(0, 0);
                    height += listItem.getMeasuredHeight();
                }
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            if (params == null) {
                return;
            }

            // One divider is added between each pair of items: 3 items of 100 px with 2 px
            // dividers give 300 + 2 × 2 = 304.
            params.height = height + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * 设置焦点
     */
    public static void setFocus(View view, boolean isFocus) {
        if (view == null) {
            return;
        }

        // In touch mode only the focusable flag changes. Outside touch mode the touch-mode flag
        // changes, and setting it to true also makes the view focusable.
        if (view.isInTouchMode()) {
            view.setFocusable(isFocus);
        } else {
            view.setFocusableInTouchMode(isFocus);
        }
    }

    // The forms without a context, as most of the app's screens call them: the application's.

    public static int getHightSize(int currentHeight) {
        // Delegates with whatever context ApplicationUtils currently returns, so the screen size
        // is read through the application context.
        return getHightSize(ApplicationUtils.getInstance().getContext(), currentHeight);
    }

    public static int getWidthSize(int currentWidth) {
        return getWidthSize(ApplicationUtils.getInstance().getContext(), currentWidth);
    }

    public static void setFontSize(float fontSize, TextView textView) {
        setFontSize(ApplicationUtils.getInstance().getContext(), fontSize, textView);
    }

    public static void setViewMargin(int left, int right, int top, int bottom, View view) {
        setViewMargin(ApplicationUtils.getInstance().getContext(), left, right, top, bottom, view);
    }

    public static void setViewSize(int width, int height, View view) {
        setViewSize(ApplicationUtils.getInstance().getContext(), width, height, view);
    }

    public static void setViewSizeHeightEqual(int height, View view) {
        setViewSizeHeightEqual(ApplicationUtils.getInstance().getContext(), height, view);
    }

    public static void setViewSizeWidthEqual(int width, View view) {
        setViewSizeWidthEqual(ApplicationUtils.getInstance().getContext(), width, view);
    }
}
