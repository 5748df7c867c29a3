/*
 * Shows the current user's push messages in a list, loading them from the database on a background
 * task and reloading whenever the push-info table reports a change. mMsgList is the single list
 * shared with MessageAdapter, so every load and delete edits it in place and then notifies the
 * adapter. Tapping a list item marks the message read, both in memory and in the database,
 * recolours its row, and opens a dialog with its decoded title and text. The adapter's
 * content-area callback does the same read marking and opens MessageDetailActivity for type 5
 * messages. A delete removes the database row first and drops the list entry only if that
 * succeeded.
 */
package com.mivaro.smarthome.ui.menu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.PushType3ContentBean;
import com.mivaro.smarthome.bean.PushType4ContentBean;
import com.mivaro.smarthome.bean.PushType5ContentBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends MenuBaseActivity implements MessageAdapter.OnItemClicker {
    private static final String LOG_TAG = MessageCenterActivity.class.getSimpleName();

    private ListView mListView;
    private LinearLayout mNoMsgLayout;  //暂无消息布局

    /**
     * This is the same instance that setAdapter hands to the adapter. Load results are copied into
     * it rather than replacing it, so the adapter keeps seeing the updates.
     */
    private List<Object> mMsgList;
    private MessageAdapter mAdapter;
    private Gson mGson;
    /**
     * Receives change notifications for the PUSH_INFO table once initData registers it.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        mGson = new Gson();

        // initViews must run before initData, because setAdapter uses the adapter and list view
        // created there.
        initViews();
        setTitlebarTile("消息中心");
        initData();

        StaticUtils.statistics(this, "首页-消息中心");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        mMsgList = new ArrayList<Object>();
        setAdapter(mMsgList);

        // 数据加载任务，查询数据库
        UpdateDataTask task = new UpdateDataTask(true);
        // The first load shows a progress dialog; reloads triggered by the handler pass false and
        // refresh silently.
        task.execute();

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Each such message starts a new task, since an AsyncTask instance can only be
                    // executed once.
                    case 987: //push消息的数据库更新

                        UpdateDataTask task = new UpdateDataTask(false);
                        task.execute();
                        break;
                }
            }
        };
        // Registered after the first load has started, and unregistered in onDestroy.
        DbSingleton.getSingleton().regObserver(this, mHandler, DbSingleton.TableName.PUSH_INFO);
    }

    private void setAdapter(List<Object> list) {
        mAdapter.setData(list);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initViews() {
        mNoMsgLayout = (LinearLayout) findViewById(R.id.no_message_layout);
        mListView = (ListView) findViewById(R.id.listView);

        mAdapter = new MessageAdapter(this);
        mAdapter.setItemClicker(this);

        findViewById(R.id.titlebar_back_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the launching intent set toMainActivity to true,
                        // SmartHomeTabActivity is opened first; the activity finishes either way.
                        if (getIntent() != null) {
                            if (getIntent().getBooleanExtra("toMainActivity", false)) {
                                startActivity(new Intent(MessageCenterActivity.this, SmartHomeTabActivity.class));
                            }
                        }
                        finish();
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mMsgList, the adapter's backing list.
                PushInfo pushInfo = (PushInfo) mMsgList.get(position);
                // An unread message is marked read on the object and in the database, and its row
                // is recoloured at once through the holder in the clicked view's tag, without a
                // full adapter refresh.
                if (!pushInfo.getIsReaded()) {
                    pushInfo.setIsReaded(true);
                    DbSingleton.getSingleton().setIsReaded(pushInfo.getId());

                    MessageAdapter.MsgItemHolder holder = (MessageAdapter.MsgItemHolder) view.getTag();
                    holder.mcNameTv.setTextColor(mRes.getColor(R.color.hint_text_color));
                    holder.msgContentTv.setTextColor(mRes.getColor(R.color.hint_text_color));
                }

                // These defaults stay empty for types other than 3, 4 and 5, so the dialog then
                // shows blank title and text with only the confirm label.
                String title = "";
                String msg = "";
                String btnTxt = getResources().getString(R.string.dialog_sure);

                // Decoding follows the same rules as MessageAdapter.setViews, so the dialog shows
                // the same title and text as the row; a null parse result gives the error texts.
                switch (pushInfo.getType()) {
                    case 3:
                        PushType3ContentBean bean3 = mGson.fromJson(pushInfo.getContent(), PushType3ContentBean.class);
                        if (null == bean3) {
                            title = context.getResources().getString(R.string.error_info_tips);
                            msg = context.getResources().getString(R.string.error_parser_tips);
                        } else {
                            title = bean3.getTitle();
                            msg = bean3.getDiscription();
                        }
                        break;
                    case 4:
                        PushType4ContentBean bean4 = mGson.fromJson(pushInfo.getContent(), PushType4ContentBean.class);
                        if (null == bean4) {
                            title = context.getResources().getString(R.string.error_info_tips);
                            msg = context.getResources().getString(R.string.error_parser_tips);
                        } else {
                            if (TextUtils.isEmpty(bean4.getTitle())) {
                                title = context.getResources().getString(R.string.error_info_tips);
                            } else {
                                title = bean4.getTitle();
                            }
                            if (TextUtils.isEmpty(bean4.getBody())) {
                                msg = context.getResources().getString(R.string.device_normal_error_tips);
                            } else {
                                msg = bean4.getBody();
                            }

                            // A non-empty error message takes priority over the body, as it does
                            // in the list row.
                            if (!TextUtils.isEmpty(bean4.getErrorMsg())) {
                                msg = bean4.getErrorMsg();
                            }
                        }
                        break;
                    case 5:
                        PushType5ContentBean bean5 = mGson.fromJson(pushInfo.getContent(), PushType5ContentBean.class);
                        if (null == bean5) {
                            title = context.getResources().getString(R.string.error_info_tips);
                            msg = context.getResources().getString(R.string.error_parser_tips);
                        } else {
                            title = bean5.getTitle();
                            msg = bean5.getBody();
                        }
                        break;
                }

                CustomDialog dialog = new CustomDialog(MessageCenterActivity.this, R.style.tips_dialog);
                dialog.setTitle(title);
                dialog.setMessage(msg);
                dialog.setBtnText(btnTxt);
                dialog.show();
            }
        });
    }

    @Override
    public void onItemClicker(View view) {
        // The content view's tag holds the position as a string, set in MessageAdapter.getView.
        int position = Integer.parseInt(view.getTag().toString());
        PushInfo pushInfo = (PushInfo) mMsgList.get(position);
        if (!pushInfo.getIsReaded()) {
            pushInfo.setIsReaded(true);
            DbSingleton.getSingleton().setIsReaded(pushInfo.getId());

            // 子视图下标按可见区域计算
            View childView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
            LogX.d("xyg","before");
            // getChildAt is indexed from the first visible row, so position 12 with first visible
            // 10 maps to child 2. A row that is off screen gives null; the adapter picks up the
            // new read flag when it next binds that row.
            if (null != childView) {
                LogX.d("xyg", "inner");
                MessageAdapter.MsgItemHolder holder = (MessageAdapter.MsgItemHolder) childView.getTag();
                holder.mcNameTv.setTextColor(mRes.getColor(R.color.hint_text_color));
                holder.msgContentTv.setTextColor(mRes.getColor(R.color.hint_text_color));
            }
        }
        // Only type 5 opens the detail screen, and content that fails to parse does nothing more.
        // The bundle keys must match the ones MessageDetailActivity reads.
        if (pushInfo.getType() == 5) {//跳转到详情页面
            PushType5ContentBean bean5 = mGson.fromJson(pushInfo.getContent(), PushType5ContentBean.class);
            if (null == bean5) {
                return;
            }
            LogX.d("xyg", "bean5-=====" + bean5.toString());
            Bundle bundle = new Bundle();
            bundle.putString("title", bean5.getTitle());
            bundle.putString("push_time", pushInfo.getPushTime());
            bundle.putString("detail", bean5.getDetail());
            bundle.putString("imageUrl", bean5.getImageUrl());

            LogX.d("xyg", "bundle===" + bundle);
            gotoActivity(MessageDetailActivity.class, bundle);
        }
    }

    @Override
    public void onItemDeleter(int position) {//删除
        // The database delete runs first. Only on success is the entry removed and the adapter
        // notified; otherwise a failure toast is shown and the list stays unchanged.
        PushInfo pushInfo = (PushInfo) mMsgList.get(position);

        if (DbSingleton.getSingleton().deletePushInfo(pushInfo.getId())) {
            mMsgList.remove(position);
            mAdapter.notifyDataSetChanged();
        } else {
            displayToast(getResources().getString(R.string.del_failed_txt));
        }
    }

    // 数据加载任务
    public class UpdateDataTask extends AsyncTask<Void, Integer, List<Object>> {
        /**
         * Set true only for the load started in initData.
         */
        private boolean isShow;//是否显示进度框

        public UpdateDataTask(boolean isShow) {
            this.isShow = isShow;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isShow) {
                displayProgressDialog("正在加载中...");
            }
        }

        @Override
        protected List<Object> doInBackground(Void... params) {
            //读取用户ID，查询推送消息
            List<Object> listData = null;
            // Without a stored user id this returns null, which onPostExecute treats the same as
            // an empty result.
            String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);
            if (!TextUtils.isEmpty(userId)) {
                List<PushInfo> infoList = DbSingleton.getSingleton().getPushInfoForPushCenter(userId);
                listData = new ArrayList<Object>();
                // Copied into an Object list to match the adapter's element type.
                for (PushInfo info : infoList) {
                    listData.add(info);
                }
            }
            return listData;
        }

        @Override
        protected void onPostExecute(List<Object> result) {
            super.onPostExecute(result);

            // Both branches refill mMsgList in place and notify the adapter, and the empty-state
            // layout is shown when there are no messages. hideProgressDialog runs even when no
            // dialog was shown.
            if (null == result || result.size() <= 0) {
                mNoMsgLayout.setVisibility(View.VISIBLE);
                mMsgList.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                mNoMsgLayout.setVisibility(View.GONE);
                mMsgList.clear();
                mMsgList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }
            hideProgressDialog();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the table notifications so the handler is not called again after the activity is
        // destroyed.
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.PUSH_INFO);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the activity was launched with toMainActivity, Back first opens
        // SmartHomeTabActivity and finishes. The key event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent() != null) {
                if (getIntent().getBooleanExtra("toMainActivity", false)) {
                    startActivity(new Intent(this, SmartHomeTabActivity.class));
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
