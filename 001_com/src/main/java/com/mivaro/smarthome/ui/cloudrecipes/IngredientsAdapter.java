/*
 * Keeps its own list of ingredients, which add appends to, and binds each one to a row showing its
 * name and amount, reusing recycled rows. add does not call notifyDataSetChanged, so an attached
 * list shows the new rows only after that is called.
 */
package com.mivaro.smarthome.ui.cloudrecipes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.cloudrecipes.Ingredient;

import java.util.ArrayList;
import java.util.List;

/** Lists a recipe's ingredients, each with its amount. */
public class IngredientsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Owned here and starts empty. add copies the elements in, so later changes to the caller's
     * list do not reach the rows.
     */
    private final List<Ingredient> ingredients = new ArrayList<Ingredient>();

    public IngredientsAdapter(Context context) {
        this.context = context;
    }

    /** Appends to the rows; a null list is ignored. */
    public void add(List<Ingredient> list) {
        if (list != null) {
            // Duplicates are kept, so adding the same list twice shows each ingredient twice.
            ingredients.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return ingredients.size();
    }

    @Override
    public Ingredient getItem(int position) {
        return ingredients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; both text fields are rewritten below, so nothing stale
        // remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_recipe_ingredient, parent, false);
        Ingredient ingredient = getItem(position);
        ((TextView) view.findViewById(R.id.ingredient_name)).setText(ingredient.getName());
        ((TextView) view.findViewById(R.id.ingredient_amount)).setText(ingredient.getAmount());
        return view;
    }
}
