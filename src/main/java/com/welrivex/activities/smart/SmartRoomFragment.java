/*
 * Shows one smart room: its name, its scenes and the lights of the selected scene, and lets the
 * user rename or delete the room, add scenes and open light management. onViewCreated wires the
 * views and click handlers and then calls refresh. refresh reloads the scenes from storage, asks
 * the scene adapter which scene is current, loads that scene's elements and picks the empty state
 * or the normal view to show. Scene taps, scene removal, regaining the top of the fragment stack
 * and saving a light's settings all end in refresh, so the screen follows the stored data after
 * each change.
 */
package com.welrivex.activities.smart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.reactiveandroid.query.Select;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseFragment;
import com.welrivex.adapters.SmartSceneAdapter;
import com.welrivex.adapters.SmartSceneLightsAdapter;
import com.welrivex.helpers.Alerts;
import com.welrivex.helpers.FragmentOnTop;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.SmartRoom;
import com.welrivex.models.SmartScene;
import com.welrivex.models.SmartSceneElement;

import java.util.ArrayList;
import java.util.List;

public class SmartRoomFragment extends BaseFragment implements SmartSceneAdapter.SmartSceneListener, FragmentOnTop, SmartSceneLightsAdapter.SmartSceneLightListener {

    private RecyclerView lightsRecycler;
    private RecyclerView sceneRecycler;
    /**
     * Set directly by getInstance; it is null after the system recreates the fragment, and
     * onViewCreated then reloads it by the id kept in the arguments.
     */
    private SmartRoom room;
    private TextView roomName;
    private Button emptyButton;
    private Button manageLights;
    private TextView emptyText;
    /**
     * Holds the scene list and the current selection; refresh reads the selection back from it to
     * choose which lights to load.
     */
    private SmartSceneAdapter sceneAdapter;
    private SmartSceneLightsAdapter sceneLightsAdapter;
    /**
     * refresh toggles scenesView, emptyView and manageLights; emptyView serves both the no-scenes
     * and the no-lights case, with its text and button changed for each.
     */
    private View scenesView;
    private View emptyView;


    /**
     * The room's id is also kept in the arguments, so a fragment the system recreates loads the
     * room again.
     */
    public static Fragment getInstance(SmartRoom room) {
        SmartRoomFragment fragment = new SmartRoomFragment();
        fragment.room = room;
        Bundle arguments = new Bundle();
        arguments.putLong("room", room.getId());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_room_fragment, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar.setup(this, () -> Alerts.info(getContext(), R.string.smart_room_info));

        // Both adapters start empty and are filled only by refresh.
        sceneAdapter = new SmartSceneAdapter(this, new ArrayList<>());
        sceneLightsAdapter = new SmartSceneLightsAdapter(this);
        scenesView = view.findViewById(R.id.scenesView);
        emptyView = view.findViewById(R.id.emptyView);
        emptyText = view.findViewById(R.id.emptyText);
        emptyButton = view.findViewById(R.id.emptyButton);
        sceneRecycler = view.findViewById(R.id.sceneRecycler);
        roomName = view.findViewById(R.id.roomName);
        lightsRecycler = view.findViewById(R.id.lightsRecycler);
        sceneRecycler.setAdapter(sceneAdapter);
        lightsRecycler.setAdapter(sceneLightsAdapter);
        // room is null only when the fragment was recreated by the system, so it is fetched by the
        // id that getInstance stored in the arguments.
        if (room == null) {
            room = Select.from(SmartRoom.class).where("id = ?", getArguments().getLong("room")).fetchSingle();
        }
        roomName.setText(room.getName());

        View roomConfig = view.findViewById(R.id.roomConfig);
        View roomDelete = view.findViewById(R.id.roomDelete);

        roomConfig.setOnClickListener(v -> Alerts.editText(getContext(),
                R.string.edit_room,
                room.getName(),
                new Alerts.EditAlertEditTextListener() {
                    @Override
                    public void onSave(String name) {
                        // An empty name shows an error and nothing is saved; the label changes
                        // only after the save.
                        if (name.isEmpty()) {
                            Alerts.error(getContext(), R.string.error_add_room_empty_name);
                            return;
                        }

                        room.setName(name);
                        room.save();
                        roomName.setText(name);
                    }
                })
        );

        // After confirmation the room row is deleted and back() leaves this screen, which would
        // otherwise show a deleted room.
        roomDelete.setOnClickListener(v -> Alerts.confirm(getContext(), R.string.confirm_room_deletion, () -> {
            room.delete();
            back();
        }));

        manageLights = view.findViewById(R.id.manageLights);
        View addScene = view.findViewById(R.id.addScene);

        manageLights.setOnClickListener(v -> manageLights());

        addScene.setOnClickListener(v -> addScene());

        // refresh reads the room id and every view field, so it must run after all of them are set
        // above.
        refresh();


        Vision.colorElement(manageLights);
        Vision.colorElement(emptyButton);
    }

    /**
     * Opens light management on top of this fragment; when it closes, fragmentOnTop calls refresh
     * so the changed lights appear.
     */
    private void manageLights() {
        addFragment(ManageSmartLightsFragment.getInstance(room));
    }

    private void addScene() {
        Alerts.editText(getContext(), R.string.add_room_scene, new Alerts.AddAlertEditTextListener() {
            @Override
            public void onAdd(String name) {
                if (name.isEmpty()) {
                    Alerts.error(getContext(), R.string.error_add_room_scene_empty_name);
                    return;
                }

                // The scene is saved and updateLights is called on it; refresh then reloads the
                // list so the new scene is there before onSceneTap selects it and refreshes again.
                SmartScene scene = new SmartScene(name, room);
                scene.save();
                scene.updateLights();
                refresh();
                onSceneTap(scene);
            }
        });
    }

    /**
     * Picks one of three layouts: no scenes hides the scene list and offers to add a scene; a
     * scene without lights keeps the list and offers light management; otherwise the lights show
     * with manageLights visible.
     */
    private void refresh() {
        List<SmartScene> list = SmartScene.allForRoom(room.getId());
        sceneAdapter.setScenes(list);
        sceneAdapter.notifyDataSetChanged();

        // The lights are those of the adapter's current scene, read after setScenes, so the scene
        // chosen in onSceneTap decides what appears.
        List<SmartSceneElement> lights = SmartSceneElement.forScene(sceneAdapter.getCurrentScene());
        sceneLightsAdapter.setLights(lights);
        sceneLightsAdapter.notifyDataSetChanged();

        if (list.size() == 0) {
            emptyText.setText(R.string.empty_scenes_text);
            emptyButton.setText(R.string.add_room_scene);
            // The listener is replaced on each refresh, so the one empty button always runs the
            // action for the current empty case.
            emptyButton.setOnClickListener(v -> {
                addScene();
            });
            manageLights.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            scenesView.setVisibility(View.GONE);
            return;
        }

        scenesView.setVisibility(View.VISIBLE);

        // scenesView stays visible here, so the user can still pick another scene while the empty
        // view offers to add lights.
        if (lights.size() == 0) {
            emptyText.setText(R.string.empty_scene_elements_text);
            emptyButton.setText(R.string.empty_scene_elements_button);
            emptyButton.setOnClickListener(v -> {
                manageLights();
            });
            manageLights.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        manageLights.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onSceneTap(SmartScene scene) {
        // Also called by addScene to select a scene that was just created.
        sceneAdapter.setCurrentScene(scene);
        refresh();
    }

    @Override
    public void onSceneRemoved() {
        // Clears the selection before refresh so it no longer points at the removed scene.
        sceneAdapter.setCurrentScene(null);
        refresh();
    }

    @Override
    public void fragmentOnTop() {
        // Runs when this fragment is on top of the stack again, e.g. after light management
        // closes, so edited lights are reloaded.
        refresh();
    }

    @Override
    public void onSceneLightTap(SmartSceneElement light) {
        // Opens the dialog in scene mode with refresh as its save callback, so edited values show
        // right after Save.
        new SmartSettingsAlert(getContext(), light, this::refresh).show();
    }

}
