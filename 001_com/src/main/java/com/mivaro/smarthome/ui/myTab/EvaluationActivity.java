/*
 * Satisfaction rating screen shown as a list with two choices. initData maps list positions to
 * opinion codes and reads companyId, chatId and is_close from the launching intent. A tap on a row
 * shows a progress dialog and sends the opinion through OnlineServerManger. OnlineServerManger
 * holds this activity's Handler. When what 107 arrives, the screen shows a success toast and
 * finishes with RESULT_OK. Cancel finishes with RESULT_CANCELED. Both results carry back the
 * incoming is_close value.
 */
package com.mivaro.smarthome.ui.myTab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.ViewUtils;

/**
 * 满意度评价界面
 */
public class EvaluationActivity extends SmartHomeBaseActivity {

    private static final String TAG = EvaluationActivity.class.getSimpleName();

    private OnlineServerManger onlineServerManger;
    private String companyId;
    private String chatId;
    /**
     * Echoed back unchanged in the result intent as "is_close"; it defaults to true when the
     * intent lacks it.
     */
    private boolean isClose;

    private RelativeLayout titleRootView;
    private TextView titleView;
    private TextView cancelView;
    private ListView evaluationView;

    private EvaluationAdapter evaluationAdapter;

    /**
     * Maps list positions to the opinion codes sent to the server; only positions 0 and 1 are
     * filled.
     */
    private SparseArray<String> evaluationMap = new SparseArray<String>(3);

    /**
     * Passed to OnlineServerManger; only what 107 is handled, and any other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 107:
                    hideProgressDialog();
                    Toast.makeText(EvaluationActivity.this, getString(R.string.evaluation_success_tip), Toast.LENGTH_SHORT).show();
                    performConfirm();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evaluation);

        initData();
        initView();
        setCancel();
        setEvaluation();//编辑满意度
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued 107 messages so a late result cannot run performConfirm after the screen is
        // destroyed.
        removeHandler();
    }

    /**
     * 移除handler关联的消息
     */
    private void removeHandler() {

        if (handler != null) {
            handler.removeMessages(107);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Position 0 is sent as opinion "1" and position 1 as "2", in the same order as the
        // adapter's satisfied and unsatisfied rows.
        evaluationMap.put(0, "1");
        evaluationMap.put(1, "2");

        onlineServerManger = new OnlineServerManger(handler);

        //获取数据
        companyId = getIntent().getStringExtra("companyId");
        chatId = getIntent().getStringExtra("chatId");
        isClose = getIntent().getBooleanExtra("is_close", true);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //初始化标题view,并设置标题的样式
        titleRootView = (RelativeLayout) findViewById(R.id.title_root);
        ViewUtils.setViewSize(Integer.MIN_VALUE, 90, titleRootView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, titleRootView);

        titleView = (TextView) findViewById(R.id.title);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, titleView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, titleView);
        ViewUtils.setFontSize(32f, titleView);

        cancelView = (TextView) findViewById(R.id.cancel);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, cancelView);
        ViewUtils.setViewMargin(24, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, cancelView);
        ViewUtils.setFontSize(30f, cancelView);

        //初始化标题下面的列表view,并设置分割线高度
        evaluationView = (ListView) findViewById(R.id.evaluation);
        ViewUtils.setViewSize(Integer.MIN_VALUE, Integer.MIN_VALUE, evaluationView);
        ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, evaluationView);
        evaluationView.setDividerHeight(1);

        evaluationAdapter = new EvaluationAdapter(this);

        evaluationView.setAdapter(evaluationAdapter);
    }

    /**
     * 设置取消按钮
     */
    private void setCancel() {
        ViewUtils.setClickable(cancelView, true);
        // Dims the button to half opacity on press and restores it on release. The release also
        // runs performClick and then the cancel. Returning false leaves the event to the view's
        // own handling.
        cancelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ViewUtils.setAlpha(v, 0.5f);
                        break;

                    case MotionEvent.ACTION_UP: {
                        ViewUtils.setAlpha(v, 1.0f);
                        v.performClick();
                        performCancel();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 取消操作
     */
    private void performCancel() {

        //数据还原
        Intent intent = new Intent();
        intent.putExtra("is_close", isClose);
        setResult(RESULT_CANCELED, intent);

        close();
    }

    /**
     * 确定操作
     */
    private void performConfirm() {

        // Finishes with RESULT_OK after a successful submit and passes back is_close as it was
        // received.
        Intent intent = new Intent();
        intent.putExtra("is_close", isClose);
        setResult(RESULT_OK, intent);

        close();
    }

    /**
     * 设置满意度
     */
    private void setEvaluation() {

        evaluationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the opinion code for the tapped row, for example position 1 gives "2".
                String opinion = evaluationMap.get(position);

                displayProgressDialog(getString(R.string.doing));
                // Remarks is "2" only for the unsatisfied opinion "2"; for "1" it is an empty
                // string.
                String remarks = "2".equals(opinion) ? "2" : "";
                // The reply comes back as what 107 on this activity's handler, which closes the
                // progress dialog.
                onlineServerManger.opinion(companyId, chatId, opinion, remarks, "");
            }
        });
    }

    /**
     * 关闭当前界面
     */
    private void close() {
        finish();
    }
}
