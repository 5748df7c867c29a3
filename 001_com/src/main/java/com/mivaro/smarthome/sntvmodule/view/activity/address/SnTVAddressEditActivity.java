/*
 * Lets the user change an existing delivery address and sends it to SnTVAddressEditPresenter.
 * onCreate binds the views, then handlerIntent reads a SnTVAddressBean from the extra
 * "BUNDLE_EDIT_ADDRESS_KEY" and pre-fills the form, keeping its addrNum and contact phone in
 * fields. Tapping the address row opens SnTVAddressSearchActivity, whose result replaces poiId and
 * the address labels. Confirm runs isVerifyPass, rebuilds a bean carrying the kept addrNum and
 * calls editAddress. showView code 1001 then returns RESULT_OK and closes the page.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.PoiInfoBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.sntvmodule.presenter.address.SnTVAddressEditPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.KeybordsUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.regex.Pattern;

/**
 * 编辑收货地址页面
 */
public class SnTVAddressEditActivity extends SnTVBaseActivity<IBaseView, SnTVAddressEditPresenter> implements View.OnClickListener {

    private EditText editName;

    private EditText editPhone;

    private LinearLayout sn_tv_address_rl;

    private EditText house_number_et;

    private RadioGroup rgGender;
    private RadioButton rbGenderWoman;
    private RadioButton rbGenderMan;

    private TextView address_poi_name_tv;

    private TextView address_detail_tv;

    /**
     * addrNum taken from the incoming bean; nothing on this page changes it, and it is copied
     * unchanged into the submitted bean.
     */
    private String addressNUm = "";

    /**
     * Taken from the incoming bean and later from any search result; it can be null if the
     * incoming bean holds none, which isVerifyPass checks for.
     */
    private String poiId = "";

    /**
     * Contact phone as received; isVerifyPass skips the pattern check when the trimmed input still
     * equals it.
     */
    private String oldPhone = "";

    public static final int SEARCH_POI_CODE = 1000;

    private TextView tvSure;

    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_address_edit;
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle("编辑地址");

        editName = (EditText) findViewById(R.id.edit_name);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        rgGender = (RadioGroup) findViewById(R.id.gender_rg);
        rbGenderWoman = findViewById(R.id.gender_woman_rb);
        rbGenderMan = findViewById(R.id.gender_man_rb);
        address_poi_name_tv = (TextView) findViewById(R.id.address_poi_name_tv);
        address_detail_tv = (TextView) findViewById(R.id.address_detail_tv);
        sn_tv_address_rl = (LinearLayout) findViewById(R.id.sn_tv_address_rl);
        house_number_et = (EditText) findViewById(R.id.house_number_et);
        tvSure = (TextView) findViewById(R.id.tv_sure);
    }

    //验证手机号码是否有效
    private boolean isValidateSuccess(String input) {
        // A 1 and then exactly ten digits must fill the whole string, so "13900001111" matches and
        // "139-0000-1111" does not.
        String regex = "1\\d{10}";
        return Pattern.compile(regex).matcher(input).matches();
    }

    /**
     * Stops at the first failed check and shows its toast. Unlike the name and address checks, the
     * phone pattern applies only when the number was changed.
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
        String newPhone = editPhone.getText().toString().trim();
        // Example: if the phone was received as "13800138000" and left as is, the pattern is
        // skipped; if it is changed to "12345", it fails with the phone toast. A stored number
        // that does not fit the pattern can thus be kept.
        if (!StringUtil.equals(oldPhone, newPhone)) {
            if (!isValidateSuccess(newPhone)) {
                TipToast.tip("请输入正确的手机号码");
                return false;
            }
        }

        if (TextUtils.isEmpty(address_poi_name_tv.getText().toString().trim())) {
            TipToast.tip("请选择地址");
            return false;
        }
        if (TextUtils.isEmpty(address_detail_tv.getText().toString().trim())) {
            TipToast.tip("请选择地址");
            return false;
        }
        // The null test is needed here because updateView assigns poiId straight from the incoming
        // bean.
        if (poiId == null || TextUtils.isEmpty(poiId.trim())) {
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
                // Done clears focus and hides the keyboard; any other action returns false for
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

    private void handlerIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras or without a bean, the form stays blank and addressNUm and oldPhone stay
        // empty strings.
        if (bundle != null) {
            SnTVAddressBean addressBean = bundle.getParcelable("BUNDLE_EDIT_ADDRESS_KEY");
            if (addressBean != null) {
                addressNUm = addressBean.getAddrNum();
                oldPhone = addressBean.getContactPhone();
                updateView(addressBean);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBar(R.color.white);
        super.onCreate(savedInstanceState);
        initView();
        // handlerIntent must follow initView because updateView writes into the views that
        // initView binds.
        handlerIntent();
        setListener();
    }

    @Override
    public SnTVAddressEditPresenter createPresenter() {
        return new SnTVAddressEditPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Both buttons return early when ClickUtils.isFastClick reports true, so such taps neither
        // open a search nor submit.
        if (v.getId() == R.id.sn_tv_address_rl) {
            //点击搜索按钮
            if (ClickUtils.isFastClick()) {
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
                int getId = rgGender.getCheckedRadioButtonId();
                // Uses the same codes that updateView reads: woman "3", man "2", none checked "1".
                // An address saved with "1" therefore comes back with both buttons unchecked.
                bean.setGender(getId == R.id.gender_woman_rb ? "3" : getId == R.id.gender_man_rb ? "2" : "1");
                bean.setAddrNum(addressNUm);
                bean.setPoiId(poiId);
                bean.setPoiName(address_poi_name_tv.getText().toString());
                bean.setAddress(address_detail_tv.getText().toString());
                // Sent as "0" on every edit, whatever the incoming bean held.
                bean.setCurrentUseLabel("0");
                bean.setContactPhone(editPhone.getText().toString());
                bean.setContactName(editName.getText().toString());
                bean.setHouseNumber(house_number_et.getText().toString());
                getPresenter().editAddress(bean);
            }
        }
    }

    /**
     * Only a RESULT_OK from the search request updates the POI; a cancelled search keeps the
     * pre-filled one.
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

    private void showPoiAddressDetail(PoiInfoBean poiInfoBean) {
        // Replaces poiId and both labels with the picked POI and makes the POI name label visible.
        poiId = poiInfoBean.getPoiId();
        address_poi_name_tv.setText(StringUtil.getNotNullStr(poiInfoBean.getPoiName()));
        address_poi_name_tv.setVisibility(View.VISIBLE);
        address_detail_tv.setText(StringUtil.getNotNullStr(poiInfoBean.getAddress()));
    }

    /**
     * Accepts any object but acts only on a SnTVAddressBean. Empty name, phone and house number
     * leave those fields as the layout defines them, and an empty gender leaves the radio group
     * untouched.
     */
    private void updateView(Object obj) {
        if (obj instanceof SnTVAddressBean) {
            SnTVAddressBean addressBean = (SnTVAddressBean) obj;
            if (!TextUtils.isEmpty(addressBean.getContactName())) {
                editName.setText(addressBean.getContactName());
            }
            if (!TextUtils.isEmpty(addressBean.getContactPhone())) {
                editPhone.setText(addressBean.getContactPhone());
            }
            if (!TextUtils.isEmpty(addressBean.getHouseNumber())) {
                house_number_et.setText(addressBean.getHouseNumber());
            }
            String sex = addressBean.getGender();
            if (!TextUtils.isEmpty(sex)) {
                if (sex.equals("3")) {
                    rbGenderWoman.setChecked(true);
                } else if (sex.equals("2")) {
                    rbGenderMan.setChecked(true);
                } else {
                    // Any code other than "3" or "2" unchecks both buttons.
                    rbGenderWoman.setChecked(false);
                    rbGenderMan.setChecked(false);
                }
            }
            //编辑详细地址
            poiId = addressBean.getPoiId();
            // An empty POI name hides its label, and that label's empty text makes isVerifyPass
            // reject the form until a search result fills it.
            if (!TextUtils.isEmpty(addressBean.getPoiName())) {
                address_poi_name_tv.setText(addressBean.getPoiName());
                address_poi_name_tv.setVisibility(View.VISIBLE);
            } else {
                address_poi_name_tv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(addressBean.getAddress())) {
                address_detail_tv.setText(addressBean.getAddress());
                address_detail_tv.setVisibility(View.VISIBLE);
            } else {
                // An empty address keeps the label blank with a hint, so isVerifyPass rejects the
                // form until a POI is picked.
                address_detail_tv.setHint("请选择小店收货地址");
            }
        }
    }

    @Override
    public void showView(final int what, final Object obj) {
        // Posted with runOnUiThread so the presenter may report from any thread. Only code 1001 is
        // handled, and it returns RESULT_OK to the caller before finishing.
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
