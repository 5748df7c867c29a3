/*
 * Shows a grid of buttons for the entries of a KeyItem's K list and reports the tapped entry to a
 * listener. The constructor inflates the grid, then registers the item's key as the state this
 * view watches. On each push, onRefreshView first sets canuse from the flag, and then refreshView
 * reads the watched state's value. It sets the adapter's unavailability from the snV entry at the
 * matching K index, and canuse then decides the final setting. A tap reaches the listener only
 * while the adapter is not marked unavailable.
 */
package com.mivaro.smarthome.panel.view.healthpot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.adapter.UnpackButtonGridAdapter;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.CustomGridView;

/**
 * 解包按钮view
 */

public class UnpackButtonView extends BaseView {

    private Context context;
    private KeyItem keyItem;
    private UnpackButtonViewListener unpackButtonViewListener;
    private UnpackButtonGridAdapter unpackButtonGridAdapter;
    private CustomGridView gridView;
    /**
     * True only when the most recent refresh came with a null flag.
     */
    private boolean canuse = false;
    /**
     * Last value seen for the watched state; it keeps its old value when a push does not contain
     * that state.
     */
    private String value;


    public UnpackButtonView(Context context, KeyItem key) {
        super(context);
        this.context = context;
        keyItem = key;
        initViews();
        initData();
    }

    public static UnpackButtonView creator(Context context, KeyItem key) {
        return new UnpackButtonView(context, key);
    }

    public KeyItem getKey() {
        return keyItem;
    }

    /**
     * 初始化界面数据
     */
    public void initData() {

        setState();
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.unpack_gridview, UnpackButtonView.this, true);
        gridView = (CustomGridView) findViewById(R.id.unpack_gv);

        unpackButtonGridAdapter = new UnpackButtonGridAdapter(context, keyItem);
        gridView.setAdapter(unpackButtonGridAdapter);
        // The adapter is built with the KeyItem, so the grid is filled as soon as it is attached.
        unpackButtonGridAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the K list directly; a null entry or an unavailable adapter
                // turns the tap into a no-op.
                if (keyItem.getK().get(position) != null && !unpackButtonGridAdapter.isUnavailability()) {
                    if (unpackButtonViewListener != null) {
                        unpackButtonViewListener.onItemOnclick(keyItem.getK().get(position));
                    }
                }
            }
        });
    }

    @Override
    public void onRefreshView(PushMessage pushMessage, String flag) {
        super.onRefreshView(pushMessage, flag);
        // Any non-null flag, whatever its content, makes the buttons unusable.
        if (flag == null) {
            canuse = true;
        } else {
            canuse = false;
        }
        refreshView(pushMessage);
    }

    /**
     * 刷新界面
     *
     * 根据 snV 判断是否置灰，最终由 canuse 决定是否可用
     * @param pushMessage
     */
    public void refreshView(PushMessage pushMessage) {
        // The first watched state is the KeyItem key registered by setState().
        String state = getState()[0];
        // Stays empty if no pushed item matches, which sends control to the branch that marks the
        // grid unavailable.
        String current = "";
        for (PushMessageItem pushMessageItem : pushMessage.getStateSet()) {
            if (pushMessageItem.getState().equals(state)) {
                current = pushMessageItem.getValue();
                value = current;
                break;
            }
        }
        if (!TextUtils.isEmpty(current) && keyItem.getK() != null) {
            for (int i = 0; i < keyItem.getK().size(); i++) {
                if (current.equals(keyItem.getK().get(i))) {
                    // snV runs parallel to K, and "0" means available: with K {a, b} and snV {1,
                    // 0}, the value b marks the grid available and the value a marks it
                    // unavailable. If no K entry matches, this loop leaves the flag unchanged.
                    if (keyItem.getSnV() != null && !TextUtils.isEmpty(keyItem.getSnV().get(i)) && "0".equals(keyItem.getSnV().get(i))) {
                        unpackButtonGridAdapter.setUnavailability(false);
                    } else {
                        unpackButtonGridAdapter.setUnavailability(true);
                    }
                    break;
                }
            }
        } else {
            unpackButtonGridAdapter.setUnavailability(true);
        }
        // This last step sets unavailability from canuse alone, so after refreshView the adapter's
        // flag always equals !canuse.
        if (!canuse) {
            unpackButtonGridAdapter.setUnavailability(true);
        } else {
            unpackButtonGridAdapter.setUnavailability(false);
        }
    }

    /**
     * view 监听事件
     */
    public interface UnpackButtonViewListener {
        /**
         * Receives the K entry at the tapped position.
         */
        void onItemOnclick(String key);
    }

    public void setUnpackButtonViewListener(UnpackButtonViewListener unpackButtonViewListener) {
        this.unpackButtonViewListener = unpackButtonViewListener;
    }

    /**
     * 设置关注
     */
    public void setState() {
        // An empty key means no state is registered here.
        String state = keyItem.getKey();
        if (!TextUtils.isEmpty(state)) {
            setState(new String[]{state});
        }
    }
}
