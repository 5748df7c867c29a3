/*
 * Collects a new delivery address and hands it to SnTVAddressAddPresenter for saving. Tapping the
 * address row opens SnTVAddressSearchActivity for a result, and onActivityResult copies the
 * returned PoiInfoBean into poiId and the two address labels. Tapping the confirm button runs
 * isVerifyPass, builds a SnTVAddressBean from the form and calls saveAddress. The presenter
 * answers through showView, where code 1001 shows a success toast, returns RESULT_OK and closes
 * the page.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.PoiInfoBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.sntvmodule.presenter.address.SnTVAddressAddPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.KeybordsUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.regex.Pattern;

/**
 * 新增收货地址页面
 */
public class SnTVAddressAddActivity extends SnTVBaseActivity<IBaseView, SnTVAddressAddPresenter> implements View.OnClickListener {

    private EditText editName;

    private EditText editPhone;

    private LinearLayout sn_tv_address_rl;

    private EditText house_number_et;

    private TextView address_poi_name_tv;

    private TextView address_detail_tv;

    /**
     * Empty until a search result arrives, and isVerifyPass refuses to submit while it is blank,
     * so a POI must be picked before saving.
     */
    public String poiId = "";

    public RadioGroup gender_rg;

    /**
     * Request code for the POI search screen, and onActivityResult only acts on results carrying
     * this code.
     */
    public static final int SEARCH_POI_CODE = 1000;

    private TextView tvSure;

    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_address_add;
    }

    private void initView() {
        initTitle();

        editName = (EditText) findViewById(R.id.edit_name);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        sn_tv_address_rl = (LinearLayout) findViewById(R.id.sn_tv_address_rl);
        house_number_et = (EditText) findViewById(R.id.house_number_et);
        address_poi_name_tv = (TextView) findViewById(R.id.address_poi_name_tv);
        address_detail_tv = (TextView) findViewById(R.id.address_detail_tv);
        gender_rg = (RadioGroup) findViewById(R.id.gender_rg);
        tvSure = (TextView) findViewById(R.id.tv_sure);
    }

    public void initTitle() {
        displayBackBtn(this);
        setSubPageTitle("新增地址");
    }

    //验证手机号码是否有效
    private boolean isValidateSuccess(String input) {
        // One digit 1 followed by exactly ten digits, and matches() needs the whole string to fit:
        // "13800138000" passes, while a ten-digit value or one with a "+86" prefix fails.
        String regex = "1\\d{10}";
        return Pattern.compile(regex).matcher(input).matches();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast at a
     * time. Name length is counted with String.length on the trimmed text: a one-character name
     * fails the lower bound and a thirteen-character name fails the upper one.
     */
    private boolean isVerifyPass() {
        if (TextUtils.isEmpty(editName.getText().toString().trim())) {
            TipToast.tip("姓名需要在2~12个字之间");
            return false;
        }
        if (editName.getText().toString().trim().length() < 2) {
            TipToast.tip("姓名需要在2~12个字之间");
            return false;
        }
        if (editName.getText().toString().trim().length() > 12) {
            TipToast.tip("姓名需要在2~12个字之间");
            return false;
        }
        if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
            TipToast.tip("请输入联系人电话");
            return false;
        }
        // The check runs on the trimmed text, and the bean later gets the same trimmed value.
        if (!isValidateSuccess(editPhone.getText().toString().trim())) {
            TipToast.tip("请输入正确的手机号码");
            return false;
        }
        if (TextUtils.isEmpty(address_poi_name_tv.getText().toString().trim())) {
            TipToast.tip("请选择地址");
            return false;
        }
        if (TextUtils.isEmpty(address_detail_tv.getText().toString().trim())) {
            TipToast.tip("请选择地址");
            return false;
        }
        if (TextUtils.isEmpty(poiId.trim())) {
            TipToast.tip("兴趣点id为空！！请联系管理员");
            return false;
        }
        return true;
    }

    private void setListener() {
        tvSure.setOnClickListener(this);
        sn_tv_address_rl.setOnClickListener(this);
        house_number_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    house_number_et.clearFocus();
                    KeybordsUtils.closeKeybord(house_number_et, mContext);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBar(R.color.white);
        super.onCreate(savedInstanceState);
        // initView comes after super.onCreate because its findViewById calls need the page layout
        // in place, and setListener needs the views that initView stores.
        initView();
        setListener();
    }

    @Override
    public SnTVAddressAddPresenter createPresenter() {
        return new SnTVAddressAddPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sn_tv_address_rl) {
            //点击搜索按钮
            if (ClickUtils.isFastClick()) {
                // Returns early when ClickUtils.isFastClick reports true, so such taps start no
                // search screen; the confirm branch below uses the same guard.
                return;
            }
            startForResult(SnTVAddressSearchActivity.class, SEARCH_POI_CODE, null);
        } else if (v.getId() == R.id.tv_sure) {
            //点击确定按钮
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (isVerifyPass()) {
                SnTVAddressBean bean = new SnTVAddressBean();
                bean.setPoiId(poiId);
                bean.setPoiName(address_poi_name_tv.getText().toString());
                bean.setAddress(address_detail_tv.getText().toString());
                // Sent as "0" for every address created here.
                bean.setCurrentUseLabel("0");
                bean.setContactPhone(editPhone.getText().toString().trim());
                bean.setContactName(editName.getText().toString());
                bean.setHouseNumber(house_number_et.getText().toString());
                int getId = gender_rg.getCheckedRadioButtonId();
                // Woman maps to "3", man to "2", and no checked button (getCheckedRadioButtonId
                // returns -1) maps to "1".
                bean.setGender(getId == R.id.gender_woman_rb ? "3" : getId == R.id.gender_man_rb ? "2" : "1");
                getPresenter().saveAddress(bean);
            }
        }
    }

    /**
     * Only a RESULT_OK result for SEARCH_POI_CODE reaches showPoiAddressDetail; a cancelled search
     * leaves the current POI and labels untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取poi信息
        if (resultCode == RESULT_OK && requestCode == SEARCH_POI_CODE) {
            PoiInfoBean poiInfoBean = data.getParcelableExtra("poiInfoBean");
            showPoiAddressDetail(poiInfoBean);
        }
    }

    /**
     * Replaces poiId and both labels with the picked POI, passing the label texts through
     * StringUtil.getNotNullStr, and shows the POI name label.
     */
    private void showPoiAddressDetail(PoiInfoBean poiInfoBean) {
        poiId = poiInfoBean.getPoiId();
        address_poi_name_tv.setText(StringUtil.getNotNullStr(poiInfoBean.getPoiName()));
        address_poi_name_tv.setVisibility(View.VISIBLE);
        address_detail_tv.setText(StringUtil.getNotNullStr(poiInfoBean.getAddress()));
    }

    /**
     * The work is posted with runOnUiThread, so the presenter may call showView from any thread
     * while the toast and finish run on the UI thread. Any code other than 1001 is ignored.
     */
    @Override
    public void showView(final int what, final Object obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1001: 地址保存结果
                if (what == 1001) {
                    TipToast.tip("地址保存成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
