/*
 * Lets the user choose which lights belong to one room. It starts from the room's current
 * SmartRoomElement entries and copies them into a working list that it shares with the adapter.
 * Each tap adds or removes a light in that list and redraws the grid. Nothing is stored until the
 * save button writes the list with SmartRoomElement.updateFor and goes back. The room comes from
 * the field set by getInstance, or is loaded again by the id kept in the arguments.
 */
package com.welrivex.activities.smart;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.reactiveandroid.query.Select;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseFragment;
import com.welrivex.adapters.SmartDeviceAdapter;
import com.welrivex.models.SmartElement;
import com.welrivex.models.SmartRoom;
import com.welrivex.models.SmartRoomElement;

import java.util.ArrayList;

public class ManageSmartLightsFragment extends BaseFragment implements SmartDeviceAdapter.SimpleSmartAdapterListener {
  /**
   * The same list instance is handed to the adapter, so toggles made in onSmartElementTap appear
   * once notifyDataSetChanged runs.
   */
  private ArrayList<SmartElement> selectedLights = new ArrayList<>();
  private SmartDeviceAdapter adapter;

  private SmartRoom room;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.manage_smart_lights_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // A fragment rebuilt by the system loads its room again by the id in its arguments; a room
    // that is gone returns at once.
    if (room == null) {
      room = Select.from(SmartRoom.class).where("id = ?", getArguments().getLong("room")).fetchSingle();
    }
    if (room == null) {
      back();
      return;
    }

    // Rebuilt from the stored entries each time the view is created, so toggles that were not
    // saved are dropped when the view is recreated.
    selectedLights = new ArrayList<>();
    for (SmartRoomElement sre : SmartRoomElement.allForRoom(room)) {
      selectedLights.add(sre.getSmartElement());
    }
    Log.i("selectedLights", "cont: " + selectedLights.size());

    RecyclerView recycler = view.findViewById(R.id.recycler);


    // The adapter field is assigned here, before the span lookup below first queries it.
    recycler.setAdapter(adapter = new SmartDeviceAdapter(this, selectedLights));
    // Three columns: a header or button row takes all 3 cells, and lights fill three per row.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // view types 1 and 3 span the full row, type 2 takes a single cell
        switch (adapter.getItemViewType(position)) {
          case SmartDeviceAdapter.TYPE_HEADER:
          case SmartDeviceAdapter.TYPE_BUTTON:
            return 3;
          case SmartDeviceAdapter.TYPE_ITEM:
            return 1;
        }
        return -1;
      }
    });
    recycler.setLayoutManager(layoutManager);

    Button saveButton = view.findViewById(R.id.saveButton);
    saveButton.setOnClickListener(v -> {
      // Replaces the room's stored membership with the current selection, then leaves the screen.
      SmartRoomElement.updateFor(room, selectedLights);
      back();
    });

    Vision.colorElement(view.findViewById(R.id.bg));
    Vision.colorElement(saveButton);
  }

  @Override
  public void onSmartElementTap(SmartElement element) {
    // Looked up with SmartElement.index, not List.indexOf; -1 means the light is not selected, so
    // the tap adds it, and any other value removes the entry at that index.
    int index = SmartElement.index(selectedLights, element);

    if (index > -1) {
      selectedLights.remove(index);
    } else {
      selectedLights.add(element);
    }

    adapter.notifyDataSetChanged();
  }

  /**
   * Keeps the room in a field so onViewCreated can skip the query, and also stores its id in the
   * arguments so a fragment rebuilt by the system can load the room again.
   */
  public static ManageSmartLightsFragment getInstance(SmartRoom room) {
    ManageSmartLightsFragment fragment = new ManageSmartLightsFragment();
    fragment.room = room;
    Bundle arguments = new Bundle();
    arguments.putLong("room", room.getId());
    fragment.setArguments(arguments);
    return fragment;
  }
}
