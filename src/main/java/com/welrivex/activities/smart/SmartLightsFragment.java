/*
 * Shows the grid of bridges and lights through SmartDeviceAdapter and routes its taps. The add
 * button opens AddSPHActivity. Configuring a bridge hands it to EditBridgeActivity through a
 * static field, the rooms entry replaces this fragment, and a light opens SmartSettingsAlert. The
 * adapter reloads on every resume, so bridges or lights added, renamed or removed on other screens
 * show on return.
 */
package com.welrivex.activities.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.reactiveandroid.query.Delete;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseFragment;
import com.welrivex.adapters.SmartDeviceAdapter;
import com.welrivex.models.SmartDevice;
import com.welrivex.models.SmartElement;

public class SmartLightsFragment extends BaseFragment implements SmartDeviceAdapter.SmartAdapterListener {
  private SmartDeviceAdapter adapter;
  private RecyclerView recycler;
  private Button addBtn;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.smart_lights_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Deletes stored elements that have a null uniqueid each time the view is created, before the
    // adapter loads.
    Delete.from(SmartElement.class).where("uniqueid IS NULL").execute();

    recycler = view.findViewById(R.id.recycler);
    addBtn = view.findViewById(R.id.addBtn);

    // Built with only the listener; its contents come from reload in onResume.
    recycler.setAdapter(adapter = new SmartDeviceAdapter(this));
    Vision.colorElement(addBtn);

    addBtn.setOnClickListener(v -> startActivity(new Intent(getContext(), AddSPHActivity.class)));

    // Same 3-column layout as the room editor: header and button rows span the full width, and
    // items take one cell.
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
  }

  @Override
  public void onResume() {
    super.onResume();
    adapter.reload();
  }

  @Override
  public void onRoomsTap() {
    replaceFragment(new SmartRoomsFragment());
  }

  @Override
  public void onConfigBridgeTap(SmartDevice device) {
    // Static handoff; it must be set before startActivity, because EditBridgeActivity reads it in
    // onCreate.
    EditBridgeActivity.device = device;
    startActivity(new Intent(getContext(), EditBridgeActivity.class));
  }

  @Override
  public void onSmartElementTap(SmartElement element) {
    SmartSettingsAlert alert = new SmartSettingsAlert(getContext(), element);
    alert.show();
  }

}
