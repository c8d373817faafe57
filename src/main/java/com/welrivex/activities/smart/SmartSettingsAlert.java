/*
 * Dialog for editing one light's brightness, on/off state and xy color, in two modes chosen by the
 * constructor. Given a SmartElement, it works in live mode: the slider, switch and picker send
 * each change to the light through PHAPI at once, Save stores them on the element, and Cancel
 * resends the stored values. Given a SmartSceneElement, it works in scene mode: changes stay in
 * the tmp fields until Save writes them to the scene element and calls the listener. The base
 * constructor inflates and finds the views, so each mode constructor calls it first, and show
 * comes last.
 */
package com.welrivex.activities.smart;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import com.flask.colorpicker.ColorPickerView;
import com.welrivex.R;
import com.welrivex.api.JsonResponse;
import com.welrivex.api.PHAPI;
import com.welrivex.helpers.Alerts;
import com.welrivex.helpers.ColorUtils;
import com.welrivex.helpers.SimpleSeekBarChangeListener;
import com.welrivex.models.SmartElement;
import com.welrivex.models.SmartSceneElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartSettingsAlert {

    private final Context context;
    private final View view;
    private final EditText name;
    private final Switch stateSwitch;
    private final SeekBar brightnessSlider;
    private final ColorPickerView colorPicker;
    private SmartElement smartElement;
    /**
     * Pending xy color and brightness set by the picker and slider and written by saveChanges;
     * brightness is slider progress plus one, so progress 0 gives 1.
     */
    private double tmpColoX;
    private double tmpColorY;
    private int tmpBrightness;
    /**
     * Non-null only in scene mode; show and saveChanges branch on it.
     */
    private SmartSceneElement smartSceneElement;
    /**
     * Set only in scene mode and called after Save.
     */
    private Listener listener;
    /**
     * Live-mode slider handler: each move sends the new brightness to the light at once.
     */
    private SimpleSeekBarChangeListener brightnessChange = new SimpleSeekBarChangeListener() {
        @Override
        public void onProgress(int progress) {
            tmpBrightness = progress + 1;
            PHAPI.setBrightness(smartElement, tmpBrightness, JsonResponse.empty);
        }
    };

    public SmartSettingsAlert(Context context) {
        this.context = context;
        // The view is inflated without a parent and handed to the AlertDialog in show.
        view = LayoutInflater.from(context).inflate(R.layout.light_settings_alert, null, false);

        name = view.findViewById(R.id.name);
        stateSwitch = view.findViewById(R.id.state);
        brightnessSlider = view.findViewById(R.id.brightness);
        colorPicker = view.findViewById(R.id.color_picker_view);
    }

    public SmartSettingsAlert(Context context, SmartSceneElement smartSceneElement, Listener listener) {
        this(context);
        this.smartSceneElement = smartSceneElement;
        // The scene element's light decides whether the picker shows and is used by show and
        // undoChanges.
        SmartElement smartElement = smartSceneElement.getElement();
        this.smartElement = smartElement;
        this.listener = listener;

        colorPicker.setVisibility(smartElement.hasColor() ? View.VISIBLE : View.GONE);

        // In scene mode a picked color only updates the pending xy pair; nothing is sent to the
        // light.
        colorPicker.addOnColorSelectedListener(selectedColor -> {
            double[] colors = ColorUtils.rgbToXY(selectedColor);
            tmpColoX = colors[0];
            tmpColorY = colors[1];
        });

        // Scene mode does not rename the light, so the name field is hidden.
        name.setVisibility(View.GONE);
        stateSwitch.setChecked(smartSceneElement.getState());
        tmpColoX = smartSceneElement.getColorX();
        tmpColorY = smartSceneElement.getColorY();
        tmpBrightness = smartSceneElement.getBrightness();
        brightnessSlider.setProgress(tmpBrightness);
        // Attached after the setProgress call above, so setting the start value cannot overwrite
        // tmpBrightness; later moves update only tmpBrightness.
        brightnessSlider.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                tmpBrightness = progress + 1;
            }
        });

        // The picker's start color is computed from the stored xy pair and brightness.
        int color = ColorUtils.xyToRGB(tmpColoX, tmpColorY, tmpBrightness);
        Log.i("color int", String.format("#%06X", (0xFFFFFF & color)));
        colorPicker.setColor(color, false);
    }

    public SmartSettingsAlert(Context context, SmartElement smartElement) {
        this(context);
        this.smartElement = smartElement;

        brightnessSlider.setOnSeekBarChangeListener(brightnessChange);


        colorPicker.setVisibility(smartElement.hasColor() ? View.VISIBLE : View.GONE);

        // In live mode each picked color is converted to xy and sent to the light at once; the
        // response is only logged.
        colorPicker.addOnColorSelectedListener(selectedColor -> {
            double[] colors = ColorUtils.rgbToXY(selectedColor);
            tmpColoX = colors[0];
            tmpColorY = colors[1];

            PHAPI.setColor(smartElement, tmpColoX, tmpColorY, new JsonResponse.Simple() {
                @Override
                public void onSuccess(JSONObject response) {
                    Log.i("response", response.toString());

                }
            });
        });

        // Editable only in live mode; saveChanges passes its text to setConfig.
        name.setText(smartElement.getName());
        stateSwitch.setChecked(smartElement.isTurnedOn());
        // State is sent to the light on each toggle and is not among the values saveChanges passes
        // to setConfig.
        stateSwitch.setOnCheckedChangeListener(
                (button, checked) -> PHAPI.setState(smartElement, checked, JsonResponse.empty)
        );

        tmpColoX = smartElement.getColorX();
        tmpColorY = smartElement.getColorY();
        tmpBrightness = smartElement.getBrightness();
        // The brightness listener is already attached, so this initial setProgress can fire it and
        // send the same brightness (progress + 1) to the light.
        brightnessSlider.setProgress(tmpBrightness - 1);

        int color = ColorUtils.xyToRGB(tmpColoX, tmpColorY, tmpBrightness);
        Log.i("color int", String.format("#%06X", (0xFFFFFF & color)));
        colorPicker.setColor(color, false);
    }

    public void show() {
        // In live mode an unreachable light shows an error and no dialog; scene mode always opens
        // because it only edits stored values.
        if (!smartElement.isReachable() && smartSceneElement == null) {
            Alerts.error(context, R.string.light_not_reachable);
            return;
        }

        // Save runs saveChanges; Cancel and dismissal by back or an outside tap both run
        // undoChanges.
        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.save, (dialog, which) -> saveChanges())
                .setNegativeButton(R.string.cancel, (dialog, which) -> undoChanges())
                .setOnCancelListener(dialog -> undoChanges())
                .show();
    }

    private void saveChanges() {
        // Scene mode stores state, xy and brightness on the scene element; live mode stores name,
        // xy and brightness on the light.
        if (smartSceneElement != null) {
            smartSceneElement.setState(stateSwitch.isChecked());
            smartSceneElement.setColorX(tmpColoX);
            smartSceneElement.setColorY(tmpColorY);
            smartSceneElement.setBrightness(tmpBrightness);

            smartSceneElement.save();
        } else {
            smartElement.setConfig(name.getText().toString(), tmpColoX, tmpColorY, tmpBrightness);
            smartElement.save();
        }

        // The listener is null in live mode, so only scene-mode callers are notified.
        if (listener != null) {
            listener.onElementSave();
        }
    }

    /**
     * Sends the stored brightness and xy color back to the light, undoing live changes, on Cancel
     * and when the dialog is dismissed by back or a tap outside; in scene mode nothing was sent, so
     * this only resends what is stored.
     */
    private void undoChanges() {
        JSONObject data = new JSONObject();
        try {
            // The values come from smartElement, whose stored fields live changes do not alter
            // before Save.
            data.put("bri", smartElement.getBrightness());
            data.put("xy", new JSONArray().put(smartElement.getColorX()).put(smartElement.getColorY()));
            PHAPI.updateLight(smartElement, data, JsonResponse.empty);
        } catch (JSONException e) {
            // If building the JSON fails, the error is only printed and no update is sent.
            e.printStackTrace();
        }
    }

    /**
     * Scene-mode callers pass this callback, e.g. SmartRoomFragment passes its refresh.
     */
    interface Listener {
        void onElementSave();
    }

}
