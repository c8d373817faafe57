/*
 * Shows smart-home devices and their lights in one RecyclerView list, built as a flat list of
 * mixed objects: an optional rooms button (a string resource id), then each device followed by its
 * elements. getItemViewType picks the row kind from each entry's runtime class. Every click
 * handler reads the adapter position stored in the view tag and looks the object up in that same
 * list. refresh asks Philips Hue devices for their lights, saves what comes back and calls reload
 * to rebuild the list. One constructor serves a selection screen that reports light taps and draws
 * selected lights at full opacity; the other serves the full lights screen with rooms, bridge
 * settings and adding lights.
 */
package com.welrivex.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.api.JsonResponse;
import com.welrivex.api.PHAPI;
import com.welrivex.helpers.Alerts;
import com.welrivex.models.SmartDevice;
import com.welrivex.models.SmartElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SmartDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and itemClick: TYPE_HEADER is a device row, TYPE_ITEM a light and
     * TYPE_BUTTON the rooms button.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_BUTTON = 3;

    /**
     * Holds a device header row; the add and config icons are hidden unless advanceView is set.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView image, add, config;
        public TextView name;

        public DeviceViewHolder(View v) {
            super(v);
            view = v;
            name = v.findViewById(R.id.name);
            image = v.findViewById(R.id.image);
            add = v.findViewById(R.id.add);
            config = v.findViewById(R.id.config);
        }
    }

    public static class ElementViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public ElementViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            image = v.findViewById(R.id.image);
            Vision.colorElement(name, true);
            Vision.colorElement(itemView);
        }
    }

    public static class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public ButtonViewHolder(View v) {
            super(v);
            button = (Button) v;
            Vision.colorElement(button, false);
        }
    }

    /**
     * Callbacks for the full screen: a light tap, a tap on the rooms button, and a tap on a device
     * header or its config icon.
     */
    public interface SmartAdapterListener {
        void onSmartElementTap(SmartElement smartElement);

        void onRoomsTap();

        void onConfigBridgeTap(SmartDevice device);
    }

    /**
     * Callback for the selection screen, which only reacts to light taps.
     */
    public interface SimpleSmartAdapterListener {
        void onSmartElementTap(SmartElement smartElement);
    }

    private SmartAdapterListener listener;
    /**
     * Lights drawn as selected in select mode; they are matched with SmartElement.contains and
     * only read when selectView is true.
     */
    private ArrayList<SmartElement> selectedLights;
    /**
     * The constructors set these two flags together: the simple one turns on select mode and turns
     * off the rooms button and device controls, while the other keeps these defaults.
     */
    private boolean selectView = false;
    private boolean advanceView = true;
    /**
     * Rows in display order, holding Integer string ids, SmartDevice or SmartElement entries; a
     * row's index here is the position saved in its view tag.
     */
    private List<Object> items = new ArrayList<>();
    private Long lastReload = null;

    public SmartDeviceAdapter(SimpleSmartAdapterListener listener, ArrayList<SmartElement> selectedLights) {
        // Wraps the simple listener so the rest of the class calls a single interface; the rooms
        // and bridge callbacks do nothing, and in this mode no rooms button is added and the
        // config icon is hidden.
        this.listener = new SmartAdapterListener() {
            @Override
            public void onSmartElementTap(SmartElement smartElement) {
                listener.onSmartElementTap(smartElement);
            }

            @Override
            public void onRoomsTap() {

            }

            @Override
            public void onConfigBridgeTap(SmartDevice device) {

            }
        };
        this.selectedLights = selectedLights;
        this.advanceView = false;
        this.selectView = true;
        reload();
        notifyDataSetChanged();
        // Polls once; in select mode refresh does not reschedule, so the listener is never cast to
        // Fragment.
        refresh();
    }

    public SmartDeviceAdapter(SmartAdapterListener listener) {
        this.listener = listener;
        reload();
        // Starts polling; with this constructor the listener must be a Fragment, because refresh
        // casts it to read its view.
        refresh();
    }

    /**
     * Asks every device for fresh light state. Outside select mode it reschedules itself every
     * 2000 ms on the thread that created the Handler, for as long as the lights screen's view lives.
     */
    public void refresh() {
        for (SmartDevice device : SmartDevice.all()) {
            refreshDevice(device);
        }
        // selectView is tested first, so the Fragment cast only runs for the full-screen
        // constructor; once the fragment's view is gone no further poll is posted.
        if (!selectView && ((Fragment) listener).getView() != null) {
            new Handler().postDelayed(this::refresh, 2000);
        }
    }

    public void reload() {
        // Rebuilds every row from the stored devices; for example, with the rooms button and one
        // device holding two lights the list is button, device, light, light, four rows in all.
        items.clear();
        if (advanceView)
            items.add(R.string.smart_rooms);
        for (SmartDevice device : SmartDevice.all()) {
            items.add(device);
            items.addAll(device.elements());
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View inflatedView;
        // The layout and holder class follow the code getItemViewType returned for the row.
        switch (viewType) {
            case TYPE_HEADER:
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_device_header, parent, false);
                viewHolder = new DeviceViewHolder(inflatedView);
                break;
            case TYPE_ITEM:
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_element_item, parent, false);
                viewHolder = new ElementViewHolder(inflatedView);
                break;
            case TYPE_BUTTON:
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_button_item, parent, false);
                viewHolder = new ButtonViewHolder(inflatedView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindDevice((DeviceViewHolder) holder, (SmartDevice) items.get(position), position);
                break;
            case TYPE_ITEM:
                onBindElement((ElementViewHolder) holder, (SmartElement) items.get(position), position);
                break;
            case TYPE_BUTTON:
                // The Integer entry is the string resource id used as the button label.
                onBindButton((ButtonViewHolder) holder, (int) items.get(position), position);
                break;
        }
    }

    private void onBindDevice(DeviceViewHolder holder, SmartDevice device, int i) {
        holder.name.setText(device.getName());
        holder.image.setImageResource(device.getImage());
        // The config icon and the whole header both carry the row position, so a tap on either
        // reaches onConfigBridgeTap through itemClick.
        holder.config.setOnClickListener(itemClick);
        holder.config.setTag(i);
        holder.view.setOnClickListener(itemClick);
        holder.view.setTag(i);
        holder.config.setVisibility(advanceView ? View.VISIBLE : View.GONE);
        holder.add.setVisibility(!advanceView ? View.GONE : View.VISIBLE);
        // Asks for a code, then starts a light search on this device with that single code and
        // JsonResponse.empty as the handler; lights it finds show up once a later refreshDevice
        // saves them.
        holder.add.setOnClickListener(v -> Alerts.editText(holder.itemView.getContext(), R.string.adding_light, new Alerts.AddAlertEditTextListener() {
            @Override
            public void onAdd(String code) {
                PHAPI.searchNewLights(device, Collections.singletonList(code), JsonResponse.empty);
                Toast.makeText(holder.itemView.getContext(), R.string.searching_for_smart, Toast.LENGTH_LONG).show();
            }
        }));
    }

    private void onBindElement(ElementViewHolder holder, SmartElement element, int i) {
        holder.name.setText(element.getName());
        holder.image.setImageResource(element.getImage());
        holder.itemView.setOnClickListener(itemClick);
        // Unreachable lights are faded to half opacity.
        holder.itemView.setAlpha(element.isReachable() ? 1.0f : 0.5f);
        holder.itemView.setTag(i);
        // In select mode the selection overrides the reachability fade: a selected light is drawn
        // at 1.0 even when unreachable, an unselected one at 0.5.
        if (selectView)
            holder.itemView.setAlpha(!SmartElement.contains(selectedLights, element) ? 0.5f : 1.0f);
    }

    private void onBindButton(ButtonViewHolder holder, int resId, int i) {
        holder.button.setText(resId);
        holder.itemView.setOnClickListener(itemClick);
        holder.itemView.setTag(i);
    }

    /**
     * Shared by every row: the tag holds the position set at bind time, and the type of the row at
     * that position decides which callback receives the item.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = (int) v.getTag();
            switch (getItemViewType(i)) {
                case TYPE_HEADER:
                    listener.onConfigBridgeTap((SmartDevice) items.get(i));
                    break;
                case TYPE_ITEM:
                    listener.onSmartElementTap((SmartElement) items.get(i));
                    break;
                case TYPE_BUTTON:
                    listener.onRoomsTap();
                    break;
            }
        }
    };

    private void refreshDevice(SmartDevice device) {
        // Only Philips Hue devices are polled; other devices keep their stored state.
        if (device.getType() != SmartDevice.TYPE_PHILIPS_HUE)
            return;

        PHAPI.lights(device, new JsonResponse.Simple() {
            @Override
            public void onSuccess(JSONObject response) {
                // The response maps each light's local id on the bridge to a light object; lights
                // are matched to stored elements by uniqueid, and the stored local id is
                // overwritten from the key on every poll.
                Iterator<String> keys = response.keys();
                while (keys.hasNext()) {
                    String localId = keys.next();
                    JSONObject l = response.optJSONObject(localId);
                    SmartElement element = SmartElement.findByUniqueId(l.optString("uniqueid"));
                    if (element == null) {
                        // A light with no stored element is created from the response and saved.
                        element = new SmartElement(device, localId, l);
                        element.save();
                    } else {
                        element.setLocalId(localId);
                        element.updateState(l.optJSONObject("state"));
                        element.setProblem(false);
                        element.save();
                    }
                }
                // Rebuilds the list after each device's response so new lights and fresh states
                // appear.
                reload();
            }
        });
    }

    /**
     * Fetches a single Hue light: on success its state is stored and its problem flag cleared, on
     * failure its state is reset and flagged; in both cases the element is saved and every row
     * redrawn.
     */
    private void requestStatus(SmartElement element, int i) {

        if (element.getDevice().getType() == SmartDevice.TYPE_PHILIPS_HUE) {
            PHAPI.light(element, new JsonResponse() {
                @Override
                public void onSuccess(JSONObject response) {

                    element.updateState(response.optJSONObject("state"));
                    element.setProblem(false);
                    element.save();
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(JSONObject response) {
                    element.resetState();
                    element.setProblem(true);
                    element.save();
                    notifyDataSetChanged();
                }
            });
        }


    }

    @Override
    public int getItemViewType(int position) {
        Object o = items.get(position);
        if (o instanceof Integer) {
            return TYPE_BUTTON;
        }

        if (o instanceof SmartDevice) {
            return TYPE_HEADER;
        }

        if (o instanceof SmartElement) {
            return TYPE_ITEM;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
