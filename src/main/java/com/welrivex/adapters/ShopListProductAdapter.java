/*
 * Displays one shopping list's products with name, quantity and a tinted checkbox, and keeps the
 * model in step with the checkbox. A user's check or uncheck restyles the row, saves the product
 * locally and sends its JSON to the backend under its list's id. A row tap hands the product to
 * SLProductEditActivity through a static field. setItems swaps the data without notifying.
 */
package com.welrivex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.shoplist.SLProductEditActivity;
import com.welrivex.api.API;
import com.welrivex.models.ShopListProduct;

import java.util.List;

/**
 * Products of one list: name, quantity and a checkbox that is saved locally and sent to the
 * backend at once; a tap opens the product for editing.
 */
public class ShopListProductAdapter extends RecyclerView.Adapter<ShopListProductAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, quantity;
        private final CheckBox checkbox;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            quantity = v.findViewById(R.id.quantity);
            checkbox = v.findViewById(R.id.checkbox);
            // The tint is applied once per holder, not on each bind.
            CompoundButtonCompat.setButtonTintList(checkbox, ColorStateList.valueOf(Vision.accentColor()));
        }
    }

    private List<ShopListProduct> items;
    private Activity activity;

    public ShopListProductAdapter(Activity activity, List<ShopListProduct> data) {
        this.activity = activity;
        this.items = data;
    }

    public void setItems(List<ShopListProduct> data) {
        this.items = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_list_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final ShopListProduct product = items.get(i);
        holder.name.setText(product.getName());
        holder.quantity.setText(String.valueOf(product.getValue()));

        // Detach the recycled holder's listener so it doesn't save the previous product
        holder.checkbox.setOnCheckedChangeListener(null);
        // Set while no listener is attached, so showing the stored state causes no save or upload.
        holder.checkbox.setChecked(product.isChecked());
        // Styles the row from the stored state, because setChecked without a listener does not
        // restyle it.
        setupChecked(holder, product.isChecked());
        holder.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setupChecked(holder, isChecked);
            // The model is updated and saved locally before the upload, so the local row holds the
            // new state whatever the request's outcome.
            product.check(isChecked);
            product.save();
            // Sends the list id, the product id and the product's JSON; the reply goes to
            // API.emptyResponse.
            API.shopListProductUpdate(product.getList().getId(), product.getId(), product.json(), API.emptyResponse);
        });

        holder.itemView.setOnClickListener(v -> {
            // The edit screen reads its product from this static field; a stored id means edit.
            SLProductEditActivity.product = product;
            activity.startActivity(new Intent(activity, SLProductEditActivity.class));
        });
    }

    private void setupChecked(ViewHolder holder, boolean isChecked) {
        // Only the strike-through bit changes: checking adds STRIKE_THRU_TEXT_FLAG with OR,
        // unchecking clears it with AND NOT, and the TextView's other paint flags stay as they
        // were.
        int flags = holder.name.getPaintFlags();
        holder.name.setPaintFlags(isChecked ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Both alphas are reset to 1 on uncheck, because a recycled holder may still carry the
        // faded look of a checked product.
        holder.name.setAlpha(isChecked ? 0.5f : 1f);
        holder.quantity.setAlpha(isChecked ? 0.5f : 1f);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
