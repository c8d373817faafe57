/*
 * Checks that an alarm saved from its time label fires at its next occurrence, truncated to the
 * minute. The label is built from the app's alarm_time string, the same way the alarm screen
 * builds it, and the expected time is the picked calendar with seconds and milliseconds cleared.
 * It also checks that a time already past moves to the next day and that saving again keeps one
 * row.
 */
package com.welrivex.models;

import com.welrivex.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.reactiveandroid.query.Select;
import com.welrivex.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AlarmItemTest extends AppTest {

    @Test
    public void savedAlarmGoesOffAtItsNextTime() {
        Context context = RuntimeEnvironment.getApplication();
        // The test starts with no alarm stored, and find() reports that as null.
        assertNull(AlarmItem.find());

        // Saved as AlarmClockActivity does, with the label text of the picked time.
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.MINUTE, 2);
        new AlarmItem().setup(label(context, ahead), "Wake up", true).save();
        AlarmItem alarm = AlarmItem.find();
        // Two minutes ahead is still today, so the next occurrence is that same minute.
        assertEquals(minute(ahead), alarm.getCalendar().getTimeInMillis());

        // A time already passed today goes off tomorrow; saving again keeps the single row.
        Calendar passed = Calendar.getInstance();
        passed.add(Calendar.MINUTE, -2);
        alarm.setTime(label(context, passed));
        alarm.setEnabled(false);
        alarm.save();
        alarm = AlarmItem.find();
        // Two minutes ago has already passed today, so the expected time is the same minute
        // tomorrow.
        passed.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(minute(passed), alarm.getCalendar().getTimeInMillis());
        assertFalse(alarm.isEnabled());
        assertEquals(1, Select.from(AlarmItem.class).count());
    }

    private static String label(Context context, Calendar time) {
        // Only the hour and minute reach the label, which is why the stored time has no seconds.
        return context.getString(R.string.alarm_time, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    /**
     * This changes the given calendar in place and returns its time at the start of that minute.
     */
    private static long minute(Calendar time) {
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }
}
