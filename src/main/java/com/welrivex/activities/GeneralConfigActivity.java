/*
 * Settings screen covering the assistant's name, speech volume, four appearance colours, the help
 * number with its call permission, and an About pane. The colours are copied from MainActivity's
 * static fields when the activity is created. The colour picker edits only these copies, and
 * save() sends them to the server. When the server confirms, the name is stored locally and the
 * same JSON is applied to MainActivity. Calls to the server show the Loader, and each response
 * handler hides it again. When the screen is started for a result, it runs as a first-time setup.
 */
package com.welrivex.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.ralvovio.framework.FD;
import com.ralvovio.framework.api.ResponseHandler;
import com.ralvovio.framework.api.SimpleResponseHandler;
import com.ralvovio.framework.helpers.SubJson;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.api.API;
import com.welrivex.helpers.Alerts;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.helpers.Track;
import com.welrivex.models.NameTrigger;
import com.welrivex.providers.VolumeLevel;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint(BaseActivity.class)
public class GeneralConfigActivity extends Hilt_GeneralConfigActivity {

    private EditText nameText;
    private SeekBar speechVolume;

    private View settingsContent;
    private ViewGroup aboutContent;
    private View settingsButton, aboutButton;

    private TextView version, serviceCode;
    private CheckBox callPermissionCheckbox;
    private EditText numberField;

    /**
     * These are read when the instance is constructed, before onCreate. They hold the working
     * colours that colorSelect changes and save sends.
     */
    int bgColor = getColorById(R.id.app_bg);
    int eyesColor = getColorById(R.id.eyes_color);
    int mouthColor = getColorById(R.id.mouth_color);
    int elementsColor = getColorById(R.id.elements_color);

    private View bg_colorView,
            eyes_colorView,
            mouth_colorView,
            elements_colorView;

    /**
     * Keeps the exact payload sent, so that generalResponse can apply the same style to
     * MainActivity once the server accepts it.
     */
    private JSONObject lastSendJson;

    private Button addButton;

    /**
     * Hilt injects this during super.onCreate, so it can be used from then on; save() calls it to
     * apply the new volume.
     */
    @Inject
    public VolumeLevel volumeLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_config);

        // Must come after setContentView, because init() looks up the back icon in this layout.
        init();

        nameText = findViewById(R.id.name);
        speechVolume = findViewById(R.id.speechVolume);
        settingsContent = findViewById(R.id.settingsContent);
        aboutContent = findViewById(R.id.aboutContent);
        settingsButton = findViewById(R.id.settingsButton);
        aboutButton = findViewById(R.id.aboutButton);
        version = findViewById(R.id.version);
        serviceCode = findViewById(R.id.serviceCode);
        callPermissionCheckbox = findViewById(R.id.callPermissionCheckbox);

        Vision.colorElement(settingsButton);
        Vision.colorElement(aboutButton);

        Vision.colorAllChildsWithoutWhite(aboutContent, true);

        version.setText(getString(R.string.vision_version, "0.98.79"));
        serviceCode.setText(getString(R.string.service_code, FD.prefs().get("service_code")));

        Vision.colorElement(nameText);
        speechVolume.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(
                Vision.accentColor(), PorterDuff.Mode.SRC_IN));
        speechVolume.getThumb().setColorFilter(Vision.accentColor(), PorterDuff.Mode.SRC_IN);
        nameText.setText(NameTrigger.get().getName());
        String volume = FD.prefs().get("speech_volume");
        // Defaults to 8 when no volume has been stored yet. save() stores the slider position as a
        // string under the same key.
        int volumeLevel = volume == null ? 8 : Integer.valueOf(volume);
        speechVolume.setProgress(volumeLevel);

        Toolbar.setup(this);
        Vision.colorElement(FD.view(this).get(R.id.addBtn));
        Vision.colorElement(FD.view(this).get(R.id.set_default_appearance), true);

        bg_colorView = FD.view(this).get(R.id.app_bg);
        eyes_colorView = FD.view(this).get(R.id.eyes_color);
        mouth_colorView = FD.view(this).get(R.id.mouth_color);
        elements_colorView = FD.view(this).get(R.id.elements_color);
        addButton = FD.view(this).get(R.id.addBtn);

        bg_colorView.setBackgroundColor(bgColor);
        eyes_colorView.setBackgroundColor(eyesColor);
        mouth_colorView.setBackgroundColor(mouthColor);
        elements_colorView.setBackgroundColor(elementsColor);

        // A calling activity exists only when this screen was started for a result, which is
        // treated as first-time setup: the back icon is hidden and the title changes. onResume
        // later recomputes whether the name field is enabled.
        if(getCallingActivity() != null) {
            findViewById(R.id.backIcon).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.title)).setText(R.string.first_configuration);
            nameText.setEnabled(false);
        }

        String numberFld = FD.prefs().get("help_number", "112");
        // The stored text "null" is treated the same as a missing value, so the default is used.
        if (numberFld.equals("null"))
            numberFld = "112";

        numberField = findViewById(R.id.number);
        numberField.setText(numberFld);

        Vision.colorElement(findViewById(R.id.callingHelpLayout), true);
        Vision.colorElement(findViewById(R.id.callingForHelpButton), true);

        Vision.colorElement(numberField, true);

        // The checked state and the default state both map to the accent colour, so the checkbox
        // tint stays the same whether it is ticked or not.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_checked},
                new int[] {}
        };
        int[] thumbColors = new int[] {
                Vision.accentColor(),
                Vision.accentColor()
        };

        CompoundButtonCompat.setButtonTintList(callPermissionCheckbox, new ColorStateList(states, thumbColors));

        // Ticked only when the permission is granted and the preference is also true. For example,
        // if the permission is granted and the preference was never written, the default true
        // applies and the box is ticked.
        boolean checkIsChecked = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && FD.prefs().is("calling_for_help", true);

        // Set before the listener is attached, so the initial state does not trigger a permission
        // request.
        callPermissionCheckbox.setChecked(checkIsChecked);
        // Ticking the box asks for the permission and is settled in onRequestPermissionsResult.
        // Unticking only stores false and does not revoke the permission.
        callPermissionCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                ActivityCompat.requestPermissions(GeneralConfigActivity.this,
                        new String[] {Manifest.permission.CALL_PHONE}, 1001);
            } else {
                FD.prefs().set("calling_for_help", false);
            }
        });

        if (Vision.isPremiumSettings()) {
            // Views tagged "premum_badge" are hidden for users who have premium settings.
            for (View child : Vision.getViewsByTag(findViewById(android.R.id.content), "premum_badge")) {
                child.setVisibility(View.GONE);
            }
        }

        Loader.setup(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The box stays ticked only for request 1001 with a granted first result. A denial, an
        // empty result (for example a cancelled dialog) or any other request code unticks it. The
        // preference then copies the final state.
        callPermissionCheckbox.setChecked(requestCode == 1001 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        FD.prefs().set("calling_for_help", callPermissionCheckbox.isChecked());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.screen(this, "Settings screen");
        // The name and colours can be edited with premium settings or during first-time setup.
        // Otherwise they are dimmed to 0.3 alpha and disabled.
        boolean isEnabled = Vision.isPremiumSettings() || getCallingActivity() != null;
        nameText.setEnabled(isEnabled);
        nameText.setAlpha(isEnabled ? 1f : 0.3f);

        ((ViewGroup)bg_colorView.getParent()).setAlpha(isEnabled ? 1f : 0.3f);
        ((ViewGroup) eyes_colorView.getParent()).setAlpha(isEnabled ? 1f : 0.3f);
        ((ViewGroup) mouth_colorView.getParent()).setAlpha(isEnabled ? 1f : 0.3f);
        ((ViewGroup) elements_colorView.getParent()).setAlpha(isEnabled ? 1f : 0.3f);

        bg_colorView.setEnabled(isEnabled);
        eyes_colorView.setEnabled(isEnabled);
        mouth_colorView.setEnabled(isEnabled);
        elements_colorView.setEnabled(isEnabled);
    }

    /**
     * The help number is stored locally only in the success handler, after the server accepts it.
     */
    public void callingForHelpSave(View view) {
        Loader.show(this);
        API.help(FD.json().build(
                new SubJson("number", numberField.getText().toString())
        ), response);
    }

    /**
     * An empty name stops the save before any request is sent.
     */
    public void save(View view) {
        if (!valid()) {
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        Loader.show(this);

        JSONObject json = new JSONObject();
        try {
            json.put("name", nameText.getText().toString());
            json.put("background", hexColor(bgColor));
            json.put("eyeColor", hexColor(eyesColor));
            json.put("mouthColor", hexColor(mouthColor));
            json.put("elementsColor", hexColor(elementsColor));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a put failed above, the partial JSON is still stored and sent.
        lastSendJson = json;

        Log.i("json", json.toString());
        API.general(json, generalResponse);
        // The volume is stored and applied at once, whatever the server's reply.
        FD.prefs().set("speech_volume", String.valueOf(speechVolume.getProgress()));
        volumeLevel.refreshVolume();
    }

    private String hexColor(int color) {
        // Drops the alpha byte. For example, 0xFF336699 gives "ff336699", and substring(2) turns
        // it into "#336699".
        String hexColor = Integer.toHexString(color);
        hexColor = "#" + hexColor.substring(2, hexColor.length());
        return hexColor;
    }

    private boolean valid() {
        // Only checks for a non-empty name, so a name made only of spaces passes.
        return nameText.getText().length() != 0;
    }

    public void colorSelect(View view) {
        // Opens on the swatch's colour: the one picked last, saved or not.
        ColorPickerDialogBuilder.with(this)
                .setTitle(R.string.choose_color)
                .initialColor(((ColorDrawable) view.getBackground()).getColor())
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .lightnessSliderOnly()
                .setPositiveButton(R.string.ok, (dialog, selectedColor, allColors) -> {
                    // The new colour is kept only in this activity's fields and on the swatch, and
                    // is sent only when save() runs.
                    view.setBackgroundColor(selectedColor);
                    setColorById(view.getId(), selectedColor);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {})
                .build()
                .show();
    }

    /**
     * Maps a swatch id to the matching MainActivity colour; any other id gives black.
     */
    private int getColorById(int id) {
        switch (id) {
            case R.id.app_bg:
                return MainActivity.bgColor;
            case R.id.eyes_color:
                return MainActivity.eyeColor;
            case R.id.mouth_color:
                return MainActivity.mouthColor;
            case R.id.elements_color:
                return MainActivity.accentColor;
        }
        return Color.BLACK;
    }

    /**
     * Any id that is not one of the four swatches is ignored.
     */
    private void setColorById(int id, int color) {
        switch (id) {
            case R.id.app_bg:
                bgColor = color;
                break;
            case R.id.eyes_color:
                eyesColor = color;
                break;
            case R.id.mouth_color:
                mouthColor = color;
                break;
            case R.id.elements_color:
                elementsColor = color;
                break;
        }
    }

    /**
     * Handles the reply to callingForHelpSave. On success it stores the number, confirms with a
     * toast and leaves the screen. On failure it keeps the screen open with an error.
     */
    ResponseHandler response = new ResponseHandler() {
        @Override
        public void onSuccess(JSONObject response) {
            FD.prefs().set("help_number", numberField.getText().toString());
            Toast.makeText(GeneralConfigActivity.this, R.string.help_number_saved, Toast.LENGTH_SHORT).show();
            Loader.hide(GeneralConfigActivity.this);
            onBackPressed();
        }

        @Override
        public void onFailure(JSONObject response) {
            Loader.hide(GeneralConfigActivity.this);
            Alerts.error(GeneralConfigActivity.this, R.string.something_went_wrong);
        }
    };

    /**
     * Handles the reply to save(). On success the name is stored locally and the screen finishes.
     * The toast is skipped during first-time setup. MainActivity is restyled from lastSendJson,
     * the payload that was sent.
     */
    ResponseHandler generalResponse = new SimpleResponseHandler() {
        @Override
        public void onSuccess(JSONObject response) {
            NameTrigger nameTrigger = NameTrigger.get();
            nameTrigger.setName(nameText.getText().toString());
            nameTrigger.save();
            finish();
            if (getCallingActivity() == null) {
                Toast.makeText(GeneralConfigActivity.this, R.string.settings_saved, Toast.LENGTH_SHORT).show();
            }
            MainActivity.self.setStyle(lastSendJson);
            Loader.hide(GeneralConfigActivity.this);
        }

        @Override
        public void onFailure() {
            // On failure the screen stays open with the entered values, so the user can retry.
            super.onFailure();
            Loader.hide(GeneralConfigActivity.this);
            Alerts.error(GeneralConfigActivity.this, R.string.something_went_wrong);
        }
    };

    /**
     * Setup default appearance
     */
    public void defaultAppearance(View view) {
        Loader.show(this);
        API.defaultAppearance(defaultAppearanceResponse);
    }

    ResponseHandler defaultAppearanceResponse = new SimpleResponseHandler() {
        @Override
        public void onSuccess(JSONObject response) {
            // With no MainActivity, the response is ignored and only the loader is hidden.
            if (MainActivity.self == null) {
                Loader.hide(GeneralConfigActivity.this);
                return;
            }
            // The server's "data" object replaces the style. The toast uses MainActivity as its
            // context, because this screen is about to close.
            MainActivity.self.setStyle(response.optJSONObject("data"));
            Toast.makeText(MainActivity.self, R.string.appearance_reset, Toast.LENGTH_SHORT).show();
            // Leaves the screen only if it still exists when the reply arrives.
            if (!isDestroyed()) {
                onBackPressed();
            }
            Loader.hide(GeneralConfigActivity.this);
        }

        @Override
        public void onFailure() {
            Alerts.error(GeneralConfigActivity.this, R.string.problem_general);
            Loader.hide(GeneralConfigActivity.this);
        }
    };

    public void showSettings(View view) {
        // Only one of the two panes is visible at a time. The button for the shown pane is at full
        // alpha and the other is at half.
        settingsContent.setVisibility(View.VISIBLE);
        aboutContent.setVisibility(View.GONE);
        settingsButton.setAlpha(1f);
        aboutButton.setAlpha(.5f);
    }

    public void showAbout(View view) {
        settingsContent.setVisibility(View.GONE);
        aboutContent.setVisibility(View.VISIBLE);
        settingsButton.setAlpha(.5f);
        aboutButton.setAlpha(1f);
    }

    public void gotoSite(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_web))));
    }

    public void gotoEmail(View view) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.about_email)});
        // The chooser lets the user pick the mail app, with the address from about_email already
        // filled in.
        startActivity(Intent.createChooser(email, getString(R.string.send_email)));
    }

    public void gotoPrivacy(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.maker-site.example/privacy_policy.html")));
    }

    public void gotoTerms(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.maker-site.example/terms_and_conditions.html")));
    }

}
