/*
 * Displays an ordered list of preparation step strings in a RecyclerView. Each row shows a step
 * number beside the step text. The constructor keeps the given list by reference, and both binding
 * and item count read it directly.
 */
package com.welrivex.activities.recipes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;

import java.util.List;

public class RecipePreparationAdapter extends RecyclerView.Adapter<RecipePreparationAdapter.ViewHolder> {
    private List<String> preparationSteps;

    public RecipePreparationAdapter(List<String> preparationSteps) {
        this.preparationSteps = preparationSteps;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recipe_preparation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions are 0-based, so the row at position 0 shows "1" and the row at position 4
        // shows "5".
        holder.number.setText(String.valueOf(position + 1));
        holder.content.setText(preparationSteps.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return preparationSteps.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView number, content;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            number = itemView.findViewById(R.id.preparationNumber);
            content = itemView.findViewById(R.id.preparationContent);

            // Only the step number is styled by Vision; the step text keeps its layout style.
            Vision.colorElement(number);
        }
    }
}
