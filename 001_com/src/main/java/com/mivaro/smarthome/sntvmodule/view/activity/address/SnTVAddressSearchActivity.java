/*
 * Searches for places by keyword within a city and lists the results. Each edit of the search
 * field sends the trimmed keyword and the city shown in now_city_tv to SnTVAddressSearchPresenter.
 * A tapped result goes to the presenter's getInnerPoi. The city comes either from the presenter's
 * first answer (id 1003) or from CitySelectActivity through onActivityResult. Results return
 * through showView, which also reads keyword, so a response that arrives after the field has been
 * emptied does not fill the list again.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.OutPoiInfoListBean;
import com.mivaro.smarthome.sntvmodule.presenter.address.SnTVAddressSearchPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.activity.address.cityselect.CitySelectActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.address.SnTVAddressSearchResultAdapter;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.view.DelImgView;

import java.util.List;

public class SnTVAddressSearchActivity extends SnTVBaseActivity<IBaseView, SnTVAddressSearchPresenter> implements View.OnClickListener {
    private TextView tv_cancel;
    private TextView now_city_tv;
    private LinearLayout select_city_ll;

    private EditText mSearchEditText;
    private RecyclerView search_result_rv;
    private SnTVAddressSearchResultAdapter mSnTVAddressSearchResultAdapter;
    private View view_empty;
    private DelImgView imgDel;

    /**
     * Request code for CitySelectActivity, matched in onActivityResult.
     */
    private static final int CITY_LIST_REQ_CODE = 0x3E8;
    /**
     * Holds the latest trimmed text of the search field. afterTextChanged writes it, and showView
     * reads it when results arrive.
     */
    private String keyword = "";

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public SnTVAddressSearchPresenter createPresenter() {
        return new SnTVAddressSearchPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBar(R.color.white);
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        // The keyboard is requested before the presenter loads its initial data. The delay comes
        // from showSoftInputMethod.
        showSoftInputMethod();
        getPresenter().getData();
    }

    private void initView() {
        initTitle();
        tv_cancel = findViewById(R.id.tv_cancel);
        now_city_tv = findViewById(R.id.now_city_tv);
        select_city_ll = findViewById(R.id.select_city_ll);
        search_result_rv = findViewById(R.id.search_result_rv);
        mSnTVAddressSearchResultAdapter = new SnTVAddressSearchResultAdapter();
        search_result_rv.setLayoutManager(new LinearLayoutManager(this));
        search_result_rv.setAdapter(mSnTVAddressSearchResultAdapter);

        mSearchEditText = findViewById(R.id.et_search);
        imgDel = findViewById(R.id.img_delete);
        // The delete icon starts hidden and is given the search field to act on.
        imgDel.setVisibility(View.INVISIBLE);
        imgDel.setOperEditText(mSearchEditText);

        view_empty = findViewById(R.id.view_empty);

    }

    private void setListener() {
        select_city_ll.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a search, so typing "A" and then "Ab" sends two searches.
                // Trimming means text of only spaces counts as empty and clears the list.
                keyword = mSearchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    String cityName = now_city_tv.getText().toString();
                    getPresenter().search(cityName, keyword);
                } else {
                    // Clearing the field empties the list and hides the empty view, so a blank
                    // field shows neither results nor a no-results message.
                    mSnTVAddressSearchResultAdapter.setNewData(null);
                    view_empty.setVisibility(View.GONE);
                }
            }
        });

        mSnTVAddressSearchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole tapped result object is passed to the presenter, not only its
                // position.
                OutPoiInfoListBean infoListBean = mSnTVAddressSearchResultAdapter.getData().get(position);
                getPresenter().getInnerPoi(infoListBean);
            }
        });
    }

    /**
     * The Handler is created on the thread running onCreate, so the keyboard call runs on that
     * thread 200 ms later.
     */
    private void showSoftInputMethod() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showInputMethod(mSearchEditText);
            }
        }, 200);
    }

    @Override
    public int getLayoutId() {
        return com.mivaro.smarthome.sntvmodule.R.layout.sntvmodule_activity_sn_tv_address_search;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.mivaro.smarthome.sntvmodule.R.id.select_city_ll) {
            goCitySelect();
        } else if (v.getId() == R.id.tv_cancel) {
            // The keyboard is hidden before finish, while this activity still owns the focused
            // field.
            AppUtils.hideInputMethod(this);
            finish();
        }
    }

    private void goCitySelect() {
        Intent intent = new Intent(this, CitySelectActivity.class);
        startActivityForResult(intent, CITY_LIST_REQ_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city changes only on RESULT_OK with a non-null cityName. The current keyword is not
        // searched again, and the next edit uses the new city.
        if (requestCode == CITY_LIST_REQ_CODE && resultCode == RESULT_OK) {
            String city_name = data.getStringExtra("cityName");
            if (city_name != null) {
                now_city_tv.setText(city_name);
            }
        }
    }

    @Override
    public void showView(int methodId, Object object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Id 1003 sets the city when it is non-null. Id 1004 carries search results, and a
                // null payload shows the empty view. Ids 1005 and 1006 show the empty view, and
                // other ids are ignored.
                switch (methodId) {
                    case 1003:
                        if (object != null) {
                            now_city_tv.setText((String) object);
                        }
                        break;
                    case 1004:
                        if (object != null) {
                            // If the user empties the field while a search is pending, the late
                            // result finds keyword empty and leaves the list cleared.
                            if (TextUtils.isEmpty(keyword)){
                                mSnTVAddressSearchResultAdapter.setNewData(null);
                                view_empty.setVisibility(View.GONE);
                            }else {
                                mSnTVAddressSearchResultAdapter.setNewData((List<OutPoiInfoListBean>) object);
                                view_empty.setVisibility(View.GONE);
                            }
                        } else {
                            view_empty.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1005:
                        view_empty.setVisibility(View.VISIBLE);
                        break;
                    case 1006:
                        view_empty.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Shows the back button and sets the page title.
     */
    public void initTitle() {
        displayBackBtn(this);
        setSubPageTitle("新增地址");
    }
}
