/*
 * Lets the user rename or delete one bridge, passed in through the static device field. save
 * rejects an empty name, stores the new name and closes the screen. remove asks for confirmation,
 * then deletes the bridge's scene entries, room entries, lights and finally the bridge row, and
 * closes with a toast.
 */
package com.welrivex.activities.smart;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.reactiveandroid.query.Delete;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseActivity;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.SmartDevice;
import com.welrivex.models.SmartElement;
import com.welrivex.models.SmartRoomElement;
import com.welrivex.models.SmartSceneElement;

public class EditBridgeActivity extends BaseActivity {
    /**
     * Must be set before the activity starts, as SmartLightsFragment.onConfigBridgeTap does;
     * setup, save and remove all read it directly.
     */
    public static SmartDevice device;
    private EditText deviceName;
    private View addBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_smart_device);

        init();

        deviceName = findViewById(R.id.deviceName);
        addBtn = findViewById(R.id.addBtn);

        Toolbar.setup(this);
        Vision.colorElement(deviceName);
        Vision.colorElement(addBtn);

        setup();
    }

    private void setup() {
        deviceName.setText(device.getName());
    }

    public void save(View view) {
        // Only a zero-length name is rejected; the raw text is checked, so a name of spaces passes
        // and is saved as typed.
        if (deviceName.getText().toString().length() == 0) {
            Toast.makeText(this, R.string.device_cant_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // The change is written through the model's save before finish, so a SmartLightsFragment
        // underneath reloads its adapter on resume and shows the new name.
        device.setName(deviceName.getText().toString());
        device.save();

        finish();
    }

    public void remove(View view) {
        new AlertDialog.Builder(EditBridgeActivity.this)
                .setTitle(R.string.delete_smart_device)
                .setMessage(R.string.delete_smart_device_msg)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // Room and scene entries of its lights, then the lights, are deleted before the
                    // bridge row so none are left pointing at a removed id.
                    String ofDevice = "element IN (SELECT id FROM SmartElement WHERE device = ?)";
                    Delete.from(SmartSceneElement.class).where(ofDevice, device.getId()).execute();
                    Delete.from(SmartRoomElement.class).where(ofDevice, device.getId()).execute();
                    Delete.from(SmartElement.class).where("device = ?", device.getId()).execute();
                    // Runs after the three deletes that match on this id, so the bridge row goes
                    // last.
                    device.delete();

                    finish();
                    // The toast uses this activity as context after finish was called; the toast
                    // still shows, because finish only schedules the close.
                    Toast.makeText(EditBridgeActivity.this, R.string.device_removed, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

}
