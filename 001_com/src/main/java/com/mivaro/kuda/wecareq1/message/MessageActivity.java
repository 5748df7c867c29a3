/*
 * Shows the reminder messages for the device identified by ActionConstants.MAC_ID, lets the user
 * type and send new ones, and deletes one after a confirmation dialog. onCreate builds the views
 * and an empty list that it shares by reference with MessageItemAdapter, then syncMessage fills
 * that list from a JSON file on a background thread. Sending posts the text through CommonHandler
 * and adds it to the local list at once; the reply comes back on mHandler into handleMessage. The
 * list is written back to the same file in onDestroy, so local additions and deletions are kept
 * only through that write.
 */
package com.mivaro.kuda.wecareq1.message;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.bean.RemindmsgSetReqData;
import com.mivaro.kuda.common.bean.ReqCommon;
import com.mivaro.kuda.common.bean.ReqCommonData;
import com.mivaro.kuda.common.bean.ResultCommonBean;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.FileHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends SmartHomeBaseActivity implements Handler.Callback, View.OnClickListener{
    /**
     * Suffix added to ActionConstants.MAC_ID to name the per-device file that syncMessage reads
     * and onDestroy writes.
     */
    private static final String MESSAGE_FILE_NAME = "_message";
    /**
     * Limit in characters; the filter and the counter both work in units of MAX_LENGTH * 2, so 20
     * ASCII characters or 10 others.
     */
    private static final int MAX_LENGTH = 10;
    /**
     * Passed to CommonHandler in setRemindMsg and matched against message.what in handleMessage.
     */
    private static final int REMIND_MSG_SUCCESS = 0xf;
    private Dialog mDialog;
    private ListView listView = null;
    private EditText editText = null;
    private TextView texCount = null;
    private TextView txtSend = null;
    private ImageButton buttonLeft = null;
    private MessageItemAdapter mAdapter = null;
    /**
     * The adapter holds this same instance, so the list is only changed in place and never
     * reassigned.
     */
    private List<MessageItem> messageItemList;
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initListener();
        // Must exist before any send, because CommonHandler delivers replies to it and this
        // activity handles them as the Handler.Callback.
        mHandler = new Handler(this);
        messageItemList = new ArrayList<>();
        mAdapter = new MessageItemAdapter(messageItemList, this);
        listView.setAdapter(mAdapter);
        syncMessage();
    }

    private void syncMessage() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread; the file name is the device MAC_ID plus the suffix, so
                // each device keeps its own history.
                String jsonStr = FileHelper.read(getApplicationContext(),ActionConstants.MAC_ID + MESSAGE_FILE_NAME);
                return jsonStr;
            }

            @Override
            protected void onPostExecute(String jsonStr) {
                // A missing or empty file leaves the list empty; the loading dialog is dismissed
                // either way.
                if (!TextUtils.isEmpty(jsonStr)) {
                    Gson gson = new Gson();
                    List<MessageItem> list = gson.fromJson(jsonStr, new TypeToken<List<MessageItem>>() {}.getType());
                    // Cleared and refilled rather than replaced, because the adapter reads this
                    // exact list.
                    messageItemList.clear();
                    messageItemList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                dismissLoadingDialog();
            }
        }.execute();
    }

    private void setRemindMsg(String msg) {
        // this.mHandler is the Handler that receives the REMIND_MSG_SUCCESS reply.
        CommonHandler requestHandler = new CommonHandler(MessageActivity.this, this.mHandler, REMIND_MSG_SUCCESS, ResultCommonBean.class);
        // The request is nested: RemindmsgSetReqData is serialized to JSON and stored as the data
        // string of ReqCommonData, which is serialized again and stored as the cmd of ReqCommon.
        ReqCommonData dataReq = new ReqCommonData();
        dataReq.setApi("/open/v1/remindmsg/set");
        RemindmsgSetReqData remindmsgSetReqData = new RemindmsgSetReqData();
        // The device id is sent wrapped in '#' characters, so a MAC_ID of abc becomes #abc#, while
        // ReqCommon below carries the bare MAC_ID.
        remindmsgSetReqData.setDevice_id("#" + ActionConstants.MAC_ID + "#");
        remindmsgSetReqData.setPhone_platform("1");
        remindmsgSetReqData.setWarn(msg);
        final Gson gson = new Gson();
        dataReq.setData(gson.toJson(remindmsgSetReqData));
        final String body = gson.toJson(dataReq);
        ReqCommon request = new ReqCommon();
        request.setDeviceId(ActionConstants.MAC_ID);
        request.setModelId(ActionConstants.MODEL_ID);
        request.setCmd(body);
        requestHandler.sendRequest(request);
    }

    /**
     * Reuses the existing dialog when there is one and it is hidden; when there is none, or it is
     * already showing, a new loading dialog is built and shown.
     */
    public void showLoading() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        } else {
            mDialog = DialogUtils.getLoadingDialog(this, false);
            mDialog.show();
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        editText = (EditText) findViewById(R.id.message_edit);
        texCount = (TextView) findViewById(R.id.message_count);
        txtSend = (TextView) findViewById(R.id.message_send);
        buttonLeft = (ImageButton) findViewById(R.id.btn_left);
        buttonLeft.setVisibility(View.VISIBLE);
        setSubPageTitle(R.string.wecare_message);
    }

    private void initListener() {
        editText.setOnClickListener(this);
        texCount.setOnClickListener(this);
        txtSend.setOnClickListener(this);
        // Send starts disabled and grey; afterTextChanged enables it once the field holds text.
        txtSend.setEnabled(false);
        buttonLeft.setOnClickListener(this);
        // Caps input at 20 units as counted by setFilter.
        setFilter(editText, MAX_LENGTH * 2);
        txtSend.setTextColor(getResources().getColor(R.color.color_CCCCCC));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // ASCII characters count as one unit, all others as two
                int count = 0;
                String content = editable.toString();
                for (int i = 0; i < content.length(); i++) {
                    char c = content.charAt(i);
                    if (c < 128) {
                        count++;
                    } else {
                        count += 2;
                    }
                }

                // The remaining units are shown only once 10 or fewer are left: 6 non-ASCII
                // characters use 12 and leave 8, which is shown; 5 ASCII characters leave 15 and
                // the counter stays blank; a result at or below zero shows 0.
                if ((MAX_LENGTH * 2 - count) > 10) {
                    texCount.setText("");
                } else if ((MAX_LENGTH * 2 - count) <= 0) {
                    texCount.setText("0");
                } else {
                    texCount.setText((MAX_LENGTH * 2 - count) + "");
                }

                // Enabling depends on character length, not units, so any text at all allows
                // sending.
                if (editable.length() > 0) {
                    txtSend.setEnabled(true);
                    txtSend.setTextColor(getResources().getColor(R.color.list_title_txt_color));
                } else {
                    txtSend.setEnabled(false);
                    txtSend.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                MessageActivity.this.finish();
                break;
            case R.id.message_send:
                // The message is added to the list and the field is cleared right after the
                // request is handed off, without waiting for the reply, so a failed send still
                // stays in the local list.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    String text = editText.getText().toString();
                    setRemindMsg(text);
                    MessageItem item = new MessageItem();
                    item.setWarn(text);
                    // The timestamp is the local send time, which the adapter formats for display.
                    item.setCreateTime(System.currentTimeMillis());
                    messageItemList.add(item);
                    mAdapter.notifyDataSetChanged();
                    editText.setText("");
                } else {
                    displayToast("消息不能为空！");
                }
                break;
            // The adapter gives each message body view its MessageItem as tag and this activity as
            // click listener, which is how a tap on a message reaches this case.
            case R.id.message_body:
                if (view.getTag() != null) {
                    MessageItem item = (MessageItem) view.getTag();
                    // MessageItem does not override equals, so indexOf finds the position of this
                    // exact object.
                    int index = messageItemList.indexOf(item);
                    showDeleteDialog(item, index);
                }
                break;
        }
    }

    private void showDeleteDialog(MessageItem item, final int index) {
        final Dialog dialog = new Dialog(this, R.style.selector_dialog);
        View mView = LayoutInflater.from(this).inflate(R.layout.delete_device_dialog_layout, null);
        TextView message = (TextView) mView.findViewById(R.id.delete_dialog_msg);
        message.setText(R.string.wecare_delete_message);
        TextView cancle = (TextView) mView.findViewById(R.id.delete_device_dialog_cancle);
        TextView ploadButton = (TextView) mView.findViewById(R.id.delete_device_dialog_ok_btn);
        ploadButton.setText(R.string.yzair_pop_ok);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index was fixed when the dialog opened; the size check skips removal when the
                // list has since shrunk so that index is no longer in range.
                if (messageItemList.size() > 0 && messageItemList.size() > index) {
                    messageItemList.remove(index);
                    mAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(mView);
        dialog.show();
    }

    // Limits input length, counting ASCII characters as one unit and all others as two
    private void setFilter(final EditText editText, final int temp1) {
        InputFilter[] filters = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int len, int len1) {
                        // The new text is charSequence, dest is the current content and [len,
                        // len1) is the range of dest being replaced; the returned text is what
                        // actually gets inserted.
                        int count = 0;
                        int i = 0;
                        // First count the units already in the field, except those being
                        // replaced, stopping as soon as the count passes temp1.
                        for (i = 0; count <= temp1 && i < dest.length(); i++) {
                            if (i >= len && i < len1) {
                                continue;
                            }
                            char c = dest.charAt(i);
                            if (c < 128) {
                                count = count + 1;
                            } else {
                                count = count + 2;
                            }
                        }

                        if (count > temp1) {
                            // Reached when the kept existing text alone passes temp1; the loop
                            // above stopped one character after the limit was crossed.
                            return dest.subSequence(0, i - 1);
                        } else {
                            // Adds the inserted characters one by one and stops right after the
                            // first one that pushes the count past temp1. With temp1 of 20, 18
                            // units already present and abc typed, the count runs 19, 20, 21, so i
                            // ends at 3 and ab is kept; with 19 units present and one non-ASCII
                            // character typed, the count jumps to 21 at i = 1 and nothing is
                            // inserted.
                            for (i = 0; count <= temp1 && i < charSequence.length(); i++) {
                                char c = charSequence.charAt(i);
                                if (c < 128) {
                                    count = count + 1;
                                } else {
                                    count = count + 2;
                                }
                            }
                            if (count > temp1) {
                                return charSequence.subSequence(0, i - 1);
                            }
                            // Everything fits, so i equals the text length and the whole insertion
                            // is kept.
                            return charSequence.subSequence(0, i);
                        }

                    }
                }
        };
        editText.setFilters(filters);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case REMIND_MSG_SUCCESS:
                dismissLoadingDialog();
                // isFinishing stops a toast while the screen is closing; only a result code of
                // "2000" gives the success toast, and any other code shows nothing.
                if (!isFinishing() && message.obj != null) {
                    ResultCommonBean resultBean = (ResultCommonBean) message.obj;
                    if (resultBean.getResult() != null && resultBean.getResult().getCode() != null && "2000".equals(resultBean.getResult().getCode())) {
                        displayToast("消息发送成功！");
                    }
                }
                break;
            // Connection failures reported by CommonHandler show a failure toast instead.
            case CommonHandler.FAIL_CONNECT:
                displayToast("消息发送失败");
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    private void dismissLoadingDialog() {

        // mDialog exists only after showLoading has run, so the check covers a dismiss that comes
        // before any loading dialog was created.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Saves the whole list, including messages added or removed during this session, under the
        // same file name that syncMessage reads.
        if(messageItemList != null){
            Gson gson = new Gson();
            FileHelper.write(getApplicationContext(), ActionConstants.MAC_ID + MESSAGE_FILE_NAME, gson.toJson(messageItemList));
        }
        super.onDestroy();
        // The dialog is dismissed and the reference dropped so that it is not left attached to the
        // destroyed activity.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
