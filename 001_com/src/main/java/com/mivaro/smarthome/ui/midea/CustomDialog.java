/*
 * Builds a themed dialog from custom_dialog_m_layout with an optional title, a message or custom
 * content, and up to two buttons. The Builder setters only record values; create inflates the
 * layout, finds the title, message, content area and buttons, and applies the recorded values in a
 * fixed order, so a later content step can replace an earlier one. A button click calls its
 * listener, if one is set, and then dismisses the dialog. A loading image's AnimationDrawable can
 * be started and stopped through the builder, and setTitleView affects the title only after create
 * has run.
 */
package com.mivaro.smarthome.ui.midea;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects the dialog settings and keeps the view references from the most recent create call.
     * A second create therefore builds a new dialog and points those fields at the new layout.
     */
    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveBtnText;
        private String mNegativeBtnText;
        private View mContentView;
        /**
         * Image that create places above the message, replacing the content area's normal
         * children.
         */
        private View mNoticeImageView;
        private View mLoadingIV;
        private TextView mTitleView;
        private TextView mMsgView;
        private Button mPositiveBtn;
        private Button mNegativeBtn;
        private LinearLayout mContentLayout;
        private android.content.DialogInterface.OnClickListener mPositiveBtnClickListener;
        private android.content.DialogInterface.OnClickListener mNegativeBtnClickListener;
        /**
         * When false, create hides the title and does not set its text.
         */
        private boolean bTitileShow = true;

        /**
         * Set only when startLoadingAnimIV finds an AnimationDrawable, so that stopLoadingAnimIV
         * has something to stop.
         */
        private AnimationDrawable mAnimationDrawable;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(int title) {
            this.mTitle = (String) mContext.getResources().getString(title);
            return this;
        }

        public Builder setTitleVisible(boolean bVisible) {
            this.bTitileShow = bVisible;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.mMessage = (String) mContext.getResources().getString(message);
            return this;
        }

        public Builder setContentView(View contentView) {
            this.mContentView = contentView;
            return this;
        }

        /**
         * A null argument leaves any earlier image in place rather than clearing it.
         */
        public Builder setContentViewExItem(View contentViewExItem) {
            if (null != contentViewExItem) {
                mNoticeImageView = contentViewExItem;
            }
            return this;
        }

        public Builder setLoadingIV(ImageView contentViewExItem) {
            if (null != contentViewExItem) {
                mLoadingIV = contentViewExItem;
            }
            return this;
        }

        /**
         * The animation starts only if the loading image's drawable is an AnimationDrawable;
         * otherwise nothing happens and mAnimationDrawable keeps its previous value. The ImageView
         * cast holds because setLoadingIV, the only setter of mLoadingIV, takes an ImageView.
         */
        public Builder startLoadingAnimIV() {
            if (null != mLoadingIV && ((ImageView) mLoadingIV).getDrawable() instanceof AnimationDrawable) {
                mAnimationDrawable = (AnimationDrawable) ((ImageView) mLoadingIV).getDrawable();
                mAnimationDrawable.start();
            }
            return this;
        }

        /**
         * Stops only a drawable remembered by startLoadingAnimIV; without a prior start this does
         * nothing.
         */
        public Builder stopLoadingAnimIV() {
            if (null != mLoadingIV) {
                if (null != mAnimationDrawable) {
                    mAnimationDrawable.stop();
                }
            }
            return this;
        }

        /**
         * Inflates with a null parent, so layout params on the layout's root are not applied. When
         * no message is set, create later adds the view with WRAP_CONTENT params.
         */
        public Builder setContentView(int layoutResID) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mContentView = inflater.inflate(layoutResID, null);
            return this;
        }

        public Builder setPositiveButton(int positiveBtnText, android.content.DialogInterface.OnClickListener listener) {
            this.mPositiveBtnText = (String) mContext.getResources().getString(positiveBtnText);
            this.mPositiveBtnClickListener = listener;
            return this;
        }

        /**
         * A null text hides the positive button in create, even if a listener is given.
         */
        public Builder setPositiveButton(String positiveBtnText, android.content.DialogInterface.OnClickListener listener) {
            this.mPositiveBtnText = positiveBtnText;
            this.mPositiveBtnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeBtnText, android.content.DialogInterface.OnClickListener listener) {
            this.mNegativeBtnText = (String) mContext.getResources().getString(negativeBtnText);
            this.mNegativeBtnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeBtnText, android.content.DialogInterface.OnClickListener listener) {
            this.mNegativeBtnText = negativeBtnText;
            this.mNegativeBtnClickListener = listener;
            return this;
        }

        /**
         * mTitleView is assigned only in create(), so calling this before create() does nothing.
         * size goes to TextView.setTextSize, which treats it as sp. color is a color resource id.
         * A centred title has no left margin; otherwise the 40 left margin is in pixels.
         */
        public Builder setTitleView(boolean bCenter, int size, int color) {
            if (mTitleView == null) {
                return this;
            }

            LinearLayout.LayoutParams layoutParam;
            layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParam.gravity = bCenter ? Gravity.CENTER : Gravity.LEFT;
            layoutParam.leftMargin = bCenter ? 0 : 40;
            if (bCenter) {
                mTitleView.setGravity(Gravity.CENTER);
            }
            mTitleView.setLayoutParams(layoutParam);

            mTitleView.setTextColor(mContext.getResources().getColor(color));
            mTitleView.setTextSize(size);
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated anew on each call, so dialogs from repeated create calls
            // share no views.
            View layout = inflater.inflate(R.layout.custom_dialog_m_layout, null);
            final CustomDialog dialog = new CustomDialog(mContext, R.style.CustomDialogStyle);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            // These lookups are what make setTitleView work; before this point mTitleView is null.
            mTitleView = (TextView) layout.findViewById(R.id.title_tv);
            mMsgView = (TextView) layout.findViewById(R.id.message_tv);
            mContentLayout = (LinearLayout) layout.findViewById(R.id.content_view);
            mNegativeBtn = (Button) layout.findViewById(R.id.negative_btn);
            mPositiveBtn = (Button) layout.findViewById(R.id.positive_btn);

            /*设置标题*/
            if (bTitileShow) {
                /*设置标题可见*/
                if (mTitleView.getVisibility() != View.VISIBLE) {
                    mTitleView.setVisibility(View.VISIBLE);
                }
                // A null mTitle leaves the title visible but empty.
                mTitleView.setText(mTitle);
            } else {
                if (mTitleView.getVisibility() == View.VISIBLE) {
                    mTitleView.setVisibility(View.GONE);
                }
            }

            // 设置取消键
            if (mNegativeBtnText != null) {
                mNegativeBtn.setText(mNegativeBtnText);
                mNegativeBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener, when set, runs before the dialog is dismissed.
                        if (mNegativeBtnClickListener != null) {
                            mNegativeBtnClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                // 如果未设置“取消”按钮, 默认设为隐藏
                mNegativeBtn.setVisibility(View.GONE);
            }

            // 设置确定键
            if (mPositiveBtnText != null) {
                mPositiveBtn.setText(mPositiveBtnText);
                mPositiveBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same rule as the negative button: dismiss runs after the listener.
                        if (mPositiveBtnClickListener != null) {
                            mPositiveBtnClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                // 如果未设置“确认”按钮, 默认设为隐藏
                mPositiveBtn.setVisibility(View.GONE);
            }

            // With neither button text set, the whole button row is hidden and the divider turns
            // transparent. The null checks let layouts without these views still work.
            if (mPositiveBtnText == null && mNegativeBtnText == null) {
                if (layout.findViewById(R.id.divide_line) != null) {
                    layout.findViewById(R.id.divide_line).setBackgroundColor(
                            mContext.getResources().getColor(R.color.transparent));
                }
                if (layout.findViewById(R.id.btn_layout) != null) {
                    layout.findViewById(R.id.btn_layout).setVisibility(View.GONE);
                }
            }

            // 增加自定义的view
            if (mMessage != null) {
                // A message takes precedence over a custom content view; if both are set, the
                // content view is never added.
                mMsgView.setText(mMessage);
            } else if (mContentView != null) {
                // 移除标准的文本显示内容
                mContentLayout.removeAllViews();
                // 增加自定义内容view
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The content view is added with WRAP_CONTENT in both directions after the area's
                // standard children are removed.
                mContentLayout.addView(mContentView, lp);
            }

            // This runs after the message/content step and clears the area again, so a custom
            // content view added above is dropped. The message view is added back under the image
            // and shows mMessage if one was set.
            if (mNoticeImageView != null) {
                // 移除标准的文本显示内容
                mContentLayout.removeAllViews();
                // 增加自定义内容view
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                // Only bottom padding is set, from the dialog_content_item_padding_bottom
                // dimension, to space the image from the message. Any left, top or right padding
                // is overwritten with 0.
                mNoticeImageView.setPadding(0, 0, 0,
                        mContext.getResources().getDimensionPixelSize(R.dimen.dialog_content_item_padding_bottom));
                mNoticeImageView.setLayoutParams(lp);
                mContentLayout.addView(mNoticeImageView);
                mContentLayout.addView(mMsgView);
            }

            // This is checked last, so if both a notice image and a loading image are set, the
            // notice image is cleared and only the loading image and the message remain.
            if (mLoadingIV != null) {
                // 移除标准的文本显示内容
                mContentLayout.removeAllViews();
                // 增加自定义内容view
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                mLoadingIV.setPadding(0, 0, 0,
                        mContext.getResources().getDimensionPixelSize(R.dimen.dialog_content_item_padding_bottom));
                mLoadingIV.setLayoutParams(lp);
                mContentLayout.addView(mLoadingIV);
                mContentLayout.addView(mMsgView);
            }

            // Sets the same inflated layout as the window content and returns the dialog without
            // showing it; callers must call show().
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
