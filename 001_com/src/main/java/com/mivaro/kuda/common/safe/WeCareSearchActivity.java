/*
 * Lets the user type a place name, sends a suggestion request to the map SDK on each edit, and
 * lists only the suggestions that carry a position. onGetSuggestionResult fills mSuggestions and
 * mNames together, so a row's position indexes both lists, and onItemClick relies on that. The
 * adapter wraps mNames directly, so refills change that list in place. The SuggestionSearch is
 * created in onCreate before the text watcher can fire, and it is destroyed in onDestroy.
 */
package com.mivaro.kuda.common.safe;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全点地址搜索: suggests places for the typed name through the map SDK's suggestion search; a picked
 * place (one with a position) goes back to WeCareSafeEditActivity under CUSTOM_CONFIG with RESULT_CODE.
 */
public class WeCareSearchActivity extends SmartHomeBaseActivity implements OnGetSuggestionResultListener,
        AdapterView.OnItemClickListener {

    /**
     * Created in onCreate and destroyed in onDestroy; its answers arrive in onGetSuggestionResult
     * because this activity is its listener.
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * Runs parallel to mNames: index i of both lists describes the same suggestion.
     */
    private final List<SuggestionResult.SuggestionInfo> mSuggestions = new ArrayList<>();
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and never
     * replaced.
     */
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_poisearch);
        ImageButton back = (ImageButton) findViewById(R.id.btn_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The adapter shows mNames as it is; any change to that list needs notifyDataSetChanged to
        // reach the screen.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        EditText keyword = (EditText) findViewById(R.id.search_et);
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box sends no request, so the previous suggestions stay on screen.
                if (!TextUtils.isEmpty(s)) {
                    // Each edit starts a new request, and its answer comes back through
                    // onGetSuggestionResult.
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).city(""));
                }
            }
        });
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // Both lists are cleared before the refill, so a null or empty result leaves an empty list
        // rather than stale rows.
        mSuggestions.clear();
        mNames.clear();
        if (result != null && result.getAllSuggestions() != null) {
            for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                // Only places with a position can become a safe point.
                if (info.pt != null) {
                    mSuggestions.add(info);
                    // The row text is the district followed by the key with no separator. For
                    // example, district "A" and key "B" show "AB"; with no district, only the key
                    // is shown.
                    mNames.add(info.district != null ? info.district + info.key : info.key);
                }
            }
        }
        // Needed because mNames was changed in place behind the adapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The row position is also the index into mSuggestions, because both lists were appended
        // in the same loop.
        data.putExtra(WeCareSafeEditActivity.CUSTOM_CONFIG, mSuggestions.get(position));
        // The result code is WeCareSafeEditActivity.RESULT_CODE, not RESULT_OK, so the caller must
        // test for that value.
        setResult(WeCareSafeEditActivity.RESULT_CODE, data);
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the suggestion search before the base class tears down.
        mSuggestionSearch.destroy();
        super.onDestroy();
    }
}
