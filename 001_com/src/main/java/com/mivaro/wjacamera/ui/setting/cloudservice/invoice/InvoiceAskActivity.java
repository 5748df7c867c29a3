/*
 * Collects invoice details for one paid order and submits them: a title, a taxpayer number when
 * the business title kind is chosen, and whether the invoice lists the goods category or the
 * detail. actionStart packs the order and any earlier invoice into extras, onCreate reads them
 * through getIntentData and then iniView prefills the form and simulates clicks to set the radio
 * state. Text watchers and onClick keep the apply button's enabled state current through
 * btnClickableCheck. A button tap runs invoiceBtnCheck, then checkRepeat, then openInvoiceReq,
 * whose callbacks end in a success or failure dialog. The fields invoice_type,
 * titleFirstCategoryFlag, titleSecondCategoryFlag and invoice_number_layout's visibility are
 * shared between these steps.
 */
package com.mivaro.wjacamera.ui.setting.cloudservice.invoice;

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
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.ui.base.RootActivity;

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
 * A screen that doubles as first application and reissue; the mode depends only on whether an
 * earlier invoice title arrived in the extras.
 */
public class InvoiceAskActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = InvoiceAskActivity.class.getSimpleName();

    //政府、事业抬头布局、抬头隐藏布局
    private LinearLayout title_business_layout;
    private LinearLayout title_gov_layout;

    /**
     * Whether this row is visible decides if the number is required for the button, validated,
     * compared in checkRepeat and sent in the request, so its visibility works as the
     * business-or-government state.
     */
    private ConstraintLayout invoice_number_layout;
    private TextView invoice_hint_tv;

    //内容明细、内容类别布局
    private LinearLayout content_detail_layout;
    private LinearLayout content_category_layout;

    //政府、事业抬头流光圈
    private TextView title_gov_radio;
    private TextView title_business_radio;
    //内容明细、内容类别流光圈
    private TextView content_detail_radio;
    private TextView content_category_radio;

    //申请发票按钮
    private TextView invoice_btn;

    //发票信息输入框
    private EditText invoice_title_ed;
    private EditText invoice_content_ed;

    //发票信息
    private String invoice_type = "0";

    //申请按钮是否可点击的标志
    private boolean invoice_btn_clickable = false;

    //发票信息
    private String invoice_title;
    /**
     * Both strings are reloaded from the edit texts by btnClickableCheck, so they match the
     * on-screen text after any watcher or title click.
     */
    private String invoice_number;

    private Button btnAsk;
    private EditText etInput;
    /**
     * Limit in the weighted units of calculate, where ASCII counts 1 and other characters 2; 90
     * allows for example 90 ASCII letters or 45 Chinese characters.
     */
    private int maxLens = 90;
    private TextView invoice_title_hint_tv;
    private ImageView invoice_info_iv;

    //入参
    private String mPayAmount;//实际付款金额
    private String mPackageName;//套餐包名称
    private String mCreateTime;//订单创建时间
    private String mRightsCategory;//权益类型
    private String mOrderNo;//订单号
    private String mGoodsNo;//商品编码
    private String mDeviceId;//设备id
    private TextView bottom_dialog_close;
    private TextView bottom_dialog_content_2;
    private TextView bottom_dialog_content_3;
    /**
     * 1 when the earlier invoice had a taxpayer number (business title), otherwise 0; set once in
     * iniView and compared with the current choice in checkRepeat.
     */
    private int titleFirstCategoryFlag;
    /**
     * Current title kind, 1 for business and 0 for government, written only by the title clicks in
     * onClick.
     */
    private int titleSecondCategoryFlag;
    /**
     * Values of the invoice being replaced, read from the extras; first_category is rewritten to
     * "0" in iniView when blank or "0".
     */
    private String first_title;
    private String first_number;
    private String first_category;


    /**
     * Each argument goes into an extra whose key getIntentData reads back; the device id travels
     * under "macId" and lands in mDeviceId.
     */
    public static void actionStart(Activity activity, String payAmount, String packageName, String createTime,
                                   String rightsCategory, String orderNo, String goodsNo,
                                   String macId, String invoice_title, String invoice_number, String invoice_category) {
        Intent intent = new Intent(activity, InvoiceAskActivity.class);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("packageName", packageName);
        intent.putExtra("createTime", createTime);
        intent.putExtra("rightsCategory", rightsCategory);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("goodsNo", goodsNo);
        intent.putExtra("macId", macId);
        intent.putExtra("invoice_title", invoice_title);
        intent.putExtra("invoice_number", invoice_number);
        intent.putExtra("invoice_category", invoice_category);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);//修改状态栏颜色为白色
        setContentView(R.layout.wjacamera_invoice_ask_v2);
        // Must run before iniView, which branches on the first_* fields this fills.
        getIntentData();
        //页面UI
        iniView();
    }

    /**
     * A missing extra leaves its field null; later code only tests these with StringUtil helpers.
     */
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

    /**
     * view初始化，根据上个界面的状态来处理相关数值，以及加载事件
     */
    private void iniView() {
        //公共头部，返回按钮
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

        // Listeners are attached before the performClick calls below, so those calls run onClick
        // and set radios, row visibility and titleSecondCategoryFlag as a real tap would.
        title_business_layout.setOnClickListener(this);
        title_gov_layout.setOnClickListener(this);
        content_category_layout.setOnClickListener(this);
        content_detail_layout.setOnClickListener(this);
        invoice_btn.setOnClickListener(this);
        invoice_info_iv.setOnClickListener(this);

        // A non-blank earlier title means reissue: the title is prefilled, the page is titled for
        // reissue and the hint is shown; openInvoiceReq then sends type "1".
        if (!StringUtil.isBlank(first_title)) {
            invoice_title_ed.setText(first_title);
            setSubPageTitle("换开发票");
            invoice_title_hint_tv.setVisibility(View.VISIBLE);
        } else {
            setSubPageTitle("申请开票");
            invoice_title_hint_tv.setVisibility(View.GONE);
        }
        // With an earlier number the business kind is selected and both flags become 1; otherwise
        // the government kind is selected and both become 0, so checkRepeat sees no kind change
        // until the user taps.
        if (!StringUtil.isBlank(first_number)) {
            title_business_layout.performClick();
            // This text is set before the number watcher is attached, so no watcher fires; the
            // explicit btnClickableCheck call below reads it from the field instead.
            invoice_content_ed.setText(first_number);
            titleFirstCategoryFlag = 1;
        } else {
            title_gov_layout.performClick();
            titleFirstCategoryFlag = 0;
        }
        // Example: first_category "1" selects detail and invoice_type "1"; null or "0" selects
        // category, and first_category is normalised to "0" so checkRepeat compares "0" with "0"
        // rather than with null.
        if (!StringUtil.isBlank(first_category) && !StringUtil.equals("0", first_category)) {
            content_detail_layout.performClick();
            invoice_type = "1";
        } else {
            content_category_layout.performClick();
            invoice_type = "0";
            first_category = "0";
        }

        //按钮是否可以点击的校验
        btnClickableCheck();

        //识别号文本变化
        invoice_content_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                invoice_number = s.toString().trim();
                btnClickableCheck();
            }
        });

        //发票抬头文本变化，超出长度限制时删除光标前的字符
        invoice_title_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed title and refreshes the button before trimming any excess, so
                // the button check may see a title that is cut shortly after.
                invoice_title = s.toString().trim();
                btnClickableCheck();
                // The cursor positions are read once; while the weighted length exceeds maxLens,
                // text just before the captured cursor position is removed. A blank title skips
                // the trim.
                int selectionStart = invoice_title_ed.getSelectionStart();
                int selectionEnd = invoice_title_ed.getSelectionEnd();
                if (!StringUtil.isBlank(invoice_title)) {
                    while (calculate(s.toString()) > maxLens) {
                        s.delete(selectionStart - 1, selectionEnd);
                    }
                }
            }
        });
    }

    // 计算字符串长度 （非ASCII字符按两个字符计算）
    private int calculate(String str) {
        char[] temp = str.toCharArray();
        int n = 0;
        for (int i = 0; i < temp.length; i++) {
            if (temp[i] >= 0x2E80 && temp[i] <= 0xFE4F || temp[i] >= 0xA13F && temp[i] <= 0xAA40
                    || temp[i] >= 0x80) {
                n = n + 2;
            } else {
                n++;
            }
        }
        return n;
    }

    /**
     * 申请发票按钮是否可点击的校验
     */
    private void btnClickableCheck() {
        // Reads the edit texts directly instead of trusting the watcher fields, so calls from
        // onClick and iniView also see current text.
        invoice_number = invoice_content_ed.getText().toString().trim();
        invoice_title = invoice_title_ed.getText().toString().trim();

        // With the number row shown both title and number must be non-blank; with it hidden only
        // the title counts. The drawable and invoice_btn_clickable are always changed together.
        if (invoice_number_layout.getVisibility() == View.VISIBLE) {
            if (!StringUtil.isBlank(invoice_title) && !StringUtil.isBlank(invoice_number)) {
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_positive);
                invoice_btn_clickable = true;
            } else {
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_negative);
                invoice_btn_clickable = false;
            }
        } else {
            if (!StringUtil.isBlank(invoice_title)) {
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_positive);
                invoice_btn_clickable = true;
            } else {
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_negative);
                invoice_btn_clickable = false;
            }
        }
    }

    /**
     * Number checks run only when the row is visible and the number is non-blank, and stop at the
     * first failure in this order: length, characters, all identical. Example: "12345" fails on
     * length before the other checks.
     */
    private void invoiceBtnCheck() {
        if (invoice_number_layout.getVisibility() == View.VISIBLE && !StringUtil.isBlank(invoice_number)) {
            // matches() needs the whole string to fit, so only digits and uppercase letters pass;
            // "91abc..." fails because of the lowercase letters.
            Pattern pattern = Pattern.compile("[0-9A-Z]*");
            Matcher matcher = pattern.matcher(invoice_number);
            int length = invoice_number.length();
            // The backreference repeats the first character 14 to 19 more times, so a full match
            // means 15 to 20 copies of one character, such as fifteen "1"s.
            Pattern pattern2 = Pattern.compile("([0-9A-Z])\\1{14,19}");
            Matcher matcher2 = pattern2.matcher(invoice_number);
            LogX.e(TAG, String.valueOf(length));
            if (!(length >= 15 && length <= 20)) {
                Toast.makeText(mContext, "纳税人识别号应为15-20位", Toast.LENGTH_SHORT).show();
                return;
            } else if (!matcher.matches()) {
                Toast.makeText(mContext, "纳税人识别号应不包含非法字符", Toast.LENGTH_SHORT).show();
                return;
            } else if (matcher2.matches()) {
                Toast.makeText(mContext, "纳税人识别号不可全部相同", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The repeat check runs after validation; the progress dialog opened here is hidden by
        // every branch of openInvoiceReq's callbacks.
        if (checkRepeat()) {
            Toast.makeText(mContext, "不可与已开具的发票信息完全一致", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog();
            openInvoiceReq();
        }
    }

    /**
     * Returns true only when title, number (while its row is visible), content type and title kind
     * all match the earlier invoice; the first difference returns false and allows the request.
     */
    private boolean checkRepeat() {
        if (!StringUtil.equals(invoice_title,first_title)) {
            return false;
        }
        // With the government kind selected the row is hidden, so leftover number text cannot make
        // the request count as different.
        if (!StringUtil.equals(invoice_number,first_number) && invoice_number_layout.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (!StringUtil.equals(invoice_type,first_category)) {
            return false;
        }
        // Catches a switch of title kind alone: moving from business to government with the same
        // title hides the row and skips the number check, but flags 1 and 0 differ, so false is
        // returned.
        if (titleFirstCategoryFlag != titleSecondCategoryFlag) {
            return false;
        }
        return true;
    }

    /**
     * Closes the page once the alert's button is pressed.
     */
    private void askInvoiceError() {
        displayAlertDialog("系统繁忙，请稍后再试~", "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts order fields plus the name from etInput to POST_ASK_INVOICE through executeTask, and
     * branches on invoiceStatus in the reply.
     */
    private void askInvoiceReq() {
        Map<String, String> data = new HashMap<>();
        data.put("payAmount", mPayAmount);
        data.put("packageName", mPackageName);
        data.put("createTime", mCreateTime);
        data.put("rightsCategory", mRightsCategory);
        data.put("clientName", etInput.getText().toString().trim());
        data.put("orderNo", mOrderNo);
        data.put("goodsNo", mGoodsNo);
        String params = GsonUtils.toJson(data);
        executeTask(new MyNetWorkWithJsonParamsTask(WJACameraUrl.POST_ASK_INVOICE, null, 8, params, true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                LogX.e(TAG, "getFail : code : " + code + " desc : " + desc);
                askInvoiceError();
            }

            @Override
            public void getSuccess(String content) {
                LogX.d(TAG, "getSuccess : content : " + content);
                try {
                    JSONObject object = new JSONObject(content);
                    // Only code "0" with a data object is handled further; any other code goes to
                    // askInvoiceError.
                    if ("0".equals(object.getString("code")) && object.get("data") != null) {
                        JSONObject dataObject = (JSONObject) object.get("data");
                        // invoiceStatus "2" with a non-blank image URL opens InvoiceShowActivity
                        // and closes this page; statuses other than "7" and "8" show the failure
                        // toast; "7" or "8" show the submitted toast and start the delayed close.
                        if (!StringUtil.isBlank(dataObject.getString("invoiceImageUrl"))
                                && "2".equals(dataObject.getString("invoiceStatus"))) {
                            InvoiceShowActivity.actionStart(InvoiceAskActivity.this,
                                    dataObject.getString("invoiceImageUrl"), true);
                            finish();
                        } else if (!"7".equals(dataObject.getString("invoiceStatus"))
                                && !"8".equals(dataObject.getString("invoiceStatus"))) {
                            displayToast("开票失败，如有疑问请联系客服");
                        } else {
                            displayToast("开票申请提交成功，请稍后查询电子发票");
                            //延迟2秒后刷新记录列表并关闭页面
                            Observable.timer(2L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    // Skips both the event and finish when the page is already
                                    // closing within the two seconds.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    EventBus.getDefault().post(new UpdateRecordList());
                                    finish();
                                }
                            });
                        }
                    } else {
                        askInvoiceError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogX.e(TAG, e.toString());
                }
            }
        }));
    }

    /**
     * Builds the JSON body for the openInvoice endpoint: type is "0" for a first application and
     * "1" when an earlier title exists, and invoiceContentType carries invoice_type.
     */
    private void openInvoiceReq() {

        Map<String, String> data = new HashMap<>();
        data.put("payAmount", mPayAmount);
        data.put("packageName", mPackageName);
        data.put("createTime", mCreateTime);
        data.put("rightsCategory", mRightsCategory);
        data.put("clientName", invoice_title);
        // The number is sent only while its row is shown; a government title sends none.
        data.put("clientTaxCode", invoice_number_layout.getVisibility() == View.VISIBLE ? invoice_number : "");
        data.put("type", StringUtil.isBlank(first_title)?"0":"1");
        data.put("orderNo", mOrderNo);
        data.put("goodsNo", mGoodsNo);
        data.put("deviceId",mDeviceId);
        data.put("invoiceContentType",invoice_type);
        // Every callback branch hides the progress dialog before showing a result dialog, so the
        // spinner never stays up after a reply.
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.openInvoice, null, 10, GsonUtils.toJson(data), true, new DoNetInterFace() {
            @Override
            public void getFail(int code, String desc) {
                LogX.d(TAG, "code:" + code + ",desc:" + desc);
                hideProgressDialog();
                showFailDialog();
            }

            @Override
            public void getSuccess(String content) {
                try {
                    LogX.d(TAG, "Success" + content);
                    if (content != null) {
                        HttpItapigBaseBean httpItapigBaseBean = GsonUtils.fromJsonObject(content, HttpItapigBaseBean.class);
                        // Success needs responseCode "0"; any other code, null content or an
                        // exception while parsing shows the failure dialog.
                        if (StringUtil.equals(httpItapigBaseBean.getResponseCode(), "0")) {
                            hideProgressDialog();
                            showSuccessDialog();
                        }else{
                            hideProgressDialog();
                            showFailDialog();
                        }
                    }else {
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

    /**
     * The button only closes the dialog, leaving the form open so the user can try again.
     */
    private void showFailDialog(){
        CommonDialog.showDialog(mContext,
                "系统繁忙，请稍后重试",
                "", "",
                "知道了",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... args) {

                    }
                });
    }

    /**
     * Pressing the button closes the page after a submitted application.
     */
    private void showSuccessDialog(){
        CommonDialog.showDialog(mContext,
                "开票申请已提交，48小时内为您开票",
                "", "",
                "知道了",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... args) {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Title clicks change which fields are required, so they rerun btnClickableCheck; content
        // clicks only set invoice_type, which the enabled check does not use.
        if (v == title_business_layout) {
            invoice_hint_tv.setVisibility(View.VISIBLE);
            invoice_number_layout.setVisibility(View.VISIBLE);
            title_business_radio.setBackgroundResource(R.drawable.radio_checked);
            title_gov_radio.setBackgroundResource(R.drawable.radio_unchecked);
            titleSecondCategoryFlag = 1;
            btnClickableCheck();
        } else if (v == title_gov_layout) {
            invoice_number_layout.setVisibility(View.GONE);
            invoice_hint_tv.setVisibility(View.GONE);
            title_gov_radio.setBackgroundResource(R.drawable.radio_checked);
            title_business_radio.setBackgroundResource(R.drawable.radio_unchecked);
            titleSecondCategoryFlag = 0;
            btnClickableCheck();
        } else if (v == content_category_layout) {
            content_detail_radio.setBackgroundResource(R.drawable.radio_unchecked);
            content_category_radio.setBackgroundResource(R.drawable.radio_checked);
            invoice_type = "0";
        } else if (v == content_detail_layout) {
            content_detail_radio.setBackgroundResource(R.drawable.radio_checked);
            content_category_radio.setBackgroundResource(R.drawable.radio_unchecked);
            invoice_type = "1";
        } else if (v == invoice_btn) {
            // The button takes taps even when drawn disabled; they are ignored while
            // invoice_btn_clickable is false, and also when ClickUtils.isFastClick returns true.
            if (invoice_btn_clickable) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                invoiceBtnCheck();
            }
        }else if (v == invoice_info_iv) {
            showDialog();
        }
    }


    /**
     * Builds a new bottom sheet with the two content-type explanations on every tap of the info
     * icon; the close label dismisses it.
     */
    public void showDialog() {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.wjacamera_activity_invoice_bottom_dialog, null);
        bottom_dialog_close = view.findViewById(R.id.bottom_dialog_close);
        bottom_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottom_dialog_content_2 = view.findViewById(R.id.bottom_dialog_content_2);
        bottom_dialog_content_3 = view.findViewById(R.id.bottom_dialog_content_3);
        SpannableString spannableString = new SpannableString("• 选择商品类别时，将显示本单商品所属类别（信息技术服务），及价格信息，发票内容为实际支付金额，不含虚拟资产、优惠等扣减金额。");
        StyleSpan spanStyle = new StyleSpan(Typeface.BOLD);//粗体
        // Bold covers indexes 4 to 7 (end 8 is exclusive), the four characters 商品类别 after the
        // bullet, space and 选择; the second text bolds 商品明细 the same way.
        spannableString.setSpan(spanStyle, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottom_dialog_content_2.setText(spannableString);
        SpannableString spannableString2 = new SpannableString("• 选择商品明细时，将显示详细商品名称与价格信息，发票内容为实际支付金额，不含虚拟资产、优惠等扣减金额。");
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottom_dialog_content_3.setText(spannableString2);
        bottomSheetDialog.setContentView(view);
        if (bottomSheetDialog.isShowing()) {
            return;
        }
        bottomSheetDialog.show();
    }

}
