/*
 * Shows the signed-in user's scenes in a swipeable list and handles the actions on each row:
 * delete through a confirm dialog, run now, edit, and set or toggle a timer. Requests go to the
 * Scene singleton together with mHandler and a message code, and the matching handleMessage case
 * applies the reply to mList and the adapter. Item clicks, reserve clicks and launch clicks all
 * store the row index in mClickPostion, which the reply cases read back. Edit and reserve first
 * compare the cached device operations with the scene's reported count, and may wait for a 1794
 * reply before navigating. mNeedGetSceneDeviceList or mNeedGetSceneDeviceListByReserve records
 * which screen that reply should open.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.ui.midea.CustomDialog;
import com.mivaro.smarthome.utils.UIHelper;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SceneListActivity extends SmartHomeBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private SwipeMenuListView mScenesListView;
    /**
     * Backing list that is handed to SceneListAdapter. It is cleared and refilled in place and
     * never reassigned, so the adapter keeps seeing the current rows after notifyDataSetChanged.
     */
    private List<SceneBean> mList = new ArrayList<SceneBean>();
    /**
     * Row chosen for deletion by swipe or long click, or -1 when none has been chosen yet. The
     * confirm dialog and the 1795 reply both read it, and both check it against mList.size()
     * because the list can be refreshed while the dialog is open.
     */
    private int mCheckPosition = -1;
    private View mRootView;
    private ImageButton okButton;
    private RelativeLayout mIntroduceRelativeLayout;
    private Button mAddSceneBtn;
    /**
     * Taken from arg1 of the 1792 reply and passed to the adapter as its current-time value.
     */
    private int mSystemTime;
    /**
     * Device operations of the last clicked scene. They are replaced by the cached result of
     * refreshAndGetOperationByScene, by a 1794 reply, or by the edit screen's result, and are
     * passed on to the edit, time-setting and reservation screens.
     */
    private ArrayList<OperationBean> mOperationBeanList = new ArrayList<OperationBean>();
    /**
     * Set in onPause and cleared in onResume. While it is true, showSceneList touches no views.
     */
    private boolean mPause = false;
    /**
     * 修改情景模式，更新设备列表时的REQUEST_CODE
     */
    public static final int UPDATE_OPERATION_REQUEST_CODE = 1020;
    /**
     * Request code for TimeSettingActivity. onActivityResult takes no action for it, and the list
     * is reloaded in onResume anyway.
     */
    public static final int SET_TIME_REQUEST_CODE = 1030;
    
    /** 
     * 此变量标记立即执行情景模式时，用户点击了哪个item
     */
    private int mClickPostion;

    /**
     * Receives every asynchronous Scene reply. msg.what is the code given with the request, and a
     * non-null msg.obj is read as success. List payloads arrive in the Bundle under
     * "query_result_arraylist".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Reply to refreshAndGetScenesByUserId(…, 1792) from onResume. A null obj only
                // shows a toast and keeps the rows already shown.
                case 1792: {
                    if (null == msg.obj) {
                        Toast.makeText(SceneListActivity.this, R.string.scene_get_fail_txt, Toast.LENGTH_SHORT).show();
                    } else {
                        // The list is cleared before the payload is read, so a missing or wrongly
                        // typed payload leaves an empty list and the introduction view appears.
                        mList.clear();
                        
                        ArrayList<SceneBean> list = null;
                        try {
                            Bundle data = msg.getData();
                            if (null != data){
                                list = data.getParcelableArrayList("query_result_arraylist");
                            }
                        } catch (ClassCastException ex) {
                            // A payload of another type is treated like no payload and is not
                            // passed on as an error.
                            list = null;
                        }
                        
                        if (null != list){
                            mList.addAll(list);
                        }
                        // arg1 carries the time value that showSceneList passes on to the adapter.
                        mSystemTime = msg.arg1;
                        
                        showSceneList();
                    }

                    break;
                }
                
                // Reply to executeScene from onLaunchClickHandle. It only dismisses the progress
                // dialog and reports success or failure.
                case 1796: {
                    hideProgressDialog();
                    Toast.makeText(SceneListActivity.this, ((null != msg.obj) ? R.string.launch_success_txt : R.string.launch_fail_txt), Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1795: {
                    hideProgressDialog();
                    
                    if (null != msg.obj) {
                        Toast.makeText(SceneListActivity.this, R.string.scene_delete_txt, Toast.LENGTH_SHORT).show();
                        
                        // The row is removed only when mCheckPosition still points inside the
                        // list. For example, if a refresh shrank the list from 5 rows to 3 while
                        // the delete was pending, position 4 would be skipped instead of throwing.
                        if (-1 != mCheckPosition && mCheckPosition < mList.size()) {
                            mList.remove(mCheckPosition);
                            mSceneAdapter.notifyDataSetChanged();
                        }
                        // Showing the introduction when the last scene is deleted also hides the
                        // list view.
                        showIntroduce((null != mList && mList.size() <= 0) ? true: false);
                    }else{
                        SceneConstants.sceneShowToast(context, 0);
                    }
                    break;
                }
                // Reply to refreshAndGetOperationByScene. The same code serves both the edit path
                // and the reserve path, and the flags decide where it leads.
                case 1794:{
                    // A progress dialog is shown only when a click decided to wait for this reply,
                    // so it is hidden only in that case.
                    if (mNeedGetSceneDeviceList || mNeedGetSceneDeviceListByReserve){
                        hideProgressDialog();
                    }
                    
                    ArrayList<OperationBean> list = null;
                    try {
                        Bundle data = msg.getData();
                        if (null != data){
                            list = data.getParcelableArrayList("query_result_arraylist");
                        }
                    } catch (ClassCastException ex) {
                        list = null;
                    }
                    
                    // A null or mistyped payload keeps the operations already held.
                    if (null != list){
                        mOperationBeanList = list;
                    }
                    
                    if (mNeedGetSceneDeviceList){
                        // mClickPostion is checked against the current size. A null bean still
                        // opens the edit screen, with no scene extra set.
                        gotoAddSceneActivity((mClickPostion < mList.size()) ? mList.get(mClickPostion) : null);
                    }else if (mNeedGetSceneDeviceListByReserve){
                        gotoReserveEdit((mClickPostion < mList.size()) ? mList.get(mClickPostion) : null);
                    }
                    // Both flags are cleared after use, so a later 1794 reply with no click
                    // waiting only updates mOperationBeanList.
                    if (mNeedGetSceneDeviceList){
                        mNeedGetSceneDeviceList = false;
                    }
                    if (mNeedGetSceneDeviceListByReserve){
                        mNeedGetSceneDeviceListByReserve = false;
                    }
                    break;
                }
                // Reply to updateScene from openReservation. On success the row takes
                // mClickTimeString. On failure the optimistic F→T change that openReservation made
                // is undone.
                case 1800:{
                    hideProgressDialog();
                    
                    if (null != msg.obj){
                        updateListItem(mClickPostion);
                        showToast(R.drawable.icon_duihao, R.string.launch_ontime_success_txt);
                    }else{
                        //如果更新失败则恢复定时器的状态
                        if (mClickPostion < mList.size()){
                            SceneBean sceneBean = mList.get(mClickPostion);
                            if (null != sceneBean  && null != sceneBean.getTimerExpression()){
                                // Only the leading flag of the expression holds a letter, so
                                // replacing every "T" turns the flag back to "F" and leaves the
                                // numeric fields unchanged.
                                String str = sceneBean.getTimerExpression().replace("T", "F");
                                sceneBean.setTimerExpression(str);
                                mSceneAdapter.notifyDataSetChanged();
                            }
                        }
                        
                        Toast.makeText(SceneListActivity.this, R.string.reserve_open_fail_txt, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Mirror of 1800 for closeReservation. On failure the T→F change is undone by
                // turning the flag back to 'T'.
                case 1801:{
                    hideProgressDialog();

                    if (null != msg.obj){
                        updateListItem(mClickPostion);
                        
                        Toast.makeText(SceneListActivity.this, R.string.launch_cancel_success_txt, Toast.LENGTH_SHORT).show();                        
                    }else{
                        //如果更新失败则恢复定时器的状态
                        if (mClickPostion < mList.size()){
                            SceneBean sceneBean = mList.get(mClickPostion);
                            if (null != sceneBean  && null != sceneBean.getTimerExpression()){
                                String str = sceneBean.getTimerExpression().replace('F', 'T');
                                sceneBean.setTimerExpression(str);
                                mSceneAdapter.notifyDataSetChanged();
                            }
                        }

                        Toast.makeText(SceneListActivity.this, R.string.reserve_close_fail_txt, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:{
                    break;
                }
            }
        }
    };
    /**
     * Set by a click that found the cached device list out of step with the scene's count and is
     * waiting for the 1794 reply. The 1794 case opens the matching screen and resets the flag.
     */
    private boolean mNeedGetSceneDeviceList = false;
    private boolean mNeedGetSceneDeviceListByReserve = false;
    private SceneListAdapter mSceneAdapter;
    /**
     * 点击定时设置时更新的目标时间字符串
     */
    private String mClickTimeString;

    /**
     * Builds a centered toast from toast_layout with an icon and a text resource. It is used for
     * the timer-enabled confirmation.
     */
    private void showToast(int iconid, int txtid) {
        View layout = getLayoutInflater().inflate(R.layout.toast_layout, null);
        ImageView image = (ImageView) layout.findViewById(R.id.toast_icon_iv);
        image.setImageResource(iconid);
        TextView text = (TextView) layout.findViewById(R.id.toast_txt_tv);
        text.setText(txtid);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
    
    /**
     * Skipped when the position is past the end of the list or no expression has been stored.
     */
    private void updateListItem(int position){
        if (position < mList.size() && !TextUtils.isEmpty(mClickTimeString)){
            SceneBean sceneBean = mList.get(position);
            sceneBean.setTimerExpression(mClickTimeString);
            mSceneAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the views and the swipe menu only. Data is loaded in onResume, which runs after
        // onCreate and again on every return to this screen.
        setContentView(R.layout.activity_scene_list);
        setSubPageTitle(R.string.scene_txt);
        displayBackBtn(this);

        mRootView = findViewById(R.id.scene_list_root_layout);
        okButton = (ImageButton) findViewById(R.id.add_device_icon);
        okButton.setVisibility(View.VISIBLE);
        // The header add icon opens a blank AddSceneActivity with no scene or operations.
        okButton.setOnClickListener(new View.OnClickListener(){
              @Override
            public void onClick(View v) {
                startActivity(new Intent(SceneListActivity.this, AddSceneActivity.class));
            }
        });
        
        //获取ListView对象  
        mScenesListView = (SwipeMenuListView) findViewById(R.id.scene_listview);  
        // 新建一个滑块  
        SwipeMenuCreator creator = new SwipeMenuCreator() {  
              
            @Override  
            public void create(SwipeMenu menu) {                   
                // 创建删除对象 
                SwipeMenuItem deleteItem = new SwipeMenuItem(SceneListActivity.this);
                // 设置删除宽度  
                deleteItem.setWidth(dp2px(90));
                // 设置删除图片  
                deleteItem.setBackground(R.drawable.ic_delete_bg_90);
                // 添加一个删除对象  
                menu.addMenuItem(deleteItem);                   
            }  
        };  
        // 为listiew设置一个滑块  
        mScenesListView.setMenuCreator(creator);  
          
        // 为每个滑块点击上绑定事件  
        mScenesListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {  
  
            @Override  
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                SceneBean item = mList.get(position);
                // The swiped row is recorded before the dialog opens, because the dialog listener
                // only gets the button, not the row.
                mCheckPosition = position;

                switch (index) {  
                    case 0:
                        // 删除
                        showCustomDialog(item.getSceneName(), R.string.delete_scene_txt,
                                         R.string.exit_sure_txt, R.string.dialog_cancel,
                                         R.drawable.icon_dialog_del);
                        break;  
                }  
            }  
        });  
        
        // A long press offers the same delete dialog as the swipe menu. Here the position is
        // bounds-checked before the bean is read.
        mScenesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                mCheckPosition = position;
                if (position < mList.size()){
                    SceneBean item = mList.get(position);
                    showCustomDialog(item.getSceneName(),
                            R.string.delete_scene_txt,
                            R.string.exit_sure_txt,
                            R.string.dialog_cancel,
                            R.drawable.icon_dialog_del);
                }
                // Returning true consumes the long press, so ListView does not also fire
                // onItemClick and open the edit screen.
                return true;
            }
        });
    }
    /**
     * Shows a CustomDialog with the given title, message, icon and buttons. One
     * SceneListDialogListener handles both buttons.
     */
    private void showCustomDialog(String title,
            int imsgresid,
            int positiveresid,
            int negativeresid,
            int iconresid) {
        ImageView im = new ImageView(this);
        im.setImageResource(iconresid);
    
        SceneListDialogListener cdl = new SceneListDialogListener();
        CustomDialog.Builder builder = new CustomDialog.Builder(this)
                .setTitle(title)
                .setMessage(imsgresid)
                .setContentViewExItem(im)
                .setPositiveButton(positiveresid, cdl)
                .setNegativeButton(negativeresid, cdl);
        
        builder.create().show();
    }
    
    private class SceneListDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        public SceneListDialogListener(){}
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button acts, and the negative button just closes the dialog. With
            // no network, the delete is not sent and a toast is shown.
            if (which == DialogInterface.BUTTON_POSITIVE){
                if (!UIHelper.isNetworkConnected(context)) {
                    SceneConstants.sceneShowToast(context, 0);
                }else{
                    if ((-1 != mCheckPosition) && (mCheckPosition < mList.size())){
                        SceneBean item = mList.get(mCheckPosition);
                        displayProgressDialog(getResources().getString(R.string.deleting_txt));
                        ArrayList<SceneBean> list = new ArrayList<SceneBean>();
                        list.add(item);
                        // deleteScene takes a list, so the single scene is wrapped in one. Its
                        // reply arrives as message 1795.
                        Scene.getInstance().deleteScene(list, mHandler, 1795);
                    }
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            
        }
    }
    
    
    /**
     * Runs on every return to the screen. It shows the cached scenes at once and asks for a
     * refresh, which arrives later as message 1792.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        mPause = false;
        if (null != mList){
            List<SceneBean> list = Scene.getInstance().refreshAndGetScenesByUserId(mHandler, 1792);
            mList.clear();
            // Copies the returned list into mList rather than keeping a reference to it, so the
            // adapter keeps its list.
            mList.addAll(list);
            
            showSceneList();
        }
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
    protected void onPause() {
        // The flag is set before super.onPause, so any later reply skips updating the views.
        mPause = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * sceneBean may be null when it comes from the 1794 fallback. The result is read in
     * onActivityResult under UPDATE_OPERATION_REQUEST_CODE.
     */
    private void gotoAddSceneActivity(SceneBean sceneBean){
        Intent intentEdit = new Intent(this, AddSceneActivity.class);
        intentEdit.putExtra("sceneBean", sceneBean);
        intentEdit.putParcelableArrayListExtra("operationBean", mOperationBeanList);
        startActivityForResult(intentEdit, UPDATE_OPERATION_REQUEST_CODE);
    }
    
    
    /**
     * Opens the edit screen for the clicked scene. It first checks whether the cached device
     * operations match the scene's reported operation count.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mList && position < mList.size()){
            mClickPostion = position;
            SceneBean sceneBean = mList.get(position);
            // The returned list is used right away. The same call, given mHandler and 1794, is
            // what delivers a fresh list later.
            mOperationBeanList = (ArrayList<OperationBean>) Scene.getInstance().refreshAndGetOperationByScene(sceneBean, mHandler, 1794);

            String countString = sceneBean.getOperationCount();
            
            // Empty cache: the screen waits for 1794 only if the server count is above 0 and the
            // network is up. Otherwise it opens the edit screen with what it has. A non-numeric
            // count makes Integer.parseInt throw.
            if (mOperationBeanList.size() <= 0){
                if (null != countString && countString.length() > 0){
                    //判断服务器返回的设备数量是否大于0
                    if (Integer.parseInt(countString) > 0){
                        //判断网络是否可用
                        if (UIHelper.isNetworkConnected(this)) {
                            mNeedGetSceneDeviceList = true;
                            displayProgressDialog(R.string.get_scene_device_txt);
                        }else{
                            //如果没有网络则直接跳转到编辑界面
                            gotoAddSceneActivity(sceneBean);
                        }
                    }else{
                        //直接跳转到编辑界面
                        gotoAddSceneActivity(sceneBean);
                    }
                }else{
                    //直接跳转到编辑界面
                    gotoAddSceneActivity(sceneBean);
                }
            }else if (mOperationBeanList.size() > 0){
                if (null != countString && countString.length() > 0){
                    //判断内存中的设备数量是否和服务器返回的设备数量相同
                    int deviceCount = Integer.parseInt(countString);
                    // Non-empty cache: a count mismatch with the network up also waits. For
                    // example, count "3" with 2 cached operations sets the flag, while count "2"
                    // opens the editor at once.
                    if (deviceCount != mOperationBeanList.size()){
                        //判断网络是否可用
                        if (UIHelper.isNetworkConnected(this)) {
                            mNeedGetSceneDeviceList = true;
                            displayProgressDialog(R.string.get_scene_device_txt);
                        }else{
                            //如果没有网络则直接跳转到编辑界面
                            gotoAddSceneActivity(sceneBean);
                        }                        
                    }else{
                        //直接跳转到编辑界面
                        gotoAddSceneActivity(sceneBean);
                    }
                }else{
                    //直接跳转到编辑界面
                    gotoAddSceneActivity(sceneBean);
                }
            }            
        }
    }
 
    /**
     * Reads a timer expression of the form flag,hour,minute,field3,millis. It returns true
     * (expired) only for a null string, or when field3 is 0 and the stored time has passed.
     * Malformed numeric fields make parseInt or valueOf throw.
     */
    private boolean isTimeExpired(String timeString){
        // Starts as true, so a null expression counts as expired and gotoReserveEdit sends it to
        // time setting.
        boolean retVal = true;

        if (null != timeString){
            String[] str = timeString.split(",");
            // Expressions with fewer than 4 fields, a non-zero field3, or no millis field are all
            // treated as not expired.
            if (null != str && str.length >= 4){
                // "F,7,25,0,1426001249933"
                if (Integer.parseInt(str[3]) == 0){
                    if (str.length >= 5){
                        Long reserveMilllis = Long.valueOf(str[4]);
                        Date dateReserve = new Date(reserveMilllis.longValue());
                        Date date = new Date(System.currentTimeMillis());
                        // When the stored day is today, it is not expired while now is before
                        // hour:minute. For example, at 9:10 the expression "F,9,30,0,<today>" is
                        // live, and at 9:30 it is expired.
                        if (dateReserve.getYear() == date.getYear()
                                && dateReserve.getMonth() == date.getMonth()
                                && dateReserve.getDate() == date.getDate()){
                            if (date.getHours() < Integer.parseInt(str[1]) || 
                                    (date.getMinutes() < Integer.parseInt(str[2]) && 
                                    date.getHours() == Integer.parseInt(str[1]))){
                                retVal = false;
                            }
                        }else if (dateReserve.after(date)){
                            retVal = false;
                        }
                    }else{
                        retVal = false;
                    }
                }else{
                    retVal = false;
                }
            }else{
                retVal = false;
            }
        }
        
        return retVal;
    }
    
    /**
     * Gets the open, close and delete actions from ReservationEditPopupWindow. Open and close
     * change the bean's flag first, then send updateScene. The 1800 or 1801 reply, or the catch
     * here, keeps or undoes that change.
     */
    private ReservationEditPopupWindow.onReservationCallBackInterface monReservationCallBackInterface = new ReservationEditPopupWindow.onReservationCallBackInterface(){

        @Override
        public void openReservation(SceneBean sceneBean, ArrayList<OperationBean> operationBeanList) {
            //开启情景模式的定时器
            //定时器停用状态变成定时器启用状态(F—>T)
            String timeTempString = sceneBean.getTimerExpression().replace("F", "T");
            // The bean is changed optimistically and the new expression is kept in
            // mClickTimeString for updateListItem.
            sceneBean.setTimerExpression(timeTempString);
            mClickTimeString = timeTempString;
            displayProgressDialog(getResources().getString(R.string.timer_starting_txt));
            try {
                // Sends the activity-wide mOperationBeanList, not the operationBeanList parameter.
                // The reply arrives as 1800.
                Scene.getInstance().updateScene(sceneBean, mOperationBeanList, mHandler, 1800);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                hideProgressDialog();
                // If updateScene throws synchronously, the progress dialog is closed and the flag
                // goes back to "F" here, because no 1800 reply will come.
                sceneBean.setTimerExpression(timeTempString.replace("T", "F"));
                mSceneAdapter.notifyDataSetChanged();
                Toast.makeText(SceneListActivity.this, R.string.reserve_open_fail_txt, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void closeReservation(SceneBean sceneBean, ArrayList<OperationBean> operationBeanList) {
            //取消情景模式的定时器
            //定时器启用状态变成定时器停用状态(T—>F)
            String timeTempString = sceneBean.getTimerExpression().replace("T", "F");
            // Same optimistic change in the other direction. Here the popup's operationBeanList
            // parameter is sent, and the reply arrives as 1801.
            sceneBean.setTimerExpression(timeTempString);
            mClickTimeString = timeTempString;
            displayProgressDialog(getResources().getString(R.string.timer_canceling_txt));
            try {
                Scene.getInstance().updateScene(sceneBean, operationBeanList, mHandler, 1801);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                hideProgressDialog();
                sceneBean.setTimerExpression(timeTempString.replace('F', 'T'));
                mSceneAdapter.notifyDataSetChanged();
                Toast.makeText(SceneListActivity.this, R.string.reserve_close_fail_txt, Toast.LENGTH_SHORT).show();
            }
            
        }

        @Override
        public void deleteReservation(SceneBean sceneBean, ArrayList<OperationBean> operationBeanList) {
            // Deleting a reservation from the popup does nothing on this screen.
            return ;
        }
        
    };

    /**
     * Receives the per-row buttons from SceneListAdapter: reserve, which mirrors onItemClick but
     * leads to gotoReserveEdit, and launch.
     */
    private SceneListAdapter.OnLaunchAndLaunchBtnClickListener mOnLaunchAndLaunchBtnClickListener = new SceneListAdapter.OnLaunchAndLaunchBtnClickListener(){

        @Override
        public void onReserveClickHandle(SceneBean sceneBean, int position) {
            // Stored even when the bean is null, because the 1794 case reads it to pick the row.
            mClickPostion = position;
            
            if (null != sceneBean){
                mOperationBeanList = (ArrayList<OperationBean>) Scene.getInstance().refreshAndGetOperationByScene(sceneBean, mHandler, 1794);
                String countString = sceneBean.getOperationCount();
                // The same cache-versus-count decision as onItemClick, but it sets
                // mNeedGetSceneDeviceListByReserve so the 1794 reply opens the reservation flow
                // instead of the editor.
                if (mOperationBeanList.size() <= 0){
                    if (null != countString && countString.length() > 0){
                        //判断服务器返回的设备数量是否大于0
                        if (Integer.parseInt(countString) > 0){
                            //判断网络是否可用
                            if (UIHelper.isNetworkConnected(context)) {
                                mNeedGetSceneDeviceListByReserve = true;
                                displayProgressDialog(R.string.get_scene_device_txt);
                            }else{
                                //如果没有网络则直接跳转到编辑界面
                                gotoReserveEdit(sceneBean);
                            }
                        }else{
                            //直接跳转到编辑界面
                            gotoReserveEdit(sceneBean);
                        }
                    }else{
                        //直接跳转到编辑界面
                        gotoReserveEdit(sceneBean);
                    }
                }else if (mOperationBeanList.size() > 0){
                    if (null != countString && countString.length() > 0){
                        //判断内存中的设备数量是否和服务器返回的设备数量相同
                        int deviceCount = Integer.parseInt(countString);
                        if (deviceCount != mOperationBeanList.size()){
                            //判断网络是否可用
                            if (UIHelper.isNetworkConnected(context)) {
                                mNeedGetSceneDeviceListByReserve = true;
                                displayProgressDialog(R.string.get_scene_device_txt);
                            }else{
                                //如果没有网络则直接跳转到编辑界面
                                gotoReserveEdit(sceneBean);
                            }                        
                        }else{
                            //直接跳转到编辑界面
                            gotoReserveEdit(sceneBean);
                        }
                    }else{
                        //直接跳转到编辑界面
                        gotoReserveEdit(sceneBean);
                    }
                }else{
                    gotoReserveEdit(sceneBean);
                }
            }
        }

        @Override
        public void onLaunchClickHandle(SceneBean sceneBean, int position) {
            // Launching needs the network. With none, a toast is shown and no request is sent.
            if (!UIHelper.isNetworkConnected(context)) {
                SceneConstants.sceneShowToast(context, 0);
            }else{
                mClickPostion = position;
                displayProgressDialog(R.string.launching_scene_txt);
                //开启情景模式
                Scene.getInstance().executeScene(sceneBean, mHandler, 1796);
            }
        }
        
    };
    
    /**
     * Picks the timer UI. A missing, empty or expired expression opens TimeSettingActivity with
     * the current hour and minute as defaults. A live expression opens the reservation popup over
     * mRootView.
     */
    private void gotoReserveEdit(SceneBean sceneBean){
        if (null != sceneBean){
            String timeString = sceneBean.getTimerExpression();
            // isTimeExpired(null) returns true, so a null expression also falls through to the
            // time-setting branch below.
            boolean isExpired = isTimeExpired(timeString);
            
            //如果时间字符串为空或者时间已经过期，显示时间设置界面
            //否则显示预约编辑界面
            if(null == timeString || TextUtils.isEmpty(timeString) || timeString.length() <= 0 || isExpired){
                //获取系统时间，设置时间默认值
                Intent intent = new Intent(SceneListActivity.this, TimeSettingActivity.class);
                
                // The hour and minute fields are written without zero padding. For example, at
                // 14:05 a null expression becomes "F,14,5,0,0".
                Date date = new Date(System.currentTimeMillis());
                StringBuilder stringBuilder = new StringBuilder();
                //预约已经过期，存储时间值到定时器字符串
                //"F,07,25,0,0"
                if (isExpired && null != timeString){
                    // An expired expression with all 5 fields keeps its flag, field3 and millis,
                    // and only hour and minute are replaced. A shorter one is rebuilt as a fresh
                    // disabled timer.
                    String[] str = timeString.split(",");
                    if (null != str && str.length >= 5){
                        //设置小时
                        stringBuilder.append(str[0] + ",").append(date.getHours() + ",").append(date.getMinutes() + ",")
                        .append(str[3] + "," + str[4]);
                        sceneBean.setTimerExpression(stringBuilder.toString());
                    }else{
                        //设置小时
                        stringBuilder.append("F,").append(date.getHours() + ",").append(date.getMinutes() + ",").append("0,0");
                        sceneBean.setTimerExpression(stringBuilder.toString());
                    }
                }else{
                    //设置小时
                    stringBuilder.append("F,").append(date.getHours() + ",").append(date.getMinutes() + ",").append("0,0");
                    sceneBean.setTimerExpression(stringBuilder.toString());
                }

                intent.putExtra("sceneBean", sceneBean);
                intent.putParcelableArrayListExtra("operationBean", mOperationBeanList);
                startActivityForResult(intent, SET_TIME_REQUEST_CODE);
            }else{
                // A fresh popup is built on each click and shares monReservationCallBackInterface
                // for its actions.
                ReservationEditPopupWindow reservationEditPopupWindow = new ReservationEditPopupWindow(this, sceneBean, mOperationBeanList);
                reservationEditPopupWindow.setReservationCallBackInterface(monReservationCallBackInterface);
                reservationEditPopupWindow.showPop(mRootView);
            }
        }
    }
    
    /**
     * Does nothing while paused. The adapter is created once around mList, and later calls only
     * refresh its time value and data.
     */
    private void showSceneList() {
        if (!mPause) {
            if (mList.size() > 0) {
                mScenesListView.setVisibility(View.VISIBLE);
            } else {
                mScenesListView.setVisibility(View.GONE);
            }
    
            showIntroduce((null != mList && mList.size() <= 0) ? true: false);
            mScenesListView.setOnItemClickListener(this);
            // Because the adapter holds mList itself, later clears and refills only need
            // notifyDataSetChanged and no new adapter.
            if (null == mSceneAdapter){
                mSceneAdapter = new SceneListAdapter(this, mList, mSystemTime);
            }
    
            mSceneAdapter.setLaunchAndLaunchBtnClickListener(mOnLaunchAndLaunchBtnClickListener);
            mScenesListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // setAdapter is called again on each refresh with the same adapter, after the listener
            // and the selector are applied.
            mScenesListView.setAdapter(mSceneAdapter);
            mSceneAdapter.setSystemCurTimeVal(mSystemTime);
            mSceneAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Switches between the introduction panel and the list. Views are looked up once and cached,
     * and a missing introduction layout is tolerated.
     */
    private void showIntroduce(boolean show){
        if (null == mIntroduceRelativeLayout){
            mIntroduceRelativeLayout = (RelativeLayout) findViewById(R.id.smart_scene_introduce_layout);
        }
        
        if (null != mIntroduceRelativeLayout){
            mIntroduceRelativeLayout.setVisibility((show ? View.VISIBLE : View.GONE));
        }
        
        // The click listener is attached only on first lookup, so repeated calls do not rebind it.
        if (null == mAddSceneBtn){
            mAddSceneBtn = (Button)findViewById(R.id.add_new_scene_btn);
            if (null != mAddSceneBtn){
                mAddSceneBtn.setOnClickListener(this);
            }
        }
       
       // Looked up again by id, not through mScenesListView. It overrides the visibility that
       // showSceneList set just before.
       findViewById(R.id.scene_listview).setVisibility((show ? View.GONE : View.VISIBLE));        
    }
    

    /**
     * Converts dp to pixels with the display density. The cast truncates the fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Only the introduction panel's add button is routed here. It opens a blank AddSceneActivity
     * like the header icon does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_scene_btn:{
                startActivity(new Intent(SceneListActivity.this, AddSceneActivity.class));
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // -1 is Activity.RESULT_OK, so cancelled results are ignored.
        switch (resultCode) {
            case -1:
                switch (requestCode) {
                    case UPDATE_OPERATION_REQUEST_CODE: {
                        //如果listview中的item的设备数量为0，或者uilist中的设备数量为0
                        //都执行更新设备列表的方法
                        if (null != data){
                            // The edit screen may return an updated operation list under
                            // "operationBeanList". A missing extra keeps the current list.
                            ArrayList<OperationBean> operationBeanList = data.getParcelableArrayListExtra("operationBeanList");
                            if (null != operationBeanList){
                                mOperationBeanList = operationBeanList;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
