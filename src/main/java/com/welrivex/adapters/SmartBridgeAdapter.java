/*
 * Shows each SmartDevice's name and image resource in one cell. A tap hands that device to
 * PhilipsHueConnectActivity through a static field, then starts that screen through
 * BaseActivity.start.
 */
package com.welrivex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseActivity;
import com.welrivex.activities.smart.PhilipsHueConnectActivity;
import com.welrivex.models.SmartDevice;

import java.util.List;

/**
 * One cell per discovered bridge; a tap opens the pairing screen for it. The list is the caller's
 * own, which it fills and then notifies.
 */
public class SmartBridgeAdapter extends RecyclerView.Adapter<SmartBridgeAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            image = v.findViewById(R.id.image);
            Vision.colorElement(name, true);
            Vision.colorElement(itemView);
        }
    }

    /**
     * Kept by reference and never copied, so each bind and each count reads the caller's current
     * contents.
     */
    private List<SmartDevice> devices;
    private BaseActivity activity;

    public SmartBridgeAdapter(BaseActivity activity, List<SmartDevice> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_element_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SmartDevice device = devices.get(position);
        holder.name.setText(device.getName());
        // The device supplies a drawable resource id, which setImageResource loads.
        holder.image.setImageResource(device.getImage());
        holder.itemView.setOnClickListener(v -> {
            // The pairing screen reads its bridge from this static field.
            PhilipsHueConnectActivity.device = device;
            // The field is set first because the pairing screen reads it once started; a later tap
            // on another bridge overwrites it.
            activity.start(PhilipsHueConnectActivity.class);
        });
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list size directly, since the adapter holds no copy.
        return devices.size();
    }
}
