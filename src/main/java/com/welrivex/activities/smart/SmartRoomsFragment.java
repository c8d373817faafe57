/*
 * Lists every stored smart room and lets the user add one. A new room is saved, the list is
 * reloaded, and the user goes straight to that room's SmartRoomFragment. refresh reloads the rooms
 * and switches between the empty view, whose button also adds a room, and the list with its add
 * button.
 */
package com.welrivex.activities.smart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseFragment;
import com.welrivex.adapters.SmartRoomAdapter;
import com.welrivex.helpers.Alerts;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.SmartRoom;

import java.util.List;

public class SmartRoomsFragment extends BaseFragment implements SmartRoomAdapter.SmartRoomListener {

    private RecyclerView recycler;
    private SmartRoomAdapter adapter;
    private View emptyView;
    private Button addRoom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_rooms_fragment, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new SmartRoomAdapter(this);
        recycler = view.findViewById(R.id.recycler);
        emptyView = view.findViewById(R.id.emptyView);
        recycler.setAdapter(adapter);


        Button emptyButton = view.findViewById(R.id.emptyButton);

        // The empty-state button and the addRoom button open the same add dialog.
        emptyButton.setOnClickListener(v -> addRoom());

        addRoom = view.findViewById(R.id.addRoom);

        addRoom.setOnClickListener(v -> addRoom());

        Vision.colorElement(addRoom);
        Vision.colorElement(emptyButton);

        // refresh uses adapter, emptyView and addRoom, so it runs only after all three are
        // assigned.
        refresh();
    }

    private void addRoom() {
        Alerts.editText(getContext(), R.string.add_room, new Alerts.AddAlertEditTextListener() {
            @Override
            public void onAdd(String name) {
                // An empty name shows an error and no room is created.
                if (name.isEmpty()) {
                    Alerts.error(getContext(), R.string.error_add_room_empty_name);
                    return;
                }
                SmartRoom room = new SmartRoom(name);
                room.save();
                refresh();
                // After the list reloads, the new room is opened as if it had been tapped.
                onRoomTap(room);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up on each resume with an info action that does nothing.
        Toolbar.setup(this, () -> {
        });
    }

    public void refresh() {
        List<SmartRoom> list = SmartRoom.all();
        adapter.setRooms(SmartRoom.all());

        // With zero rooms the empty view shows and addRoom hides; with one or more it is the
        // reverse, so only one add control is visible at a time.
        emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        addRoom.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRoomTap(SmartRoom room) {
        // Replaces this fragment rather than adding a new one on top of it.
        replaceFragment(SmartRoomFragment.getInstance(room));
    }

}
