/*
 * Lets the user view and edit one daily alarm, made of a time, a message and an on/off switch, and
 * schedules it with the system AlarmManager. onCreate loads the stored AlarmItem, or a new one if
 * none is stored, and copies it into the widgets. Picking a time in the TimePickerDialog writes
 * the formatted time to both the label and the item. save() then reads all three widgets back into
 * the item, stores it, replaces any scheduled broadcast and closes the screen.
 */
package com.welrivex.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.helpers.Toolbar;
import com.welrivex.helpers.Track;
import com.welrivex.models.AlarmItem;
import com.welrivex.providers.AlarmReceiver;

public class AlarmClockActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {

    private static final String TAG = "AlarmClockActivity";
    private TextView alarmTime;
    private EditText content;
    private Switch switchButton;

    private AlarmItem alarmItem;

    private AlarmManager alarmManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);

        alarmTime = findViewById(R.id.alarm_time);
        content = findViewById(R.id.content);
        switchButton = findViewById(R.id.switch_button);
        findViewById(R.id.backIcon).setOnClickListener(closeClick);
        Toolbar.setup(this);

        // find() can return null when no alarm has been stored yet; the fresh AlarmItem then
        // supplies the values that setup() shows.
        alarmItem = AlarmItem.find();
        if (alarmItem == null) {
            alarmItem = new AlarmItem();
        }

        setup();
        setupAppearance();

        // Only setupAlarm() uses this, and it runs from save(), after onCreate has finished.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.screen(this, "AlarmClock screen");
    }

    /**
     * Setups alarm data from alarm item
     */
    private void setup() {
        alarmTime.setText(alarmItem.getTime());
        content.setText(alarmItem.getContent());
        switchButton.setChecked(alarmItem.isEnabled());
    }

    private void setupAppearance() {
        Vision.colorElement(content, true);
        Vision.colorElement(findViewById(R.id.addBtn));
        // Drawable.setTintList needs API 21, so older devices keep the default switch colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupSwitchAppearance();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupSwitchAppearance() {
        // ColorStateList uses the first entry whose states match, so the order matters. An
        // enabled, checked switch fails the disabled entry and gets accentColor. An enabled,
        // unchecked switch falls through to the empty entry and gets darkAccentColor.
        int[][] states = new int[][] {
                new int[] {-android.R.attr.state_enabled}, // Disabled
                new int[] {android.R.attr.state_checked}, // Checked
                new int[] {}  // Default enabled state
        };
        int[] colors = new int[] {
                Vision.lightAccentColor(),
                Vision.accentColor(),
                Vision.darkAccentColor()
        };
        ColorStateList defaultColorStateList = new ColorStateList(states, colors);
        switchButton.getThumbDrawable().setTintList(defaultColorStateList);
        switchButton.getTrackDrawable().setTintList(defaultColorStateList);
    }

    public void setTime(View view) {
        Log.i(TAG, "setTime: a");
        // The picker opens on the item's stored hour and minute, in 24-hour mode.
        TimePickerDialog dialog = new TimePickerDialog(this, this, alarmItem.getHour(), alarmItem.getMinute(), true);
        dialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Log.i(TAG, "onTimeSet: " + hourOfDay + " " + minute);
        alarmTime.setText(getString(R.string.alarm_time, hourOfDay, minute));
        // The item takes the text the label shows, so the label and the item hold the same time
        // string.
        alarmItem.setTime(alarmTime.getText().toString());
    }

    public void save(View view) {
        // setup() returns the item, which lets save() be chained onto it. All three values are
        // read from the widgets at this moment, so unsaved edits are included.
        alarmItem.setup(
                alarmTime.getText().toString(),
                content.getText().toString(),
                switchButton.isChecked()
        ).save();
        // Runs after the item is stored so that setupAlarm() reads the new enabled flag and time.
        setupAlarm();
        finish();
    }

    private void setupAlarm() {
        // The same intent and request code are used every time, so this PendingIntent matches the
        // one scheduled before and cancel() can remove it.
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 2001, intent, 0);
        // The cancel always runs, so turning the alarm off or changing its time never leaves an
        // older alarm scheduled.
        alarmManager.cancel(pendingIntent);

        Log.i(TAG, "setupAlarm: ALARM CANCELED");

        if (!alarmItem.isEnabled()) {
            return;
        }

        Toast.makeText(this, R.string.alarm_set_success, Toast.LENGTH_SHORT).show();

        Log.i(TAG, "setupAlarm: ALARM SET AT: " + alarmItem.getCalendar().getTimeInMillis());
        // RTC_WAKEUP fires at wall-clock time and wakes the device. INTERVAL_DAY repeats the alarm
        // every 24 hours after the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmItem.getCalendar().getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    View.OnClickListener closeClick = (View view) -> {
        finish();
    };
}
