/*
 * Lets the user pick a target room for a set of devices, or create a new room for them, and
 * finishes with a result once the server confirms. Device IDs and the current group ID arrive as
 * intent extras. On creation the room list for the current family is requested, and the
 * presenter's answers come back through showView as UICode values that drive the list, the toasts
 * and the name dialog. Selecting a row updates groupId and groupName, and Save sends a move
 * request. The new-room dialog sends a create request that carries the same device IDs. Each start
 * and finish plays the same pair of transition animations.
 */
package com.mivaro.base.hometabmodule.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.adapter.RoomChooseAdapter;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/hometabmodule/DeviceMoveActivity")
public class DeviceMoveActivity extends MyBaseActivity<IBaseView, DeviceMovePresenter> implements View.OnClickListener{

    public RecyclerView moveDevice_rv;
    public ConstraintLayout moveBottom_layout;
    public TextView moveTitle_cancel_tv;
    public TextView moveTitle_save_tv;
    /**
     * Filled from the room-list response but not read anywhere in this class.
     */
    public List<DeviceShareBean.DevicesBean> devicesBeans;
    public List<DeviceShareBean.GroupsBean> groupsBeans;
    /**
     * IDs of the devices being moved, read once from the intent; an empty or null list blocks Save
     * with a toast.
     */
    public List<String> deviceIdList;
    /**
     * The dialog, newEt and errorMessageTv are only assigned in showDialog, so the CREATE_ROOM
     * results in showView expect that dialog to have been opened first.
     */
    public Dialog mDialog;
    public EditText newEt;
    /**
     * Current group ID from the intent, normalised to "" when blank and handed to the adapter with
     * the room list.
     */
    public String mCommonGroupId;
    /**
     * Target room; it starts as the same intent extra as mCommonGroupId, so Save without tapping a
     * row targets the current group, and each row tap overwrites it.
     */
    public String groupId;
    public String familyId;
    /**
     * Set only by a row tap; it stays null when the preselected group is kept, and
     * MOVE_DEVICE_SUCCESS then looks the name up by groupId.
     */
    public String groupName;
    public RoomChooseAdapter roomChooseAdapter;
    public static final String DEVICE_LIST_FLAG = "device_list";
    public static final String COMMON_GROUP_ID_FLAG = "group_id";
    public TextView errorMessageTv;

    /**
     * The value 0 is passed to setResult after a successful move or room creation.
     */
    public interface ResultCode {
         int RESULT_CODE_SAVE = 0;
    }

    /**
     * value1 carries the device IDs and value2 the current group ID. The result goes to the
     * fragment through requestCode, and the transition is applied on the fragment's host activity
     * right after the launch.
     */
    public static void actionStart(Fragment fragment, ArrayList<String> value1, String value2, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), DeviceMoveActivity.class);
        intent.putStringArrayListExtra(DEVICE_LIST_FLAG,value1);
        intent.putExtra(COMMON_GROUP_ID_FLAG,value2);
        fragment.startActivityForResult(intent,requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.move_device_in_anim,R.anim.move_device_out_anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_move);
        setStatusBar(R.color.white);
        initView();
    }

    @Override
    public DeviceMovePresenter createPresenter() {
        return new DeviceMovePresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    /**
     * Binds the title buttons, the room list and the new-room area, then calls initData, so the
     * room request starts only after the RecyclerView exists to receive the adapter.
     */
    public void initView() {
        moveTitle_cancel_tv = findViewById(R.id.hometabmodule_device_move_cancel_tv);
        moveTitle_cancel_tv.setOnClickListener(this);
        moveTitle_save_tv = findViewById(R.id.hometabmodule_device_move_save_tv);
        moveTitle_save_tv.setOnClickListener(this);
        moveDevice_rv = findViewById(R.id.hometabmodule_move_device_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        moveDevice_rv.setLayoutManager(linearLayoutManager);
        // With no item animator, rows redraw on change without the default change animation.
        moveDevice_rv.setItemAnimator(null);
        moveBottom_layout = findViewById(R.id.hometabmodule_device_move_new_layout);
        moveBottom_layout.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The intent must be read first so that familyId is set before the room request uses it.
        getIntentData();
        basePresenter.getRoomList(familyId);
    }

    /**
     * Both mCommonGroupId and groupId come from the same extra; only mCommonGroupId is replaced
     * with "" when blank, while groupId stays null or blank and is caught by the Save check.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if(intent != null) {
            deviceIdList = intent.getStringArrayListExtra(DEVICE_LIST_FLAG);
            String commonGroupId = intent.getStringExtra(COMMON_GROUP_ID_FLAG);
            this.mCommonGroupId = commonGroupId;
            groupId = intent.getStringExtra(COMMON_GROUP_ID_FLAG);
        }
        // Gives the adapter a non-null ID even when the caller passed none.
        if(StringUtil.isBlank(mCommonGroupId)){
            mCommonGroupId="";
        }
        familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hometabmodule_device_move_cancel_tv) {
            finish();
        } else if (id == R.id.hometabmodule_device_move_save_tv) {
                // The toast asks the user to choose one room when no target ID is set.
                if (StringUtil.isBlank(groupId)) {
                    TipToast.tip("请选择1个房间");
                    return;
                }
                dealMoveData();
        } else if (id == R.id.hometabmodule_device_move_new_layout) {
                // Room creation is refused once more than 18 rooms exist, so with 18 rooms the
                // dialog still opens and with 19 a "room limit reached" toast is shown.
                if(groupsBeans != null && groupsBeans.size()>18) {
                    TipToast.tip("房间创建数量已满");
                    return;
                }
                showDialog();
        }
    }

    /**
     * Guards against a missing or empty device list before the move request; on success the flow
     * continues in showView under MOVE_DEVICE_SUCCESS.
     */
    private void dealMoveData() {
            if(ListUtils.isEmpty(deviceIdList)){
                TipToast.tip("设备读取失败，请重新进入页面");
                return;
            }
            basePresenter.moveDevice(groupId,familyId,deviceIdList);
    }

    @Override
    public void showView(int code, Object data) {
        super.showView(code, data);
        switch (code) {
            case DeviceMovePresenter.UICode.GET_ROOM_LIST_SUCCESS:
                DeviceShareBean deviceShareBean = (DeviceShareBean) data;
                groupsBeans = deviceShareBean.getGroups();
                devicesBeans = deviceShareBean.getDevices();
                // The adapter and this listener both index the same groupsBeans list, so position
                // maps directly to a room.
                roomChooseAdapter = new RoomChooseAdapter(DeviceMoveActivity.this, groupsBeans, mCommonGroupId);
                moveDevice_rv.setAdapter(roomChooseAdapter);
                roomChooseAdapter.setOnItemClickListener(new RoomChooseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        groupId = groupsBeans.get(position).getId();
                        groupName = groupsBeans.get(position).getName();
                    }
                });
                break;
            case DeviceMovePresenter.UICode.GET_ROOM_LIST_FAIL:
                TipToast.tip("查询失败");
                break;
            case DeviceMovePresenter.UICode.CREATE_ROOM_SUCCESS:
                // Creating the room also sends the device IDs, so success is reported as the
                // devices having moved into the typed name.
                TipToast.tip("设备已移动至" + newEt.getText().toString());
                mDialog.dismiss();
                setResult(ResultCode.RESULT_CODE_SAVE);
                finish();
                break;
            case DeviceMovePresenter.UICode.CREATE_ROOM_FAIL:
                // The error stays inside the still-open dialog; a null payload clears the text
                // rather than showing "null".
                errorMessageTv.setVisibility(View.VISIBLE);
                if(null == data){
                    errorMessageTv.setText("");
                }else{
                    errorMessageTv.setText(String.valueOf(data));
                }
                break;
            case DeviceMovePresenter.UICode.MOVE_DEVICE_SUCCESS:
                // Resolves the display name for the case where the user saved the preselected
                // group without tapping a row; groupId is non-null here because Save checked it.
                if (groupName == null && groupsBeans != null) {
                    for (DeviceShareBean.GroupsBean bean : groupsBeans) {
                        if (groupId.equals(bean.getId())) {
                            groupName = bean.getName();
                        }
                    }
                }
                TipToast.tip("设备已移动至" + groupName);
                setResult(ResultCode.RESULT_CODE_SAVE);
                finish();
                break;
            case DeviceMovePresenter.UICode.MOVE_DEVICE_FAIL:
                TipToast.tip(String.valueOf(data));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh dialog on each call and reassigns newEt and errorMessageTv, so the showView
     * handlers always point at the latest dialog. Touches outside the dialog do not close it.
     */
    private void showDialog() {
        mDialog = new Dialog(this, R.style.versionDialog);
        View roomView = LayoutInflater.from(this).inflate(R.layout.hometabmodule_move_new_name_input_dialog,null);
        TextView dialog_cancel = roomView.findViewById(R.id.move_new_dialog_cancel);
        newEt = roomView.findViewById(R.id.move_new_name_edit);
        TextView dialog_ok = roomView.findViewById(R.id.move_new_dialog_ok_btn);
        ImageView newDelete = roomView.findViewById(R.id.delete_iv);
        errorMessageTv = roomView.findViewById(R.id.error_message);
        newDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newEt.setText("");
            }
        });
        // Names are limited to letters, digits and CJK characters, with a weighted length of 18
        // (see SizeFilterWithTextAndLetter).
        newEt.setFilters(new InputFilter[]{new SizeFilterWithTextAndLetter(18)});
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dealMoveNewData();
            }
        });
        newEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the current text; onTextChanged runs before afterTextChanged, so temp is
                // set by the time it is read below.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any typing hides the previous error, and the clear icon is shown only while
                // there is text.
                errorMessageTv.setVisibility(View.GONE);
                if(temp.length()>0) {
                    newDelete.setVisibility(View.VISIBLE);
                }else{
                    newDelete.setVisibility(View.GONE);
                }
            }
        });
        mDialog.setContentView(roomView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * A blank name shows an inline "room name cannot be empty" error and keeps the dialog open;
     * otherwise the name, family and device IDs go to the presenter, and the result comes back as
     * a CREATE_ROOM code.
     */
    private void dealMoveNewData() {
        if(StringUtil.isBlank(newEt.getText().toString())){
            errorMessageTv.setVisibility(View.VISIBLE);
            errorMessageTv.setText("房间名称不可为空");
            return;
        }
        basePresenter.createNewRoom(newEt.getText().toString(),familyId,deviceIdList);
    }

    /**
     * Allows only letters, digits and CJK characters; ASCII characters count as one unit,
     * all others as two, up to mMaxLength units.
     */
    public static class SizeFilterWithTextAndLetter implements InputFilter {
        private int mMaxLength;

        private SizeFilterWithTextAndLetter(int maxLength) {
            mMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,int dend) {
            // The pattern is compiled on every filter call and requires at least one matching
            // character, so an empty source also yields "".
            Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5]+");
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            int destLength = 0;
            int destLen = 0;
            // Counts two units for any char at or above 0x0080 and one otherwise, stopping as soon
            // as the total passes mMaxLength.
            while (destLen <= mMaxLength && destLength < dest.length()) {
                if (dest.charAt(destLength) >= 0x0080) {
                    destLen += 2;
                } else {
                    destLen += 1;
                }
                destLength ++;
            }
            // When the existing text already weighs more than the limit, the result is a prefix of
            // dest, one character shorter than where counting stopped, and not the new input.
            if (destLen > mMaxLength) {
                return dest.subSequence(0, destLength - 1);
            }
            int sourceLength = 0;
            int sourcelen = destLen;
            while (sourcelen <= mMaxLength && sourceLength < source.length()) {
                if (source.charAt(sourceLength) >= 0x0080) {
                    sourcelen += 2;
                } else {
                    sourcelen += 1;
                }
                sourceLength ++;
            }
            // If the last counted character pushed the total past the limit, that character is
            // dropped; otherwise every counted character is kept.
            return source.subSequence(0, sourcelen > mMaxLength ? sourceLength - 1 : sourceLength);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.move_device_in_anim,R.anim.move_device_out_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.move_device_in_anim,R.anim.move_device_out_anim);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.move_device_in_anim,R.anim.move_device_out_anim);
    }
}
