package com.mivaro.smarthome.popularize.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.popularize.bean.RegionModel;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

/**
 * Binds a list of RegionModel entries into rows that show a name. The first row of each index
 * group also shows the group's index as a heading. Callers supply the list through the constructor
 * or setContacts and receive taps through OnItemClickLitener, with the row's position, name and
 * id.
 */
public class SelectRegionAdapter extends RecyclerView.Adapter<SelectRegionAdapter.ContactsViewHolder> {

    private List<RegionModel> contacts;
    private OnItemClickLitener mOnItemClickLitener;

    public SelectRegionAdapter(List<RegionModel> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(contacts);
    }

    /**
     * Only swaps the reference; the caller must call a notify method for the list to redraw.
     */
    public void setContacts(List<RegionModel> contacts) {
        this.contacts = contacts;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ContactsViewHolder holder, int position) {
        final RegionModel contact = contacts.get(position);

        try {
            if (contact != null) {
                //判断同一个字母下面，index只显示一次
                if ((position == 0) || (!contacts.get(position - 1).getIndex().equals(contact.getIndex()))){
                    holder.tvIndex.setVisibility(View.VISIBLE);
                    //显示分组的index
                    holder.tvIndex.setText(contact.getIndex());
                }else{
                    holder.tvIndex.setVisibility(View.GONE);
                }
                //显示名字
                holder.tvName.setText(contact.getName());
                // A new listener is set on every bind, so a recycled holder always reports the
                // contact it currently shows.
                holder.rlClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time rather than taken from the bind call,
                        // so it reflects the row's current place in the layout.
                        int pos = holder.getLayoutPosition();
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onItemClick(holder.itemView, pos, contact.getName(), contact.getId());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_region, null);
       ContactsViewHolder viewHolder = new ContactsViewHolder(view);
       return viewHolder;
    }

    public static class ContactsViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex;
        public TextView tvName;
        public RelativeLayout rlClick;

        public ContactsViewHolder(View view) {
            super(view);
            tvIndex = (TextView) view.findViewById(R.id.tv_index);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            rlClick = view.findViewById(R.id.rl_click);
        }
    }

    //define interface
    public interface OnItemClickLitener {
        void onItemClick(View view, int pos, String name, String id);
    }
}
