/*
 * Draws four white vertical bars whose tops move up and down as a playing indicator. onSizeChanged
 * records the view size and installs a shader sized to it. onDraw asks getOneHeight for each bar's
 * top, and while isPlaying is true it schedules another draw 10 ms later. Setting isPlaying and
 * invalidating starts the loop, and clearing it stops the loop after the next frame. The per-bar
 * fraction, its ceiling and its direction live in parallel arrays indexed by bar.
 */
package com.mivaro.musicplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mivaro.musicplayer.R;

public class MusicPlayingView extends View {

    int mRectWidth;
    int mRectHeight;
    int mRectCount = 4;
    /**
     * Bar width in pixels. With offset 12, each bar takes a 16 px slot.
     */
    int width = 4;  //矩形的宽度
    int curHeight = 18;    //矩形当前高度
    int offset = 12;    //相邻矩形之间的间距
    static final int minWidth = 80; //最小宽度
    public boolean isPlaying = false;

    Paint mPaint;

    public MusicPlayingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mRectWidth = getWidth();
        mRectHeight = getHeight();
        // All three stops are opaque white, so the bars fill solid white. With null positions the
        // stops are spread evenly from top to bottom.
        LinearGradient lg = new LinearGradient(0, 0, 0, mRectHeight, new int[]{0xffffffff, 0xffffffff,0xffffffff},
                null, Shader.TileMode.CLAMP);
        mPaint.setShader(lg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getMySize(widthMeasureSpec);
        int height = getMySize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawView(canvas);
    }

    private void drawView(Canvas canvas) {
        // Bar j spans x from 12 + 16j to 16(j + 1), so bar 0 covers 12 to 16 and bar 3 covers 60
        // to 64. Its top is getOneHeight(j) and its bottom is the view bottom, so a larger
        // fraction draws a shorter bar.
        for (int j = 0; j < mRectCount; j++) {
            curHeight = getOneHeight(j);
            canvas.drawRect(offset + j * (width + offset), curHeight,
                    (j + 1) * (width + offset), mRectHeight, mPaint);
        }
        if (isPlaying) {
            postInvalidateDelayed(10);
        }
    }

    /**
     * Each index belongs to one bar. maxheights caps the fraction, heights holds the current
     * fraction, and downflags true means the fraction is rising.
     */
    double[] maxheights = {0.8, 0.7, 0.6, 0.5};
    double[] heights = {0.5, 0.7, 0.8, 0.3};
    boolean[] downflags = {false, false, false, false};

    private int getOneHeight(int j) {
        double result = Math.random();
        if (j <= 4) {
            // Bar 0 starts at 0.5 with the flag false, so it falls by 0.02 per frame until it
            // reaches 0 or below. The flag then flips and it rises to 0.8, where it flips back.
            if (heights[j] >= maxheights[j]) {
                downflags[j] = false;
            } else if (heights[j] <= 0) {
                downflags[j] = true;
            }
            if (downflags[j]) {
                heights[j] += 0.02;
            } else {
                heights[j] -= 0.02;
            }
            result = heights[j];
        }
        // Converts the fraction to a pixel y from the top. For example, 0.5 on a 40 px view gives
        // 20.
        return curHeight = (int) (result * mRectHeight);
    }

    /**
     * Schedules one redraw 300 ms later. The bar tops themselves come from getOneHeight during
     * drawing.
     */
    public void playMusic(double max) {
        curHeight = (int) (max * mRectHeight);
        postInvalidateDelayed(300);
    }

    /**
     * EXACTLY and UNSPECIFIED return the spec size. AT_MOST (wrap_content) returns minWidth, so a
     * wrap_content view inside a 500 px parent measures 80 by 80 px, for height as well as width.
     */
    public static int getMySize(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        Log.e("MyView3", "specMode:" + specMode);
        Log.e("MyView3", "specSize:" + specSize);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                Log.e("MyView3", "MeasureSpec.UNSPECIFIED:" + MeasureSpec.UNSPECIFIED);
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                Log.e("MyView3", "MeasureSpec.AT_MOST:" + MeasureSpec.AT_MOST);
                result = minWidth;
                break;
            case MeasureSpec.EXACTLY:
                Log.e("MyView3", "MeasureSpec.EXACTLY:" + MeasureSpec.EXACTLY);
                result = specSize;
                break;
        }
        return result;
    }

}
