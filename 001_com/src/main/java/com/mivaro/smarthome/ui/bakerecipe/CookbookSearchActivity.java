/*
 * Lets the user type a recipe keyword, records it in a stored search history and opens
 * CookbookSearchResultListActivity with the keyword under the "search_keyword" extra. History
 * reads and writes go through DbSingleton inside callBack objects passed to the base class's
 * asnycExecute. Each callback stores a fresh query result in mNewLoadListSearchHistory and posts
 * UPDATE_SEARCH_HISTORY_LIST, and handleMessage then copies that result into the list that backs
 * the adapter. mObjLock guards that list between the reload path and single-row deletion. onCreate
 * must bind the widgets and create the handler before the first load starts.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.CookbookHistory;

import java.util.ArrayList;
import java.util.List;

public class CookbookSearchActivity extends SmartHomeBaseActivity implements Handler.Callback,
        View.OnClickListener {

    private EditText mEditText;
    private ImageView mClearInputWidget,mSearchWidget;
    private TextView mCancelButton;
    private ListView mHistoryList;
    private List<CookbookHistory> mListSearchHistory;
    /**
     * Handoff slot: the latest query result, written by a callBack and read by
     * handleUpdateHistoryMsg.
     */
    private List<CookbookHistory> mNewLoadListSearchHistory;
    /**
     * Message code for reloading the visible history; it only needs to be unique within mHandler.
     */
    private static final int UPDATE_SEARCH_HISTORY_LIST = 2015;
    private Handler mHandler;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    /**
     * Guards mListSearchHistory between reloads and single-row deletions.
     */
    private Object mObjLock = new Object();
    private TextView mClearHistory;
    private ImageButton mBackImageButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cookbook_search);
        initWidgets();
        initParams();
        // Initial history load; it needs mHandler from initParams, because the callback posts to
        // it.
        asnycExecute(mgetHistoryListFromDB, (Object[]) null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initWidgets() {
        mBackImageButton = (ImageButton) findViewById(R.id.cookbook_back_btn);
        mCancelButton = (TextView) findViewById(R.id.search_btn);
        mEditText = (EditText) findViewById(R.id.titlebar_et_search);
        mClearInputWidget = (ImageView) findViewById(R.id.titlebar_iv_clear);
        mSearchWidget = (ImageView) findViewById(R.id.titlebar_iv_search);
        mHistoryList = (ListView) findViewById(R.id.cookbook_search_list_history);
        mClearHistory = (TextView) findViewById(R.id.cookbook_tv_tag_clear);
        mClearHistory.setOnClickListener(this);
        mClearInputWidget.setOnClickListener(this);
        mSearchWidget.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mBackImageButton.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.length() > 0;
                // Only toggle the clear button when its visibility doesn't match the input state
                if (mClearInputWidget.getVisibility() == View.VISIBLE ^ hasText) {
                    mClearInputWidget.setVisibility(hasText ? View.VISIBLE : View.GONE);
                }

            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The keyboard search action follows the same path as the search button in
                        // onClick. Empty text shows a toast and consumes the event; otherwise the
                        // keyword is recorded and the results screen opens.
                        String search = mEditText.getText().toString();
                        if (TextUtils.isEmpty(search)) {
                            Toast.makeText(CookbookSearchActivity.this, R.string.cookbook_serach_txt_null, Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        asnycExecute(mupdateCookbookHistoryDB, search);
                        goSearch(search);
                        return true;
                }
                // Other editor actions return false so that default handling goes on.
                return false;

            }
        });
    }

    private void initParams() {
        // A Handler built without a Looper argument binds to the thread running onCreate, the main
        // thread, so handleMessage can update views.
        mHandler = new Handler(this);
        mListSearchHistory = new ArrayList<CookbookHistory>();
        // The adapter shares mListSearchHistory, so changes to that list show up after
        // notifyDataSetChanged.
        mSearchHistoryAdapter = new SearchHistoryAdapter(mContext, mListSearchHistory, mDeleleBtnClickListener);
        mHistoryList.setAdapter(mSearchHistoryAdapter);
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the history size are ignored.
                if (position >= mListSearchHistory.size()) {
                    return;
                }
                // Fills the box with the chosen keyword before opening results for it; unlike a
                // typed search, the keyword is not recorded in history again.
                mEditText.setText(mListSearchHistory.get(position).getKeyword());

                if (mListSearchHistory.get(position) != null) {
                    Intent intent = new Intent(CookbookSearchActivity.this,CookbookSearchResultListActivity.class);
                    intent.putExtra("search_keyword", mListSearchHistory.get(position).getKeyword());
                    startActivity(intent);
                }
            }
        });
    }

    private View.OnClickListener mDeleleBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is expected to be the row index as a decimal String. Other tag types are
            // ignored, and a non-numeric String throws NumberFormatException.
            Object tag = v.getTag();
            if (tag instanceof String) {
                int position = Integer.parseInt((String) tag);
                searchHistoryListRemove(position);
            }

        }
    };

    private void searchHistoryListRemove(int position) {
        synchronized (mObjLock) {
            if (position < 0 || position >= mListSearchHistory.size()) {
                return;
            }

            // Deletes the stored entry by keyword on the click thread, then removes the same row
            // from the in-memory list.
            DbSingleton.getSingleton().deleteCookbookHistoryByKeyword(mListSearchHistory.get(position).getKeyword());
            mListSearchHistory.remove(position);
            mSearchHistoryAdapter.notifyDataSetChanged();
            // Clear-all is disabled once the last entry is gone.
            mClearHistory.setEnabled(mListSearchHistory.size() > 0);
        }

    }

    private callBack mRemoveAllHistoryDB = new callBack() {
        @Override
        public void runCall(Object... params) {
            // Deletes everything and then queries again rather than posting an empty list, so the
            // view shows whatever the store holds afterward.
            DbSingleton.getSingleton().deleteAllCookbookHistory();
            mNewLoadListSearchHistory = DbSingleton.getSingleton().queryCookbookHistory();
            mHandler.sendEmptyMessage(UPDATE_SEARCH_HISTORY_LIST);
        }
    };

    private callBack mgetHistoryListFromDB = new callBack() {
        @Override
        public void runCall(Object... params) {
            mNewLoadListSearchHistory = DbSingleton.getSingleton().queryCookbookHistory();
            mHandler.sendEmptyMessage(UPDATE_SEARCH_HISTORY_LIST);
        }
    };

    private callBack mupdateCookbookHistoryDB = new callBack() {

        @Override
        public void runCall(Object... params) {
            // Nothing is recorded when no keyword is passed.
            if (params.length <= 0) {
                return;
            }

            String search = (String) params[0];
            CookbookHistory keyword = new CookbookHistory();
            keyword.setKeyword(search);
            DbSingleton.getSingleton().insertOrUpdateCookbookHistory(keyword);
            // The full history is read again after the write rather than the keyword being added
            // locally.
            mNewLoadListSearchHistory = DbSingleton.getSingleton().queryCookbookHistory();
            mHandler.sendEmptyMessage(UPDATE_SEARCH_HISTORY_LIST);
        }
    };

    private void goSearch(String search) {
        Intent intent = new Intent(this, CookbookSearchResultListActivity.class);
        intent.putExtra("search_keyword", search);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.cookbook_tv_tag_clear) {
            // Clearing all history asks for confirmation first; only the positive button starts
            // the deletion.
            showCustomDialog(R.string.cookbook_ask_to_clear_history,
                    R.string.exit_sure_txt, R.string.cancel);
        } else if (viewId == R.id.titlebar_iv_clear) {
            mEditText.setText("");
        } else if (viewId == R.id.search_btn||viewId ==R.id.titlebar_iv_search) {
            String search = mEditText.getText().toString();
            if (TextUtils.isEmpty(search)) {
                Toast.makeText(this, R.string.cookbook_serach_txt_null, Toast.LENGTH_SHORT).show();
                return;
            }
            // The history write is started before the results screen opens; the new keyword
            // reaches the list once the reload posts its message.
            asnycExecute(mupdateCookbookHistoryDB, search);
            goSearch(search);
        } else if (viewId == R.id.cookbook_back_btn) {
            finish();
        }

    }

    private void showCustomDialog(int msg, int sure, int cancel) {

        SceneListDialogListener listener = new SceneListDialogListener();

        new CustomDialog.Builder(this).setTitleVisible(false).setMessage(msg)
                .setPositiveButton(sure, listener).setNegativeButton(cancel, listener).create()
                .show();

    }

    private class SceneListDialogListener implements DialogInterface.OnCancelListener,
            DialogInterface.OnClickListener {

        public SceneListDialogListener() {
            super();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The single null argument is unused, because mRemoveAllHistoryDB ignores its
                    // params.
                    asnycExecute(mRemoveAllHistoryDB, (Object) null);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }

    }

    private void handleUpdateHistoryMsg() {
        synchronized (mObjLock) {
            // A null result, as before any load has finished, leaves the current list untouched.
            if (mNewLoadListSearchHistory != null) {
                mListSearchHistory.clear();
                mListSearchHistory.addAll(mNewLoadListSearchHistory);
                mSearchHistoryAdapter.notifyDataSetChanged();
            }

        }

        // Runs outside the lock after every reload, on the handler's thread.
        mClearHistory.setEnabled(mListSearchHistory.size() > 0);
    }

    /**
     * 接收
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_SEARCH_HISTORY_LIST: {
                handleUpdateHistoryMsg();
                break;
            }
        }

        // Returning false lets Handler go on to its own handleMessage, which is empty by default.
        return false;
    }
}
