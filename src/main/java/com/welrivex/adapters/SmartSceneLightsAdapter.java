/*
 * Shows the lights of a scene, one row per scene element with its name, icon, on/off switch,
 * brightness percentage and, for color lights, a color swatch. Flipping the switch writes the new
 * state to the element and saves it at once, while tapping the row hands the element to the
 * listener. The swatch, brightness badge and switch colors come from the element's values and the
 * app's accent palette.
 */
package com.welrivex.adapters;

import android.content.res.ColorStateList;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.helpers.ColorUtils;
import com.welrivex.models.SmartSceneElement;

import java.util.ArrayList;
import java.util.List;

public class SmartSceneLightsAdapter extends RecyclerView.Adapter<SmartSceneLightsAdapter.ItemViewHolder> {

    public interface SmartSceneLightListener {
        void onSceneLightTap(SmartSceneElement smartSceneElement);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name, bright;
        public ImageView icon;
        public View color, colorLayout;
        public SwitchCompat state;

        public ItemViewHolder(View v) {
            super(v);

            name = v.findViewById(R.id.lightName);
            icon = v.findViewById(R.id.icon);
            color = v.findViewById(R.id.color);
            colorLayout = v.findViewById(R.id.colorLayout);
            bright = v.findViewById(R.id.bright);
            state = v.findViewById(R.id.stateSwitch);

        }
    }

    private List<SmartSceneElement> lights = new ArrayList<>();
    private SmartSceneLightListener listener;

    public SmartSceneLightsAdapter(SmartSceneLightListener listener) {
        this.listener = listener;
    }

    /**
     * Logs each element and the count, then replaces the list; the RecyclerView is not notified,
     * so callers must do that.
     */
    public void setLights(List<SmartSceneElement> lights) {
        for (SmartSceneElement e : lights) {
            Log.i("light", e.toString());
        }
        this.lights = lights;
        Log.i("lights", lights.size() + " E ");
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_room_config_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        SmartSceneElement element = lights.get(position);
        holder.name.setText(element.getElement().getName());
        holder.icon.setImageResource(element.getElement().getImage());
        // The swatch row is shown only for lights that support color.
        holder.colorLayout.setVisibility(element.getElement().hasColor() ? View.VISIBLE : View.GONE);
        // setBackgroundTintList exists only from API 21, so on older devices the swatch and
        // brightness badge keep their layout backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turns the scene's stored x/y color and brightness into a color int for the swatch.
            int color = ColorUtils.xyToRGB(element.getColorX(), element.getColorY(), element.getBrightness());
            holder.color.setBackgroundTintList(ColorStateList.valueOf(color));
            holder.bright.setBackgroundTintList(ColorStateList.valueOf(element.getBrightnessColor()));
        }
        holder.bright.setText(element.getBrightnessInPercent());
        // Clears the old listener before setChecked; otherwise restoring a recycled row's switch
        // would save that state into the element the row was bound to before.
        holder.state.setOnCheckedChangeListener(null);
        holder.state.setChecked(element.getState());

        // Each state array is paired by index with a color below; a negated attribute means the
        // state is absent, so entry 0 matches an unchecked switch.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };

        int[] thumbColors = new int[]{
                Vision.darkAccentColor(), // unchecked
                Vision.accentColor() // checked
        };

        int[] trackColors = new int[]{
                Vision.veryDarkAccentColor(), // unchecked
                Vision.darkAccentColor() // checked
        };

        // Thumb and track get separate color lists, and the track uses the darker accent of each
        // pair.
        DrawableCompat.setTintList(DrawableCompat.wrap(holder.state.getThumbDrawable()), new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(holder.state.getTrackDrawable()), new ColorStateList(states, trackColors));
        // Attached after the checked state is restored, so only user toggles save to this element.
        holder.state.setOnCheckedChangeListener((v, state) -> {
            Log.i("state", "changed on " + state);
            element.setState(state);
            element.save();
        });

        holder.itemView.setOnClickListener(v -> listener.onSceneLightTap(element));
    }

    @Override
    public int getItemCount() {
        return lights.size();
    }

}
