/*
 * Sets a 07:30 alarm with a text from the panel, then checks three things: it is stored, it is
 * scheduled to repeat daily at the alarm's own calendar time, and its text is spoken when the
 * scheduled alarm fires. Reopening the alarm row and flipping the switch off must leave no alarm
 * scheduled.
 */
package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;

import com.welrivex.models.AlarmItem;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class AlarmScreenTest extends ScreenTest {

    @Test
    public void savedAlarmIsAnnouncedEveryDay() throws Exception {
        openPanel();
        host.pick("Alarm clock");
        host.tap("alarm_time");
        ((TimePickerDialog) host.openDialog()).updateTime(7, 30);
        host.tap("button1");
        host.type("content", "Wake up");
        host.tap("switch_button");
        host.tap("addBtn");

        AlarmItem alarm = AlarmItem.find();
        assertEquals("07:30", alarm.getTime());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.getIntervalMs());
        assertEquals(alarm.getCalendar().getTimeInMillis(), scheduled.getTriggerAtMs());
        // Drains the events collected so far, so the list read below holds only what follows the
        // fired alarm.
        host.drain();
        alarms.fireAlarm(scheduled);
        // Lets the app handle the fired alarm before the events are read.
        host.settle();
        List<String> events = host.drain();
        assertTrue(events.toString(), events.contains("says: Wake up"));

        // switched off, the alarm is cancelled
        host.tap("menuIcon");
        host.pick("Alarm clock");
        host.tap("switch_button");
        host.tap("addBtn");
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
