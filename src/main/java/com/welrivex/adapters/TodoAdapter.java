package com.welrivex.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.todo.TodosActivity;
import com.welrivex.models.TodoItem;

import java.util.List;

public class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView text;
        public ImageView deleteIcon;
        private final CheckBox checkbox;

        public ViewHolder(View v) {
            super(v);
            view = v;
            text = v.findViewById(R.id.name);
            deleteIcon = v.findViewById(R.id.deleteIcon);
            checkbox = v.findViewById(R.id.checkbox);

            // An empty state array matches every state and the first matching entry wins, so
            // checked and unchecked boxes both use the accent color.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{}  // any other state
            };
            int[] colors = new int[]{
                    Vision.accentColor(),
                    Vision.accentColor()
            };
            CompoundButtonCompat.setButtonTintList(checkbox, new ColorStateList(states, colors));
        }
    }

    /**
     * The delete handler removes entries from this list by position.
     */
    List<TodoItem> items;
    private Activity activity;

    public TodoAdapter(Activity activity, List<TodoItem> data) {
        this.activity = activity;
        this.items = data;
    }

    @Override
    public TodoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.todo_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Replaces the list without notifying the RecyclerView.
     */
    public void setItems(List<TodoItem> data) {
        this.items = data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final TodoItem item = items.get(i);
        holder.text.setText(item.getName());
        holder.deleteIcon.setOnClickListener(deleteClick);
        // The row position goes into the tags so deleteClick can find the item.
        holder.view.setTag(i);
        holder.deleteIcon.setTag(i);

        // Detach the recycled holder's listener so it doesn't save the previous item
        holder.checkbox.setOnCheckedChangeListener(null);
        // Restores the stored checked state while no listener is attached.
        setupCheckbox(holder, item.isChecked());
        holder.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Passing the box's own state to setupCheckbox does not fire the listener again, since
            // setChecked only notifies on a change; it just updates the strike-through and fade.
            setupCheckbox(holder, isChecked);
            item.setChecked(isChecked);
            item.save();
        });
    }

    /**
     * Keeps text styling in step with the box: checked ORs in STRIKE_THRU_TEXT_FLAG and fades the
     * text and delete icon to 0.5, unchecked clears only that bit with AND NOT, so other paint
     * flags stay as they were.
     */
    private void setupCheckbox(final ViewHolder holder, boolean isChecked) {
        holder.checkbox.setChecked(isChecked);
        if (isChecked) {
            holder.text.setPaintFlags(holder.text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.text.setAlpha(0.5f);
            holder.deleteIcon.setAlpha(0.5f);
        } else {
            holder.text.setPaintFlags(holder.text.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.text.setAlpha(1f);
            holder.deleteIcon.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            // The position comes from the icon's tag when clicked; the item is looked up before
            // the dialog opens, and the same position is removed on confirm.
            final int i = (int) v.getTag();
            final TodoItem item = items.get(i);

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.delete_todo_title)
                    .setMessage(R.string.delete_todo_msg)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                        // Removes the item from storage, then from the list, then calls the
                        // activity's refresh; the adapter itself sends no notify call here.
                        item.delete();
                        items.remove(i);
                        ((TodosActivity) activity).refresh();
                        Toast.makeText(activity, R.string.item_deleted, Toast.LENGTH_SHORT).show();
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
    };
}
