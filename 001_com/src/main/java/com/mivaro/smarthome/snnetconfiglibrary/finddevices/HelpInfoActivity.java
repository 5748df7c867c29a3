/*
 * Shows the question and answer of one help entry, fetched from the help list service with a type
 * and an optional id passed as intent extras. onCreate binds the views, wires the back and retry
 * clicks, then runs initRequest, which reads the extras and hands them to httpRequest. The
 * response callback stores the first entry's question and answer in fields and shows them through
 * initContent. Otherwise it switches the StatusSwitchLayout to its no-data or failure view, and
 * tapping the failure view repeats the same request from the intent.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QuestionInfo;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.List;

public class HelpInfoActivity extends FindDeviceBaseActivity
{
    /**
     * Intent extra keys shared by both actionStart overloads and by initRequest, so all three must
     * use the same names.
     */
    private static final String extraType = "info_type";
    private static final String extraId = "info_id";
    private LinearLayout contentView;
    private StatusSwitchLayout statusSwitchLayout;
    private ImageButton backButton;
    private TextView infoText;
    private TextView infoTitle;

    private String question;
    private String answer;

    public static void actionStart(Context context, String type, String id)
    {
        Intent intent = new Intent(context, HelpInfoActivity.class);
        intent.putExtra(extraType, type);
        intent.putExtra(extraId, id);
        context.startActivity(intent);
    }

    /**
     * Puts no id extra, so httpRequest goes ahead only for a type it accepts without an id.
     */
    public static void actionStart(Context context, String type)
    {
        Intent intent = new Intent(context, HelpInfoActivity.class);
        intent.putExtra(extraType, type);
        context.startActivity(intent);
    }

    /**
     * Returns without changing the status layout when type is empty, or when id is empty and type
     * is not "11". An empty id also drops the id parameter: type "2" with id "5" gives
     * "?questionType=2&id=5", and type "11" with no id gives "?questionType=11".
     */
    private void httpRequest(String type, String id)
    {
        if (TextUtils.isEmpty(type))
        {
            return;
        }
        else if (!(TextUtils.isEmpty(id)) || type.equals("11"))
        {
            // 有id或类型为11时继续请求
        }
        else
        {
            return;
        }

        String url;
        if (TextUtils.isEmpty(id))
        {
            url = SmartHomeUrlsShCssWeb.queryNetHelpList + "?questionType=" + type;
        }
        else
        {
            url = SmartHomeUrlsShCssWeb.queryNetHelpList + "?questionType=" + type + "&id=" + id;
        }
        DoNetInterFace doNetInterFace = new DoNetInterFace() {
            @Override
            public void getFail(int executeCode, String object) {
                statusSwitchLayout.showFailureLayout();
            }

            @Override
            public void getSuccess(String retObj) {

                // A null body returns before any status view is chosen, so the layout stays in
                // whatever state it had.
                if (retObj == null)
                {
                    return;
                }

                QuestionInfo questionInfo = GsonUtils.fromJson(retObj, QuestionInfo.class);
                // Only a code of "0" counts as success; any other code, an unparsed body, an empty
                // list or a null first entry shows the no-data view.
                if (questionInfo != null && "0".equals(questionInfo.getCode()))
                {
                    List<QuestionInfo.QuestionInfoData> list = questionInfo.getInfoDataList();
                    if (!ListUtils.isEmpty(list))
                    {
                        // Only the first entry is used; any further entries are ignored.
                        QuestionInfo.QuestionInfoData data = list.get(0);
                        if (data != null)
                        {
                            question = StringUtil.getNotNullStr(data.getQuestion());
                            answer = StringUtil.getNotNullStr(data.getAnswer());

                            // question and answer are assigned just above, before initContent
                            // reads them into the title and text views.
                            statusSwitchLayout.showContentLayout();
                            initContent();
                        }
                        else
                        {
                            statusSwitchLayout.showNoDataLayout();
                        }
                    }
                    else
                    {
                        statusSwitchLayout.showNoDataLayout();
                    }
                }
                else
                {
                    statusSwitchLayout.showNoDataLayout();
                }
            }
        };
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(url, null, 7, "", true, doNetInterFace) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        executeTask(task);
    }

    private void initClick()
    {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retry goes through initRequest, so it reads the same intent extras as the first attempt.
        statusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRequest();
            }
        });
    }

    private void initContent()
    {
        infoTitle.setText(question);
        infoText.setText(answer);
    }

    private void initRequest()
    {
        String questionType = StringUtil.getNotNullStr(getIntent().getStringExtra(extraType));
        String questionId = StringUtil.getNotNullStr(getIntent().getStringExtra(extraId));
        httpRequest(questionType, questionId);
    }

    private void initView()
    {
        contentView = findViewById(R.id.help_info);
        statusSwitchLayout = findViewById(R.id.help_status_layout);
        // The status layout swaps contentView with its own no-data and failure views, and the
        // no-data button gets a fixed label here.
        statusSwitchLayout.setContentView(contentView);
        statusSwitchLayout.getNoDataBtn().setText("暂时无数据");
        backButton = findViewById(R.id.btn_left_info);
        infoTitle = findViewById(R.id.help_info_title);
        infoText = findViewById(R.id.help_info_text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_info);
        setStatusBar(R.color.white);

        // The views must be bound first, because the click handlers and the request callbacks use
        // statusSwitchLayout and the text views.
        initView();
        initClick();
        initRequest();
    }
}
