/*
 * Shows shopping lists in a RecyclerView with one text row each and opens ShopListProductsActivity
 * for the tapped list. The list to open is handed over through a static field set just before
 * startActivity, not through the Intent. setItems swaps the data without notifying, which leaves
 * that to the caller.
 */
package com.welrivex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.shoplist.ShopListProductsActivity;
import com.welrivex.models.ShopList;

import java.util.List;

/**
 * One row per shopping list with its product count; a tap opens the list's products.
 */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            Vision.colorElement(name, true);
        }
    }

    private List<ShopList> items;
    private Activity activity;

    public ShopListAdapter(Activity activity, List<ShopList> data) {
        this.activity = activity;
        this.items = data;
    }

    public void setItems(List<ShopList> data) {
        this.items = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Captured by the click listener, which is set again on each bind so a recycled row opens
        // the list it shows now.
        final ShopList list = items.get(i);
        // "Name (3)": the name and the number of products.
        holder.name.setText(list.toString());
        holder.itemView.setOnClickListener(v -> {
            // The products screen reads its list from this static field.
            ShopListProductsActivity.shopList = list;
            // The static field has to be set before this call, because the started screen reads it
            // after it starts.
            activity.startActivity(new Intent(activity, ShopListProductsActivity.class));
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so a setItems call needs a following notify before the view
        // picks up the new size.
        return items.size();
    }
}
