/*
 * Keeps up to ten recent search keys, newest first and without duplicates, as a single string
 * joined by "###" in the private SharedPreferences file "history_name". saveHistory reads the list
 * through getHistory, moves the key to the front or inserts it there, trims the list to
 * HISTORY_MAX and writes the joined string back, and getHistory splits that string again.
 */
package com.mivaro.pptv.uimanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录
 */
public class SearchManager {

    private static final String HISTORY_NAME = "history_name";

    private SharedPreferences sp;

    private static final String HISTORY_KEY = "history_key";
    private static final int HISTORY_MAX = 10;// 历史记录最多HISTORY_MAX条
    /**
     * Entries are joined with this separator. A key that contains "###" is not saved, since it
     * could not be read back as one entry.
     */
    private static final String HISTORY_SEPARATOR = "###";// 历史记录之间的分隔符

    /**
     * 历史纪录有重复的取最新的，历史纪录最多是10条，超过10条，删除最后边的
     */
    public SearchManager(Context context) {
        sp = context.getSharedPreferences(HISTORY_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存历史记录
     */
    public void saveHistory(String key) {
        if (!TextUtils.isEmpty(key) && !key.contains(HISTORY_SEPARATOR)) {
            List<String> history = getHistory();

            // 有，取最新的，最新的放到第一个位置，并且去除重复的，保持历史纪录是唯一的
            int index = -1;
            for (int i = 0; i < history.size(); i++) {
                if (key.equals(history.get(i))) {
                    index = i;
                    break;
                }
            }
            // For history [a, b, c], saving b gives [b, a, c] and saving d gives [d, a, b, c].
            if (index != -1) {
                history.remove(index);
                history.add(0, key);
            }
            // 没有,添加到第一个位置
            else {
                history.add(0, key);
            }

            int size = history.size();
            // Removing one entry is enough, because the list read back holds at most ten entries
            // and each save adds at most one; with eleven entries the oldest is dropped.
            if (size > HISTORY_MAX) {
                history.remove(size - 1);
            }

            // The argument only sets the starting capacity, and the buffer grows as keys are
            // appended.
            StringBuffer result = new StringBuffer(history.size());
            for (int i = 0; i < history.size(); i++) {
                if (i == 0) {
                    result.append(history.get(0));
                } else {
                    result.append(HISTORY_SEPARATOR + history.get(i));
                }
            }

            sp.edit().putString(HISTORY_KEY, result.toString()).commit();
        }
    }

    /**
     * 获取历史记录，保证大于等于0，小于等于10条
     */
    public List<String> getHistory() {
        List<String> history = new ArrayList<String>();
        String result = sp.getString(HISTORY_KEY, "");
        if (!TextUtils.isEmpty(result)) {
            // split takes a regular expression, but "###" has no special characters, so it splits
            // on the literal separator and drops trailing empty pieces.
            String[] datas = result.split(HISTORY_SEPARATOR);
            for (int i = 0; i < datas.length; i++) {
                history.add(datas[i]);
            }
        }

        return history;
    }

    public void clearHistory() {
        // Clears every key in the "history_name" file, not just HISTORY_KEY.
        sp.edit().clear().commit();
    }

}
