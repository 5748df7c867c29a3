/*
 * Builds an Android dialog with a title, a message or a custom content view, an optional notice or
 * loading image, and up to two buttons. Callers set values on CustomDialog.Builder and then call
 * create(). create() inflates custom_dialog_m_layout, finds its views, shows or hides the title
 * and buttons, fills the content area and returns a CustomDialog, which is a plain Dialog using
 * the CustomDialogStyle theme. The builder keeps the views of the last dialog it built, so
 * setTitleView only has an effect after create().
 */
package com.mivaro.smarthome.midea;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * themeResId is passed straight to Dialog; create() always uses R.style.CustomDialogStyle
     * here.
     */
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Setters only store values, and nothing is built until create(). One builder can call
     * create() more than once, and each call inflates a new layout and replaces the view fields
     * below.
     */
    public static class Builder {

        private Context mContext;

        private String mTitle;
        private String mMessage;
        private String mPositiveBtnText;
        private String mNegativeBtnText;

        /**
         * Held as a View but only ever set from setLoadingIV(ImageView), which is what makes the
         * ImageView casts in startLoadingAnimIV hold.
         */
        private View mLoadingIV;

        private View mContentView;
        /**
         * These view fields stay null until create() runs and then point at the most recently
         * built dialog's views.
         */
        private TextView mTitleView;
        private TextView mMsgView;
        private LinearLayout mContentLayout;

        private Button mPositiveBtn;
        private Button mNegativeBtn;

        private AnimationDrawable mAnimationDrawable;

        private View mNoticeImageView;

        /**
         * OnClickListener resolves to DialogInterface.OnClickListener, inherited through Dialog,
         * so callers get the dialog and a BUTTON_* constant.
         */
        private OnClickListener mPositiveBtnClickListener;
        private OnClickListener mNegativeBtnClickListener;

        /**
         * Defaults to true, so the title row shows even when no title was set; setText(null) then
         * leaves it empty.
         */
        private boolean bTitileShow = true;
        public Builder(Context context) {
            mContext = context;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent, then attached to the dialog with full width and content
            // height.
            final View layout = inflater.inflate(R.layout.custom_dialog_m_layout, null);
            final CustomDialog dialog = new CustomDialog(mContext, R.style.CustomDialogStyle);
            dialog.addContentView(layout, new LayoutParams(
                    LayoutParams.MATCH_PARENT
                    , LayoutParams.WRAP_CONTENT));


            mTitleView = (TextView) layout.findViewById(R.id.title_tv);
            mMsgView = (TextView) layout.findViewById(R.id.message_tv);
            mContentLayout = (LinearLayout) layout.findViewById(R.id.content_view);
            //最后操作层
            mNegativeBtn = (Button) layout.findViewById(R.id.negative_btn);
            mPositiveBtn = (Button) layout.findViewById(R.id.positive_btn);

            // Visibility is only changed when it differs, in both directions, so an XML default of
            // either state is handled.
            if(bTitileShow){
                if(mTitleView.getVisibility() != View.VISIBLE){
                    mTitleView.setVisibility(View.VISIBLE);
                }
                mTitleView.setText(mTitle);
            } else {
                if(mTitleView.getVisibility() == View.VISIBLE){
                    mTitleView.setVisibility(View.GONE);
                }
            }

            if (mNegativeBtnText != null) {
                mNegativeBtn.setText(mNegativeBtnText);
                // The listener field is read at click time, not at build time, so a later
                // setNegativeButton on this builder changes what an already-built dialog's button
                // calls. The dialog is dismissed after the listener, whether or not one is set.
                mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNegativeBtnClickListener != null) {
                            mNegativeBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                mNegativeBtn.setVisibility(View.GONE);
            }

            if (mPositiveBtnText != null) {
                mPositiveBtn.setText(mPositiveBtnText);
                mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPositiveBtnClickListener != null) {
                            mPositiveBtnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                mPositiveBtn.setVisibility(View.GONE);
            }
            // With neither text set, the whole button row is hidden and the divider made
            // transparent. Each view is null-checked, so layouts without these ids still work.
            if (mPositiveBtnText == null && mNegativeBtnText == null) {
                if(layout.findViewById(R.id.divide_line)!=null) {
                    layout.findViewById(R.id.divide_line)
                            .setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                }
                if(layout.findViewById(R.id.btn_layout)!=null) {
                    layout.findViewById(R.id.btn_layout).setVisibility(View.GONE);
                }
            }
            // A message takes precedence. When both a message and a content view are set, the
            // content view is never added.
            if (mMessage != null) {
                mMsgView.setText(mMessage);
            } else if (mContentView != null) {
                // Existing children are cleared so the custom view replaces the placeholder
                // content instead of stacking beside it.
                mContentLayout.removeAllViews();
                mContentLayout.addView(mContentView,
                        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT));
            }

            // Replaces whatever the content area held, including a custom content view, with the
            // image above the message text. The bottom padding from
            // dialog_content_item_padding_bottom separates the two.
            if (mNoticeImageView != null) {
                // 添加悬浮图片
                mContentLayout.removeAllViews();
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                contentParams.gravity = Gravity.CENTER;
                mNoticeImageView.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelSize(
                        R.dimen.dialog_content_item_padding_bottom));
                mNoticeImageView.setLayoutParams(contentParams);
                mContentLayout.addView(mNoticeImageView);
                mContentLayout.addView(mMsgView);
            }
            // Runs after the notice block and clears it again, so when both images are set only
            // the loading image and message remain.
            if (mLoadingIV != null) {
                // 添加加载动画图片和加载提示文字
                mContentLayout.removeAllViews();
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                contentParams.gravity = Gravity.CENTER;
                mLoadingIV.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelSize(
                        R.dimen.dialog_content_item_padding_bottom));
                mLoadingIV.setLayoutParams(contentParams);
                mContentLayout.addView(mLoadingIV);
                mContentLayout.addView(mMsgView);
            }
            // Called last, so every visibility and text change above is already on the layout when
            // the dialog is returned.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Converts dp to pixels and rounds to the nearest value. For example, 10 dp at density 1.5
         * gives 15 + 0.5 = 15.5, which truncates to 15, and 10.4 dp at density 2 gives 21.3, which
         * truncates to 21.
         */
        public int dip2px(float dpValue) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
        public Builder setContentView(View v) {
            mContentView = v;
            return this;
        }

        /**
         * A null argument is ignored, so it cannot clear an image set earlier.
         */
        public Builder setContentViewExItem(View imageViewItem) {
            if (null != imageViewItem) {
                mNoticeImageView = imageViewItem;
            }
            return this;
        }

        public Builder setLoadingIV(ImageView loadingIV) {
            if (null != loadingIV) {
                mLoadingIV = loadingIV;
            }
            return this;
        }

        /**
         * Inflated without a parent, so the root's XML layout_ attributes are dropped, and
         * create() applies WRAP_CONTENT for both sides.
         */
        public Builder setContentView(int layoutResId) {
            mContentView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, null);
            return this;
        }

        /**
         * Resolves the string resource immediately using the builder's context.
         */
        public Builder setMessage(int message) {
            mMessage = (String) mContext.getResources().getString(message);
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            mNegativeBtnText = (String)mContext.getResources()
                    .getString(negativeButtonText);
            mNegativeBtnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            mNegativeBtnText = negativeButtonText;
            mNegativeBtnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            mPositiveBtnText = (String) mContext.getResources()
                    .getString(positiveButtonText);
            mPositiveBtnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            mPositiveBtnText = positiveButtonText;
            mPositiveBtnClickListener = listener;
            return this;
        }

        public Builder setTitle(int title) {
            mTitle = (String) mContext.getResources().getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * Returns unchanged when create() has not run yet, because mTitleView is still null then.
         * Otherwise it restyles the last built dialog's title. The left margin is 40 raw pixels,
         * fontSize is in sp (TextView.setTextSize default unit), and color is a color resource id,
         * not a color value.
         */
        public Builder setTitleView(boolean showTitle, int fontSize,int color){
            if(mTitleView == null){
                return this;
            }

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.LEFT;
            titleParams.leftMargin = 40;
            mTitleView.setLayoutParams(titleParams);
            mTitleView.setTextColor(mContext.getResources().getColor(color));
            mTitleView.setTextSize(fontSize);
            return this;
        }
        /**
         * Only read by create(), so it must be called before create() to matter.
         */
        public Builder setTitleVisible(boolean show){
            bTitileShow = show;
            return this;
        }
        /**
         * Does nothing unless setLoadingIV was given an image whose drawable is an
         * AnimationDrawable. The drawable is saved so stopLoadingAnimIV can stop the same
         * instance.
         */
        public Builder startLoadingAnimIV() {
            if (mLoadingIV != null && ((ImageView) mLoadingIV).getDrawable() instanceof AnimationDrawable) {
                // 启动动画效果
                mAnimationDrawable = (AnimationDrawable) ((ImageView) mLoadingIV)
                        .getDrawable();
                mAnimationDrawable.start();
            }
            return this;
        }

        /**
         * A no-op when startLoadingAnimIV never found an AnimationDrawable, because
         * mAnimationDrawable is then still null.
         */
        public Builder stopLoadingAnimIV() {
            if (mLoadingIV != null && mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
            return this;
        }
    }

}
