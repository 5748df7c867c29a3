/*
 * Shows a grid of four fixed family members and returns the tapped member's position to the
 * caller. The caller's "babyIndex" extra, which defaults to 0, marks the cell that the adapter
 * highlights. Tapping a cell finishes the screen with RESULT_OK and an "index" extra holding that
 * grid position. The back button finishes without setting a result.
 */
package com.mivaro.kuda.thermometer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.kuda.thermometer.adapter.FamilyGridAdapter;
import com.mivaro.kuda.thermometer.bean.FamilyBabyBean;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WeCareTemperatureFamilyActivity extends SmartHomeBaseActivity {

    GridView mFamilyGrid;

    private String mFromType;
    private ImageButton mBackView;
    private TextView mTitleView;
    private LinearLayout mLayout;

    /**
     * Position to highlight; stays 0 unless the launching intent carries "babyIndex".
     */
    private int selectPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecare_temperature_family);

        Intent intent = getIntent();
        selectPosition = intent.getIntExtra("babyIndex", selectPosition);

        mBackView = (ImageButton) findViewById(R.id.btn_left);
        mTitleView = (TextView) findViewById(R.id.title);
        mBackView.setVisibility(View.VISIBLE);

        mTitleView.setText(getResources().getString(R.string.wecare_family_member));
        ((RelativeLayout) findViewById(R.id.serviceheader)).setBackgroundResource(R.color.temp_bg_color);
        mFamilyGrid = (GridView) findViewById(R.id.family_grid);
        mFamilyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent dateIntent = new Intent();
                // The position is the 0-based place in the beans list, so tapping the third cell
                // returns 2.
                dateIntent.putExtra("index", position);
                setResult(Activity.RESULT_OK, dateIntent);
                finish();
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initGridView();
    }

    /**
     * Builds the member list in a fixed order. That order decides which index each cell returns
     * and which cell selectPosition highlights.
     */
    public void initGridView() {

        List<FamilyBabyBean> beans = new ArrayList<FamilyBabyBean>();

        FamilyBabyBean bean = new FamilyBabyBean();
        bean.setBabyName("宝贝1");
        bean.setBabyResourceId(R.drawable.icon_baby1);
        beans.add(bean);

        FamilyBabyBean bean2 = new FamilyBabyBean();
        bean2.setBabyName("宝贝2");
        bean2.setBabyResourceId(R.drawable.icon_baby2);
        beans.add(bean2);

        FamilyBabyBean bean3 = new FamilyBabyBean();
        bean3.setBabyName("宝贝3");
        bean3.setBabyResourceId(R.drawable.icon_baby3);
        beans.add(bean3);

        FamilyBabyBean bean4 = new FamilyBabyBean();
        bean4.setBabyName("宝贝4");
        bean4.setBabyResourceId(R.drawable.icon_baby4);
        beans.add(bean4);

        FamilyGridAdapter adapter = new FamilyGridAdapter(mContext, beans);
        mFamilyGrid.setAdapter(adapter);
        // The selection is set on the same adapter instance after it is attached to the grid.
        // selectPosition is not checked here against the four entries.
        adapter.setSelectPosition(selectPosition);
    }
}
