/*
 * Shows a list of help question titles in a RecyclerView, one row per QuestionTitleData, with a
 * divider under every row except the last. Each row's click listener is attached once, when the
 * holder is created. At click time it reads the row's current adapter position and opens
 * HelpInfoActivity with the adapter's question type and that row's id. The type comes from
 * setQuestionType, so set it before any row can be tapped.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QuestionTitleData;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder>
{
    /**
     * Null until setQuestionType is called; the setter stores a not-null form of its argument, and
     * every click passes this value on.
     */
    private String questionType;
    private List<QuestionTitleData> helpList;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout listItem;
        public TextView listText;
        public View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.recycler_item);
            listText = itemView.findViewById(R.id.help_list_text);
            divider = itemView.findViewById(R.id.help_list_divider);

        }
    }

    /**
     * An empty or null list leaves helpList null instead of holding the empty list, so every other
     * method must cope with null.
     */
    public HelpAdapter(List<QuestionTitleData> itemList)
    {
        if (!ListUtils.isEmpty(itemList))
        {
            helpList = itemList;
        }
    }

    @Override
    public int getItemCount()
    {
        // helpList stays null when the adapter was created with an empty list
        return helpList == null ? 0 : helpList.size();
    }

    public void setQuestionType(String type)
    {
        questionType = StringUtil.getNotNullStr(type);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position)
    {
        if (!ListUtils.isEmpty(helpList))
        {
            QuestionTitleData data = helpList.get(position);
            if (data != null)
            {
                viewHolder.listText.setText(StringUtil.getNotNullStr(data.getTitle()));

                // Only the last row hides its divider: with 3 items, position 2 gives count 3,
                // which equals getItemCount, so the divider becomes invisible. Both branches set
                // visibility because recycled holders keep the last state they were given.
                int count = position + 1;
                if (count == getItemCount())
                {
                    viewHolder.divider.setVisibility(View.INVISIBLE);
                }
                else
                {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int i)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_list_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Read when the row is clicked, not when it is bound, so the id matches the row's
                // current place in the list.
                int position = holder.getAdapterPosition();
                Context context = parent.getContext();
                String questionId = StringUtil.getNotNullStr(helpList.get(position).getId());
                HelpInfoActivity.actionStart(context, questionType, questionId);
            }
        });
        return holder;
    }
}
