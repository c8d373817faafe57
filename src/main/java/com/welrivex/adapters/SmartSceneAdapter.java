/*
 * Lists a room's scenes and marks one as current, which gets the indicator line, full opacity and
 * a settings icon. Tapping any row only reports the scene to the listener; the caller decides
 * whether to call setCurrentScene and redraw. The settings icon opens a dialog that renames and
 * saves the scene or, after confirmation, deletes it and tells the listener.
 */
package com.welrivex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.helpers.Alerts;
import com.welrivex.models.SmartScene;

import java.util.List;

public class SmartSceneAdapter extends RecyclerView.Adapter<SmartSceneAdapter.ItemViewHolder> {

    public interface SmartSceneListener {
        void onSceneTap(SmartScene scene);

        void onSceneRemoved();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public View line, config;

        public ItemViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            line = v.findViewById(R.id.active);
            config = v.findViewById(R.id.config);
        }
    }

    private List<SmartScene> scenes;
    private SmartSceneListener listener;
    /**
     * Scene drawn as current; onBindViewHolder reads its id, so it must be set before any row is
     * bound.
     */
    private SmartScene currentScene;


    public void setScenes(List<SmartScene> smartScenes) {
        this.scenes = smartScenes;
        // Picks the first scene only while none is chosen, so passing a new list keeps an earlier
        // choice; an empty list leaves it unset.
        if (scenes.size() > 0 && currentScene == null )
            setCurrentScene(smartScenes.get(0));
    }

    public void setCurrentScene(SmartScene smartScene) {
        this.currentScene = smartScene;
    }

    public SmartScene getCurrentScene() {
        return currentScene;
    }

    public SmartSceneAdapter(SmartSceneListener listener, List<SmartScene> scenes) {
        this.listener = listener;
        this.scenes = scenes;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_room_scene_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        SmartScene scene = scenes.get(position);
        Context context = holder.itemView.getContext();
        // Scenes are compared by id, so a reloaded copy of the current scene still matches.
        boolean isCurrent = currentScene.getId().equals(scene.getId());
        holder.name.setText(scene.getName());
        Vision.colorElement(holder.line);
        // INVISIBLE keeps the line's space in the layout, whereas GONE removes the config icon's
        // space on rows that are not current.
        holder.line.setVisibility(isCurrent ? View.VISIBLE : View.INVISIBLE);
        holder.config.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> listener.onSceneTap(scene));
        holder.itemView.setAlpha(isCurrent ? 1.0f : 0.5f);
        holder.config.setOnClickListener(v -> {
            View view = LayoutInflater.from(context).inflate(R.layout.alert_edit_text, null, false);
            EditText editText = view.findViewById(R.id.editText);
            editText.setHint(R.string.scene_name_hint);
            editText.setText(scene.getName());

            // Not cancelable, so only the buttons close the dialog; Cancel has an empty handler
            // and changes nothing.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.edit_scene)
                    .setView(view)
                    .setCancelable(false)
                    .setPositiveButton(R.string.save, (dialog, id) -> {
                        scene.setName(editText.getText().toString());
                        // Saves the new name and redraws; the row shows it because the list holds
                        // this same scene object.
                        scene.save();
                        notifyDataSetChanged();
                    })
                    .setNeutralButton(R.string.remove, (dialog, id) -> Alerts.confirm(context,
                            R.string.confirm_scene_deletion,
                            () -> {
                                // Deletes the scene from storage only; the adapter's list is not
                                // changed here, and the listener is told instead.
                                scene.delete();
                                listener.onSceneRemoved();
                            }))
                    .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    })
                    .show();
        });
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

}
