/*
 * Lists a device's storage cards, received through the intent, and lets the user format one after
 * a confirmation dialog. The format request runs in SDCardInitAsyncTask. On success the row
 * switches to formatting at 0% and MyHandler starts polling. Each tick runs
 * CheckStorageStatusAsyncTask, whose results are written back into the same MyEZStorageStatus
 * objects the adapter displays. Status codes drive both the row layout and the polling: 0 shows
 * the normal label, 1 and 2 offer the init button, and 3 shows a percentage with the button
 * disabled. Polling ends when no row is at status 3, and onDestroy cancels both tasks and the
 * handler.
 */
package com.mivaro.smarthome.ezcamera.ui.devicelist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.ezcamera.R;
import com.mivaro.smarthome.ezcamera.RootActivity;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.MyEZStorageStatus;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.querylist.CheckStorageStatusAsyncTask;
import com.mivaro.smarthome.ezcamera.util.EZOpenSDKManager;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;

import java.util.Iterator;
import java.util.List;

/**
 * 存储初始化列表
 */
public class SDCardInitActivity extends RootActivity {


    private ListView mListView;
    private SDCardAdapter mSDCardAdapter;

    /**
     * Shared by reference with SDCardAdapter, so status changes made through the adapter are
     * exactly what checkStorageStatus later scans for rows still at status 3.
     */
    private List<MyEZStorageStatus> myEZStorageStatusList;
    /**
     * Serial of the device whose cards are listed; it is passed both to the format call and to
     * every status query.
     */
    private String mSerialNo;

    /**
     * Only the most recently started task is kept, so that onDestroy can cancel it.
     */
    private SDCardInitAsyncTask mSDSdCardInitAsyncTask;
    private CheckStorageStatusAsyncTask mCheckStorageStatusAsyncTask;

    /**
     * Non-null only while formatting progress is being polled. It is set back to null once no row
     * is formatting, or in onDestroy.
     */
    private MyHandler myHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_card_init);
        // initData must run before initView because the adapter is built from the list read out of
        // the intent.
        initData();
        initView();
    }

    private void initData() {
        // Both extras are put by PlayBackAlbumActivity when the user chooses to initialise a card;
        // a null list gives an adapter with zero rows.
        myEZStorageStatusList = getIntent().getParcelableArrayListExtra("status_list");
        mSerialNo = getIntent().getStringExtra("serial_no");
    }

    private void initView() {
        setSubPageTitle("存储初始化");
        displayBackBtn(this);
        mListView = (ListView) findViewById(R.id.listview_sd_card);
        mSDCardAdapter = new SDCardAdapter(myEZStorageStatusList);
        mListView.setAdapter(mSDCardAdapter);
    }

    /**
     * Only the confirm button sends a request, and it uses the card's own index field rather than
     * its list position; cancel does nothing further.
     */
    private void showInitConfirmDialog(final MyEZStorageStatus myEZStorageStatus) {
        displayAlertDialog(R.string.storage_card_init_message,
                R.string.confirm, R.string.common_dialog_cancel_btn,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendInitSDCardRequest(myEZStorageStatus.getIndex());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * Every entry of the result is read. Status 0 marks its row normal and status 3 refreshes its
     * percentage. Once no row is left formatting, polling stops by dropping pending messages and
     * the handler. Anything else, an error, or a null or empty result leaves the rows as they are.
     */
    private void checkStorageStatus() {
        mCheckStorageStatusAsyncTask = new CheckStorageStatusAsyncTask();
        mCheckStorageStatusAsyncTask.setCheckStorageStatusListener(new CheckStorageStatusAsyncTask.CheckStorageStatusListener() {
            @Override
            public void onResult(List<MyEZStorageStatus> mEZStorageStatusList) {
                // A null or empty result also leaves polling running, since the next tick is
                // already queued, so the query simply repeats three seconds later.
                if (mEZStorageStatusList != null && mEZStorageStatusList.size() > 0) {

                    // Rows are matched by the entry's index field, not by position, so an index
                    // with no matching row is ignored.
                    for (MyEZStorageStatus myEZStorageStatus : mEZStorageStatusList) {
                        switch (myEZStorageStatus.getStatus()) {
                            case 0:
                                mSDCardAdapter.notifyDataSetChanged(myEZStorageStatus.getIndex(), 0, 0);
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                // Example: card 1 reported at 45% is stored as status 3 with rate
                                // 45 and rendered as the formatting text followed by (45%).
                                mSDCardAdapter.notifyDataSetChanged(myEZStorageStatus.getIndex(), 3, myEZStorageStatus.getFormatRate());
                                break;
                            default:
                                break;
                        }
                    }
                    // This scans the adapter's list, not the query result, so a card the query
                    // left out still counts as formatting if its row was last set to 3, for
                    // example by a successful format request.
                    boolean formatting = false;
                    for (MyEZStorageStatus rowStatus : myEZStorageStatusList) {
                        if (rowStatus.getStatus() == 3) {
                            formatting = true;
                            break;
                        }
                    }
                    // Guards against myHandler having already been cleared, either by an earlier
                    // result or by onDestroy.
                    if (!formatting && myHandler != null) {
                        myHandler.removeCallbacksAndMessages(null);
                        myHandler = null;
                    }
                }
            }

            @Override
            public void onError(ErrorInfo error) {

            }
        });
        // Each call builds a new task because an AsyncTask can be executed only once; the field
        // keeps only the latest one for onDestroy.
        mCheckStorageStatusAsyncTask.execute(mSerialNo);

    }

    /**
     * 格式化期间每 3 秒查询一次存储状态
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The next tick is queued before querying, so a query runs every 3 s (3 * 1000 ms)
            // until no row is formatting or onDestroy clears the queue.
            sendEmptyMessageDelayed(0, 3 * 1000);
            checkStorageStatus();
        }
    }

    private void sendInitSDCardRequest(int sdCardIndex) {
        mSDSdCardInitAsyncTask = new SDCardInitAsyncTask();
        // The index travels as the single execute argument and comes back as params[0] in
        // doInBackground.
        mSDSdCardInitAsyncTask.execute(sdCardIndex);
    }

    /**
     * 初始化存储卡异步任务
     */
    private class SDCardInitAsyncTask extends AsyncTask<Integer, Void, Boolean> {
        /**
         * The card index is captured in doInBackground so that onPostExecute knows which row to
         * update.
         */
        private int index;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            displayProgressDialog(R.string.storage_initing);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            index = params[0];
            boolean result = false;
            // A BaseException from the SDK is swallowed and reported as a plain false, which shows
            // the failure toast.
            try {
                result = EZOpenSDKManager.getOpenSDK().formatStorage(mSerialNo, index);
            } catch (BaseException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (isCancelled()) {
                return;
            }
            hideProgressDialog();
            if (result) {
                displayToastIOS(getResources().getString(R.string.storage_init_success), R.drawable.toast_success);
                // The row shows formatting at 0% straight away, before the first status query
                // replies.
                mSDCardAdapter.notifyDataSetChanged(index, 3, 0);
                // An existing handler is reused when polling is already running for another card.
                if (myHandler == null) {
                    myHandler = new MyHandler();
                }
                // The immediate message runs the first query now; handleMessage then queues each
                // following tick.
                myHandler.sendEmptyMessage(0);
            } else {
                displayToastIOS(getResources().getString(R.string.storage_init_failure), R.drawable.toast_fail);
            }
        }
    }

    /**
     * 设备卡适配器
     */
    private class SDCardAdapter extends BaseAdapter {
        /**
         * The same list object the activity holds, so edits made here are visible to
         * checkStorageStatus.
         */
        private List<MyEZStorageStatus> mList;

        private SDCardAdapter(List<MyEZStorageStatus> list) {
            this.mList = list;
        }

        /**
         * This overload is keyed by card index. It finds the first entry whose index equals the
         * argument, overwrites its status and rate, and redraws. If nothing matches, nothing
         * changes and no redraw happens.
         */
        public void notifyDataSetChanged(int index, int status, int formatRate) {
            Iterator<MyEZStorageStatus> iterator = mList.iterator();
            while (iterator.hasNext()) {
                MyEZStorageStatus myEZStorageStatus = iterator.next();
                if (myEZStorageStatus.getIndex() == index) {
                    myEZStorageStatus.setStatus(status);
                    myEZStorageStatus.setFormatRate(formatRate);
                    notifyDataSetChanged();
                    break;
                }
            }
        }


        @Override
        public int getCount() {
            // A null list from the intent yields an empty list view instead of a crash here.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final MyEZStorageStatus myEZStorageStatus = mList.get(position);

            // The child views are inflated and looked up once per new row; recycled rows fetch the
            // cached holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.sd_card_init_item, parent, false);
                holder.mSDCardName = (TextView) convertView
                        .findViewById(R.id.sd_card_name);
                holder.mSDCardStatus = (TextView) convertView
                        .findViewById(R.id.sd_card_status);
                holder.mSDCardNormal = (TextView) convertView
                        .findViewById(R.id.sd_card_normal);
                holder.mStartInitSDCard = (Button) convertView
                        .findViewById(R.id.init_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mSDCardName.setText(myEZStorageStatus.getName());

            // Each case sets the visibility of all three views because a recycled row keeps
            // whatever its previous binding left.
            switch (myEZStorageStatus.getStatus()) {
                case 0:
                    holder.mSDCardStatus.setVisibility(View.GONE);
                    holder.mSDCardNormal.setVisibility(View.VISIBLE);
                    holder.mStartInitSDCard.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.mSDCardStatus.setText(R.string.storage_error);
                    holder.mSDCardStatus.setVisibility(View.VISIBLE);
                    holder.mSDCardNormal.setVisibility(View.GONE);
                    holder.mStartInitSDCard.setVisibility(View.VISIBLE);
                    holder.mStartInitSDCard.setEnabled(true);
                    break;
                case 2:
                    holder.mSDCardStatus.setText(R.string.storage_not_init);
                    holder.mSDCardStatus.setVisibility(View.VISIBLE);
                    holder.mSDCardNormal.setVisibility(View.GONE);
                    holder.mStartInitSDCard.setVisibility(View.VISIBLE);
                    holder.mStartInitSDCard.setEnabled(true);
                    break;
                case 3:
                    // The percentage is the last stored rate, which is 0 right after a successful
                    // request.
                    String str = SDCardInitActivity.this.getString(R.string.storage_formating_clear) + "(" + myEZStorageStatus.getFormatRate() + "%)";
                    holder.mSDCardStatus.setText(str);
                    holder.mSDCardStatus.setVisibility(View.VISIBLE);
                    holder.mSDCardNormal.setVisibility(View.GONE);
                    holder.mStartInitSDCard.setVisibility(View.VISIBLE);
                    // The button stays visible but disabled, so a card that is being formatted
                    // cannot be formatted again from this row.
                    holder.mStartInitSDCard.setEnabled(false);
                    break;
            }
            // The listener is replaced on every bind so that a recycled button opens the dialog
            // for the card now shown, not for the card it was first created for.
            holder.mStartInitSDCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInitConfirmDialog(myEZStorageStatus);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView mSDCardName, mSDCardStatus, mSDCardNormal;
            Button mStartInitSDCard;

        }
    }

    /**
     * Cancels both tasks and drops any queued ticks, so no new query or row update starts after
     * the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSDSdCardInitAsyncTask != null) {
            mSDSdCardInitAsyncTask.cancel(true);
            mSDSdCardInitAsyncTask = null;
        }
        if (mCheckStorageStatusAsyncTask != null) {
            mCheckStorageStatusAsyncTask.cancel(true);
            mCheckStorageStatusAsyncTask = null;
        }
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }
}
