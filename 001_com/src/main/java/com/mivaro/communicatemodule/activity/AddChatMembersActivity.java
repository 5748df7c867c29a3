/*
 * Lets the user pick contacts to add to an ongoing call and then sends the invitation. onCreate
 * reads the channel and the current participant accounts from the intent, starts an asynchronous
 * contact-list request, and builds the views. The request's success callback fills
 * mContactEntityList, marks contacts already in the call, sets the adapter's selectable count and
 * hands it the list. The search box filters that same list, and the adapter's count-change
 * callback keeps mSelectContactEntityList and the confirm button's state in step. The confirm
 * click pushes the selection through CallManager, posts a TempUserJoinedEvent on success and
 * closes the screen.
 */
package com.mivaro.communicatemodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.adapter.ChatMemberAdapter;
import com.mivaro.communicatemodule.bean.ContactEntity;
import com.mivaro.communicatemodule.bean.ContactListResp;
import com.mivaro.communicatemodule.bean.Participant;
import com.mivaro.communicatemodule.constant.UrlConstans;
import com.mivaro.communicatemodule.eventbus.TempUserJoinedEvent;
import com.mivaro.communicatemodule.manager.CallManager;
import com.mivaro.communicatemodule.util.LoadingUtil;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.DelImgView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddChatMembersActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AddChatMembersActivity.class.getSimpleName();
    private EditText mMemberNameView;
    private DelImgView mMemberNameDeleteView;
    private TextView mConfirmView;
    private ChatMemberAdapter mAdapter;
    /**
     * Intent extra keys, written by launch and read back by initData; they must match for the
     * participant list and channel to arrive.
     */
    public static final String USER_ACCOUNT_LIST = "user_account_list";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "channel_name";

    /**
     * Every contact except the signed-in user, plus block-list entries whose is_block is "1"; the
     * search filter always starts from this full list.
     */
    private List<ContactEntity> mContactEntityList = new ArrayList<>();
    /**
     * Contacts recorded through the adapter's count-change callback, in the order they were
     * selected; the confirm click sends exactly these.
     */
    private List<ContactEntity> mSelectContactEntityList = new ArrayList<>();
    private boolean isNightMode;
    private String mChannelId;
    private String mChannelName;
    /**
     * The per-call member limit that getCanSelectNum subtracts from.
     */
    private static final int maxNum = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.communicate_activity_add_chat_members);
        initData();
        initView();
    }

    private void initData() {
        isNightMode = NightModeSwitch.getInstance().isOpenNightMode();
        Intent intent = getIntent();
        ArrayList<String> userAccountList = null;
        if (intent != null) {
            userAccountList = intent.getStringArrayListExtra(USER_ACCOUNT_LIST);
            mChannelId = intent.getStringExtra(CHANNEL_ID);
            mChannelName = intent.getStringExtra(CHANNEL_NAME);
        }
        // The request is started before initView runs; its success callback uses mAdapter, which
        // initView assigns.
        requestContactList(userAccountList);
    }

    private void initView() {
        ImageButton mLeftButton = findViewById(R.id.btn_left);
        mLeftButton.setOnClickListener(this);
        mConfirmView = findViewById(R.id.btn_filter);
        mConfirmView.setOnClickListener(this);
        mConfirmView.setAlpha(0.5f);
        // Confirm starts disabled and half transparent until onCountChange sees at least one newly
        // selected contact.
        mConfirmView.setEnabled(false);

        //删除按钮
        mMemberNameDeleteView = findViewById(R.id.member_name_delete_view);
        mMemberNameDeleteView.setOnClickListener(this);

        //输入框
        mMemberNameView = findViewById(R.id.member_name_view);
        mMemberNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any exception thrown by the emoji helper is printed and ignored, so typing is
                // not interrupted.
                try {
                    CommonUtils.delEditTextEmoji(s, mMemberNameView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = String.valueOf(s);
                // A blank query restores the full list. Otherwise the list keeps contacts whose
                // friend nickname or own nickname contains the query as a case-sensitive
                // substring; for example, "an" matches "Jane" but not "Ann".
                if (StringUtil.isBlank(str)) {
                    mMemberNameDeleteView.setVisibility(View.GONE);
                    mAdapter.setNewData(mContactEntityList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mMemberNameDeleteView.setVisibility(View.VISIBLE);
                    List<ContactEntity> newContactList = new ArrayList<>();
                    // Filtering always reads mContactEntityList, so narrowing or widening the
                    // query never compounds an earlier filter.
                    for (ContactEntity c : mContactEntityList) {
                        String friendNick = c.getFriend_nick();
                        String defaultNick = c.getNick();
                        if (!TextUtils.isEmpty(friendNick) && friendNick.contains(str) || !TextUtils.isEmpty(defaultNick) && defaultNick.contains(str)) {
                            newContactList.add(c);
                        }
                    }
                    mAdapter.setNewData(newContactList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Places the cursor after any existing text; focus is requested in a posted runnable so
        // that it runs after the view is attached and laid out.
        mMemberNameView.setSelection(mMemberNameView.getText().toString().length());
        mMemberNameView.post(new Runnable() {
            @Override
            public void run() {
                mMemberNameView.requestFocus();
            }
        });

        SwipeMenuRecyclerView mMemberListView = findViewById(R.id.member_list_view);
        mMemberListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatMemberAdapter(this, isNightMode);
        mMemberListView.setAdapter(mAdapter);
        // The list is empty at this point; the request's success callback calls setNewData again
        // after filling it.
        mAdapter.setNewData(mContactEntityList);
        mAdapter.setOnChatMemberSelectListener(new ChatMemberAdapter.OnChatMemberCountChangeListener() {
            @Override
            public void onCountChange(ContactEntity inContactEntity, ContactEntity outContactEntity) {
                if (inContactEntity != null) {
                    // A contact deselected and selected again is removed and re-added, so it ends
                    // up at the end of the selection order.
                    mSelectContactEntityList.add(inContactEntity);
                }
                if (outContactEntity != null) {
                    mSelectContactEntityList.remove(outContactEntity);
                }

                // Enabling the confirm button depends on the recorded selection, not only on the
                // list shown right now, which may be the filtered one. Rows that were already in
                // the call are marked selected but are excluded here.
                List<ContactEntity> selectContacts = new ArrayList<>();
                List<ContactEntity> contactEntityList = mSelectContactEntityList;
                for (ContactEntity c : contactEntityList) {
                    boolean isSelect = c.isSelect();
                    boolean isJoinChat = c.isJoinChat();
                    if (isSelect && !isJoinChat) {
                        selectContacts.add(c);
                    }
                }

                // For example, if only contacts already in the call are recorded, selectContacts
                // is empty and confirm stays disabled.
                if (selectContacts.size() > 0) {
                    mConfirmView.setAlpha(1.0f);
                    mConfirmView.setEnabled(true);
                } else {
                    mConfirmView.setAlpha(0.5f);
                    mConfirmView.setEnabled(false);
                }
            }
        });
    }

    /**
     * Starts this screen with the accounts already in the call and the channel they belong to;
     * both lists and strings may be null, and initData tolerates a missing intent.
     */
    public static void launch(Activity activity, ArrayList<String> userAccountList, String channelId, String channelName) {
        Intent intent = new Intent(activity, AddChatMembersActivity.class);
        intent.putStringArrayListExtra(USER_ACCOUNT_LIST, userAccountList);
        intent.putExtra(CHANNEL_ID, channelId);
        intent.putExtra(CHANNEL_NAME, channelName);
        activity.startActivity(intent);
    }

    /**
     * 查询联系人列表（含屏蔽名单）
     */
    private void requestContactList(List<String> userAccountList) {
        LoadingUtil.getInstance().showLoading(this);
        LogX.d(TAG, "requestContactList");
        // Builds a GET query with the signed-in account and token read from preferences; both
        // default to an empty string when the preferences hold no value.
        String url = UrlConstans.QUERY_CONTACT_URL + "user_account="
                + SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "")
                + "&aut_token=" + SnSPUtils.getInstance().readPreferencesString("HAIXIN_AUT_TOKEN", "")
                + "&launcher_ver=1.0&version=2.0&appplt=biuapp&appid=YOUR_APP_ID";
        executeTask(new MyNetWorkWithJsonParamsTask(url, null, 7,
                null, true,
                new DoNetInterFace() {
                    @Override
                    public void getFail(int code, String desc) {
                        LogX.e(TAG, "getFail : code = " + code + " desc = " + desc);
                        LoadingUtil.getInstance().hideLoading();
                    }

                    @Override
                    public void getSuccess(String result) {
                        LogX.d(TAG, "getSuccess : " + result);
                        try {
                            ContactListResp resp = GsonUtils.fromJson(result, ContactListResp.class);
                            // Only a response whose code is the string "1000" and that has a data
                            // section fills the list; any other response leaves the list empty,
                            // and the loading indicator is still hidden.
                            if (resp != null && resp.getData() != null && "1000".equals(resp.getCode())) {
                                List<ContactEntity> list = resp.getData().getContacts();
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                List<ContactEntity> blacklists = resp.getData().getBlacklists();
                                if (blacklists == null) {
                                    blacklists = new ArrayList<>();
                                }
                                String userAccount = SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "");

                                for (int i = 0; i < ListUtils.getSize(list); i++) {
                                    // The signed-in user is skipped so that they cannot add
                                    // themselves to the call.
                                    if (!userAccount.equals(list.get(i).getUser_account())) {
                                        mContactEntityList.add(list.get(i));
                                    }
                                }
                                //处理屏蔽名单列表
                                for (int i = 0; i < ListUtils.getSize(blacklists); i++) {
                                    ContactEntity contactEntity = blacklists.get(i);
                                    // Block-list entries are added to the same list only when
                                    // is_block is "1"; they are appended after the regular
                                    // contacts.
                                    if (contactEntity != null && !userAccount.equals(contactEntity.getUser_account()) && contactEntity.getIs_block().equals("1")) {
                                        mContactEntityList.add(contactEntity);
                                    }
                                }

                                int maxCount = 0;
                                if (null != userAccountList && userAccountList.size() > 0) {
                                    for (int i = 0; i < userAccountList.size(); i++) {
                                        String userId = userAccountList.get(i);
                                        // Every contact whose account matches a current
                                        // participant is marked as selected and already joined,
                                        // and each such match increments maxCount; a participant
                                        // not found in the contacts adds nothing.
                                        for (int j = 0; j < mContactEntityList.size(); j++) {
                                            ContactEntity contactEntity = mContactEntityList.get(j);
                                            if (contactEntity != null) {
                                                String contactUserId = contactEntity.getUser_account();
                                                if (!TextUtils.isEmpty(contactUserId) && contactUserId.equals(userId)) {
                                                    contactEntity.setSelect(true);
                                                    contactEntity.setJoinChat(true);
                                                    maxCount++;
                                                }
                                            }
                                        }
                                    }
                                }

                                // For example, with 3 participants of whom 2 were matched in the
                                // contacts, the selectable count is 5 - (3 - 2) = 4.
                                int canSelectNum = getCanSelectNum(ListUtils.getSize(userAccountList), maxCount);
                                mAdapter.setCanSelectCount(canSelectNum);
                                mAdapter.setNewData(mContactEntityList);
                                LogX.d(TAG, "refresh data");
                            }
                        } catch (Exception e) {
                            LogX.e(TAG, e + "");
                        } finally {
                            LoadingUtil.getInstance().hideLoading();
                        }
                    }
                }
        ) {
            @Override
            public int getMethod() {
                return 0;
            }
        });
    }

    /**
     * 获取当前通话最大可加入人数
     */
    private int getCanSelectNum(int userAccountSize, int userAccountSizeNum) {
        // Subtracts from maxNum the number of participants that were not matched to a contact; if
        // more than maxNum participants are unmatched, the result can be negative.
        return maxNum - (userAccountSize - userAccountSizeNum);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_left) {
            finish();
        } else if (viewId == R.id.btn_filter) {
            // Taps that ClickUtils reports as too fast are ignored, so the invitation is not
            // pushed twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            LoadingUtil.getInstance().showLoading(this);
            List<ContactEntity> contactEntityList = mSelectContactEntityList;
            List<Participant> participants = new ArrayList<>();
            StringBuffer strBuff = new StringBuffer();
            // Unlike the check that enables the button, this loop sends every recorded entry
            // without looking at its select or joined flags. Accounts are joined with commas and
            // no trailing separator; for example, "a" and "b" give "a,b".
            for (int idx = 0; idx < contactEntityList.size(); idx++) {
                ContactEntity entity = contactEntityList.get(idx);
                String account = entity.getUser_account();
                if (idx == 0) {
                    strBuff.append(account);
                } else {
                    strBuff.append(",");
                    strBuff.append(account);
                }
                Participant participant = new Participant();
                participant.setFacepic(entity.getFacepic());
                participant.setUserAccount(entity.getUser_account());
                participants.add(participant);
            }
            // The loading indicator shown above is hidden only when this callback runs. The screen
            // closes whether or not the push succeeds, but only a success tells other screens,
            // through the event, which participants joined.
            CallManager.push(mChannelId, mChannelName, String.valueOf(strBuff), "", 0, "call", new CallManager.OnResultPushListener() {
                @Override
                public void onResultPush(boolean isSuccess) {
                    LoadingUtil.getInstance().hideLoading();
                    if (isSuccess) {
                        TempUserJoinedEvent event = new TempUserJoinedEvent(participants);
                        EventBus.getDefault().post(event);
                    }
                    AddChatMembersActivity.this.finish();
                }
            });
        } else if (viewId == R.id.member_name_delete_view) {
            // Clearing the text also triggers afterTextChanged, which restores the full list.
            mMemberNameView.setText("");
            mMemberNameDeleteView.setVisibility(View.GONE);
        }

    }
}
