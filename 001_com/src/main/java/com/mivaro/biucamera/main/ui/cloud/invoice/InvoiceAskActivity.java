/*
 * Lets the user request an electronic invoice for a paid cloud order, or request a reissue when
 * earlier invoice details are passed in. actionStart packs the order fields and any earlier title,
 * tax number and content type into the Intent, and getIntentData reads them back under the same
 * keys. iniView pre-fills the form and preselects the options. Every click handler and text
 * watcher then runs btnClickableCheck, which decides whether the submit button is enabled. A valid
 * tap goes through invoiceBtnCheck and checkRepeat to openInvoiceReq, whose result is shown in a
 * dialog; askInvoiceReq is a separate request sent through BiuSdkManager.
 */
package com.mivaro.biucamera.main.ui.cloud.invoice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method handles all six clickable views, telling them apart by object identity with
 * the fields found in iniView.
 */
public class InvoiceAskActivity extends BiuCameraBaseActivity implements View.OnClickListener {
    private final static String TAG = InvoiceAskActivity.class.getSimpleName();
    /**
     * Set once in iniView: 1 when an earlier tax number was passed in, otherwise 0. checkRepeat
     * compares it with titleSecondCategoryFlag to see whether the title type changed.
     */
    private int titleFirstCategoryFlag;     //第一次筛选的发票抬头结果0为政府机构，1为企业单位
    /**
     * Updated on each tap of the government or business row: 0 for government, 1 for business.
     */
    private int titleSecondCategoryFlag;    //最终筛选的发票抬头结果
    private ConstraintLayout invoice_number_layout; //纳税人识别号布局
    private TextView invoice_hint_tv;       //纳税人识别号布局下边的提醒
    private LinearLayout title_gov_layout;      //政府机构的开票布局
    private LinearLayout title_business_layout; //企业单位的开票布局
    private LinearLayout content_category_layout;       //商品类别
    private LinearLayout content_detail_layout;         //商品明细
    private TextView title_gov_radio;       //政府机构开票单选框
    private TextView title_business_radio;      //企业单位开票单选框
    private TextView content_detail_radio;      //商品明细
    private TextView content_category_radio;        //商品类别
    private TextView invoice_btn;       //申请开票按钮
    private EditText invoice_title_ed;      //开票抬头输入框
    private EditText invoice_content_ed;        //识别号输入框
    private TextView invoice_title_hint_tv;     //开票抬头后的hint
    /**
     * "0" means product category and "1" means product detail. It is sent as invoiceContentType
     * and compared with first_category in checkRepeat.
     */
    private String invoice_type = "0";      //发票类型
    private ImageView invoice_info_iv;      //发票信息对话框
    private TextView bottom_dialog_close;       //对话框关闭按钮
    private TextView bottom_dialog_content_2;   //对话框具体内容
    private TextView bottom_dialog_content_3;   //对话框具体内容
    private String invoice_title;       //发票抬头
    private String invoice_number;      //发票识别号
    /**
     * Only btnClickableCheck writes this, so a tap on the submit button does nothing until the
     * title, and the tax number when shown, are non-blank.
     */
    private boolean invoice_btn_clickable = false;   //申请开票按钮是否可点击
    /**
     * The first_* fields hold the earlier invoice from the Intent. A blank first_title means a
     * first application, and a non-blank one means a reissue.
     */
    private String first_number;        //已开的发票识别号
    private String first_title;     //已开的发票抬头
    private String first_category;      //已开的发票类别
    /**
     * Limit on the weighted title length from calculate, where a char counts as 1 or 2, so for
     * example 45 Chinese characters fill it exactly.
     */
    private int maxLens = 90;
    private Button btnAsk;
    private EditText etInput;

    private String mPayAmount;
    private String mPackageName;
    private String mCreateTime;
    private String mRightsCategory;
    private String mOrderNo;
    private String mGoodsNo;
    private String mDeviceId;

    /**
     * Sends the order fields, with the trimmed etInput text as the client name, straight to
     * BiuSdkManager.cloudMallInvoicing; the params map built here is not passed on.
     */
    private void askInvoiceReq() {
        Map params = new HashMap();
        params.put("payAmount", mPayAmount);
        params.put("packageName", mPackageName);
        params.put("createTime", mCreateTime);
        params.put("rightsCategory", mRightsCategory);
        params.put("clientName", etInput.getText().toString().trim());//客户信息 姓名
        params.put("orderNo", mOrderNo);
        params.put("goodsNo", mGoodsNo);
        // The callback routes failures to askInvoiceError. It branches on invoiceStatus only when
        // responseCode is "0" and responseData is present.
        BiuSdkManager.getInstance().cloudMallInvoicing(mPayAmount,mPackageName,mCreateTime,mRightsCategory,etInput.getText().toString().trim(),mOrderNo,mGoodsNo
        ,new ICallBack(){
                    @Override
                    public void onFailed(String desc) {
                        LogX.e(TAG, "getFail :  desc : " + desc);
                        askInvoiceError();
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            LogX.d(TAG, "getSuccess : content : " + content);
                            JSONObject jsonObject = new JSONObject(content);
                            // getString and get throw JSONException when a key is missing; that is
                            // caught below and only logged, so no dialog or toast is shown in that
                            // case.
                            if ("0".equals(jsonObject.getString("responseCode")) && jsonObject.get("responseData") != null) {
                                JSONObject json = (JSONObject) jsonObject.get("responseData");
                                // Status "2" with a non-blank image URL opens InvoiceShowActivity
                                // with that URL, then closes this screen.
                                if (!StringUtil.isBlank(json.getString("invoiceImageUrl")) && "2".equals(json.getString("invoiceStatus"))) {
                                    InvoiceShowActivity.actionStart(InvoiceAskActivity.this, json.getString("invoiceImageUrl"), true);
                                    finish();
                                }else if("7".equals(json.getString("invoiceStatus"))||"8".equals(json.getString("invoiceStatus"))){
                                    displayToast("开票申请提交成功，请稍后查询电子发票");
                                    Observable.timer(2, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long along) throws Exception {
                                            EventBus.getDefault().post(new UpdateRecordList());
                                            finish();
                                        }
                                    });
                                }else {
                                    displayToast("开票失败，如有疑问请联系客服");
                                }
                            } else {
                                askInvoiceError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogX.e(TAG, e.toString());
                        }
                    }
                });
    }

    /**
     * Shows a dialog saying the system is busy. Its button closes the activity, so the user
     * returns to the previous screen instead of retrying here.
     */
    private void askInvoiceError() {
        CommonDialog.showDialog(getActivity(), "系统繁忙，请稍后再试~", "", "", "知道了", new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
                finish();
            }
        });
    }

    /**
     * The extra keys written here must match the ones read in getIntentData. macId ends up as
     * mDeviceId and is sent as deviceId. Passing a non-blank invoiceTitle makes the screen act as
     * a reissue.
     */
    public static void actionStart(Activity context, String payAmount, String packageName, String createTime, String rightsCategory, String orderNo, String goodsNo,String macId, String invoiceTitle,String invoiceNumber,String invoiceCategory) {
        Intent intent = new Intent(context, InvoiceAskActivity.class);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("packageName", packageName);
        intent.putExtra("createTime", createTime);
        intent.putExtra("rightsCategory", rightsCategory);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("goodsNo", goodsNo);
        intent.putExtra("macId", macId);
        intent.putExtra("invoice_title",invoiceTitle);
        intent.putExtra("invoice_number",invoiceNumber);
        intent.putExtra("invoice_category",invoiceCategory);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.biucamera_activity_invoice_v2);
        // The Intent data must be read before iniView, because iniView uses the first_* fields to
        // pre-fill and preselect.
        getIntentData();
        iniView();
    }

    //获取intent参数
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mPayAmount = intent.getStringExtra("payAmount");
            mPackageName = intent.getStringExtra("packageName");
            mCreateTime = intent.getStringExtra("createTime");
            mRightsCategory = intent.getStringExtra("rightsCategory");
            mOrderNo = intent.getStringExtra("orderNo");
            mGoodsNo = intent.getStringExtra("goodsNo");
            mDeviceId = intent.getStringExtra("macId");
            first_number = intent.getStringExtra("invoice_number");
            first_title = intent.getStringExtra("invoice_title");
            first_category = intent.getStringExtra("invoice_category");
        }
    }

    //初始化界面
    private void iniView() {
        // The findViewById calls and click listeners must come before the performClick calls
        // below, or those clicks would find null views or no listener.
        displayBackBtn(this);
        hideBottomLine(false);
        title_business_layout = findViewById(R.id.title_business_layout);
        title_gov_layout = findViewById(R.id.title_gov_layout);
        invoice_number_layout = findViewById(R.id.invoice_number_layout);
        invoice_hint_tv = findViewById(R.id.invoice_hint_tv);
        title_gov_radio = findViewById(R.id.title_gov_radio);
        title_business_radio = findViewById(R.id.title_business_radio);
        content_category_layout = findViewById(R.id.content_category_layout);
        content_detail_layout = findViewById(R.id.content_detail_layout);
        content_detail_radio = findViewById(R.id.content_detail_radio);
        content_category_radio = findViewById(R.id.content_category_radio);
        invoice_btn = findViewById(R.id.invoice_btn);
        invoice_title_ed = findViewById(R.id.invoice_title_ed);
        invoice_content_ed = findViewById(R.id.invoice_content_ed);
        invoice_info_iv = findViewById(R.id.invoice_info_iv);
        invoice_title_hint_tv = findViewById(R.id.invoice_title_hint);

        title_business_layout.setOnClickListener(this);
        title_gov_layout.setOnClickListener(this);
        content_category_layout.setOnClickListener(this);
        content_detail_layout.setOnClickListener(this);
        invoice_btn.setOnClickListener(this);
        invoice_info_iv.setOnClickListener(this);

        // A non-blank earlier title pre-fills the title field, sets the page title to "reissue
        // invoice" and shows the hint next to the title.
        if(!StringUtil.isBlank(first_title)){
            invoice_title_ed.setText(first_title);
            setSubPageTitle("换开发票");
            invoice_title_hint_tv.setVisibility(View.VISIBLE);
        }else {
            setSubPageTitle("申请开票");
            invoice_title_hint_tv.setVisibility(View.GONE);
        }

        //没有已开的识别号时，默认选择政府机构
        if(!StringUtil.isBlank(first_number)){
            title_business_layout.performClick();
            invoice_content_ed.setText(first_number);
            // Set after performClick so that both flags start equal. checkRepeat then treats an
            // unchanged title type as a repeat.
            titleFirstCategoryFlag = 1;
        }else {
            title_gov_layout.performClick();
            titleFirstCategoryFlag = 0;
        }
        // Any earlier category other than blank or "0" selects product detail.
        if(!StringUtil.isBlank(first_category)&&!StringUtil.equals("0",first_category)){
            content_detail_layout.performClick();
            invoice_type =  "1";
        }else {
            content_category_layout.performClick();
            invoice_type = "0";
            // A blank category is normalised to "0" so checkRepeat's StringUtil.equals comparison
            // with invoice_type ("0") can succeed.
            first_category = "0";
        }
        // Needed once here: the watchers are added afterwards, so the setText calls above did not
        // trigger the button check.
        btnClickableCheck();

        invoice_content_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // btnClickableCheck reads the field again right away, so the value set here is
                // only a first copy.
                invoice_number = s.toString().trim();
                btnClickableCheck();
            }
        });

        // Besides updating the button, this watcher cuts the title back to at most maxLens
        // weighted units.
        invoice_title_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                invoice_title = s.toString().trim();
                btnClickableCheck();
                // The cursor position is taken once, before any deletion, and the loop below keeps
                // deleting at that same position.
                int selectionStart = invoice_title_ed.getSelectionStart();
                int selectionEnd = invoice_title_ed.getSelectionEnd();
                if (!StringUtil.isBlank(invoice_title)) {
                    // Each pass removes the char just before the saved cursor until the weighted
                    // length is 90 or less. For example, 45 Chinese chars weigh 90, and typing a
                    // 46th gives 92, so one char is removed.
                    while (calculate(s.toString()) > maxLens) {
                        // 删除字符
                        s.delete(selectionStart - 1, selectionEnd);
                    }
                }
            }
        });
    }

    //计算输入字符的长度（中文及其他非ASCII字符2，ASCII字符1）
    private int calculate(String str) {
        // Returns the weighted length used by the title limit. For example, "AB中" gives 1 + 1 + 2
        // = 4.
        char[] ch = str.toCharArray();
        int temp = 0;
        for (int i = 0; i < ch.length; i++) {
            // Because the last test is ch >= 128, every char at 128 or above weighs 2, whatever
            // the two range tests give.
            if ((ch[i] >= 0x2e80 && ch[i] <= 0xfe4f) || (ch[i] >= 0xa13f && ch[i] <= 0xaa40) || ch[i] >= 128) {
                //中文
                temp = temp + 2;
            } else {
                //非中文
                temp = temp + 1;
            }
        }
        return temp;
    }

    //按钮点击事件
    @Override
    public void onClick(View v) {
        // The base class gets the click first; the view checks below then decide what this screen
        // does.
        super.onClick(v);
        // The business option shows the tax number field and its hint, then checks the button
        // again, since the tax number is now required as well.
        if(v == title_business_layout){
            invoice_hint_tv.setVisibility(View.VISIBLE);
            invoice_number_layout.setVisibility(View.VISIBLE);
            title_business_radio.setBackgroundResource(R.drawable.radio_checked);
            title_gov_radio.setBackgroundResource(R.drawable.radio_unchecked);
            // Only user taps and the initial performClick write this flag.
            titleSecondCategoryFlag = 1;
            btnClickableCheck();
        } else if(v == title_gov_layout){
            // Hiding the tax number layout also changes btnClickableCheck, openInvoiceReq and
            // checkRepeat, which all test its visibility.
            invoice_number_layout.setVisibility(View.GONE);
            invoice_hint_tv.setVisibility(View.GONE);
            title_gov_radio.setBackgroundResource(R.drawable.radio_checked);
            title_business_radio.setBackgroundResource(R.drawable.radio_unchecked);
            titleSecondCategoryFlag = 0;
            btnClickableCheck();
        } else if(v == content_category_layout){
            content_detail_radio.setBackgroundResource(R.drawable.radio_unchecked);
            content_category_radio.setBackgroundResource(R.drawable.radio_checked);
            invoice_type = "0";
        } else if(v == content_detail_layout){
            content_detail_radio.setBackgroundResource(R.drawable.radio_checked);
            content_category_radio.setBackgroundResource(R.drawable.radio_unchecked);
            invoice_type = "1";
        } else if(v == invoice_btn){
            // Taps are ignored while the button is disabled, or when ClickUtils reports a fast
            // click.
            if (invoice_btn_clickable) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                invoiceBtnCheck();
            }
        } else if(v == invoice_info_iv){
            showDialog();
        }
    }

    //检测申请开票按钮能否点击
    private void btnClickableCheck(){
        // Re-reads both fields instead of trusting the cached values, so it gives the right result
        // when called from onClick as well as from the watchers.
        invoice_number = invoice_content_ed.getText().toString().trim();
        invoice_title = invoice_title_ed.getText().toString().trim();
        // Uses the layout's visibility as the sign of which title type is chosen: business needs a
        // title and a tax number, government needs only a title.
        if(invoice_number_layout.getVisibility() == View.VISIBLE){
            if(StringUtil.isBlank(invoice_title)||StringUtil.isBlank(invoice_number)){
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_negative);
                invoice_btn_clickable =false;
            } else {
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_positive);
                invoice_btn_clickable = true;
            }
        } else {
            if(StringUtil.isBlank(invoice_title)){
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_negative);
                invoice_btn_clickable =false;
            } else {
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_positive);
                invoice_btn_clickable = true;
            }
        }
    }

    //发票信息弹框
    public void showDialog() {
        // Builds a new bottom sheet on each call, reusing the bottom_dialog_* fields, and fills in
        // the two explanation lines.
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.biucamera_activity_invoice_bottom_dialog, null);
        bottom_dialog_close = view.findViewById(R.id.bottom_dialog_close);
        bottom_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bottom_dialog_content_2 = view.findViewById(R.id.bottom_dialog_content_2);
        bottom_dialog_content_3 = view.findViewById(R.id.bottom_dialog_content_3);
        SpannableString spstr2 = new SpannableString("• 选择商品类别时，将显示本单商品所属类别（信息技术服务），及价格信息，发票内容为实际支付金额，不含虚拟资产、优惠等扣减金额。");
        // Characters 4 to 7 of each line are bolded: "商品类别" (product category) here and "商品明细"
        // (product detail) in the second line, after the bullet, the space and "选择".
        spstr2.setSpan(new StyleSpan(Typeface.BOLD), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 加粗
        bottom_dialog_content_2.setText(spstr2);
        SpannableString spstr3 = new SpannableString("• 选择商品明细时，将显示详细商品名称与价格信息，发票内容为实际支付金额，不含虚拟资产、优惠等扣减金额。");
        spstr3.setSpan(new StyleSpan(Typeface.BOLD), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 加粗
        bottom_dialog_content_3.setText(spstr3);
        dialog.setContentView(view);
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }


    /**
     * Must be preceded by showProgressDialog, as invoiceBtnCheck does. Every result path below
     * hides the progress dialog before showing the outcome.
     */
    private void openInvoiceReq() {
        //参数
        Map params = new HashMap();
        params.put("payAmount", mPayAmount);
        params.put("packageName", mPackageName);
        params.put("createTime", mCreateTime);
        params.put("rightsCategory", mRightsCategory);
        params.put("clientName", invoice_title);//客户信息 发票抬头
        // The tax code is sent only when the business option is shown; for a government title it
        // is an empty string, even if the hidden field still holds text.
        params.put("clientTaxCode", invoice_number_layout.getVisibility() == View.VISIBLE ? invoice_number : "");//客户信息 纳税人识别号
        // The request type is "1" (reissue) exactly when an earlier title was passed in.
        params.put("type", StringUtil.isBlank(first_title)?"0":"1");//0:开票  1:换开
        params.put("orderNo", mOrderNo);
        params.put("goodsNo", mGoodsNo);
        params.put("deviceId", mDeviceId);
        params.put("invoiceContentType", invoice_type);//发票内容类型 0:商品类别  1:商品明细

        // The JSON body is the map above, serialized with GsonUtils.
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.openInvoice, null, 10, GsonUtils.toJson(params), true, new DoNetInterFace() {

            @Override
            public void getFail(int errorNum, String errorMsg) {
                LogX.d(TAG, "code:" + errorNum + ",desc:" + errorMsg);
                hideProgressDialog();
                showFailDialog();
            }

            @Override
            public void getSuccess(String successMsg) {
                try {
                    LogX.d(TAG, "Success" + successMsg);
                    // A null body, a response code other than "0", or any parse exception all lead
                    // to the same fail dialog. Only code "0" shows the success dialog.
                    if (successMsg != null) {
                        HttpItapigBaseBean mHttpItapigBaseBean = GsonUtils.fromJsonObject(successMsg, HttpItapigBaseBean.class);
                        if (StringUtil.equals(mHttpItapigBaseBean.getResponseCode(), "0")) {
                            hideProgressDialog();
                            showSuccessDialog();
                        } else {
                            hideProgressDialog();
                            showFailDialog();
                        }
                    } else {
                        hideProgressDialog();
                        showFailDialog();
                    }
                } catch (Exception e) {
                    hideProgressDialog();
                    showFailDialog();
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    //申请开票失败弹框
    private void showFailDialog() {
        // Shows a busy message and leaves the screen open, so the user can edit the form and
        // submit again.
        CommonDialog.showDialog(mContext, "系统繁忙，请稍后重试", "", "", "知道了", new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
            }
        });
    }

    //申请开票成功弹框
    private void showSuccessDialog() {
        // Confirms that the application was submitted and that the invoice will be issued within
        // 48 hours. Closing the dialog finishes the activity.
        CommonDialog.showDialog(mContext, "开票申请已提交，48小时内为您开票", "", "", "知道了", new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
                finish();
            }
        });
    }

    //检测相同信息
    private boolean checkRepeat(){
        // Returns true only when nothing differs from the earlier invoice: the same title, the
        // same tax number (checked only when its field is shown), the same content type and the
        // same title type. Any difference allows the request.
        if(!StringUtil.equals(invoice_title,first_title)){
            return false;
        }else {
            if(!StringUtil.equals(invoice_number,first_number)&&invoice_number_layout.getVisibility()==View.VISIBLE){
                return false;
            }else{
                if(!StringUtil.equals(invoice_type,first_category)){
                    return false;
                }else {
                    if(titleFirstCategoryFlag != titleSecondCategoryFlag){
                        return false;
                    }else {
                        return true;
                    }
                }
            }
        }
    }

    //检测发票信息是否有效
    private void invoiceBtnCheck(){
        // The tax number is validated only when the business option is shown and the field is
        // non-blank. Otherwise only the repeat check applies.
        if(invoice_number_layout.getVisibility() == View.VISIBLE && !StringUtil.isBlank(invoice_number)){
            // matches() requires the whole value to be digits or uppercase letters, so "91abc"
            // fails because of the lowercase letters.
            Pattern pattern = Pattern.compile("[0-9A-Z]*");
            // Matches one char repeated over the whole value, 15 to 20 times in total. For
            // example, fifteen "1"s match and are rejected.
            Pattern pattern2 = Pattern.compile("([0-9A-Z])\\1{14,19}");
            Matcher matcher1 = pattern.matcher(invoice_number);
            Matcher matcher2 = pattern2.matcher(invoice_number);
            int tfsNumber = invoice_number.length();
            LogX.e(TAG,String.valueOf(tfsNumber));
            // The length is checked first, so a value of the wrong length gets only the length
            // toast, even if it also has bad characters.
            if(tfsNumber<15||tfsNumber>20){
                Toast.makeText(mContext,"纳税人识别号应为15-20位",Toast.LENGTH_SHORT).show();
            }else if (!matcher1.matches()) {
                Toast.makeText(mContext,"纳税人识别号应不包含非法字符",Toast.LENGTH_SHORT).show();
            }else if(matcher2.matches()){
                Toast.makeText(mContext,"纳税人识别号不可全部相同",Toast.LENGTH_SHORT).show();
            }else {
                // Only a valid tax number reaches the repeat check, and only a changed request
                // gets sent.
                if(checkRepeat()){
                    Toast.makeText(mContext,"不可与已开具的发票信息完全一致",Toast.LENGTH_SHORT).show();
                }else {
                    showProgressDialog();
                    openInvoiceReq();
                }
            }
        }else {
            // The government path skips tax number validation; checkRepeat ignores the hidden
            // number but still compares the title, the content type and the title type.
            if(checkRepeat()){
                Toast.makeText(mContext,"不可与已开具的发票信息完全一致",Toast.LENGTH_SHORT).show();
            }else {
                showProgressDialog();
                openInvoiceReq();
            }
        }
    }
}
