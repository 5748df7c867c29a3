/*
 * A frame layout that inflates a layout holding a delete text view, takes that view's label from
 * its text attribute, and slides vertically by its own height. onSizeChanged records the height
 * that show and hide animate over, so calling either before the first layout pass animates over
 * zero. addOnClickListener forwards delete clicks to the caller's listener, and
 * setTvDeleteDrawable switches the delete view's enabled state and colour together.
 */
package com.garlaza.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.R;

public class EditView extends FrameLayout {

	private TextView tvDelete;
	private String text;
	private int height;

	public interface OnClickListener {
		void OnDeleteClick(View v);
	}

	public EditView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_edit_view, this, true);
		tvDelete = (TextView) findViewById(R.id.tv_delete);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditView);
		text = array.getString(R.styleable.EditView_text);
		tvDelete.setText(text);
		array.recycle();
	}


	public void addOnClickListener(OnClickListener onClickListener) {
		//对删除按钮添加点击事件
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.OnDeleteClick(v);
			}
		});
	}


	public void hide() {
		// Starts one full height above and returns to the resting position over 300 ms, undoing
		// show.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -height, 0);
		animator.setDuration(300).start();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		height = getHeight();
	}

	public void setTvDeleteDrawable(boolean b){
		// Disabled uses a fixed parsed colour and enabled uses the button_text_color resource, so
		// the colour always matches the enabled state.
		tvDelete.setTextColor(!b? Color.parseColor("#aeb3c0") : getResources().getColor(R.color.button_text_color));
		tvDelete.setEnabled(b);
	}

	public void show() {
		// Moves up by the measured height, e.g. a 120 px tall view ends at translationY -120.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, -height);
		animator.setDuration(300).start();
	}
}
