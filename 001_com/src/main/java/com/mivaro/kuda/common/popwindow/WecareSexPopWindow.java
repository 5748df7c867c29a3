/*
 * Lets the user choose between two options shown as rows, marking the chosen row and returning its
 * string to SexClickListener when OK is pressed. mSexStr holds the current choice: it starts as
 * the value passed in, and each row tap sets it to "male" or "female" and moves the mark. OK sends
 * it back before closing. Cancel and taps above the panel close without calling the listener.
 */
package com.mivaro.kuda.common.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;

public class WecareSexPopWindow extends WecarePopupWindowManager implements View.OnClickListener {
    private TextView mCancel;

    private TextView mOk;

    private View mPopTopView;

    private RelativeLayout mBoyLayout;

    private RelativeLayout mGirlLayout;

    private SexClickListener mListener;

    private ImageView mBoyRight;

    private ImageView mGirlRight;

    private String mSexStr = "male";

    public WecareSexPopWindow (Context context, SexClickListener listener, String sex)
    {
        super(context, R.layout.wecare_sex_pop_layout);
        mListener = listener;
        // sex must not be null, because showView calls equals on it. A value other than "male"
        // marks the second row, and it is sent back unchanged on OK unless a row is tapped first.
        mSexStr = sex;
        initViews();
    }

    protected void initViews ()
    {
        mBoyLayout = (RelativeLayout)findViewById(R.id.boy_layout);
        mGirlLayout = (RelativeLayout)findViewById(R.id.girl_layout);
        mCancel = (TextView)findViewById(R.id.pop_cancel_btn);
        mOk = (TextView)findViewById(R.id.pop_ok_btn);
        mBoyRight = (ImageView)findViewById(R.id.boy_right);
        mGirlRight = (ImageView)findViewById(R.id.girl_right);
        mPopTopView = findViewById(R.id.poptop_view);
        
        mPopTopView.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mBoyLayout.setOnClickListener(this);
        mGirlLayout.setOnClickListener(this);
        
        // Marks the row that matches the starting value. This must come after the lookups above,
        // since it uses both mark views.
        showView();
    }

    @Override
    public void onClick (View v)
    {
        int id = v.getId();
        if (id == R.id.pop_cancel_btn) {
            mPopWindow.dismiss();
        } else if (id == R.id.poptop_view) {
            mPopWindow.dismiss();
        }  else if (id == R.id.pop_ok_btn) {
            mListener.sureClick(mSexStr);
            mPopWindow.dismiss();
        } else if (id == R.id.boy_layout) {
            mBoyRight.setVisibility (View.VISIBLE);
            mGirlRight.setVisibility (View.INVISIBLE);
            mSexStr = "male";
        } else if (id == R.id.girl_layout) {
            mBoyRight.setVisibility (View.INVISIBLE);
            mGirlRight.setVisibility (View.VISIBLE);
            mSexStr = "female";
        } 
    }
    
    private void showView () {
        if (mSexStr.equals("male")) {
            mBoyRight.setVisibility (View.VISIBLE);
            mGirlRight.setVisibility (View.INVISIBLE);
        } else {
            mBoyRight.setVisibility (View.INVISIBLE);
            mGirlRight.setVisibility (View.VISIBLE);
        }
    }

    public interface SexClickListener {
        public void sureClick(String sex);
    }
}
