/*
 * Lets the user pick camera channels of one device and either returns them for live view or
 * searches their recordings over a chosen time range and returns the files found. onCreate reads
 * the mode from intent extras and shows rows from the node list held by RviewApplicationUtils;
 * pull-to-refresh rebuilds that list from a device-info request as one root DVR node followed by
 * one node per channel. In single-select playback, tapping a camera runs Search on a worker
 * thread. In multi-select playback, the start button launches one StartSearchRecorde thread per
 * selected node; the threads share multiData, retStates and searchIndex, and the last one to
 * finish builds the result. Both paths end in setResult and finish, or in a toast posted through
 * handler. Every search reads the static startTime and endTime, which initeDate and the picker
 * fill and CheckTime must accept first.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Player.Core.PlayerSearchCore;
import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.bean.DeviceDetailsBean;
import com.mivaro.smarthome.bean.DeviceRespon;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.adapter.SelectChannelAdapter;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Show;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.VideoListResult;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.MyDateTimePickerDialog;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.ShowProgress;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.SimpleSwipeRefreshLayout;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.TimePickerView;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.CommonData;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements several listener interfaces: clicks on the start button, pull-to-refresh, row taps,
 * and the two time check boxes.
 */
public class AcAddToPlay extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Bound only in playback mode. Whichever of the two boxes is checked decides whether the
     * picker callback writes startTime or endTime.
     */
    public CheckBox cbox_time_start;
    public CheckBox cbox_time_end;
    /**
     * Bound only in playback mode. Both search paths read it again when they start, so the id
     * rewrite uses the stream shown on screen at that moment.
     */
    public RadioGroup rg_stream_no;
    /**
     * One result code per selected node, in the same order as the list given to multiSearch. A
     * slot holds SEARCH_FINISH, a mapped error code, or a raw first-round code.
     */
    public Integer[] retStates;
    /**
     * Cleared in onPause and onDestroy.
     */
    public boolean isAlive = false;
    /**
     * Rows handed to the adapter. It holds the whole shared node list when the root DVR node is
     * expanded, or only that root node otherwise.
     */
    public List<PlayNode> playNodeList = new ArrayList<>();
    /**
     * Read from the intent. When true, the start button is hidden and tapping a camera row acts at
     * once.
     */
    public boolean isSingleSelect = false;
    /**
     * Read from the intent. It chooses between returning nodes for live view and searching
     * recordings first.
     */
    public boolean isPlayBack = false;
    /**
     * Replacement text for the stream part of a device id before a search. It is always set
     * together with tmpStreamType, so "DevStreamNo=0" goes with type 0.
     */
    public String choosedStreamNo = "DevStreamNo=1";
    /**
     * Outcome code of the latest search loop. Search and every StartSearchRecorde thread reset it
     * to 0 and write to it.
     */
    public int flag = 0;
    /**
     * Camera tapped in single-select playback. It is returned as "playNode" once Search succeeds.
     */
    public PlayNode selectNode;
    /**
     * Used as "deviceId" in the refresh request.
     */
    public String mac = "";
    /**
     * Names the root node and forms the default channel names, for example "name 2".
     */
    public String deviceName = "";
    /**
     * Added as "gwId" to the refresh request only when not empty.
     */
    public String gwId = "";
    /**
     * Shown while either time box is checked. Its callback writes the picked values into startTime
     * or endTime.
     */
    public TimePickerView timePickerView;
    private SelectChannelAdapter selectChannelAdapter;
    private SimpleSwipeRefreshLayout swipeLayout;
    private ListView listView;
    private TextView btnAdd;

    /**
     * Number of multi-search threads that have finished. It is incremented under the activity's
     * lock, and the thread that raises it to multiData.length builds the result.
     */
    public int searchIndex = 0;
    /**
     * Set by multiSearch so a second press is ignored until the last thread clears it. onDestroy
     * also clears it.
     */
    public boolean isSearching = false;
    /**
     * A new dialog is created for each search. Worker threads dismiss it by posting to handler.
     */
    public ShowProgress showProgress;
    /**
     * Files found by a single search. The list is reused, cleared at the start of each Search, and
     * handed on as tmp.multiData.
     */
    private ArrayList<TVideoFile> singleData;
    /**
     * One result per selected node, indexed like retStates. It is replaced for each multi search.
     */
    private VideoListResult[] multiData;
    /**
     * 搜索录像完成
     */
    private final static int SEARCH_FINISH = 2;

    /**
     * 搜索录像失败
     */
    private final static int SEARCH_FAILED = 3;
    /**
     * 搜索录像无数据
     */
    private final static int SEARCH_NODATA = 4;
    /**
     * 密码错误
     */
    private final static int PASSWORDERR = -102;
    /**
     * 无权限查看
     */
    private final static int NO_PERMISSION = -111;
    /**
     * 摄像机不在线
     */
    private final static int CAMERA_OFFLINE = -112;
    /**
     * 无法查看子码流
     */
    private final static int NOT_SUPPORT = -144;

    /**
     * Static, so it keeps the last chosen stream for later instances in the same process. -1 means
     * not chosen yet, and onCreate then checks the type 1 button, the same as for 1.
     */
    public static int tmpStreamType = -1;
    /**
     * Static and created only by initeDate, so it exists only after a playback-mode onCreate. The
     * picker writes it, CheckTime compares it, and both searches send it back as "startDateTime".
     */
    public static TDateTime startTime;
    /**
     * Static and created by initeDate. CheckTime may move it to 23:59 of the start day. It is sent
     * back as "endTDateTime".
     */
    public static TDateTime endTime;
    /**
     * Start of the range as local epoch milliseconds, set by initeDate.
     */
    public static long timeMills;

    @Override
    public void onDestroy() {
        // Clearing it here lets a new multi search start even if threads from this screen are
        // still running.
        isSearching = false;
        isAlive = false;
        super.onDestroy();
    }

    /**
     * Compares year, then month, then day, then minutes of the day, ignoring seconds. It returns
     * false with a toast when the start is not before the end.
     */
    private boolean CheckTime() {
        if (startTime.iYear > endTime.iYear) {
            Show.toast(getApplicationContext(), R.string.rview_start_big_end);
            return false;
        } else if (startTime.iYear == endTime.iYear) {
            if (startTime.iMonth > endTime.iMonth) {
                Show.toast(getApplicationContext(), R.string.rview_start_big_end);
                return false;
            } else if (startTime.iMonth == endTime.iMonth) {
                if (startTime.iDay > endTime.iDay) {
                    Show.toast(getApplicationContext(), R.string.rview_start_big_end);
                    return false;
                } else if (startTime.iDay == endTime.iDay) {
                    // Minutes since midnight, so equal minutes count as invalid. Example: 10:30
                    // against 10:30 gives 630 >= 630, which is rejected.
                    int start_time = startTime.iHour * 60 + startTime.iMinute;
                    int end_time = endTime.iHour * 60 + endTime.iMinute;
                    if (start_time >= end_time) {
                        Show.toast(getApplicationContext(), R.string.rview_start_big_end);
                        return false;
                    }
                } else {
                    // A range in the same month that spans several days is cut back to the start
                    // day. Example: start day 5 at 08:00 and end day 7 at 10:00 become an end of
                    // day 5 at 23:59:00. Ranges that cross a month or a year are not changed.
                    endTime.iDay = startTime.iDay;
                    endTime.iHour = 23;
                    endTime.iMinute = 59;
                    endTime.iSecond = 0;
                }
            }
        }
        // Also reached when the start year or month is earlier than the end's, without further
        // checks.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Collects the camera nodes with selectState 1 from the shared node list, not from
        // playNodeList, so selections made while the root is collapsed still count. Nothing
        // happens when none are selected.
        if (v.getId() == R.id.start_liveview) {
            List<PlayNode> selectedNodeList = RviewApplicationUtils.getInstance().getNodeList();
            ArrayList<PlayNode> selectNodeList2 = new ArrayList<>();
            for (int i = 0; i < selectedNodeList.size(); i++) {
                PlayNode node = selectedNodeList.get(i);
                if (node.isCamera() && node.selectState == 1) {
                    selectNodeList2.add(node);
                }
            }
            if (selectNodeList2.size() > 0) {
                Intent intent = new Intent();
                if (!isPlayBack) {
                    // Live view returns the selected cameras under "playList" without any search.
                    setResult(Activity.RESULT_OK, intent.putExtra("playList", selectNodeList2));
                    finish();
                } else {
                    if (!CheckTime()) {
                        return;
                    }
                    // Playback handles at most four cameras at once. CheckTime runs first, so an
                    // invalid range is reported before the count is checked.
                    if (selectNodeList2.size() > 4) {
                        Show.toast(this, R.string.rview_Maximum_Support);
                        return;
                    }
                    multiSearch(selectNodeList2);
                }
            }
        }
    }

    /**
     * Starts one search thread per node and returns at once. Results are gathered in
     * StartSearchRecorde.run.
     */
    public void multiSearch(List<PlayNode> list) {
        if (isSearching) {
            return;
        }
        isSearching = true;
        if (multiData != null) {
            multiData = null;
        }
        // The stream is read from the radio group here instead of trusting choosedStreamNo, so
        // both fields match the visible choice.
        if (rg_stream_no.getCheckedRadioButtonId() == R.id.btn_pb_stram_type_0) {
            choosedStreamNo = "DevStreamNo=0";
            tmpStreamType = 0;
        } else {
            tmpStreamType = 1;
            choosedStreamNo = "DevStreamNo=1";
        }
        // Both arrays are sized to the list, so each thread's index addresses its own slot.
        multiData = new VideoListResult[list.size()];
        retStates = new Integer[list.size()];
        showProgress = new ShowProgress(this);
        showProgress.show();
        // Reset before any thread starts, so the completion count starts from zero.
        searchIndex = 0;
        for (int i = 0; i < list.size(); i++) {

            // Each thread gets the same list and its own index. The threads run in parallel and
            // finish in any order.
            new StartSearchRecorde(i, list).start();
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rview_ac_add_to_play);
        // Intent extras fix the mode: single or multi select, live view or playback, and the
        // device identity for refresh.
        isSingleSelect = getIntent().getBooleanExtra("isSingleSelect", false);
        mac = getIntent().getStringExtra("mac_id");
        deviceName = getIntent().getStringExtra("mc_name");
        gwId = getIntent().getStringExtra("gwId");
        isPlayBack = getIntent().getBooleanExtra("isPlayBack", false);
        btnAdd = findViewById(R.id.start_liveview);
        btnAdd.setOnClickListener(this);
        // In single-select mode a row tap acts at once, so the button is not needed.
        if (isSingleSelect) {
            btnAdd.setVisibility(View.GONE);
        }
        if (isPlayBack) {
            btnAdd.setText(R.string.rview_start_remote_play);
        } else {
            btnAdd.setText(R.string.rview_kStartLiveView);
        }
        listView = findViewById(R.id.lvLive);
        // The adapter receives the mode flags and the button, presumably to render rows and update
        // the button.
        selectChannelAdapter = new SelectChannelAdapter(this, isSingleSelect, isPlayBack);
        selectChannelAdapter.setBtnAdd(btnAdd);
        listView.setOnItemClickListener(this);
        listView.setAdapter(selectChannelAdapter);
        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // Sets four colors for the refresh indicator.
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Time boxes, picker and stream radio group are bound only in playback mode. CheckTime,
        // startSearch and multiSearch are reached only in that mode.
        if (isPlayBack) {
            cbox_time_start = findViewById(R.id.cbox_time_start);
            cbox_time_end = findViewById(R.id.cbox_time_end);
            cbox_time_start.setOnCheckedChangeListener(this);
            cbox_time_end.setOnCheckedChangeListener(this);
            timePickerView = findViewById(R.id.time_picker);
            // Formats the picked values with two-digit fields. Example: month 3, day 7, hour 9,
            // minute 5 gives "-03-07 09:05" after the year. Seconds are set to 0.
            timePickerView.setmCallBack(new MyDateTimePickerDialog.OnDateTimeSetListener() {

                @Override
                public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
                    String stimer = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day)
                            + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute);
                    // The end box wins when checked. Otherwise the start time is edited, even when
                    // neither box is checked.
                    if (cbox_time_end.isChecked()) {
                        cbox_time_end.setText(getString(R.string.rview_kEndTime) + "  " + stimer);
                        endTime.iYear = (short) year;
                        endTime.iMonth = (short) month;
                        endTime.iDay = (byte) day;
                        endTime.iHour = (byte) hour;
                        endTime.iMinute = (byte) minute;
                        endTime.iSecond = 0;
                    } else {
                        cbox_time_start.setText(getString(R.string.rview_kStartTime) + "  " + stimer);
                        startTime.iYear = (short) year;
                        startTime.iMonth = (short) month;
                        startTime.iDay = (byte) day;
                        startTime.iHour = (byte) hour;
                        startTime.iMinute = (byte) minute;
                        startTime.iSecond = 0;
                    }
                }
            });
            swipeLayout.setViewGroup(listView);
            rg_stream_no = findViewById(R.id.rg_pb_steam_no);
            rg_stream_no.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.btn_pb_stram_type_0) {
                        choosedStreamNo = "DevStreamNo=0";
                        tmpStreamType = 0;
                    } else {
                        choosedStreamNo = "DevStreamNo=1";
                        tmpStreamType = 1;
                    }

                }
            });
            // Restores the last stream choice. Both 1 and the initial -1 select type 1.
            if (tmpStreamType == 0) {
                rg_stream_no.check(R.id.btn_pb_stram_type_0);
            } else {
                rg_stream_no.check(R.id.btn_pb_stram_type_1);
            }
            // Must run after the check boxes are bound, because it writes their labels and creates
            // startTime and endTime.
            initeDate();
        } else {
            // Live view needs no time range, so that section is hidden.
            findViewById(R.id.selectTime).setVisibility(View.GONE);
        }
        // Shows whatever node list is already held. A pull-to-refresh replaces it from the server.
        refreshExanbleList();
    }

    /**
     * Rebuilds playNodeList from the shared list. The first node must be a DVR; its isExanble flag
     * selects all nodes or only the root. Example: a root with 4 channels, expanded, gives 5 rows.
     * An empty list, or one whose first node is not a DVR, leaves the adapter unchanged.
     */
    private void refreshExanbleList() {
        List<PlayNode> nodeList = RviewApplicationUtils.getInstance().getNodeList();
        if (nodeList != null && nodeList.size() > 0) {
            PlayNode mPlayNode = nodeList.get(0);
            if (mPlayNode.IsDvr()) {
                if (mPlayNode.isExanble) {
                    playNodeList.clear();
                    playNodeList.addAll(nodeList);
                } else {
                    playNodeList.clear();
                    playNodeList.add(mPlayNode);
                }
                selectChannelAdapter.setNodeList(playNodeList);
            }
        }
    }

    @Override
    public void onResume() {
        // Only calls the superclass.
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only this flag changes on pause; running searches go on.
        isAlive = false;
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Resets the button label for the current mode before the list is fetched again.
        if (isPlayBack) {
            btnAdd.setText(R.string.rview_start_remote_play);
        } else {
            btnAdd.setText(R.string.rview_kStartLiveView);
        }
        getDevListStartRview();
    }

    /**
     * Shows the progress dialog on the calling thread, reads the stream choice, then runs Search
     * on a new thread that reports back through handler.
     */
    private void startSearch(final String deviceID) {
        showProgress = new ShowProgress(this);
        showProgress.show();

        if (rg_stream_no.getCheckedRadioButtonId() == R.id.btn_pb_stram_type_0) {
            choosedStreamNo = "DevStreamNo=0";
            tmpStreamType = 0;
        } else {
            choosedStreamNo = "DevStreamNo=1";
            tmpStreamType = 1;
        }
        new Thread() {
            public void run() {
                Search(deviceID);
            }
        }.start();
    }

    /**
     * Runs on a worker thread. It pages through recordings of one device id, keeps every file in
     * singleData, and ends with either setResult and finish or a handler message.
     */
    public void Search(String deviceId) {
        if (singleData == null) {
            singleData = new ArrayList<>();
        } else {
            singleData.clear();
        }
        // Stored in CommonData before searching.
        CommonData.VideoDeviceId = deviceId;

        // A "DevStreamNo=1" part of the id, or else a "DevStreamNo=0" part, is rewritten to the
        // stream chosen on screen.
        String value = deviceId.replace("DevStreamNo=1", choosedStreamNo);
        if (value.equals(deviceId)) {
            value = deviceId.replace("DevStreamNo=0", choosedStreamNo);
        }

        // A new searcher per call. The result branches below release it.
        PlayerSearchCore cs = new PlayerSearchCore(AcAddToPlay.this);
        boolean isFirstSearch;
        // changevalue makes fresh copies, so advancing fromTime file by file never changes
        // startTime.
        Date_Time fromTime = changevalue(startTime);
        Date_Time toTime = changevalue(endTime);
        int count = 0;
        flag = 0;
        VideoListResult tmp = new VideoListResult();
        // count is 0 on entry, so the first round always has isFirstSearch true. A later round
        // only runs when the previous page read 256 or more files.
        do {
            // later rounds only follow a full page of results
            isFirstSearch = count == 0;
            count = (int) cs.SearchRecFile(value, fromTime, toTime, tmpStreamType, 0, 0, 0);

            // A positive count from SearchRecFile means files are available. They are drained one
            // at a time until Camera_GetNextFile returns null.
            if (count > 0) {
                int i = 0;
                while (true) {
                    TVideoFile file = cs.Camera_GetNextFile();
                    if (file == null) {
                        LogX.e("System", "查找结点结束");
                        // count becomes the number of files read in this page, and the loop test
                        // compares it with 256. A page of at least 256 files starts another round
                        // from fromTime.
                        count = i;
                        // Checks the total across all rounds, not just this page.
                        if (singleData.size() == 0) {
                            flag = SEARCH_NODATA;
                            break;
                        }
                        // Shares the singleData list, not a copy.
                        tmp.multiData = singleData;
                        flag = SEARCH_FINISH;
                        break;
                    } else {

                        singleData.add(file);
                        // fromTime is moved to this file's end time, so a further round searches on from
                        // where this page stopped. Example: a last file ending at 10:42:10 makes
                        // the next round start at 10:42:10.
                        fromTime = changevalue(fromTime, file);
                        i++;
                    }
                }

            } else {
                // These three codes end the search with their own message in any round.
                if (count == -102) {
                    flag = PASSWORDERR;
                    break;
                } else if (count == -111) {
                    flag = NO_PERMISSION;
                    break;
                } else if (count == -112) {
                    flag = CAMERA_OFFLINE;
                    break;
                } else if (!isFirstSearch) {
                    flag = SEARCH_FAILED;
                    break;
                } else {
                    // In the first round, any other non-positive result is kept as the raw flag,
                    // for example -144 or 0, and count 0 ends the loop.
                    flag = count;
                    count = 0;
                }
            }

        } while (count >= 256);
        // Views must be touched on the main thread, so the dismiss is posted to handler.
        handler.post(new Runnable() {

            @Override
            public void run() {
                showProgress.dismiss();
            }
        });
        // Each outcome posts a code that handler turns into a toast. -139 is reported as no data,
        // and 0 or any unlisted code as failed.
        if (flag == SEARCH_NODATA) {
            handler.sendEmptyMessage(SEARCH_NODATA);
        } else if (flag == SEARCH_FINISH) {
            // On success the result goes back to the caller with the tapped node, both times, the
            // stream type, and tmp under "vedioList".
            handler.sendEmptyMessage(SEARCH_FINISH);
            cs.Release();
            Intent intent = new Intent(this, AcMainSN.class);
            setResult(Activity.RESULT_OK, intent.putExtra("playNode", selectNode)
                    .putExtra("startDateTime", startTime)
                    .putExtra("endTDateTime", endTime)
                    .putExtra("tmpStreamType", tmpStreamType).putExtra("vedioList", tmp));
            finish();
        } else if (flag == SEARCH_FAILED) {
            handler.sendEmptyMessage(SEARCH_FAILED);
            cs.Release();
        } else if (flag == PASSWORDERR) {
            handler.sendEmptyMessage(PASSWORDERR);
            cs.Release();
        } else if (flag == NO_PERMISSION) {
            handler.sendEmptyMessage(NO_PERMISSION);
            cs.Release();
        } else if (flag == CAMERA_OFFLINE) {
            handler.sendEmptyMessage(CAMERA_OFFLINE);
            cs.Release();
        } else if (flag == -139) {
            handler.sendEmptyMessage(SEARCH_NODATA);
            cs.Release();
        } else if (flag == NOT_SUPPORT) {
            handler.sendEmptyMessage(NOT_SUPPORT);
            cs.Release();
        } else {
            handler.sendEmptyMessage(SEARCH_FAILED);
            cs.Release();
        }
    }

    /**
     * Copies each field into a new Date_Time with narrowing casts, so later edits to the copy
     * leave the TDateTime alone.
     */
    public Date_Time changevalue(TDateTime time) {
        Date_Time d = new Date_Time();
        d.year = (short) time.iYear;
        d.month = (short) time.iMonth;
        d.day = (byte) time.iDay;
        d.hour = (byte) time.iHour;
        d.minute = (byte) time.iMinute;
        d.second = (byte) time.iSecond;
        return d;
    }

    /**
     * Overwrites time in place with the file's end time and returns the same object.
     */
    public Date_Time changevalue(Date_Time time, TVideoFile f) {
        // Copies only the end fields of the file. The start fields of the file are not used.
        time.year = f.eyear;
        time.month = f.emonth;
        time.day = f.eday;
        time.hour = f.ehour;
        time.minute = f.eminute;
        time.second = f.esecond;
        return time;
    }

    /**
     * 日期格式：yyyy-MM-dd HH:mm
     */
    public String formatTime(TDateTime pt) {
        // The year is written unpadded and seconds are left out. Example: hour 9, minute 5 gives
        // "09:05".
        StringBuilder sb = new StringBuilder();
        sb.append(pt.iYear);
        sb.append("-");
        sb.append(String.format("%02d", pt.iMonth));
        sb.append("-");
        sb.append(String.format("%02d", pt.iDay));
        sb.append(" ");
        sb.append(String.format("%02d", pt.iHour));
        sb.append(":");
        sb.append(String.format("%02d", pt.iMinute));
        return sb.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the root DVR row toggles the expanded flag on the shared list's first node, then
        // rebuilds the rows.
        PlayNode node = playNodeList.get(position);
        if (node.IsDvr()) {
            RviewApplicationUtils.getInstance().getNodeList().get(0).isExanble = !RviewApplicationUtils.getInstance().getNodeList().get(0).isExanble;
            refreshExanbleList();
        } else {
            // In multi-select mode a tap on a camera row does nothing here.
            if (isSingleSelect) {
                if (node.isCamera()) {
                    if (isPlayBack) {
                        // Playback needs a valid range before the single search starts. Live view
                        // returns the tapped node at once under "playNode".
                        if (!CheckTime()) {
                            return;
                        }
                        selectNode = node;
                        startSearch(node.getDeviceId());
                    } else {
                        Intent intent = new Intent(this, AcMainSN.class);
                        setResult(Activity.RESULT_OK, intent.putExtra("playNode", node));
                        finish();
                    }

                }
            }
        }
    }

    /**
     * Requests info for the one device and rebuilds the shared node list from its extraInfo JSON.
     * The request body is {"deviceList":[{"deviceId":mac}]}, plus "gwId" when set.
     */
    public void getDevListStartRview() {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        Map<String, String> dev = new HashMap<>();
        if (TextUtils.isEmpty(gwId)) {
            dev.put("deviceId", mac);
        } else {
            dev.put("gwId", gwId);
            dev.put("deviceId", mac);
        }
        List<Map<String, String>> deviceList = new ArrayList<>();
        deviceList.add(dev);
        requestMap.put("deviceList", deviceList);
        String param = GsonUtils.toJson(requestMap);
        // 获取当前设备的信息
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryDeviceInfo, null, 10,
                param, true, new DoNetInterFace() {

            // Continues only for a non-null body whose responseCode is "0" and whose info list has
            // at least one entry. Any other case just stops the refresh indicator.
            @Override
            public void getSuccess(String result) {
                try {
                    if (null != result) {
                        HttpItapigBaseBean baseRespon = GsonUtils.fromJsonObject(result, DeviceRespon.class);
                        if ("0".equals(baseRespon.getResponseCode())) {
                            DeviceRespon deviceRespon = (DeviceRespon) baseRespon.getResponseData();
                            if (null != deviceRespon) {
                                List<DeviceDetailsBean> deviceInfoList = deviceRespon.getDeviceInfoList();
                                if (ListUtils.getSize(deviceInfoList) > 0) {
                                    DeviceDetailsBean deviceDetails = deviceInfoList.get(0);
                                    // extraInfo is parsed as a JSON object of device fields.
                                    // Missing keys fall back to optInt and optString defaults.
                                    String extraInfo = StringUtil.getNotNullStr(deviceDetails.getExtraInfo());
                                    JSONObject data = new JSONObject(extraInfo);
                                    // When the key is missing, optInt gives 0, and only the root
                                    // node is built.
                                    int dev_ch_num = data.optInt("dev_ch_num");
                                    List<PlayNode> mList = new ArrayList<PlayNode>();
                                    // Builds dev_ch_num + 1 nodes. Index 0 is the root (type 1,
                                    // parent "0", channel dev_ch_num). Index i from 1 is a channel
                                    // (type 2) using channel i - 1. Example: with 4 channels, row
                                    // 3 uses channel 2 and key "dev_iChannel_2_name", falling back
                                    // to "name 3".
                                    for (int i = 0; i < dev_ch_num + 1; i++) {
                                        DevItemInfo devItem = new DevItemInfo();
                                        String name = null;
                                        int channelIndex;
                                        if (i == 0) {
                                            devItem.node_type = 1;
                                            devItem.node_name = deviceName;
                                            devItem.parent_node_id = "0";
                                            channelIndex = dev_ch_num;
                                        } else {
                                            channelIndex = i - 1;
                                            if (data.has("dev_iChannel_" + channelIndex + "_name")) {
                                                name = data.optString("dev_iChannel_" + channelIndex + "_name");
                                            }
                                            if (TextUtils.isEmpty(name)) {
                                                name = deviceName + " " + i;
                                            }
                                            devItem.node_type = 2;
                                            devItem.node_name = name;
                                            // Depends on the root being added at i == 0 before any
                                            // channel, so mList.get(0) always exists here.
                                            devItem.parent_node_id = mList.get(0).node.dwNodeId;
                                        }
                                        // Numeric ids built from the loop index, for example 1001
                                        // for the root and 1002 for the first channel. They are
                                        // unique within this list.
                                        devItem.node_id = String.valueOf(i + 1000 + 1);
                                        devItem.dev_id = String.valueOf(i + 2000 + 1);
                                        devItem.conn_mode = data.optInt("conn_mode");
                                        devItem.vendor_id = data.optInt("vendor_id");
                                        devItem.umid = data.optString("dev_umid");
                                        devItem.ip = data.optString("dev_ipAdress");
                                        devItem.port = data.optInt("dev_iPort");
                                        devItem.conn_params = DevItemInfo.toConnectParams(devItem.vendor_id,
                                                devItem.umid,
                                                devItem.ip, devItem.port,
                                                data.optString("dev_user"),
                                                data.optString("dev_passwd"),
                                                channelIndex,
                                                channelIndex,
                                                data.optInt("dev_stream_no"));
                                        mList.add(PlayNode.ChangeData(devItem));
                                    }
                                    CommonData.GetChildrenRoute(mList);
                                    // Replaces the shared list, so other screens that read
                                    // RviewApplicationUtils see the new nodes.
                                    RviewApplicationUtils.getInstance().setNodeList(mList);
                                    refreshExanbleList();
                                } else {
                                    swipeLayout.setRefreshing(false);
                                }
                            } else {
                                swipeLayout.setRefreshing(false);
                            }
                        } else {
                            swipeLayout.setRefreshing(false);
                        }
                    } else {
                        swipeLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, so the indicator always stops.
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void getFail(int errorCode, String errorMsg) {
                // A failed request leaves the current list unchanged.
                swipeLayout.setRefreshing(false);
            }
        }).execute();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two boxes exclude each other. Checking one unchecks the other, which calls this
        // method again with isChecked false; the picker stays open because one box is still
        // checked.
        if (buttonView.getId() == R.id.cbox_time_end) {
            if (isChecked) {
                cbox_time_start.setChecked(false);
            }
        } else {
            if (buttonView.getId() == R.id.cbox_time_start) {
                if (isChecked) {
                    cbox_time_end.setChecked(false);
                }
            }
        }
        if (isChecked) {
            // Pull-to-refresh is disabled while the picker is shown.
            if (timePickerView.getVisibility() == View.GONE) {
                timePickerView.setVisibility(View.VISIBLE);
                swipeLayout.setEnabled(false);
            }
        } else {
            // The picker closes and refresh comes back only when neither box is checked.
            if (!cbox_time_start.isChecked() && !cbox_time_end.isChecked()) {
                timePickerView.setVisibility(View.GONE);
                swipeLayout.setEnabled(true);
            }
        }
    }

    /**
     * Sets endTime to the current time with seconds, and startTime to midnight of the day one hour
     * earlier. Example: at 00:30 the start is the previous day at 00:00. At 15:00 it is the same
     * day at 00:00.
     */
    public void initeDate() {
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the + 1. TDateTime holds months from 1.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        startTime = new TDateTime();
        endTime = new TDateTime();
        endTime.iYear = (short) year;
        endTime.iMonth = (short) month;
        endTime.iDay = (byte) day;
        endTime.iHour = (byte) hour;
        endTime.iMinute = (byte) minute;
        endTime.iSecond = (byte) mCalendar.get(Calendar.SECOND);
        // Moves back one hour only to choose the start day. The start's hour, minute and second
        // are then set to zero.
        mCalendar.add(Calendar.HOUR_OF_DAY, -1);
        startTime.iYear = mCalendar.get(Calendar.YEAR);
        startTime.iMonth = mCalendar.get(Calendar.MONTH) + 1;
        startTime.iDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        startTime.iHour = 0;
        startTime.iMinute = 0;
        startTime.iSecond = 0;
        // Parses the start as "yyyyMMddHHmmss" in local time to get timeMills. With hour and
        // minute at zero, this is local midnight of the start day.
        try {
            Calendar a = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = startTime.iYear + String.format("%02d", startTime.iMonth)
                    + String.format("%02d", startTime.iDay) + String.format("%02d", startTime.iHour) +
                    String.format("%02d", startTime.iMinute) + "00";
            a.setTime(sdf.parse(time));
            timeMills = a.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The labels use formatTime, so the end time's seconds are not shown.
        cbox_time_end.setText(getString(R.string.rview_kEndTime) + "  " + formatTime(endTime));
        cbox_time_start.setText(getString(R.string.rview_kStartTime) + "  " + formatTime(startTime));

    }

    /**
     * Created during field setup on the thread that constructs the activity, so handleMessage runs
     * on that thread and can show toasts.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // Codes 2, 3 and 4, and the negative error codes, match the constants. Code 1 carries
            // the combined text built by the multi search in msg.obj. SEARCH_FINISH shows nothing.
            switch (msg.what) {
                case SEARCH_FINISH:
                    break;
                case SEARCH_FAILED:
                    Show.toast(AcAddToPlay.this, R.string.rview_not_found_record);
                    break;
                case SEARCH_NODATA:
                    Show.toast(AcAddToPlay.this, R.string.rview_not_found_record);
                    break;
                case PASSWORDERR: // 连接设备时密码错误
                    Show.toast(AcAddToPlay.this, R.string.rview_passworderro);
                    break;
                case NO_PERMISSION: // 当前用户没有权限查看视频
                    Show.toast(AcAddToPlay.this, R.string.rview_NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
                    break;
                case CAMERA_OFFLINE:
                    Show.toast(AcAddToPlay.this, R.string.rview_camera_offline);
                    break;
                case NOT_SUPPORT:
                    Show.toast(AcAddToPlay.this, R.string.rview_not_support_sub);
                    break;
                case 1:
                    String message = (String) msg.obj;
                    if (message != null) {
                        Show.toast(AcAddToPlay.this, message);
                    }
            }
        }
    };

    /**
     * Searches recordings for one node of a multi search. Each thread has its own searcher and
     * file list, and shares multiData, retStates, searchIndex and flag with the others.
     */
    public class StartSearchRecorde extends Thread {
        public List<PlayNode> nodeList;
        public int index;

        /**
         * Keeps the whole list, so the finishing thread can name every node in its messages.
         */
        public StartSearchRecorde(int index, List<PlayNode> list) {
            nodeList = list;
            this.index = index;
        }

        @Override
        public void run() {
            PlayerSearchCore cs = new PlayerSearchCore(AcAddToPlay.this);
            boolean isFirstSearch;
            List<TVideoFile> singleData1 = new ArrayList<>();
            // Fresh copies of the static times. d advances to each file's end so the next round
            // continues from there.
            Date_Time d = changevalue(startTime);
            Date_Time d1 = changevalue(endTime);
            int count = 0;
            flag = 0;
            // Same stream rewrite as in Search: "DevStreamNo=1" is replaced first, and
            // "DevStreamNo=0" only if the id did not change.
            String value = nodeList.get(index).getDeviceId().replace("DevStreamNo=1", choosedStreamNo);
            if (value.equals(nodeList.get(index).getDeviceId())) {
                value = nodeList.get(index).getDeviceId().replace("DevStreamNo=0", choosedStreamNo);
            }
            do {
                // later rounds only follow a full page of results
                isFirstSearch = count == 0;
                count = (int) cs.SearchRecFile(value, d, d1, tmpStreamType, 0, 0, 0);
                if (count > 0) {
                    // A positive count marks this node as finished, so a retStates slot holds
                    // either SEARCH_FINISH or an error code.
                    retStates[index] = SEARCH_FINISH;
                    int i = 0;
                    while (true) {
                        TVideoFile file = cs.Camera_GetNextFile();
                        if (file == null) {
                            LogX.e("System", "查找结点结束:" + singleData1.size());
                            // As in Search, a page of 256 or more files starts another round.
                            count = i;
                            if (singleData1.size() == 0) {
                                flag = SEARCH_NODATA;
                                break;
                            }
                            flag = SEARCH_FINISH;
                            break;
                        } else {
                            singleData1.add(file);
                            d = changevalue(d, file);
                            i++;
                        }
                    }
                } else {
                    // Each error code is stored both in the shared flag and in this node's slot.
                    if (count == -102) {// 密码错误
                        flag = PASSWORDERR;
                        retStates[index] = PASSWORDERR;
                        break;
                    } else if (count == -111) {// 没有权限
                        flag = NO_PERMISSION;
                        retStates[index] = NO_PERMISSION;
                        break;
                    } else if (count == -112) {// 摄像机不在线
                        flag = CAMERA_OFFLINE;
                        retStates[index] = CAMERA_OFFLINE;
                        break;
                    } else if (!isFirstSearch) {
                        flag = SEARCH_FAILED;
                        retStates[index] = SEARCH_FAILED;
                        break;
                    } else {
                        // In the first round an unlisted result is kept as is. For example, 0
                        // stays 0 and later falls to the branch that keeps the data.
                        flag = count;
                        retStates[index] = count;
                        count = 0;
                    }
                }

            } while (count >= 256);
            // Released on every path of this thread.
            cs.Release();
            // A result is stored even when no files were found. The finishing thread uses
            // retStates to decide whether to use it.
            VideoListResult tmp = new VideoListResult();
            tmp.multiData = singleData1;
            int finished;
            // Storing the result and bumping the counter under one lock ensures only the thread
            // whose increment reaches the array length builds the result.
            synchronized (AcAddToPlay.this) {
                multiData[index] = tmp;
                searchIndex++;
                finished = searchIndex;
            }
            if (finished == multiData.length) {
                // Lets the start button run a new multi search.
                isSearching = false;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showProgress.dismiss();
                    }
                });
                // Keeps node order. A failed node gets a null entry so positions still match the
                // nodes.
                ArrayList<VideoListResult> list = new ArrayList<VideoListResult>(multiData.length);
                String message = "";
                for (int i = 0; i < multiData.length; i++) {
                    if (retStates[i] == SEARCH_FINISH) {
                        list.add(multiData[i]);
                    } else if (retStates[i] == SEARCH_FAILED) {
                        // Each failed node adds one line: the node's name in the title format
                        // followed by the reason, separated by newlines. Example: with one camera
                        // offline and one found, a single line is shown.
                        if (!message.equals("")) {
                            message = message + "\n";
                        }
                        message = message + String.format(getString(R.string.rview_message_title), nodeList.get(i).node.sNodeName) + getString(R.string.rview_not_found_record);
                        list.add(null);
                    } else if (retStates[i] == SEARCH_NODATA) {
                        if (!message.equals("")) {
                            message = message + "\n";
                        }
                        message = message + String.format(getString(R.string.rview_message_title), nodeList.get(i).node.sNodeName) + getString(R.string.rview_not_found_record);
                        list.add(null);
                    } else if (retStates[i] == PASSWORDERR) {
                        if (!message.equals("")) {
                            message = message + "\n";
                        }
                        message = message + String.format(getString(R.string.rview_message_title), nodeList.get(i).node.sNodeName) + getString(R.string.rview_passworderro);
                        list.add(null);
                    } else if (retStates[i] == NO_PERMISSION) {
                        if (!message.equals("")) {
                            message = message + "\n";
                        }
                        message = message + String.format(getString(R.string.rview_message_title), nodeList.get(i).node.sNodeName) + getString(R.string.rview_NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
                        list.add(null);
                    } else if (retStates[i] == CAMERA_OFFLINE) {
                        if (!message.equals("")) {
                            message = message + "\n";
                        }
                        message = message + String.format(getString(R.string.rview_message_title), nodeList.get(i).node.sNodeName) + getString(R.string.rview_camera_offline);
                        list.add(null);
                    } else if (retStates[i] == NOT_SUPPORT) {
                        if (!message.equals("")) {
                            message = message + "\n";
                        }
                        message = message + String.format(getString(R.string.rview_message_title), nodeList.get(i).node.sNodeName) + getString(R.string.rview_not_support_sub);
                        list.add(null);
                    } else if (retStates[i] == -139) {
                        if (!message.equals("")) {
                            message = message + "\n";
                        }
                        message = message + String.format(getString(R.string.rview_message_title), nodeList.get(i).node.sNodeName) + getString(R.string.rview_not_found_record);
                        list.add(null);
                    } else {
                        // Any other code, such as a first-round 0, keeps the node's result.
                        list.add(multiData[i]);
                    }
                }
                // Any failure line keeps the user on this screen with a toast. The result is
                // returned only when every node is free of listed errors.
                if (!message.equals("")) {
                    Message m = new Message();
                    m.what = 1;
                    m.obj = message;
                    handler.sendMessage(m);
                } else {
                    Intent intent = new Intent(AcAddToPlay.this, AcMainSN.class);
                    // The whole selected node list is returned as "playNode", and the per-node
                    // results as "vedioList" in the same order.
                    setResult(Activity.RESULT_OK, intent.putExtra("playNode", (Serializable) nodeList)
                            .putExtra("startDateTime", startTime)
                            .putExtra("endTDateTime", endTime)
                            .putExtra("tmpStreamType", tmpStreamType).putExtra("vedioList", list));
                    finish();
                }

            }
            // The thread was made without a Runnable, so Thread.run does nothing here.
            super.run();
        }
    }
}
