/*
 * Feeds a ListView with a fixed 17-row layout: up to three music entries, a "more" row, a spacer,
 * up to ten recordings, a divider and an add-recording button. addMusicList must run first,
 * because it rebuilds all 17 slots with placeholders. addRecordList then writes recordings into
 * slots 5 to 14. Row type comes from position alone, and each getView call inflates a fresh
 * layout, then binds it from the slot content, the shared selected id and the full music and
 * record lists. Clicks go out through OnMusicListener and OnRecordListener, and hideAll/showAll
 * empty the list and restore it through mTempList.
 */
package com.mivaro.wjacamera.ui.setting.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.WjaMusicQueryResponse;
import com.mivaro.wjacamera.services.bean.WjaRecordQueryResponse;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiscoveryAdapter extends BaseAdapter {
    private static final String TAG = DiscoveryAdapter.class.getSimpleName();
    /**
     * Slot count: 3 music + more + spacer + 10 records + divider + add button = 17, matching the
     * positions hard-coded in getItemViewType and initData.
     */
    private static final int TOTAL_LENGTH = 17;

    /**
     * Id of the current choice, compared with music ids and with record file ids whenever rows
     * bind; null or empty marks nothing.
     */
    private String mSelectedId;
    private Context mContext;
    private LayoutInflater mInflate;

    private OnMusicListener mMusicListener;
    private OnRecordListener mRecordListener;

    /**
     * The 17 slots behind getCount and getItem; empty until addMusicList runs, so the list shows
     * no rows before then.
     */
    private List<Object> mTotalList;
    /**
     * Holds the slots stashed by hideAll for showAll to put back.
     */
    private List<Object> mTempList;

    /**
     * Full music list as given, including songs beyond the three shown; the more row and
     * isSelectedMore search all of it.
     */
    private List<WjaMusicQueryResponse.DataBean> mMusicList;
    /**
     * Full record list as given; its size, not the ten shown slots, decides whether the add button
     * is dimmed.
     */
    private List<WjaRecordQueryResponse.DataBean.PlayListBean> mRecordList;

    public static final int MAX_RECORD_ADD = 10;
    public static final int MAX_MUSIC_SHOW_COUNT = 3;

    /**
     * Ordinals serve as the ListView view type ids, and getView turns them back into constants
     * through values().
     */
    public enum ViewType {
        //音乐
        TYPE_MUSIC,
        //更多
        TYPE_MUSIC_MORE,
        //录音之前的空View
        TYPE_EMPTY_VIEW,
        //录音类型
        TYPE_RECORD,
        //中线
        TYPE_LINE,
        //添加到底部添加按钮
        TYPE_RECORD_ADD
    }

    public DiscoveryAdapter(Context context) {
        mContext = context;
        mInflate = LayoutInflater.from(context);
        // Only reserves capacity; the list keeps size 0 until initData fills it.
        mTotalList = new ArrayList<>(TOTAL_LENGTH);
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    /**
     * Chooses the type from position alone, mirroring initData: with MAX_MUSIC_SHOW_COUNT 3 and
     * MAX_RECORD_ADD 10, positions 0-2 are music, 3 is more, 4 is the spacer, 5-14 are records, 15
     * is the divider and 16 onward the add button.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < MAX_MUSIC_SHOW_COUNT) {
            return ViewType.TYPE_MUSIC.ordinal();
        }
        if (position == MAX_MUSIC_SHOW_COUNT) {
            return ViewType.TYPE_MUSIC_MORE.ordinal();
        }
        if (position == MAX_MUSIC_SHOW_COUNT + 1) {
            return ViewType.TYPE_EMPTY_VIEW.ordinal();
        }
        if (position <= MAX_RECORD_ADD + 4) {
            return ViewType.TYPE_RECORD.ordinal();
        }
        if (position == MAX_RECORD_ADD + 5) {
            return ViewType.TYPE_LINE.ordinal();
        }
        return ViewType.TYPE_RECORD_ADD.ordinal();
    }

    @Override
    public int getCount() {
        // Returns 0 after hideAll empties the list and 17 once addMusicList has run.
        return mTotalList == null ? 0 : mTotalList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mTotalList == null || position >= mTotalList.size()) {
            return null;
        }
        return mTotalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is never reused here: every branch inflates a new layout, so each bind starts
     * from the layout's default state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType >= TOTAL_LENGTH || itemViewType < 0) return null;
        if (mInflate == null) {
            mInflate = LayoutInflater.from(mContext);
        }
        final ViewType type = ViewType.values()[itemViewType];
        switch (type) {
            case TYPE_MUSIC:
                convertView = getMusicItemView(position, convertView);
                break;
            case TYPE_MUSIC_MORE:
                convertView = getMusicMoreView();
                break;
            case TYPE_EMPTY_VIEW:
                convertView = mInflate.inflate(R.layout.item_discovery_empty_wja, null);
                break;
            case TYPE_RECORD:
                convertView = getRecordItemView(position, convertView);
                break;
            case TYPE_LINE:
                convertView = mInflate.inflate(R.layout.item_discovery_record_line_wja, null);
                convertView.setVisibility(View.VISIBLE);
                break;
            case TYPE_RECORD_ADD:
                convertView = mInflate.inflate(R.layout.item_discovery_record_add_wja, null);
                final LinearLayout llBottomAdd = convertView.findViewById(R.id.llBottomAdd);
                llBottomAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A list of MAX_RECORD_ADD or more records reports false; any smaller
                        // size, including null, reports true.
                        if (mRecordList != null && mRecordList.size() >= MAX_RECORD_ADD) {
                            if (mRecordListener != null) {
                                mRecordListener.onAddRecord(false);
                            }
                        } else {
                            if (mRecordListener != null) {
                                mRecordListener.onAddRecord(true);
                            }
                        }
                    }
                });
                // The button stays visible and clickable either way; at ten or more records it is
                // only dimmed to 0.6 alpha, and the click above then reports false.
                if (mRecordList != null && mRecordList.size() >= MAX_RECORD_ADD) {
                    convertView.setVisibility(View.VISIBLE);
                    llBottomAdd.setAlpha(0.6f);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    llBottomAdd.setAlpha(1f);
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Binds a music slot. A slot still holding the empty-string placeholder collapses to GONE with
     * 1-pixel height, keeping positions fixed without a blank row. Example: when only two songs
     * arrived, slot 2 collapses.
     */
    private View getMusicItemView(int position, View convertView) {
        convertView = mInflate.inflate(R.layout.item_discovery_music_wja, null);
        final MusicItemHolder holder = new MusicItemHolder();
        holder.llMusicRoot = convertView.findViewById(R.id.llMusicRoot);
        holder.ivItemSelected = convertView.findViewById(R.id.ivItemSelected);
        holder.ivMusicDetail = convertView.findViewById(R.id.ivMusicDetail);
        holder.tvItemName = convertView.findViewById(R.id.tvItemName);
        convertView.setTag(holder);

        // Hidden by default; only the row whose music id equals mSelectedId shows the mark, and
        // the click handlers read this visibility as the selected flag.
        holder.ivItemSelected.setVisibility(View.INVISIBLE);

        if (mTotalList != null && position < mTotalList.size()) {
            final Object obj = mTotalList.get(position);
            if (obj instanceof WjaMusicQueryResponse.DataBean) {
                WjaMusicQueryResponse.DataBean music = (WjaMusicQueryResponse.DataBean) obj;
                holder.tvItemName.setText(music.getName());
                if (!TextUtils.isEmpty(mSelectedId) && mSelectedId.equals(music.getId())) {
                    holder.ivItemSelected.setVisibility(View.VISIBLE);
                }

                holder.llMusicRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row that is already selected only shows a short toast and
                        // doesn't notify the listener.
                        if (holder.ivItemSelected.getVisibility() == View.VISIBLE) {
                            WjaToastUtil.showToastShort("已选");
                            return;
                        }
                        if (mMusicListener != null) {
                            mMusicListener.onSelectedMusicItem((WjaMusicQueryResponse.DataBean) obj);
                        }
                    }
                });
                holder.ivMusicDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mMusicListener != null) {
                            mMusicListener.onClickMusicDetail((WjaMusicQueryResponse.DataBean) obj);
                        }
                    }
                });
                holder.llMusicRoot.setVisibility(View.VISIBLE);
            } else {
                convertView.setVisibility(View.GONE);
                convertView.setLayoutParams(new AbsListView.LayoutParams(0, 1));
            }
        }
        return convertView;
    }

    /**
     * Builds the more row, which shows the selected song's name only when that song sits beyond
     * the first three.
     */
    private View getMusicMoreView() {
        View convertView = mInflate.inflate(R.layout.item_discovery_music_more_wja, null);
        LinearLayout llMoreRoot = convertView.findViewById(R.id.llMusicMoreRoot);
        final ImageView ivMoreSelected = convertView.findViewById(R.id.ivItemSelected);
        final TextView tvMoreName = convertView.findViewById(R.id.tvMoreMusicName);

        llMoreRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMusicListener != null) {
                    mMusicListener.onClickMore();
                }
            }
        });

        // With no selection, or a selection among the first three songs or among recordings, the
        // mark is hidden and the name blanked.
        if (!TextUtils.isEmpty(mSelectedId)) {
            //有选中音乐
            if (isSelectedMore()) {
                ivMoreSelected.setVisibility(View.VISIBLE);
                tvMoreName.setText(getSelectMusicName());
            } else {
                ivMoreSelected.setVisibility(View.INVISIBLE);
                tvMoreName.setText("");
            }
        } else {
            ivMoreSelected.setVisibility(View.INVISIBLE);
            tvMoreName.setText("");
        }

        // Shown only with more than three songs; with exactly three, every song already has its
        // own row, so the more row collapses like an empty slot.
        if (mMusicList != null && mMusicList.size() > MAX_MUSIC_SHOW_COUNT) {
            llMoreRoot.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
            convertView.setLayoutParams(new AbsListView.LayoutParams(0, 1));
        }
        return convertView;
    }

    /**
     * Binds a record slot the same way as music rows: placeholders collapse, and a row whose file
     * id equals mSelectedId shows the mark and turns a tap on rlItem into a toast instead of
     * onSelectedRecordItem.
     */
    private View getRecordItemView(int position, View convertView) {
        convertView = mInflate.inflate(R.layout.item_discovery_record_wja, null);
        final RecordItemHolder holder = new RecordItemHolder();
        holder.llRecordItemRoot = convertView.findViewById(R.id.llRecordItemRoot);
        holder.rlItem = convertView.findViewById(R.id.rlItem);
        holder.ivItemSelected = convertView.findViewById(R.id.ivItemSelected);
        holder.tvItemName = convertView.findViewById(R.id.tvItemName);
        holder.tvRecordDuration = convertView.findViewById(R.id.tvRecordDuration);
        holder.tvRecordTime = convertView.findViewById(R.id.tvRecordTime);
        holder.ivRecordDetail = convertView.findViewById(R.id.ivRecordDetail);
        convertView.setTag(holder);

        holder.ivItemSelected.setVisibility(View.INVISIBLE);

        if (mTotalList != null && position < mTotalList.size()) {
            final Object obj = mTotalList.get(position);
            if (obj instanceof WjaRecordQueryResponse.DataBean.PlayListBean) {
                holder.llRecordItemRoot.setVisibility(View.VISIBLE);
                WjaRecordQueryResponse.DataBean.PlayListBean record = (WjaRecordQueryResponse.DataBean.PlayListBean) obj;
                holder.tvItemName.setText(record.getFileName());
                holder.tvRecordDuration.setText(record.getDuration());
                // getFileDate is passed to Date as epoch milliseconds.
                holder.tvRecordTime.setText(formatRecordTime(record.getFileDate()));

                if (!TextUtils.isEmpty(mSelectedId) && mSelectedId.equals(record.getFileId())) {
                    holder.ivItemSelected.setVisibility(View.VISIBLE);
                }
                holder.rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.ivItemSelected.getVisibility() == View.VISIBLE) {
                            WjaToastUtil.showToastShort("已选");
                            return;
                        }
                        if (mRecordListener != null) {
                            mRecordListener.onSelectedRecordItem((WjaRecordQueryResponse.DataBean.PlayListBean) obj);
                        }
                    }
                });
                holder.ivRecordDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRecordListener != null) {
                            mRecordListener.onClickRecordDetail((WjaRecordQueryResponse.DataBean.PlayListBean) obj);
                        }
                    }
                });
            } else {
                convertView.setVisibility(View.GONE);
                convertView.setLayoutParams(new AbsListView.LayoutParams(0, 1));
            }
        }
        return convertView;
    }

    /**
     * Finds the first song with the selected id and reports whether its index is 3 or higher,
     * meaning it is reached only through the more row. Example: songs a, b, c, d with d selected
     * gives index 3, so true; b selected gives index 1, so false; an id not in the list gives
     * false.
     */
    private boolean isSelectedMore() {
        if (TextUtils.isEmpty(mSelectedId) || mMusicList == null ||
                mMusicList.size() < MAX_MUSIC_SHOW_COUNT) {
            return false;
        }
        boolean b = false;
        for (int i = 0; i < mMusicList.size(); i++) {
            WjaMusicQueryResponse.DataBean music = mMusicList.get(i);
            if (music != null && mSelectedId.equals(music.getId())) {
                b = i > (MAX_MUSIC_SHOW_COUNT - 1);
                break;
            }
        }
        return b;
    }

    /**
     * Returns the name of the first song whose id matches, or an empty string when none does or
     * nothing is selected.
     */
    private String getSelectMusicName() {
        if (!TextUtils.isEmpty(mSelectedId) && mMusicList != null) {
            for (WjaMusicQueryResponse.DataBean music : mMusicList) {
                if (music != null && mSelectedId.equals(music.getId())) {
                    return music.getName();
                }
            }
        }
        return "";
    }

    public void setSelectedMusicName(String selectedMusicName) {
    }

    /**
     * Only stores the id; rows show the new mark the next time the list calls getView.
     */
    public void setSelectedId(String selectedId) {
        mSelectedId = selectedId;
    }

    /**
     * Resets all 17 slots, which also drops any recordings placed earlier, so addRecordList must
     * be called again afterwards. Only the first three songs take slots: for five songs, songs 0-2
     * fill positions 0-2 and the other two are reached through the more row.
     */
    public void addMusicList(List<WjaMusicQueryResponse.DataBean> musicList) {
        initData();
        mMusicList = musicList;
        // A null or empty list is still stored, so all music slots stay placeholders and the more
        // row stays hidden.
        if (musicList == null || musicList.isEmpty()) {
            return;
        }
        for (int i = 0; i < MAX_MUSIC_SHOW_COUNT && i < musicList.size(); i++) {
            if (mTotalList != null) {
                mTotalList.set(i, musicList.get(i));
            }
        }
    }

    /**
     * Places at most ten records, record i going to position i + 5: record 0 lands at 5, record 9
     * at 14, and an eleventh is ignored. The slots must already exist from addMusicList, since set
     * on the unfilled list throws IndexOutOfBoundsException. Slots past the new list's length keep
     * whatever they held before.
     */
    public void addRecordList(List<WjaRecordQueryResponse.DataBean.PlayListBean> recordList) {
        mRecordList = recordList;
        // A null or empty list is stored for the add-button check but leaves every record slot
        // untouched.
        if (recordList == null || recordList.isEmpty()) {
            return;
        }
        for (int i = 0; i < recordList.size(); i++) {
            if (i == MAX_RECORD_ADD) break;
            if (mTotalList != null) {
                //再加上录音之前的项
                mTotalList.set(i + MAX_MUSIC_SHOW_COUNT + 2, recordList.get(i));
            }
        }
    }

    /**
     * Formats as year-month-day in the device's default time zone, with a new formatter on each
     * call.
     */
    private String formatRecordTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    /**
     * Fills every slot with a placeholder: empty strings where music or records will go and enum
     * names for the fixed rows. The bind methods treat any value that isn't the expected bean as
     * an empty slot.
     */
    private void initData() {
        if (mTotalList == null) {
            mTotalList = new ArrayList<>(TOTAL_LENGTH);
        } else {
            mTotalList.clear();
        }
        //0-2项是item_discovery_music_wja
        //3项是item_discovery_music_more_wja
        //4项是item_discovery_empty_wja
        //5-14项是item_discovery_record_wja
        //15项是item_discovery_record_line_wja
        //16项是item_discovery_record_add_wja
        for (int i = 0; i < TOTAL_LENGTH; i++) {
            if (i < MAX_MUSIC_SHOW_COUNT) {
                mTotalList.add("");
            } else if (i == MAX_MUSIC_SHOW_COUNT) {
                mTotalList.add(ViewType.TYPE_MUSIC_MORE.name());
            } else if (i == MAX_MUSIC_SHOW_COUNT + 1) {
                mTotalList.add(ViewType.TYPE_EMPTY_VIEW.name());
            } else if (i <= MAX_RECORD_ADD + 4) {
                mTotalList.add("");
            } else if (i == MAX_RECORD_ADD + 5) {
                mTotalList.add(ViewType.TYPE_LINE.name());
            } else if (i == MAX_RECORD_ADD + 6) {
                mTotalList.add(ViewType.TYPE_RECORD_ADD.name());
            }
        }
    }

    /**
     * Moves all slots into mTempList and empties the list, so getCount drops to 0 until showAll.
     * Hiding an already empty list returns early and keeps the earlier stash.
     */
    public void hideAll() {
        if (mTempList == null) {
            mTempList = new ArrayList<>();
        }
        if (mTotalList == null || mTotalList.isEmpty()) {
            return;
        }
        mTempList.clear();
        mTempList.addAll(mTotalList);
        mTotalList.clear();
    }

    /**
     * Restores the stash only while the list is empty, so a second call, or a call while rows are
     * showing, adds nothing. The stash is kept afterwards.
     */
    public void showAll() {
        if (mTotalList == null || !mTotalList.isEmpty() || mTempList == null) {
            return;
        }
        mTotalList.addAll(mTempList);
    }

    public void setOnMusicListener(OnMusicListener musicListener) {
        mMusicListener = musicListener;
    }

    public void setOnRecordListener(OnRecordListener recordListener) {
        mRecordListener = recordListener;
    }

    public interface OnMusicListener {
        //点击更多
        void onClickMore();

        //点击音乐项
        void onSelectedMusicItem(WjaMusicQueryResponse.DataBean data);

        //点击音乐项详情
        void onClickMusicDetail(WjaMusicQueryResponse.DataBean data);
    }

    /**
     * onAddRecord receives true while fewer than ten records exist, including when no list was
     * given, and false once the limit is reached.
     */
    public interface OnRecordListener {
        //点击录音项
        void onSelectedRecordItem(WjaRecordQueryResponse.DataBean.PlayListBean data);

        //点击录音项详情
        void onClickRecordDetail(WjaRecordQueryResponse.DataBean.PlayListBean data);

        //点击添加录音
        void onAddRecord(boolean show);
    }

    /**
     * Groups a music row's child views; the row's click closures capture it to read the selection
     * mark.
     */
    public static class MusicItemHolder {
        public LinearLayout llMusicRoot;
        public ImageView ivItemSelected;
        public ImageView ivMusicDetail;
        public TextView tvItemName;

        private MusicItemHolder() {
        }
    }

    /**
     * Groups a record row's child views; the click closure on rlItem captures it to read the
     * selection mark.
     */
    public static class RecordItemHolder {
        public LinearLayout llRecordItemRoot;
        public RelativeLayout rlItem;
        public ImageView ivItemSelected;
        public TextView tvItemName;
        public TextView tvRecordDuration;
        public TextView tvRecordTime;
        public ImageView ivRecordDetail;

        private RecordItemHolder() {
        }
    }
}
