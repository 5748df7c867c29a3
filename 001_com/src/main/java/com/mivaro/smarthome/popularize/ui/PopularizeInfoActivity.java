/*
 * Lets a promoter confirm a job number and a region, both received through the intent, and the
 * region can be changed through SelectRegionActivity. Depending on the create_or_modify extra,
 * confirm either creates a QR code or changes the promoter's region. Creation returns the QR code
 * directly, while a modification is followed by a query for the current code. Either way, a
 * successful result opens QrCodePopularizeActivity with the job number, region and code, then
 * closes this screen. The single task field holds the most recently started request, which
 * onDestroy cancels.
 */
package com.mivaro.smarthome.popularize.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.http.BaseResponse;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.userpromotion.bean.CreateQrCodeBean;
import com.mivaro.smarthome.userpromotion.bean.GetQrCodeBean;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

public class PopularizeInfoActivity extends MyBaseActivity {
    /**
     * Request code used to recognise the region picker's result in onActivityResult.
     */
    private final int REQUEST_CODE_SELECT_REGION = 1000;
    public final static String IS_CREATE = "create_qrcode";//创建二维码
    public final static String IS_MODIFY = "modify_qrcode";//修改二维码对应的推广员地区
    public final static String INTENT_IS_CREATE_OR_MODIFY = "create_or_modify";//创建或修改二维码
    public final static String INTENT_JOB_NUMBER = "get_job_number";
    public final static String INTENT_GET_SELECTED_REGION = "get_selected_region";
    public final static String INTENT_GET_SELECTED_REGION_ID = "get_selected_region_id";
    public final static String INTENT_QR_CODE = "get_qr_code";


    private TextView tvConfirm, tvSelectedRegion, tvJobNumber;
    private LinearLayout llSelectRegion;

    private String jobNumber; //工号
    private String selectedRegion; //所选择的地区名
    /**
     * Stays null until supplied by the intent or by the picker; confirm refuses to send a request
     * without it.
     */
    private String regionId; //所选择的地区Id
    /**
     * Reassigned by each request in the modify-then-query chain, so only the latest request can be
     * cancelled.
     */
    private MyNetWorkWithJsonParamsTask task;
    /**
     * Set from either the create response or the query response just before toQrActivity reads it.
     */
    private String qrCode; //二维码信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_popularize);

        initView();

        initData();
    }

    /**
     * Only fills in the fields and views. When an extra is missing or empty, the view keeps
     * whatever text the layout gave it, and the confirm check compares that text against the
     * placeholder.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            jobNumber = intent.getStringExtra(INTENT_JOB_NUMBER);
            selectedRegion = intent.getStringExtra(INTENT_GET_SELECTED_REGION);
            regionId = intent.getStringExtra(INTENT_GET_SELECTED_REGION_ID);

            if (!TextUtils.isEmpty(jobNumber)) {
                tvJobNumber.setText(jobNumber);
            }
            if (!TextUtils.isEmpty(selectedRegion)) {
                tvSelectedRegion.setText(selectedRegion);
            }
        }

    }

    private void initView() {

        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time from the launching intent; an empty or unknown value makes
                // the button do nothing.
                String createOrModify = getIntent().getStringExtra(INTENT_IS_CREATE_OR_MODIFY);
                if (!TextUtils.isEmpty(createOrModify)) {
                    switch (createOrModify) {
                        case IS_CREATE:
                            // Both branches need the same three things: a region shown in place of
                            // the placeholder text, a region id and a job number. If any is
                            // missing, the placeholder text is shown as a toast.
                            if (tvSelectedRegion.getText().toString().equals(getString(R.string.app_popularize_please_select_region)) || TextUtils.isEmpty(regionId) || TextUtils.isEmpty(jobNumber)) {
                                TipToast.tip(getString(R.string.app_popularize_please_select_region));
                            } else {
                                createQrCode(jobNumber, regionId);
                            }
                            break;
                        case IS_MODIFY:
                            if (tvSelectedRegion.getText().toString().equals(getString(R.string.app_popularize_please_select_region)) || TextUtils.isEmpty(regionId) || TextUtils.isEmpty(jobNumber)) {
                                TipToast.tip(getString(R.string.app_popularize_please_select_region));
                            } else {
                                modifyPromoterInfo(jobNumber, regionId);
                            }
                            break;
                    }
                }

            }
        });
        tvSelectedRegion = (TextView) findViewById(R.id.tv_selected_region);
        tvJobNumber = (TextView) findViewById(R.id.tv_job_number);
        displayBackBtn(this);
        llSelectRegion = (LinearLayout) findViewById(R.id.ll_select_region);
        llSelectRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SelectRegionActivity.class);
                // Passes the current name and id so the picker can start from the present choice;
                // the placeholder text is never sent as a name.
                if (!tvSelectedRegion.getText().toString().trim().equals(getString(R.string.app_popularize_please_select_region)))
                    intent.putExtra(INTENT_GET_SELECTED_REGION, tvSelectedRegion.getText().toString().trim());
                if (!TextUtils.isEmpty(regionId)) {
                    intent.putExtra(INTENT_GET_SELECTED_REGION_ID, regionId);
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_REGION);
            }
        });
    }


    //生成二维码
    private void createQrCode(String jobNumber, String regionId) {
        CreateQrCodeBean createQrCodeBean = new CreateQrCodeBean();
        createQrCodeBean.setAreaId(regionId);
        createQrCodeBean.setPersonNo(jobNumber);
        String json = GsonUtils.toJson(createQrCodeBean);
        // Posts a JSON body built from the region id and the job number. Success means code "0"
        // plus a non-empty data string, and that string is the QR code itself.
        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.CREATE_QR_CODE, null, 2, json, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String data) {
                LogX.e("System", data);
                try {
                    BaseResponse<String> baseResponse = (BaseResponse<String>) GsonUtils.fromJson(data, new TypeToken<BaseResponse<String>>() {
                    }.getType());
                    if (baseResponse == null || baseResponse.getCode() == null || !"0".equals(baseResponse.getCode())) {
                        TipToast.tip(R.string.app_popularize_create_qrcode_fail);
                    } else {
                        if (!TextUtils.isEmpty(baseResponse.getData())) {
                            qrCode = baseResponse.getData();
                            toQrActivity();
                        } else {
                            TipToast.tip(R.string.app_popularize_create_qrcode_fail);
                        }
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed ends in the same failure toast as a non-"0"
                    // code.
                    TipToast.tip(R.string.app_popularize_create_qrcode_fail);
                }
            }

            @Override
            public void getFail(int resultcode, String data) {
                TipToast.tip(R.string.app_popularize_create_qrcode_fail);
            }
        });
        task.execute();
    }

    //修改推广员数据
    private void modifyPromoterInfo(String jobNumber, String regionId) {
        // Sends the same two fields as createQrCode, but to the modify endpoint. Its response
        // carries no QR code, so a success is followed by a query.
        CreateQrCodeBean modifyBean = new CreateQrCodeBean();
        modifyBean.setAreaId(regionId);
        modifyBean.setPersonNo(jobNumber);
        String json = GsonUtils.toJson(modifyBean);

        task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.MODIFY_PROMOTER_INFO, null, 2, json, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String data) {
                LogX.e("System", data);
                try {
                    BaseResponse<String> baseResponse = (BaseResponse<String>) GsonUtils.fromJson(data, new TypeToken<BaseResponse<String>>() {
                    }.getType());
                    if (baseResponse == null || baseResponse.getCode() == null || !"0".equals(baseResponse.getCode())) {
                        TipToast.tip(R.string.app_popularize_modify_fail);
                    } else {
                        TipToast.tip(R.string.app_popularize_modify_success);
                        // Passes the activity's field, which equals the argument here because
                        // confirm always passes the field.
                        queryQrCode(PopularizeInfoActivity.this.jobNumber);
                    }
                } catch (Exception e) {
                    TipToast.tip(R.string.app_popularize_modify_fail);
                }
            }

            @Override
            public void getFail(int resultcode, String data) {
                TipToast.tip(R.string.app_popularize_modify_fail);
            }
        });
        task.execute();
    }

    //查询二维码
    private void queryQrCode(String jobNumber) {
        // The job number goes as the personNo query parameter, with an empty body.
        String url = SmartHomeUrlsShCssWeb.QUERY_QR_CODE + "?personNo=" + jobNumber;
        task = new MyNetWorkWithJsonParamsTask(url, null, 2, "", true, new DoNetInterFace() {
            @Override
            public void getSuccess(String data) {
                LogX.e("System", "查询二维码" + data);
                try {
                    GetQrCodeBean getQrCodeBean = GsonUtils.fromJson(data, GetQrCodeBean.class);
                    // A null response or a null code throws here and is caught, giving the same
                    // failure toast as a non-"0" code.
                    if (getQrCodeBean.getCode().equals("0") && getQrCodeBean.getData() != null) {
                        if (!TextUtils.isEmpty(getQrCodeBean.getData().getQrCode())) {
                            qrCode = getQrCodeBean.getData().getQrCode();
                            toQrActivity();
                        } else {
                            TipToast.tip(R.string.app_popularize_get_qrcode_fail);
                        }
                    } else {
                        TipToast.tip(R.string.app_popularize_get_qrcode_fail);
                    }
                } catch (Exception e) {
                    TipToast.tip(R.string.app_popularize_get_qrcode_fail);
                }
            }

            @Override
            public void getFail(int resultcode, String data) {
                TipToast.tip(R.string.app_popularize_get_qrcode_fail);
            }

        }) {
            // 查询请求改用方法 0 发送
            @Override
            public int getMethod() {
                return 0;
            }
        };
        task.execute();
    }

    private void toQrActivity() {
        // The region name is forwarded unless the view still shows the placeholder. The job number
        // is taken from the view's text, not from the field.
        Intent intent = new Intent(mContext, QrCodePopularizeActivity.class);
        if (!tvSelectedRegion.getText().toString().trim().equals(getString(R.string.app_popularize_please_select_region)))
            intent.putExtra(INTENT_GET_SELECTED_REGION, tvSelectedRegion.getText().toString().trim());
        intent.putExtra(INTENT_JOB_NUMBER, tvJobNumber.getText().toString().trim());
        if (!TextUtils.isEmpty(qrCode)) {
            intent.putExtra(INTENT_QR_CODE, qrCode);
        }
        // The region id is added even when it is null.
        intent.putExtra(INTENT_GET_SELECTED_REGION_ID, regionId);
        startActivity(intent);
        // finish() removes this screen, so going back from the QR screen does not return to this
        // form.
        finish();
    }

    //接收选择地区的返回数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled pick leaves the shown region and regionId
        // unchanged.
        if (-1 == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_REGION:
                    if (data != null) {
                        selectedRegion = data.getStringExtra(INTENT_GET_SELECTED_REGION);
                        // The view text and regionId change only when a non-empty name comes back,
                        // which keeps the shown region and its id in step.
                        if (!TextUtils.isEmpty(selectedRegion)) {
                            tvSelectedRegion.setText(selectedRegion);
                            regionId = data.getStringExtra(INTENT_GET_SELECTED_REGION_ID);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest request and drops the reference. Earlier requests in the
        // modify-then-query chain have already finished by then, because each query starts only
        // inside the previous request's success callback.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
