/*
 * Shows family members from a UserInfo list as tiles, where the list's last position is normally
 * drawn as an "add member" tile instead of a member. Member tiles show a gender icon and a
 * nickname. In edit mode they show delete and modify controls that report the tile position to the
 * host's listeners; otherwise a tap reports the position to the click listener. The add tile opens
 * UserNewActivity for a result, unless the member limit tied to the current model ID is already
 * reached. None of the list mutators notify the view, so refresh must follow them.
 */
package com.mivaro.bluetooth.commonfatscale.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.commonfatscale.activity.UserNewActivity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.senssunfatscale2.utils.StaticConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class FamilyMembersAdapter extends BaseAdapter {
    public static final String TAG = "FamilyMembersAdapter";
    /**
     * Backing list whose last entry sits under the add tile in the default case, so the members
     * shown are one fewer than its size.
     */
    private List<UserInfo> drarebexUserNumbers;
    /**
     * View type ids; they must stay within 0 to getViewTypeCount() - 1 for view recycling to match
     * holders.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_ADD = 1;
    private Activity context;
    private ItemClickListener itemClickListener;
    private ItemDeleteListener itemDeleteListener;
    private ItemModifyListener itemModifyListener;
    /**
     * Edit mode flag read during getView; a change shows only after refresh.
     */
    private boolean mIsCanEdit = false;
    private String strIsFrom;

    public FamilyMembersAdapter(Activity mcontext) {
        this.context = mcontext;
        drarebexUserNumbers = new ArrayList<>();
    }

    public void add(List<UserInfo> users) {
        if (null != drarebexUserNumbers) {
            this.drarebexUserNumbers.addAll(users);
        }
    }

    public void add(UserInfo user) {
        if (null != drarebexUserNumbers) {
            this.drarebexUserNumbers.add(user);
        }
    }

    public void clear() {
        if (null != drarebexUserNumbers) {
            this.drarebexUserNumbers.clear();
        }
    }

    @Override
    public int getCount() {
        return null != drarebexUserNumbers ? drarebexUserNumbers.size() : 0;
    }

    @Override
    public UserInfo getItem(int pos) {
        return null != drarebexUserNumbers ? drarebexUserNumbers.get(pos) : null;
    }

    /**
     * 判断编辑状态
     *
     * @return boolean
     */
    public boolean getIsEditStatus() {
        return mIsCanEdit;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a member tile. Example: with five entries and a model
        // not matched below, positions 0 to 3 return TYPE_NORMAL and position 4 returns TYPE_ADD.
        if (position + 1 < drarebexUserNumbers.size()) {
            return TYPE_NORMAL;
        } else if (position + 1 == drarebexUserNumbers.size()) {
            // For the three model IDs checked here, the branch applies only when the list size
            // equals that model's member limit. The last entry is then drawn as the add tile only
            // if its isUsed value is "0"; otherwise it is a normal member tile.
            if (drarebexUserNumbers.size() == 8 && ActionConstants.MODEL_ID.equals ("0044003600010000")) {//处理8人成员要求
                if ("0".equals (drarebexUserNumbers.get (7).getIsUsed ())) {//第8个成员唯空闲时，显示增加成员按钮
                    return TYPE_ADD;
                } else {
                    return TYPE_NORMAL;
                }
            } else if (drarebexUserNumbers.size() == 12 && ActionConstants.MODEL_ID.equals ("0026003600010000")) {//处理12人成员要求
                if ("0".equals (drarebexUserNumbers.get (11).getIsUsed ())) {//第12个成员唯空闲时，显示增加成员按钮
                    return TYPE_ADD;
                } else {
                    return TYPE_NORMAL;
                }
            } else if (drarebexUserNumbers.size() == 1 && ActionConstants.MODEL_ID.equals ("0057003600010000")) {//处理1人成员要求
                if ("0".equals (drarebexUserNumbers.get (0).getIsUsed ())) {//第1个成员唯空闲时，显示增加成员按钮
                    return TYPE_ADD;
                } else {
                    return TYPE_NORMAL;
                }
            } else {
                // Any other size or model turns the last position into the add tile.
                return TYPE_ADD;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The view type decides which holder class sits in the tag. Recycling depends on the list
        // passing back only a convertView of the same type.
        int type = getItemViewType(position);
        // 初始化布局

        ViewHolder viewHolder = null;
        ViewHolderAdd viewHolderAdd;
        switch (type) {
            case TYPE_NORMAL:
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_drarebex_family_team,
                            null);
                    viewHolder.mTopRLayout=(RelativeLayout)convertView.findViewById(R.id.omiya_family_top_rlayout);
                    viewHolder.mDelImg = (ImageView) convertView.findViewById(R.id.omiya_family_del);
                    viewHolder.mModifyBg = (ImageView) convertView.findViewById(R.id.omiya_family_modify_bg);
                    viewHolder.mModifyTxt = (TextView) convertView.findViewById(R.id.omiya_family_modify_txt);
                    viewHolder.mName = (TextView) convertView.findViewById(R.id.omiya_user_name);
                    viewHolder.mSexImage = (ImageView) convertView.findViewById(R.id.omiya_family_img);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                UserInfo user = getItem(position);
                if (null != user) {
                    int sex = user.getGender();
                    viewHolder.mSexImage.setBackgroundResource(getResidBySex(sex));
                    viewHolder.mName.setText(user.getNickName());
                    // In edit mode the delete and modify controls appear. The tile's click
                    // listener, which a recycled view may still carry, is cleared, so tapping the
                    // tile itself does nothing.
                    if (mIsCanEdit) {
                        viewHolder.mDelImg.setVisibility(View.VISIBLE);
                        viewHolder.mModifyBg.setVisibility(View.VISIBLE);
                        viewHolder.mModifyTxt.setVisibility(View.VISIBLE);
                        viewHolder.mTopRLayout.setOnClickListener(null);
                        setOnClickListener(viewHolder, position);
                    } else {
                        // Outside edit mode the edit controls are hidden and a tile tap goes to
                        // itemClickListener instead.
                        viewHolder.mDelImg.setVisibility(View.GONE);
                        viewHolder.mModifyBg.setVisibility(View.GONE);
                        viewHolder.mModifyTxt.setVisibility(View.GONE);
                        setOnItemClickListener(viewHolder, position);
                    }
                }
                break;
            case TYPE_ADD:
                if (convertView == null) {
                    viewHolderAdd = new ViewHolderAdd();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_drarebex_family_team_add,
                            null);
                    viewHolderAdd.mAddImg = (ImageView) convertView.findViewById(R.id.drarebex_family_add);
                    convertView.setTag(viewHolderAdd);
                } else {
                    viewHolderAdd = (ViewHolderAdd) convertView.getTag();
                }
                // A new listener is attached on every bind, replacing the one a recycled add tile
                // had.
                viewHolderAdd.mAddImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StaticUtils.setElementNo (StaticConstants.ELEMENT_NO_004036005);//埋点：新增成员
                        LogX.d(TAG,"----------Add new member----------");
                        // The list count includes the add tile's entry, so a count of 9, 13 or 2
                        // for the matching model means that model's member limit is already
                        // reached. In that case a toast is shown and no activity starts.
                        if (getCount() == 9 && ActionConstants.MODEL_ID.equals ("0044003600010000")) {//处理8人成员要求
                            Toast.makeText(context, "您最多可以创建8个用户", Toast.LENGTH_SHORT).show();
                            return;
                        }else if (getCount() == 13 && ActionConstants.MODEL_ID.equals ("0026003600010000")) {//处理12人成员要求
                            Toast.makeText(context, "您最多可以创建12个用户", Toast.LENGTH_SHORT).show();
                            return;
                        }else if (getCount() == 2 && ActionConstants.MODEL_ID.equals ("0057003600010000")) {//处理1人成员要求
                            Toast.makeText(context, "您只能创建1个用户", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(context, UserNewActivity.class);
                        // Index count minus 2 is the entry just before the add tile's entry,
                        // clamped to 0 for a single-entry list. Example: four entries give index
                        // 2, and one entry gives -1, which becomes 0.
                        int size=getCount()-2;
                        if (size<=0){
                            size=0;
                        }
                        UserInfo userInfo=drarebexUserNumbers.get(size);
                        int lastserialNum=0;
                        // Integer.valueOf throws NumberFormatException for a null or non-numeric
                        // serial number, which is then treated as 0.
                        try {
                            lastserialNum=Integer.valueOf(userInfo.getSerialNum());
                        } catch (NumberFormatException e) {
                            lastserialNum=0;
                        }
                        //处理8人自动序列号要求
                        if (ActionConstants.MODEL_ID.equals ("0044003600010000")){
                            lastserialNum=lastserialNum+1;
                            intent.putExtra("serialNum",lastserialNum);
                        }
                        // Request code 0; the result is delivered to the hosting Activity's
                        // onActivityResult.
                        context.startActivityForResult(intent, 0);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Must follow add, remove, clear or setIsEditStatus, since none of them notifies the view.
        notifyDataSetChanged();
    }
    /**
     * 删除 Item
     *
     * @param pos pos
     */
    public void remove(int pos) {
        // A position at or past the end of the list is ignored.
        if (null != drarebexUserNumbers && drarebexUserNumbers.size() > pos) {
            drarebexUserNumbers.remove(pos);
        }
    }

    /**
     * 根据性别设置背景
     *
     * @param sex sex
     * @return int
     */
    private int getResidBySex(int sex) {
        // Gender 1 maps to the man icon and 0 to the woman icon. Any other value returns 0, and
        // setBackgroundResource(0) clears the background.
        int residBySex = 0;
        if (1 == sex) {
            residBySex = R.drawable.icon_sex_man_1;
        } else if (sex == 0) {
            residBySex = R.drawable.icon_sex_woman_1;
        }
        return residBySex;
    }

    public void setIsEditStatus(boolean isEdit) {
        mIsCanEdit = isEdit;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Both callbacks receive the list position captured at bind time. The delete click also
     * records a statistics element number, but only when a delete listener is set.
     */
    private void setOnClickListener(ViewHolder viewHolder, final int position) {
        viewHolder.mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogX.d(TAG, "----------Delete the member----------" + position);
                if (itemDeleteListener != null) {
                    StaticUtils.setElementNo (StaticConstants.ELEMENT_NO_004036006);//埋点：删除成员
                    itemDeleteListener.OnItemDelete(position);
                }
            }
        });
        viewHolder.mModifyBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogX.d(TAG, "----------Modify the member----------");
                if (itemModifyListener != null) {
                    itemModifyListener.OnItemModify(position);
                }
            }
        });
    }
    /**
     * Used only outside edit mode; it reports the bound position to itemClickListener if one is
     * set.
     */
    private void setOnItemClickListener(ViewHolder viewHolder, final int position) {
        viewHolder.mTopRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogX.d(TAG, "----------setOnItemClickListener the member----------");
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(position);
                }
            }
        });
    }

    public void setItemDeleteListener(ItemDeleteListener listener) {
        this.itemDeleteListener = listener;
    }

    public interface ItemDeleteListener {
        void OnItemDelete(int pos);

    }

    public void setItemModifyListener(ItemModifyListener listener) {
        this.itemModifyListener = listener;
    }

    public interface ItemModifyListener {
        void OnItemModify(int pos);

    }

    public interface ItemClickListener{
        void OnItemClick(int pos);
    }

    public void setIsFrom(String isFrom) {
        this.strIsFrom = isFrom;
    }

    /**
     * Cached child views of a member tile; the private constructor keeps creation inside the
     * adapter.
     */
    public class ViewHolder {
        public RelativeLayout mTopRLayout;
        public ImageView mDelImg;
        public TextView mName;
        public ImageView mSexImage;
        public ImageView mModifyBg;
        public TextView mModifyTxt;

        private ViewHolder() {}
    }

    /**
     * Holds the add tile's only view, the image that receives the add click.
     */
    public class ViewHolderAdd {
        public ImageView mAddImg;

        private ViewHolderAdd() {}
    }

}
