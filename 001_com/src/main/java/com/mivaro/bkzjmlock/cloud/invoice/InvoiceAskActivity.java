/*
 * Collects a buyer title, an optional taxpayer number and a content type for one order, checks
 * them, and posts them as JSON to the openInvoice endpoint. actionStart packs order data and any
 * earlier invoice into intent extras. onCreate reads them back through getIntentData, then iniView
 * wires the views and uses performClick to preset the radios from the earlier invoice. Every text
 * edit and title radio click runs btnClickableCheck, which keeps invoice_btn_clickable in step
 * with the visible fields. A tap on the enabled button runs invoiceBtnCheck, which validates the
 * input, rejects an unchanged resubmission through checkRepeat, and then calls openInvoiceReq,
 * whose callback shows a success or failure dialog.
 */
package com.mivaro.bkzjmlock.cloud.invoice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.mivaro.bkzjmlock.R;
import com.mivaro.smarthome.MyBaseActivity;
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Function: 申请开票
 */

public class InvoiceAskActivity extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = InvoiceAskActivity.class.getSimpleName();

    private EditText etInput;
    private Button btnAsk;

    /**
     * Order values copied from the intent and forwarded unchanged in the request body.
     */
    private String mPayAmount, mPackageName, mCreateTime, mRightsCategory, mOrderNo, mGoodsNo, mDeviceId;
    /**
     * Details of the earlier invoice. A non-blank first_title marks the request as a reissue (type
     * 1), and all three values feed checkRepeat.
     */
    private String first_title, first_number, first_category;
    /**
     * Current form values. Title and number are refreshed from the EditTexts by btnClickableCheck,
     * and invoice_type is 0 for the category radio and 1 for the detail radio.
     */
    private String invoice_title, invoice_number, invoice_type = "0";
    /**
     * 首次开发票标题分类标识符 flag=1,则发票类别选择“企业”，flag=0,则发票类别选择“政府类、非营利组织”
     * 第二次开发票标题分类标识符 flag=1,则发票类别选择“企业”，flag=0,则发票类别选择“政府类、非营利组织”
     */

    private int titleFirstCategoryFlag;
    /**
     * Set by the title radio clicks and compared with titleFirstCategoryFlag in checkRepeat, so
     * that a changed title kind counts as a difference.
     */
    private int titleSecondCategoryFlag;
    private EditText invoice_title_ed;
    private EditText invoice_content_ed;
    private TextView invoice_btn, invoice_title_hint_tv, invoice_hint_tv;
    private ConstraintLayout invoice_number_layout;
    private LinearLayout title_gov_layout, title_business_layout, content_category_layout, content_detail_layout;
    private TextView title_gov_radio, title_business_radio, content_category_radio, content_detail_radio;
    private ImageView invoice_info_iv;
    /**
     * True only while every required visible field is non-blank; onClick ignores button taps while
     * it is false.
     */
    private boolean invoice_btn_clickable = false;
    /**
     * Upper bound for the weighted title length from calculate, e.g. 45 characters at or above
     * U+0080, or 90 ASCII characters.
     */
    private int maxLens = 90;

    /**
     * bottomsheet dialog
     */
    private TextView bottom_dialog_close, bottom_dialog_content_2, bottom_dialog_content_3;

    /**
     * 开启 activity
     */
    public static void actionStart(Activity activity, String payAmount, String packageName, String createTime, String rightsCategory, String orderNo, String goodsNo, String macId, String invoice_title, String invoice_number, String invoice_category) {
        // Extras use plain string keys that getIntentData reads back under the same names; a
        // mismatch in either place leaves that field null.
        Intent intent = new Intent(activity, InvoiceAskActivity.class);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("packageName", packageName);
        intent.putExtra("createTime", createTime);
        intent.putExtra("rightsCategory", rightsCategory);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("goodsNo", goodsNo);
        intent.putExtra("macId", macId);
        /**
         * 如果之前开过发票，则把当前的发票信息传过来
         */
        intent.putExtra("invoice_title", invoice_title);
        intent.putExtra("invoice_number", invoice_number);
        intent.putExtra("invoice_category", invoice_category);

        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.biucloud_activity_invoice);
        // Must run before iniView, because iniView branches on first_title, first_number and
        // first_category.
        getIntentData();
        iniView();
    }

    /**
     * Function : 获取目标页面传入数据
     */

    private void getIntentData() {
        Intent intent = getIntent();
        // Without an intent every field stays null, and iniView then takes the first-application
        // branches.
        if (intent != null) {
            mPayAmount = intent.getStringExtra("payAmount");
            mPackageName = intent.getStringExtra("packageName");
            mCreateTime = intent.getStringExtra("createTime");
            mRightsCategory = intent.getStringExtra("rightsCategory");
            mOrderNo = intent.getStringExtra("orderNo");
            mGoodsNo = intent.getStringExtra("goodsNo");
            // The macId extra is kept as mDeviceId and later sent as deviceId.
            mDeviceId = intent.getStringExtra("macId");
            /**
             * 如果之前开过发票，则把当前的发票信息传过来
             */
            first_number = intent.getStringExtra("invoice_number");
            first_title = intent.getStringExtra("invoice_title");
            first_category = intent.getStringExtra("invoice_category");
        }
    }

    /**
     * Function : 初始化view
     */

    private void iniView() {
        displayBackBtn(this);
        hideBottomLine(false);

        title_business_layout = (LinearLayout) findViewById(R.id.title_business_layout);
        title_gov_layout = (LinearLayout) findViewById(R.id.title_gov_layout);
        invoice_number_layout = (ConstraintLayout) findViewById(R.id.invoice_number_layout);//纳税人识别号的layout
        invoice_hint_tv = (TextView) findViewById(R.id.invoice_hint_tv);

        title_gov_radio = (TextView) findViewById(R.id.title_gov_radio);
        title_business_radio = findViewById(R.id.title_business_radio);

        content_category_layout = (LinearLayout) findViewById(R.id.content_category_layout);
        content_detail_layout = (LinearLayout) findViewById(R.id.content_detail_layout);
        content_detail_radio = (TextView) findViewById(R.id.content_detail_radio);
        content_category_radio = (TextView) findViewById(R.id.content_category_radio);

        invoice_btn = (TextView) findViewById(R.id.invoice_btn);
        invoice_title_ed = (EditText) findViewById(R.id.invoice_title_ed);
        invoice_content_ed = (EditText) findViewById(R.id.invoice_content_ed);
        invoice_info_iv = (ImageView) findViewById(R.id.invoice_info_iv);
        invoice_title_hint_tv = (TextView) findViewById(R.id.invoice_title_hint);

        // All clickable views route to this activity's onClick, which dispatches by comparing view
        // references.
        title_business_layout.setOnClickListener(this);
        title_gov_layout.setOnClickListener(this);
        content_category_layout.setOnClickListener(this);
        content_detail_layout.setOnClickListener(this);
        invoice_btn.setOnClickListener(this);
        invoice_info_iv.setOnClickListener(this);

        ///设置初始值，如果之前开过发票，则带着发票信息来，自动显现，如果没开过发票，则按默认输入
        if (!StringUtil.isBlank(first_title)) {
            invoice_title_ed.setText(first_title);
            setSubPageTitle("换开发票");
            invoice_title_hint_tv.setVisibility(View.VISIBLE);
        } else {
            setSubPageTitle("申请开票");
            invoice_title_hint_tv.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(first_number)) {
            // performClick runs onClick synchronously, which shows the taxpayer-number row and
            // sets titleSecondCategoryFlag to 1. Giving titleFirstCategoryFlag the same value here
            // means checkRepeat starts from matching flags.
            title_business_layout.performClick();
            invoice_content_ed.setText(first_number);
            titleFirstCategoryFlag = 1;
        } else {
            title_gov_layout.performClick();
            titleFirstCategoryFlag = 0;
        }
        // A blank or 0 earlier category selects the category radio. first_category is then
        // normalised to 0 so checkRepeat compares like with like; e.g. a null category with the
        // radio left untouched counts as unchanged.
        if (StringUtil.isBlank(first_category) || StringUtil.equals("0", first_category)) {
            content_category_layout.performClick();
            invoice_type = "0";
            first_category = "0";//未传入发票类型时按0处理
        } else {
            content_detail_layout.performClick();
            invoice_type = "1";
        }
        // Sets the initial button state from the prefilled fields.
        btnClickableCheck();
        /**
         *监听输入框，按钮是否可用
         */
        invoice_content_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed number and re-evaluates the button after every edit.
                invoice_number = s.toString().trim();
                btnClickableCheck();
            }
        });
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
                /**
                 * 限制字符个数,一个汉字算2位
                 */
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

    /**
     * 判断按钮可否点击
     */
    private void btnClickableCheck() {
        // Both fields are re-read rather than taken from the watchers, so calls from onClick and
        // iniView see the current text.
        invoice_number = invoice_content_ed.getText().toString().trim();
        invoice_title = invoice_title_ed.getText().toString().trim();
        // The number is required only while its row is visible, that is after the business title
        // radio. Callers change visibility before calling this method.
        if (invoice_number_layout.getVisibility() == View.VISIBLE) {
            if (StringUtil.isBlank(invoice_title) || StringUtil.isBlank(invoice_number)) {
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_negative);
                invoice_btn_clickable = false;
            } else {
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_positive);
                invoice_btn_clickable = true;
            }
        } else {
            if (StringUtil.isBlank(invoice_title)) {
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_negative);
                invoice_btn_clickable = false;
            } else {
                invoice_btn.setBackgroundResource(R.drawable.invoice_btn_positive);
                invoice_btn_clickable = true;
            }
        }

    }

    /**
     * 发票标题栏占位数计算，1个汉字占2个位数
     */
    private int calculate(String sequence) {
        // Weighted length: each char at or above U+0080 counts 2 and every other char counts 1.
        // For example, two CJK characters plus "AB" gives 2*2 + 2 = 6.
        int counter = 0;
        //char 为2字节
        char[] ch = sequence.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            //CJK相关字符及其他非ASCII字符按2位计算
            if ((ch[i] >= '\u2E80' && ch[i] <= '\uFE4F') ||
                    (ch[i] >= '\uA13F' && ch[i] <= '\uAA40') ||
                    (ch[i] >= '\u0080')) {
                counter += 2;
            } else {
                counter++;
            }
        }
        return counter;
    }

    @Override
    public void onClick(View view) {
        if (view == title_business_layout) {
            invoice_hint_tv.setVisibility(View.VISIBLE);
            invoice_number_layout.setVisibility(View.VISIBLE);
            title_business_radio.setBackgroundResource(R.drawable.radio_checked);
            title_gov_radio.setBackgroundResource(R.drawable.radio_unchecked);
            // Business title: shows the number row and hint, sets the flag to 1, and recomputes
            // the button state because the number is now required.
            titleSecondCategoryFlag = 1;
            btnClickableCheck();

        } else if (view == title_gov_layout) {
            // Government or non-profit title: hides the row and sets the flag to 0. A number
            // already typed stays in the EditText but is neither required nor sent.
            invoice_number_layout.setVisibility(View.GONE);
            invoice_hint_tv.setVisibility(View.GONE);
            title_gov_radio.setBackgroundResource(R.drawable.radio_checked);
            title_business_radio.setBackgroundResource(R.drawable.radio_unchecked);
            titleSecondCategoryFlag = 0;
            btnClickableCheck();
        } else if (view == content_category_layout) {
            // The content radios only set invoice_type and do not affect whether the button is
            // enabled.
            content_detail_radio.setBackgroundResource(R.drawable.radio_unchecked);
            content_category_radio.setBackgroundResource(R.drawable.radio_checked);
            invoice_type = "0";
        } else if (view == content_detail_layout) {
            content_detail_radio.setBackgroundResource(R.drawable.radio_checked);
            content_category_radio.setBackgroundResource(R.drawable.radio_unchecked);
            invoice_type = "1";
        } else if (view == invoice_btn) {
            if (invoice_btn_clickable) {
                // Drops a tap that ClickUtils.isFastClick reports as coming too soon after the
                // previous one.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                invoiceBtnCheck();
            }
        } else if (view == invoice_info_iv) {
            showDialog();
        }

    }

    /**
     * 点击开票按钮时的各种情况合理性判断
     */
    private void invoiceBtnCheck() {
        /***
         * 如果是企事业单位，税号需要由字母和数字组成，且长度为15-20
         */
        if (invoice_number_layout.getVisibility() == View.VISIBLE && !StringUtil.isBlank(invoice_number)) {
            // matches() tests the whole string, so only digits and uppercase A-Z pass; a lowercase
            // letter or a space fails.
            Matcher matcher = Pattern.compile("[0-9A-Z]*").matcher(invoice_number);
            int length = invoice_number.length();
            /**
             * 全部相同的 检查
             */
            Matcher matcher1 = Pattern.compile("([0-9A-Z])\\1{14,19}").matcher(invoice_number);
            LogX.e(TAG, String.valueOf(length));
            if (length < 15 || length > 20) {
                Toast.makeText(mContext, "纳税人识别号应为15-20位", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!matcher.matches()) {
                Toast.makeText(mContext, "纳税人识别号应不包含非法字符", Toast.LENGTH_SHORT).show();
                return;
            }
            if (matcher1.matches()) {
                Toast.makeText(mContext, "纳税人识别号不可全部相同", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        /***
         *  如果不能开票：前后两次开票信息完全一致，那么弹窗
         */
        if (checkRepeat()) {
            Toast.makeText(mContext, "不可与已开具的发票信息完全一致", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The progress dialog shown here is hidden on every branch of the callback in
            // openInvoiceReq.
            displayProgressDialog(getString(R.string.wja_loading));
            openInvoiceReq();
        }

    }

    private void askInvoiceReq() {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("payAmount", mPayAmount);
        extraParams.put("packageName", mPackageName);
        extraParams.put("createTime", mCreateTime);
        extraParams.put("rightsCategory", mRightsCategory);
        extraParams.put("clientName", etInput.getText().toString().trim());
        extraParams.put("orderNo", mOrderNo);
        extraParams.put("goodsNo", mGoodsNo);

    }

    /**
     * 开发票的接口
     */
    private void openInvoiceReq() {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("payAmount", mPayAmount);
        extraParams.put("packageName", mPackageName);
        extraParams.put("createTime", mCreateTime);
        extraParams.put("rightsCategory", mRightsCategory);
        extraParams.put("clientName", invoice_title);
        // The tax code is sent empty while the row is hidden, even if text remains in the field.
        extraParams.put("clientTaxCode", invoice_number_layout.getVisibility() == View.VISIBLE ? invoice_number : "");
        // type is 1 when an earlier invoice title was passed in, otherwise 0.
        extraParams.put("type", StringUtil.isBlank(first_title) ? "0" : "1");
        extraParams.put("orderNo", mOrderNo);
        extraParams.put("goodsNo", mGoodsNo);
        extraParams.put("deviceId", mDeviceId);
        // invoiceContentType carries invoice_type: 0 for category, 1 for detail.
        extraParams.put("invoiceContentType", invoice_type);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.openInvoice, null, 10, GsonUtils.toJson(extraParams), true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String result) {
                        try {
                            LogX.d(TAG, "Success" + result);
                            // Success needs a non-null body whose responseCode equals the string
                            // 0. A null body, any other code or a parse exception all lead to the
                            // fail dialog.
                            if (result != null) {
                                HttpItapigBaseBean response = GsonUtils.fromJsonObject(result, HttpItapigBaseBean.class);
                                if (StringUtil.equals(response.getResponseCode(), "0")) {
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

                    @Override
                    public void getFail(int resultCode, String errorCode) {
                        // A network failure ends the same way: the progress dialog is hidden, the
                        // fail dialog is shown, and the page stays open.
                        LogX.d(TAG, "code:" + resultCode + ",desc:" + errorCode);
                        hideProgressDialog();
                        showFailDialog();
                    }
                });
        // The result is handled only in the callbacks above.
        task.execute();

    }


    /**
     * 提交开发票请求的弹窗
     */
    private void showSuccessDialog() {
        // Pressing the dialog button finishes the activity and returns to the caller.
        CommonDialog.showDialog(mContext,
                "开票申请已提交，48小时内为您开票",
                "", "", "知道了", new DialogInterface() {
                    @Override
                    public void invoke(Object... arg) {
                        finish();
                    }
                });
    }

    /**
     * 申请开票or开发票失败
     */
    private void showFailDialog() {
        // Its button callback is empty, so the page and its entered values stay open for another
        // attempt.
        CommonDialog.showDialog(mContext, "系统繁忙，请稍后重试",
                "", "", "知道了", new DialogInterface() {
                    @Override
                    public void invoke(Object... arg) {

                    }
                });
    }

    /**
     * 检查开发票信息与之前是否一致
     */
    private boolean checkRepeat() {
        // Returns true only when nothing differs from the earlier invoice: the title, the number
        // (compared only while its row is visible), the content type and the title kind. For
        // example, a government-title reissue with the same title and category 0 is a repeat,
        // while switching to business sets the flags to 0 and 1 and lets the request through.
        if (!StringUtil.equals(invoice_title, first_title)) {
            return false;
        }
        if (!StringUtil.equals(invoice_number, first_number)) {
            // While the number row is hidden, a different number is ignored, because no number is
            // sent then.
            if (invoice_number_layout.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        if (!StringUtil.equals(invoice_type, first_category)) {
            return false;
        }
        if (titleFirstCategoryFlag != titleSecondCategoryFlag) {
            return false;
        }
        return true;
    }

    /**
     * 申请开发票失败
     */
    private void askInvoiceError() {
        // Unlike showFailDialog, closing this dialog also finishes the activity.
        CommonDialog.showDialog(getActivity(), "系统繁忙，请稍后再试~", "", "", "知道了", new DialogInterface() {
            @Override
            public void invoke(Object... arg) {
                finish();
            }
        });
    }

    /**
     * 弹出bottom sheet dialog
     *
     */
    public void showDialog() {

        // A new dialog and content view are built on each tap of the info icon.
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.biucloud_activity_invoice_bottom_dialog, null);

        bottom_dialog_close = (TextView) contentView.findViewById(R.id.bottom_dialog_close);
        //配置监听
        bottom_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        bottom_dialog_content_2 = (TextView) contentView.findViewById(R.id.bottom_dialog_content_2);
        bottom_dialog_content_3 = (TextView) contentView.findViewById(R.id.bottom_dialog_content_3);
        SpannableString spannableString2 = new SpannableString("• 选择商品类别时，将显示本单商品所属类别（信息技术服务），及价格信息，发票内容为实际支付金额，不含虚拟资产、优惠等扣减金额。");
        SpannableString spannableString3 = new SpannableString("• 选择商品明细时，将显示详细商品名称与价格信息，发票内容为实际支付金额，不含虚拟资产、优惠等扣减金额。");
        // The bold spans cover indexes 4 to 7 (the end index is exclusive), which are the four
        // characters after the bullet, the space and the two-character verb at the start of each
        // string.
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new StyleSpan(Typeface.BOLD), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottom_dialog_content_2.setText(spannableString2);
        bottom_dialog_content_3.setText(spannableString3);

        dialog.setContentView(contentView);

        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

}
