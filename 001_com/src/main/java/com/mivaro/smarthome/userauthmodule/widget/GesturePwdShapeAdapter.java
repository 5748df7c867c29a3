/*
 * Always shows nine round dots. notifyDataSetChanged(List) stores a gesture's numbers, and the dot
 * at position p is drawn blue when the gesture holds p + 1, otherwise light grey.
 */
package com.mivaro.smarthome.userauthmodule.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The small preview of the gesture entered first: nine dots (numbers 1 to 9), those of the gesture
 * filled.
 */
public class GesturePwdShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Integer> numbers = new ArrayList<>();

    public GesturePwdShapeAdapter(Context context) {
        this.context = context;
    }

    public void notifyDataSetChanged(List<Integer> gesture) {
        numbers.clear();
        // The numbers are copied, so later changes to the caller's list don't show; a null list
        // throws NullPointerException.
        numbers.addAll(gesture);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 10 dp in pixels; for example, 30 px at density 3.
        int size = (int) (10 * context.getResources().getDisplayMetrics().density);
        View dot = new View(context);
        dot.setLayoutParams(new ViewGroup.MarginLayoutParams(size, size));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the dot.
        return new RecyclerView.ViewHolder(dot) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        // Position 0 is dot 1, so a gesture [1, 5, 9] fills positions 0, 4 and 8.
        shape.setColor(numbers.contains(position + 1) ? Color.parseColor("#4678FF") : Color.LTGRAY);
        holder.itemView.setBackground(shape);
    }

    @Override
    public int getItemCount() {
        return 9;
    }
}
