/*
 * Lets the user create, edit or remove a command of one of three kinds (standard, absolute or
 * silence), and mirrors each server result into the local database. The static command field sets
 * the mode. When it is null, the screen offers a type choice and creates a command. Otherwise it
 * loads that model's fields, hides the type choice, and updates or removes the command. save and
 * remove validate the form, show the loader and pass a JSON body plus a type string to the API;
 * the matching handler then saves or deletes the local model, hides the loader and finishes the
 * screen. A failure keeps the screen open and shows an error alert instead.
 */
package com.welrivex.activities.commands;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.CompoundButtonCompat;

import com.ralvovio.framework.FD;
import com.ralvovio.framework.api.ResponseHandler;
import com.ralvovio.framework.api.SimpleResponseHandler;
import com.reactiveandroid.Model;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseActivity;
import com.welrivex.api.API;
import com.welrivex.helpers.Alerts;
import com.welrivex.helpers.CommandUtils;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.AbsoluteCommand;
import com.welrivex.models.CommandModel;
import com.welrivex.models.Definition;
import com.welrivex.models.SilenceCommand;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandEditActivity extends BaseActivity {
    private RadioGroup radio;
    private RadioGroup langRadio;
    private Button removeBtn;
    private EditText trigger;
    private EditText response;
    private TextView responseTitle;
    private TextView typeTitle;
    private CheckBox dontArchive;
    /**
     * Set by whoever starts this screen, with null meaning create mode; onCreate, save, remove,
     * getType and the handlers all read it, so it must stay the same while this screen is open.
     */
    public static CommandModel command;
    private View commandType;
    /**
     * Silence commands carry no reply, so choosing that type hides the response field and its
     * title, and any other choice shows them again.
     */
    RadioGroup.OnCheckedChangeListener typeChanged = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            response.setVisibility(checkedId == R.id.silenceCommand? View.GONE : View.VISIBLE);
            responseTitle.setVisibility(checkedId == R.id.silenceCommand? View.GONE : View.VISIBLE);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_edit);
        init();

        Vision.incrementAlertByActions();

        radio = findViewById(R.id.radio);
        removeBtn = findViewById(R.id.removeBtn);
        trigger = findViewById(R.id.trigger);
        response = findViewById(R.id.response);
        responseTitle = findViewById(R.id.responseTitle);
        typeTitle = findViewById(R.id.typeTitle);
        dontArchive = findViewById(R.id.dontArchive);
        langRadio = findViewById(R.id.langRadio);
        commandType = findViewById(R.id.commandType);
        radio.setOnCheckedChangeListener(typeChanged);

        // In edit mode the type can't change, so the picker is hidden; a stored lang of 1 selects
        // Polish and any other value selects English, and text passes through
        // CommandUtils.commandEditable before display.
        if(command != null){
            commandType.setVisibility(View.GONE);
            typeTitle.setVisibility(View.GONE);
            langRadio.check(command.getLang() == 1? R.id.pl : R.id.en);
            if(command instanceof Definition){
                Definition definition = (Definition) command;

                trigger.setText(CommandUtils.commandEditable(definition.getName()));
                response.setText(CommandUtils.commandEditable(definition.getContent()));
                dontArchive.setChecked(definition.isDoNotArchive());
            }
            if(command instanceof AbsoluteCommand){
                AbsoluteCommand command = (AbsoluteCommand) CommandEditActivity.command;

                trigger.setText(CommandUtils.commandEditable(command.getName()));
                response.setText(CommandUtils.commandEditable(command.getContent()));
                dontArchive.setChecked(command.isDoNotArchive());
            }
            // A silence model has no content, so only the trigger and the archive flag are loaded,
            // and the response field stays hidden.
            if(command instanceof SilenceCommand){
                SilenceCommand command = (SilenceCommand) CommandEditActivity.command;

                trigger.setText(CommandUtils.commandEditable(command.getName()));
                response.setVisibility(View.GONE);
                dontArchive.setChecked(command.isDoNotArchive());
            }
        }else{
            // A command that has not been saved yet has nothing to remove.
            removeBtn.setVisibility(View.GONE);
        }

        Toolbar.setup(this);
        Vision.colorElement(FD.view(this).get(R.id.addBtn));

        // The checked state and the default state both map to the accent colour, so every tinted
        // button shows the accent colour whether or not it is checked.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked },
                new int[] {}
        };

        int[] colors = new int[] {
                Vision.accentColor(),
                Vision.accentColor()
        };
        CompoundButtonCompat.setButtonTintList(findViewById(R.id.command), new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(findViewById(R.id.absoluteCommand), new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(findViewById(R.id.silenceCommand), new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(findViewById(R.id.pl), new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(findViewById(R.id.en), new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(dontArchive, new ColorStateList(states, colors));

        Vision.colorAllChilds(radio, true);
        Vision.colorAllChilds(langRadio, true);
        Vision.colorElement(trigger, true);
        Vision.colorElement(response, true);

        Vision.colorElement(findViewById(R.id.commandInfoIcon), true);
        Vision.colorElement(findViewById(R.id.absoluteCommandInfoIcon), true);
        Vision.colorElement(findViewById(R.id.silenceCommandInfoIcon), true);
        Vision.colorElement(findViewById(R.id.commandTriggerInfo), true);
        Vision.colorElement(findViewById(R.id.commandResponseInfo), true);

        ((TextView)findViewById(R.id.title)).setText(command == null ? R.string.command_add_title : R.string.command_edit_title);

        // When started for a result, the form is prefilled with a sample first command of the
        // standard type; this runs after the edit-mode loading, so it would overwrite any text
        // loaded there.
        if(getCallingActivity() != null){
            radio.check(R.id.command);
            trigger.setText(R.string.first_command_trigger);
            response.setText(R.string.first_command_response);
        }

        Loader.setup(this);
    }

    public void save(View view){
        if(!valid()){
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        // A null command means a create call with the chosen type; otherwise an update is sent by
        // the command's id, and each call gets its own handler to finish the job.
        Loader.show(this);
        if(command == null) API.commandCreate(getType(), json(), createResponse);
        else API.commandUpdate(getType(), command.getId(), json(), updateResponse);
    }

    private boolean valid(){
        Log.i("radio.getCheckedRad",radio.getCheckedRadioButtonId()+"");
        // The type must be chosen only in create mode, because an edit takes its type from the
        // model; with nothing checked, getType would return an empty string, but this line rejects
        // that case first.
        if(command == null && radio.getCheckedRadioButtonId() == -1) return false;
        if(trigger.getText().length() == 0) return false;
        // The response may be empty only for silence commands: a null (standard) or "absolute"
        // type with an empty response fails here.
        if((getType() == null || !getType().equals("silence")) && response.getText().length() == 0)	return false;
        return true;
    }

    private JSONObject json(){
        JSONObject json = new JSONObject();
        try {
            json.put("trigger", trigger.getText().toString());
            json.put("response", response.getText().toString());
            json.put("no_archive", dontArchive.isChecked());
            // Any state other than Polish checked, including none, sends "en"; the response text
            // is sent even for silence commands, where the field is hidden.
            json.put("lang", langRadio.getCheckedRadioButtonId() == R.id.pl? "pl" : "en");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void remove(View view){
        // In create mode there is no id to remove, so the tap is ignored.
        if(command == null) return ;
        Loader.show(this);
        API.commandRemove(getType(), command.getId(), removeResponse);
    }

    ResponseHandler createResponse = new SimpleResponseHandler(){
        @Override
        public void onSuccess(JSONObject json) {
            // The local model class follows the radio choice made when the request was sent; if no
            // known button is checked, nothing is stored locally.
            JSONObject commandJson = json.optJSONObject("data").optJSONObject("command");
            Model model = null;
            if(radio.getCheckedRadioButtonId() == R.id.command) model = new Definition(commandJson);
            if(radio.getCheckedRadioButtonId() == R.id.absoluteCommand) model = new AbsoluteCommand(commandJson);
            if(radio.getCheckedRadioButtonId() == R.id.silenceCommand) model = new SilenceCommand(commandJson);
            if(model != null) model.save();
            Loader.hide(CommandEditActivity.this);
            Toast.makeText(CommandEditActivity.this, R.string.command_created_successfully, Toast.LENGTH_SHORT).show();
            finish();
        }
        @Override
        public void onFailure() {
            super.onFailure();
            Loader.hide(CommandEditActivity.this);
            Alerts.error(CommandEditActivity.this, R.string.command_add_problem);
        }
    };

    ResponseHandler updateResponse = new SimpleResponseHandler(){
        @Override
        public void onSuccess(JSONObject json) {
            JSONObject commandJson = json.optJSONObject("data").optJSONObject("command");
            // The server's copy of the fields is applied to the existing model, which is then
            // persisted through its Model base.
            command.update(commandJson);
            ((Model)command).save();
            Loader.hide(CommandEditActivity.this);
            Toast.makeText(CommandEditActivity.this, R.string.command_updated_successfully, Toast.LENGTH_SHORT).show();
            finish();
        }
        @Override
        public void onFailure(JSONObject json) {
            super.onFailure(json);
            Loader.hide(CommandEditActivity.this);
            Alerts.error(CommandEditActivity.this, R.string.command_update_problem);
        }
    };

    ResponseHandler removeResponse = new SimpleResponseHandler(){
        @Override
        public void onSuccess(JSONObject json) {
            ((Model)command).delete();
            Loader.hide(CommandEditActivity.this);
            Toast.makeText(CommandEditActivity.this, R.string.command_removed_successfully, Toast.LENGTH_SHORT).show();
            finish();
        }
        @Override
        public void onFailure(JSONObject json) {
            super.onFailure(json);
            Loader.hide(CommandEditActivity.this);
            Alerts.error(CommandEditActivity.this, R.string.command_remove_problem);
        }
    };

    /**
     * Returns the type string sent to the API: null for standard commands, otherwise "absolute" or
     * "silence". In edit mode it comes from the model's class; in create mode it comes from the
     * checked radio button, and it is an empty string when none is checked.
     */
    private String getType(){
        if(command != null){
            if(command instanceof Definition) return null;
            else if(command instanceof AbsoluteCommand) return "absolute";
            else if(command instanceof SilenceCommand) return "silence";
            else return null;
        }
        if(radio.getCheckedRadioButtonId() == R.id.command) return null;
        if(radio.getCheckedRadioButtonId() == R.id.absoluteCommand) return "absolute";
        if(radio.getCheckedRadioButtonId() == R.id.silenceCommand) return "silence";
        else return "";
    }

    public void commandInfoIcon(View view){
        Alerts.info(this, R.string.info_commands);
    }

    public void absoluteCommandInfoIcon(View view){
        Alerts.info(this, R.string.info_absolute_commands);
    }

    public void silenceCommandInfoIcon(View view) {
        Alerts.info(this, R.string.info_silence_commands);
    }

    /**
     * Serves both field info icons, choosing the message by the tapped view's id; any other id
     * does nothing.
     */
    public void infoClick(View view) {
        if(view.getId() == R.id.commandTriggerInfo){
            Alerts.info(this, R.string.command_trigger_info);
        }else if(view.getId() == R.id.commandResponseInfo){
            Alerts.info(this, R.string.command_response_info);
        }
    }
}
