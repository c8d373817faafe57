/*
 * Lists smart rooms, each with its name and a line giving its element and scene counts, and
 * reports a tapped room to the listener.
 */
package com.welrivex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.models.SmartRoom;

import java.util.ArrayList;
import java.util.List;

public class SmartRoomAdapter extends RecyclerView.Adapter<SmartRoomAdapter.ItemViewHolder> {

    public interface SmartRoomListener {
        void onRoomTap(SmartRoom room);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description;

        public ItemViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            description = v.findViewById(R.id.description);
        }
    }

    private List<SmartRoom> rooms = new ArrayList<>();
    private SmartRoomListener listener;

    public SmartRoomAdapter(SmartRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so callers must call
     * notifyDataSetChanged afterwards.
     */
    public void setRooms(List<SmartRoom> rooms) {
        this.rooms = rooms;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_room_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        SmartRoom room = rooms.get(position);
        Context context = holder.itemView.getContext();
        holder.name.setText(room.getName());
        // room_description is formatted with two arguments: the element count first, then the
        // scene count.
        holder.description.setText(context.getString(R.string.room_description, room.elementsCount(), room.scenesCount()));
        // The click listener is set on every bind, so a recycled row reports the room it was last
        // bound to.
        holder.itemView.setOnClickListener(v -> listener.onRoomTap(room));
        Vision.colorElement(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

}
