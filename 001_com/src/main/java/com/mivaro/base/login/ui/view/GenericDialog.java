/*
 * Builds a two-button dialog from a layout resource, with an optional title row, a content text
 * and left and right buttons. The views are looked up in onCreate, so the setters and hide methods
 * dereference fields that stay null until the dialog has been created, for example by calling
 * showView first. Either button dismisses the dialog and then reports the press through the
 * registered OnListener, and setIsBack can turn off closing by the back key.
 */
package com.mivaro.base.login.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.base.login.R;

/**
 * 通用弹框
 */
public class GenericDialog extends Dialog {

    private TextView mTitleView;
    private ImageView mTitleImageView;
    private TextView mContentView;
    private View mTitleRootView;
    private TextView mLeftView;
    private TextView mRightView;
    private OnListener mOnListener;
    /**
     * When false, onBackPressed ignores the back key, so the dialog closes only through its
     * buttons or from code.
     */
    private boolean mIsBack = true;
    private View mLineView;

    public GenericDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Adds 0.5 before truncating so the pixel count rounds to nearest; 12 dp at density 2.0 gives
     * 24.5, which becomes 24.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sn_login_dialog_generic);

        initViews();
    }

    private void initViews() {
        mTitleRootView = findViewById(R.id.title_root);
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleImageView = (ImageView) findViewById(R.id.title_image);
        mContentView = (TextView) findViewById(R.id.content);
        mLeftView = (TextView) findViewById(R.id.left);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a listener that calls
                // showView again gets a dialog that stays visible.
                dismissView();

                if (mOnListener != null) {
                    mOnListener.onLeft();
                }
            }
        });
        mLineView = findViewById(R.id.line);

        mRightView = (TextView) findViewById(R.id.right);
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissView();

                if (mOnListener != null) {
                    mOnListener.onRight();
                }
            }
        });
    }

    public void dismissView() {
        dismiss();
    }

    /**
     * Hiding either button also hides the one divider line, which hideRight hides as well.
     */
    public void hideLeft() {
        mLeftView.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);
    }
    public void hideRight() {
        mRightView.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (mIsBack) {
            super.onBackPressed();
        }
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public void setIsBack(boolean isBack) {
        mIsBack = isBack;
    }

    public void setLeft(String left) {
        mLeftView.setText(left);
    }

    public void setLeftColor(int color) {
        mLeftView.setTextColor(mLeftView.getContext().getResources().getColor(color));
    }

    public void setOnListener(OnListener onListener) {
        mOnListener = onListener;
    }

    public void setRight(String right) {
        mRightView.setText(right);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Accepts View.VISIBLE, INVISIBLE or GONE for the title row, and sets the content's top margin
     * to 12 dp whatever visibility is passed. The cast requires the content view's parent to be a
     * LinearLayout.
     */
    public void setTitleVisibility(int visibility) {
        mTitleRootView.setVisibility(visibility);

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        contentParams.topMargin = dip2px(getContext(), 12);
    }

    public void showView() {
        if (!this.isShowing()) {
            show();
        }
    }

    public interface OnListener {
        void onLeft();

        void onRight();
    }
}
