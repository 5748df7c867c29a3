/*
 * Shows the common questions as an expandable list, with each question as a group and its answers
 * as that group's children. onCreate starts an asynchronous fetch. The task callback decodes and
 * parses the JSON reply and posts a code to mHandler. mHandler then either stores the question
 * list and rebuilds the adapter through initData, or shows a no-data view added to the root
 * layout. The notice views for loading, no data and no network are each created once, then only
 * shown or hidden. The callback only posts messages, so the view changes happen in mHandler.
 */
package com.mivaro.smarthome.ui.myTab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.QuestionBean;
import com.mivaro.smarthome.bean.QuestionListBean;
import com.mivaro.smarthome.controler.mine.CommonQuestionTask;
import com.mivaro.smarthome.ui.findDevices.DeviceAddConstants;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 常见问题
 */
public class CommonQuestionActivity extends SmartHomeBaseActivity {
    private ImageButton backButton;
    private ExpandableListView exListView;
    /**
     * The list the adapter is built from; initData reads only this field.
     */
    private QuestionListBean bean;
    private TextView mTitle;
    /**
     * The last list received with message 2304; bean is set from it.
     */
    private QuestionListBean qlb;

    /**
     * The parent that the no-data view is added to; it stays null until the end of onCreate.
     */
    private LinearLayout mRootView;
    private View mNoNetView;
    private View mNoDataView;
    private View mLoadingView;

    /**
     * View holders are cached in each row view's tag, so recycled rows skip findViewById.
     */
    static class GroupViewHolder {
        TextView groupTx;
        ImageView groupIcon;
    }

    static class ChildViewHolder {
        TextView childTx;
        TextView childSp;
    }

    /**
     * Adapter over two parallel lists: groupList.get(i) is a question and childrenLists.get(i)
     * holds its answers, so both lists must have the same length.
     */
    public class ExpandableAdpater extends BaseExpandableListAdapter {
        private List<String> groupList;
        private List<List<String>> childrenLists;

        public ExpandableAdpater(List<String> groupList, List<List<String>> list) {
            this.groupList = groupList;
            this.childrenLists = list;
        }

        @Override
        public int getGroupCount() {
            LogX.d("ExpandableAdpater", "groupList.size()=" + groupList.size());
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            LogX.d("ExpandableAdpater", "childrenLists.size()=" + childrenLists.size());
            // Logs the outer list size but returns the answer count of the one group asked for.
            return childrenLists.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childrenLists.get(groupPosition).get(childPosition);
        }

        /**
         * Ids are list positions, which is why hasStableIds returns false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Answers cannot be selected; only groups react, by expanding.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder groupHolder = null;
            // A new row is inflated only when no recycled view comes in; otherwise its holder is
            // read back from the tag.
            if (convertView == null) {
                groupHolder = new GroupViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_group_common_question, null);
                groupHolder.groupTx = (TextView) convertView
                        .findViewById(R.id.group_text_view);
                groupHolder.groupIcon = (ImageView) convertView
                        .findViewById(R.id.group_icon);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }

            // Questions are numbered from one: position 0 with text "Q" shows "1. Q".
            String group = (groupPosition + 1) + ". " + groupList.get(groupPosition);
            groupHolder.groupTx.setText(group);
            // The arrow follows the expanded state: up when the group is open, down when it is
            // closed.
            if (isExpanded) {
                groupHolder.groupIcon.setImageResource(R.drawable.up);
            } else {
                groupHolder.groupIcon.setImageResource(R.drawable.down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childHolder = null;
            if (convertView == null) {
                childHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_child_common_question, null);
                childHolder.childTx = (TextView) convertView.findViewById(R.id.child_text_view);
                childHolder.childSp = (TextView) convertView.findViewById(R.id.last_sep);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildViewHolder) convertView.getTag();
            }
            // Answers are rendered as HTML, so tags in the server text become formatting.
            childHolder.childTx.setText(Html.fromHtml(childrenLists.get(groupPosition).get(childPosition)));
            // Only the last answer of a group shows the separator. With three answers, child 2
            // shows it while children 0 and 1 hide it; recycled rows need the else branch to hide
            // it again.
            if (childPosition == childrenLists.get(groupPosition).size() - 1) {
                childHolder.childSp.setVisibility(View.VISIBLE);
            } else {
                childHolder.childSp.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * The Handler runs on the looper of the thread that builds the activity, so the view changes
     * below happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                // Code 2050 is sent by the request callback for ret 1 and is shown like 2049.
                case 2050:
                case 2049:
                    showNodataView();
                    break;
                // Code 2304 carries the parsed list in the Bundle under "questionList" and is sent
                // half a second after the reply.
                case 2304:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        qlb = (QuestionListBean) bundle.getSerializable("questionList");
                        if (qlb != null) {
                            // initData reads bean, so bean must be set before the call.
                            bean = qlb;
                            // Hides any no-data view left from an earlier failure before the list
                            // is filled.
                            showWidget(mNoDataView, false);
                            initData();
                        }
                    }

                    break;
            }
        }
    };

    private void showNodataView() {
        // Before onCreate sets mRootView there is nothing to add the view to. A 2049 posted during
        // onCreate is handled only after onCreate returns, so it still finds the root set.
        if (mRootView == null) {
            return;
        }
        // The no-data view is built and added to the root once; later calls only toggle its
        // visibility.
        if (mNoDataView == null) {
            mNoDataView = getNoticeView(1, mContext.getResources().getString(R.string.txt_no_data));
            mRootView.addView(mNoDataView);
        }
        showWidget(mNoNetView, false);
        showWidget(mNoDataView, true);
    }

    private void showWidget(View v, boolean show) {
        if (v == null)
            return;

        // Visibility changes only when it differs. Showing a GONE view makes it VISIBLE, hiding a
        // VISIBLE one makes it GONE, and hiding an INVISIBLE view leaves it unchanged.
        boolean isNeedShow = (show && View.VISIBLE != v.getVisibility())
                || (!show && View.VISIBLE == v.getVisibility());
        if (isNeedShow)
            v.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // mode: 0 loading, 1 no data, 2 no network
    private View getNoticeView(int mode, String notice) {
        // Each mode builds its view once and returns the cached view afterwards; an unknown mode
        // returns null.
        View view = null;
        switch (mode) {
            case 0:
                if (mLoadingView == null) {
                    mLoadingView = NoDateViewUtils.initLoadView(mContext);
                }
                view = mLoadingView;
                break;
            case 1:
                if (mNoDataView == null) {
                    mNoDataView = NoDateViewUtils.initNoData(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the no-data view retries the fetch only when a network is
                            // present; offline, it shows a toast instead.
                            if (isToNoticeNoNet()) {
                                return;
                            }
                            getCommonQuestion();
                        }
                    });
                }
                view = mNoDataView;
                break;
            case 2:
                if (mNoNetView == null) {
                    mNoNetView = NoDateViewUtils.initNoNetView(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The no-network view only shows the offline toast; it starts no
                            // fetch.
                            if (isToNoticeNoNet()) {
                                return;
                            }
                        }
                    });
                }
                view = mNoNetView;
                break;
            default:
                break;
        }

        return view;
    }

    private boolean isToNoticeNoNet() {
        // Returns true after showing the offline toast, so callers stop; false means the device is
        // connected.
        if (!UIHelper.isNetworkConnected(mContext)) {
            DeviceAddConstants.showToast(mContext, -1);
            return true;
        }
        return false;
    }

    private void sendMsg(int what) {
        if (null == mHandler)
            return;
        // Removing a queued copy keeps at most one pending message for each code.
        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }
        mHandler.sendEmptyMessage(what);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_question);
        StaticUtils.setPageNo("01505");
        // The fetch starts before the views below are looked up. Its reply reaches the handler
        // only after onCreate returns, so exListView and mRootView are set by then.
        getCommonQuestion();
        // qlb is still null on a fresh start, so the initData call below builds nothing; the list
        // appears when message 2304 arrives.
        bean = qlb;
        backButton = (ImageButton) findViewById(R.id.btn_left);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("常见问题");
        backButton.setVisibility(View.VISIBLE);
        exListView = (ExpandableListView) findViewById(R.id.question_list);
        initData();
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRootView = (LinearLayout) findViewById(R.id.question_root_view);
    }

    private void initData() {
        // With a null bean or an empty data list, no adapter is set and any adapter already shown
        // stays.
        if (bean != null) {
            List<String> group = new ArrayList<String>();
            List<List<String>> child = new ArrayList<List<String>>();
            if (bean.getData() != null && bean.getData().size() > 0) {
                for (int i = 0; i < bean.getData().size(); i++) {
                    group.add(((QuestionBean) bean.getData().get(i)).getQuestion());
                    List<String> answerChildren = ((QuestionBean) bean.getData().get(i)).getAnswer();
                    // A question without answers gets an empty list, so its group shows with zero
                    // children.
                    if (answerChildren == null) {
                        answerChildren = new ArrayList<String>();
                    }
                    LogX.d("tag", "answerChildren.size()>>" + answerChildren.size());
                    child.add(answerChildren);
                }
                ExpandableAdpater adapter = new ExpandableAdpater(group, child);
                exListView.setAdapter(adapter);
            }
        }
    }

    /**
     * description :获取常见问题
     */
    private void getCommonQuestion() {

        // When offline, the no-data view is requested at once and no task is started.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            Message msg = mHandler.obtainMessage();
            msg.what = 2049;
            mHandler.sendMessage(msg);
            return;
        }

        CommonQuestionTask commonQuestionTask = new CommonQuestionTask();
        commonQuestionTask.setId(0);
        // Uses header type 3 with an empty body; id 0 lets the listener pick out this task.
        commonQuestionTask.setHeadersTypeAndParamBody(3, "");
        commonQuestionTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task.getId() == 0) {
                    if (result.isSuccess()) {
                        String json = null;
                        try {
                            // The reply text is turned back into ISO-8859-1 bytes and decoded as
                            // UTF-8; if that throws, json stays null.
                            json = new String(String.valueOf(result.getData()).getBytes("ISO8859-1"), "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message msg = mHandler.obtainMessage();
                        // Text that is not JSON shows the no-data view.
                        if (!HttpResponseContextValidator.isJson(json)) {
                            msg.what = 2049;
                            msg.obj = "网络错误";
                            mHandler.sendMessage(msg);
                        } else {
                            try {
                                if (!TextUtils.isEmpty(json)) {
                                    Gson gson = new Gson();
                                    // This local shadows the field with the same name; the field
                                    // is set only when the handler receives 2304.
                                    QuestionListBean qlb = null;
                                    qlb = gson.fromJson(json, QuestionListBean.class);
                                    if (qlb != null && qlb.getRet() != null) {
                                        // ret "0" posts the list with a 500 ms delay. "1" posts
                                        // 2050 and any other value posts 2049, both with the
                                        // server message as obj.
                                        if (qlb.getRet().equals("0")) {
                                            msg.what = 2304;
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("questionList", qlb);
                                            msg.setData(bundle);
                                            mHandler.sendMessageDelayed(msg, 500);
                                        } else if (qlb.getRet().equals("1")) {
                                            msg.what = 2050;
                                            msg.obj = qlb.getMsg();
                                            mHandler.sendMessage(msg);
                                        } else {
                                            msg.what = 2049;
                                            msg.obj = qlb.getMsg();
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure is logged and the no-data view is shown.
                                e.printStackTrace();
                                sendMsg(2049);
                            }

                        }
                    } else {
                        // A failed request also shows the no-data view.
                        sendMsg(2049);
                    }
                }
            }
        });
        commonQuestionTask.execute();
    }
}
