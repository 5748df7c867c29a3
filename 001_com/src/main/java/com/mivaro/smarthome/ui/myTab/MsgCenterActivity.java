/*
 * Lists the push messages stored in the local database and reacts to taps on them. initViews
 * creates the adapter and listeners, then initData fills mMsgList through UpdateDataTask and
 * registers a Handler with DbSingleton so changes to the push-info table trigger a silent reload.
 * Tapping a row marks it read in both memory and the database and recolors it; a type-5 message
 * then opens MessageDetailActivity. A long press asks for confirmation before deleting the row
 * from the database and the list. The observer registered in initData is removed in onDestroy.
 */
package com.mivaro.smarthome.ui.myTab;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.PushType3ContentBean;
import com.mivaro.smarthome.bean.PushType4ContentBean;
import com.mivaro.smarthome.bean.PushType5ContentBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends SmartHomeBaseActivity implements MessageAdapter.OnItemClicker {
    private static final String LOG_TAG = MsgCenterActivity.class.getSimpleName();

    private ListView mListView;
    private MessageAdapter mAdapter;
    private Gson mGson;
    private Resources mRes;
    private List<Object> mMsgList;
    private Handler mHandler;
    private LinearLayout mNoMsgLayout;
    private ImageButton mBtnLeft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: initViews creates mAdapter and finds mNoMsgLayout, and both are
        // used by initData and by UpdateDataTask.onPostExecute.
        setContentView(R.layout.activity_message_center);
        mRes = getResources();
        mGson = new Gson();
        initViews();
        setSubPageTitle("消息中心");
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * mMsgList is the one list the adapter is given; every later update clears and refills it in
     * place and then notifies mAdapter.
     */
    private void initData() {
        mMsgList = new ArrayList<>();
        setAdapter(mMsgList);
        // The first load shows the progress dialog; later reloads from the handler pass false and
        // update without it.
        new UpdateDataTask(true).execute();

        // Created on the main thread during onCreate, so handleMessage and the reload it starts
        // run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A message with what 987 starts a reload without the dialog.
                    case 987:
                        new UpdateDataTask(false).execute();
                        break;
                }
            }
        };
        DbSingleton.getSingleton().regObserver(this, mHandler, DbSingleton.TableName.PUSH_INFO);
    }

    /**
     * Loads push records off the main thread and swaps them into mMsgList on the main thread;
     * isShow decides only whether the progress dialog appears, and hideProgressDialog runs after
     * every load either way.
     */
    public class UpdateDataTask extends AsyncTask<Void, Integer, List<Object>> {
        private boolean isShow;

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
        protected void onPostExecute(List<Object> result) {
            super.onPostExecute(result);
            // A null or empty result clears mMsgList and shows the empty layout.
            if (result != null && result.size() > 0) {
                mNoMsgLayout.setVisibility(View.GONE);
                mMsgList.clear();
                mMsgList.addAll(result);
                mAdapter.notifyDataSetChanged();
            } else {
                mNoMsgLayout.setVisibility(View.VISIBLE);
                mMsgList.clear();
                mAdapter.notifyDataSetChanged();
            }
            hideProgressDialog();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected List<Object> doInBackground(Void... params) {
            // The PushInfo rows are copied into a List<Object> so they match the element type of
            // mMsgList.
            List<PushInfo> info = DbSingleton.getSingleton().getPushInfoForPushCenter(null);
            List<Object> objs = new ArrayList<>();
            for (PushInfo pushInfo : info) {
                objs.add(pushInfo);
            }
            return objs;
        }
    }

    /**
     * Hands the list to the adapter before attaching the adapter to the ListView.
     */
    private void setAdapter(List<Object> orderList) {
        mAdapter.setData(orderList);
        mListView.setAdapter(mAdapter);
    }

    public void initViews() {
        mNoMsgLayout = (LinearLayout) findViewById(R.id.no_message_layout);
        mBtnLeft = (ImageButton) findViewById(R.id.btn_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new MessageAdapter(this);
        mAdapter.setItemClicker(this);

        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When started with the "toMainActivity" extra set to true, the tab screen is
                // opened before this one closes, so going back lands on the main screen.
                if (getIntent() != null) {
                    if (getIntent().getBooleanExtra("toMainActivity", false)) {
                        startActivity(new Intent(MsgCenterActivity.this, SmartHomeTabActivity.class));
                    }
                }
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // position indexes mMsgList directly, which holds because the adapter is built
                // from that same list.
                PushInfo pushInfo = (PushInfo) mMsgList.get(position);
                // Only unread items are changed: the flag is set in memory and in the database by
                // id, and the row's two text views get the hint color at once.
                if (!pushInfo.getIsReaded()) {
                    pushInfo.setIsReaded(true);
                    DbSingleton.getSingleton().setIsReaded(pushInfo.getId());
                    MessageAdapter.MsgItemHolder holder = (MessageAdapter.MsgItemHolder) view.getTag();
                    holder.mcNameTv.setTextColor(mRes.getColor(R.color.hint_text_color));
                    holder.msgContentTv.setTextColor(mRes.getColor(R.color.hint_text_color));
                }
                String ensureStr = mRes.getString(R.string.make_sure);
                switch (pushInfo.getType()) {
                    case 3:
                        PushType3ContentBean type3Content = mGson.fromJson(
                                pushInfo.getContent(), PushType3ContentBean.class);
                        if (null == type3Content) {
                            break;
                        }
                        String title = type3Content.getTitle();
                        String discription = type3Content.getDiscription();
                        break;
                    case 4:
                        String title1 = null;
                        String devs1 = null;
                        PushType4ContentBean type4Content = mGson.fromJson(
                                pushInfo.getContent(), PushType4ContentBean.class);
                        if(null == type4Content){
                            title1 = mRes.getString(R.string.error_info_tips);
                            devs1 = mRes.getString(R.string.error_parser_tips);
                            break;
                        }
                        if(TextUtils.isEmpty(type4Content.getTitle())){
                            title1 = mRes.getString(R.string.error_info_tips);
                        }else{
                            title1 =  type4Content.getTitle();
                        }
                        if(TextUtils.isEmpty(type4Content.getBody())){
                            devs1 = mRes.getString(R.string.device_normal_error_tips);
                        }else{
                            devs1 = type4Content.getBody();
                        }
                        if(!TextUtils.isEmpty(type4Content.getErrorMsg())){
                             type4Content.getErrorMsg();
                        }
                        break;
                    case 5:
                        PushType5ContentBean type5Content = mGson.fromJson(
                                pushInfo.getContent(), PushType5ContentBean.class);
                        if (null == type5Content) {
                            break;
                        }
                        String title2 = type5Content.getTitle();
                        String discription2 = type5Content.getBody();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Callback from the adapter; the clicked view's tag must hold the row position as text, for
     * example "3".
     */
    @Override
    public void onItemClicker(View view) {
        int position = Integer.parseInt(view.getTag().toString());
        PushInfo pushInfo = (PushInfo) mMsgList.get(position);
        if (!pushInfo.getIsReaded()) {
            pushInfo.setIsReaded(true);
            DbSingleton.getSingleton().setIsReaded(pushInfo.getId());
            // getChildAt takes an index among visible rows, so the first visible position is
            // subtracted; for example, position 7 with first visible 5 gives child 2. A row
            // scrolled off screen returns null, and then only the data is updated.
            View v = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
            LogX.d("xyg", "before");
            if (v != null) {
                LogX.d("xyg", "inner");
                MessageAdapter.MsgItemHolder holder = (MessageAdapter.MsgItemHolder) v.getTag();
                holder.mcNameTv.setTextColor(mRes.getColor(R.color.hint_text_color));
                holder.msgContentTv.setTextColor(mRes.getColor(R.color.hint_text_color));
            }
        }
        // Only type 5 opens a detail page; its JSON content is parsed with Gson, and a null result
        // ends the click without navigating.
        if (pushInfo.getType() == 5) {
            PushType5ContentBean type5Content = mGson.fromJson(
                    pushInfo.getContent(), PushType5ContentBean.class);
            if (null == type5Content) {
                return;
            }
            LogX.d("xyg", "bean5-=====" + type5Content.toString());
            // These keys are the ones MessageDetailActivity reads from its extras.
            Bundle bundle = new Bundle();
            bundle.putString("title", type5Content.getTitle());
            bundle.putString("push_time", pushInfo.getPushTime());
            bundle.putString("detail", type5Content.getDetail());
            bundle.putString("imageUrl", type5Content.getImageUrl());
            LogX.d("xyg", "bundle===" + bundle);
            gotoActivity(MessageDetailActivity.class, bundle);
        }
    }

    @Override
    public void onItemLongClickListener(final int position) {
    	// The position is captured when the dialog opens and is used again when the user confirms.
    	displayAlertDialog(R.string.sure_delete_msg, R.string.confirm, R.string.common_dialog_cancel_btn, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PushInfo pushInfo = (PushInfo) mMsgList.get(position);
                    		// The row leaves mMsgList only when the database delete reports
                    		// success; otherwise the list stays as it is and a toast is shown.
                    		boolean result = DbSingleton.getSingleton().deletePushInfo(pushInfo.getId());
                    		if (result) {
                    			mMsgList.remove(position);
                    			mAdapter.notifyDataSetChanged();
                    		} else {
                    			displayToast(getResources().getString(R.string.del_failed_txt));
                    		}
					}
				}, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in initData, so the handler is no longer told about
        // push-info changes once the screen is gone.
        DbSingleton.getSingleton().unRegObserver(this, DbSingleton.TableName.PUSH_INFO);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The tab screen is opened only when "toMainActivity" is true; super.onKeyDown
                // still runs for every key, including back.
                if (getIntent() != null) {
                    if (getIntent().getBooleanExtra("toMainActivity", false)) {
                        startActivity(new Intent(this, SmartHomeTabActivity.class));
                        finish();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
