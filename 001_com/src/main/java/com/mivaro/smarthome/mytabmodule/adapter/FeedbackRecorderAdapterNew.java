/*
 * Renders feedback records as rows with a date, a time, a coloured status label, a summary line
 * and an unread dot. Tapping a row hands its record to the presenter to open the detail screen.
 * Rows with a blank creation time or blank error message are hidden rather than filled. For
 * submitted, solved and cancelled records the summary is the error message. For other states it is
 * the latest matching chat-log entry picked by getContent.
 */
package com.mivaro.smarthome.mytabmodule.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.bean.FeedbackRecordBean;
import com.mivaro.smarthome.mytabmodule.presenter.FeedbackRecorderPresenter;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class FeedbackRecorderAdapterNew extends BaseQuickAdapter<FeedbackRecordBean, BaseViewHolder> {

    /**
     * Values compared against FeedbackRecordBean.getState(). A state not listed here leaves the
     * status label untouched and takes the chat-log branch for the summary.
     */
    public interface StateCode {
        int SUBMIT = 0;
        int SOLVED = 1;
        int HANDLE = 3;
        int CANCEL = 4;
    }

    public FeedbackRecorderPresenter presenter;


    public FeedbackRecorderAdapterNew(FeedbackRecorderPresenter presenter) {
        super(R.layout.mytabmodule_feedback_list_item_new);
        this.presenter = presenter;
    }

    /**
     * Walks the log list from its end toward its start and stops at the first entry whose log type
     * is "1" or "3". The last such entry in list order wins. Returns an empty string when no entry
     * matches.
     */
    private String getContent(List<FeedbackRecordBean.ChatDataBean> feedbackQuestionLogInfos) {
        String str = "";
        for (int i = ListUtils.getSize(feedbackQuestionLogInfos) - 1; i >= 0; i--) {
            FeedbackRecordBean.ChatDataBean chatDataBean = feedbackQuestionLogInfos.get(i);
            String logType = chatDataBean.getLogType();
            if ("1".equals(logType) || "3".equals(logType)) {
                str = StringUtil.getNotNullStr(chatDataBean.getLogContent());
                break;
            }
        }
        return str;
    }

    @Override
    public void convert(BaseViewHolder helper, final FeedbackRecordBean item) {
        if (item == null) {
            return;
        }

        // Only the row's inner view is set to GONE; the record still occupies its adapter
        // position.
        if (StringUtil.isBlank(item.getCreateTime()) || StringUtil.isBlank(item.getErrorMsg())) {
            helper.getView(R.id.feedback_record_item).setVisibility(View.GONE);
        } else {
            String date = "";
            String time = "";
            // The creation time is expected as "date time" separated by one space. The time part
            // is cut to five characters, so "HH:mm:ss" becomes "HH:mm". Any other number of parts
            // leaves both date and time empty.
            String[] temp = item.getCreateTime().split(" ");
            if (temp.length == 2) {
                date = temp[0];
                time = temp[1].length() > 5 ? temp[1].substring(0, 5) : temp[1];
            }
            int state = item.getState();

            helper.setText(R.id.feedback_record_item_date, date);
            helper.setText(R.id.feedback_record_item_time, time);

            switch (state) {
                case StateCode.SUBMIT: {
                    helper.setText(R.id.feedback_record_item_type, "已提交");
                    helper.setTextColor(R.id.feedback_record_item_type, Color.parseColor("#4678FF"));
                    break;
                }
                case StateCode.SOLVED: {
                    helper.setText(R.id.feedback_record_item_type, "已解决");
                    helper.setTextColor(R.id.feedback_record_item_type, Color.parseColor("#CCCCCC"));
                    break;
                }
                case StateCode.HANDLE: {
                    helper.setText(R.id.feedback_record_item_type, "处理中");
                    helper.setTextColor(R.id.feedback_record_item_type, Color.parseColor("#FF9C46"));
                    break;
                }
                case StateCode.CANCEL: {
                    helper.setText(R.id.feedback_record_item_type, "已取消");
                    helper.setTextColor(R.id.feedback_record_item_type, Color.parseColor("#CCCCCC"));
                    break;
                }
            }

            String str;
            // HANDLE, and any unlisted state code, shows the chat-log content instead.
            if (state == StateCode.SUBMIT || state == StateCode.SOLVED || state == StateCode.CANCEL) {
                str = item.getErrorMsg();
            } else {
                str = getContent(item.getFeedbackQuestionLogInfos());
            }
            helper.setText(R.id.feedback_record_item_content, str);

            // The anonymous listener captures the final item, so a tap opens the record bound at
            // this moment.
            helper.getView(R.id.feedback_record_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.gotoFeedbackDetailActivity(item);
                }
            });

            // An isRead value other than 0 or 1 leaves the dot's visibility as it was.
            if (item.getIsRead() == 0) {
                helper.getView(R.id.feedback_record_item_red_dot).setVisibility(View.VISIBLE);
            } else if (1 == item.getIsRead()) {
                helper.getView(R.id.feedback_record_item_red_dot).setVisibility(View.GONE);
            }
        }
    }
}
