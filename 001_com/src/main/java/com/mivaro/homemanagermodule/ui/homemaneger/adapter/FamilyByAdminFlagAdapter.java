/*
 * Shows families in a RecyclerView made of header rows and family rows, where each entry's type
 * picks the row kind. Headers read a family's admin flag to label the section as created or joined
 * families. Family rows show the name with room and device counts, and report taps by position to
 * a listener. The adapter keeps the caller's list rather than a copy, so the caller must use
 * RecyclerView's notify methods after changing it.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.FAMILY_ITEM_TYPE;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.Family;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.FamilyByAdminFlag;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class FamilyByAdminFlagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;
    private LayoutInflater mLayoutInflater;
    private List<FamilyByAdminFlag> familyByAdminFlagList;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FamilyByAdminFlagAdapter(Context context,List<FamilyByAdminFlag> familyByAdminFlagList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.familyByAdminFlagList = familyByAdminFlagList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no other row method is called until a list is supplied.
        return familyByAdminFlagList == null?0:familyByAdminFlagList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type is matched in onCreateViewHolder against the title's enum ordinal, so
        // entries must store ordinals here.
        return familyByAdminFlagList.get(position).getmType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Entries without a family are left unbound, and a recycled holder then keeps its previous
        // text.
        if(familyByAdminFlagList.get(position) == null || familyByAdminFlagList.get(position).getmFamily() == null){
            return;
        }
        Family family = familyByAdminFlagList.get(position).getmFamily();
        if (holder instanceof FamilyTitleViewHolder) {
            // Only the string "1" marks a family the user created; any other flag, including null,
            // gives the joined-families header.
            if("1".equals(family.getAdminFlag())){
                ((FamilyTitleViewHolder) holder).titleName.setText("我创建的家庭");
            }else {
                ((FamilyTitleViewHolder) holder).titleName.setText("我加入的家庭");
            }
        } else if (holder instanceof FamilyContactViewHolder){
            ((FamilyContactViewHolder) holder).familyName.setText(family.getFamilyName());
            ((FamilyContactViewHolder) holder).homeNum.setText(String.format("%s个房间",StringUtil.getNotNullStr(family.getRomNum())) + " " +String.format("%s个设备",StringUtil.getNotNullStr(family.getDeviceNum())));
            // Set on every bind, and it replaces the empty listener from the holder's constructor.
            // The listener field is read at click time, so a listener set after binding still gets
            // taps; the position reported is the one captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        Log.e("click","!");
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than the title ordinal, including unknown values, gets a family row.
        if (i == FAMILY_ITEM_TYPE.ITEM_TYPE_FAMILY_TITLE.ordinal() ) {
            viewHolder =  new FamilyTitleViewHolder(mLayoutInflater.inflate(R.layout.item_home_list_new_title, viewGroup, false));
        } else {
            viewHolder =  new FamilyContactViewHolder(mLayoutInflater.inflate(R.layout.item_home_list_new, viewGroup, false));
        }
        return viewHolder;
    }

    public class FamilyContactViewHolder extends RecyclerView.ViewHolder {

        public TextView familyName;

        public TextView homeNum;

        public FamilyContactViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            familyName = itemView.findViewById(R.id.home_name);
            homeNum = itemView.findViewById(R.id.home_num);
        }
    }

    public class FamilyTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleName;

        public FamilyTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleName = itemView.findViewById(R.id.family_title);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
