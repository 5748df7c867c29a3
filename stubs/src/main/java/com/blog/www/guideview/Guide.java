// Stand-in for guideview 1.0.0 (com.binioter, not served): Guide, a mask over the activity that
// dims everything but the target view and shows the components beside it. d, j and k are the
// shrunk names the caller uses for dismiss, setShouldCheckLocInWindow and show.
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder mConfig;
    private MaskView mMaskView;
    private boolean mShouldCheckLocInWindow = true;

    Guide(GuideBuilder config) {
        mConfig = config;
    }

    public void setShouldCheckLocInWindow(boolean set) {
        mShouldCheckLocInWindow = set;
    }

    public void show(Activity activity) {
        if (mMaskView != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mMaskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : mConfig.components) {
            View view = c.getView(inflater);
            view.setTag(c);
            mMaskView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        content.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (mMaskView != null && mMaskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMaskView.getParent()).removeView(mMaskView);
        }
        mMaskView = null;
    }

    public void d() {
        dismiss();
    }

    public void j(boolean set) {
        setShouldCheckLocInWindow(set);
    }

    public void k(Activity activity) {
        show(activity);
    }

    /** The target's bounds in the mask's coordinates, widened by the padding. */
    private RectF targetRect(View mask) {
        View target = mConfig.targetView;
        RectF rect = new RectF();
        if (target == null) {
            return rect;
        }
        int[] t = new int[2];
        int[] m = new int[2];
        target.getLocationInWindow(t);
        mask.getLocationInWindow(m);
        if (!mShouldCheckLocInWindow) {
            m[0] = 0;
            m[1] = 0;
        }
        rect.set(t[0] - m[0], t[1] - m[1], t[0] - m[0] + target.getWidth(), t[1] - m[1] + target.getHeight());
        rect.inset(-mConfig.padding, -mConfig.padding);
        return rect;
    }

    private class MaskView extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            mPaint.setColor(Color.argb(mConfig.alpha, 0, 0, 0));
            setClickable(!mConfig.outsideTouchable);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!mConfig.overlayTarget) {
                path.addRect(targetRect(this), Path.Direction.CW);
            }
            canvas.drawPath(path, mPaint);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            RectF target = targetRect(this);
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component c = (Component) child.getTag();
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float x;
                float y;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = target.left - w;
                        y = fit(c, target.top, target.bottom, h);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(c, target.left, target.right, w);
                        y = target.top - h;
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = target.right;
                        y = fit(c, target.top, target.bottom, h);
                        break;
                    case Component.ANCHOR_BOTTOM:
                        x = fit(c, target.left, target.right, w);
                        y = target.bottom;
                        break;
                    default:
                        x = fit(c, target.left, target.right, w);
                        y = fit(c, target.top, target.bottom, h);
                        break;
                }
                int cx = (int) (x + c.getXOffset() * density);
                int cy = (int) (y + c.getYOffset() * density);
                child.layout(cx, cy, cx + w, cy + h);
            }
        }

        private float fit(Component c, float start, float end, int size) {
            switch (c.getFitPosition()) {
                case Component.FIT_START:
                    return start;
                case Component.FIT_END:
                    return end - size;
                default:
                    return (start + end - size) / 2f;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mConfig.outsideTouchable) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP && mConfig.autoDismiss) {
                dismiss();
            }
            return true;
        }
    }
}
