package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;
import com.welrivex.R;
import com.welrivex.Vision;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The single daily alarm. time holds the label text made by R.string.alarm_time, whose first two
 * numbers are the hour and the minute.
 */
@Table(database = AppDatabase.class, name = "AlarmItem")
public class AlarmItem extends Model {
    @PrimaryKey
    private Long id;

    @Column(name = "time")
    String time;

    @Column(name = "content")
    String content;

    @Column(name = "enabled")
    boolean enabled;

    public AlarmItem() {
    }

    /**
     * Returns the stored alarm, or null when none was saved yet.
     */
    public static AlarmItem find() {
        // Only the first row counts if several were ever stored.
        return Select.from(AlarmItem.class).limit(1).fetchSingle();
    }

    public AlarmItem setup(String time, String content, boolean enabled) {
        this.time = time;
        this.content = content;
        this.enabled = enabled;

        return this;
    }

    /**
     * A new alarm shows 00:00 until a time is picked.
     */
    public String getTime() {
        // This default is only for display and is not stored. getHour() and getMinute() give 0 for
        // a null time anyway.
        return time != null ? time : Vision.context.getString(R.string.alarm_time, 0, 0);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getHour() {
        return number(0);
    }

    public int getMinute() {
        return number(1);
    }

    /**
     * The index-th number in time, or 0 when there is none.
     */
    private int number(int index) {
        // Only digit runs count: "07:30" gives 7 at index 0 and 30 at index 1. A run too long for
        // an int throws.
        Matcher matcher = Pattern.compile("\\d+").matcher(time == null ? "" : time);
        for (int i = 0; matcher.find(); i++) {
            if (i == index) {
                return Integer.parseInt(matcher.group());
            }
        }

        return 0;
    }

    /**
     * The next time the alarm goes off: today at hour:minute if that is still ahead, else
     * tomorrow.
     */
    public Calendar getCalendar() {
        Calendar now = Calendar.getInstance();
        // The copy is cloned from now so the date and zone stay today's and only the time of day
        // is replaced.
        Calendar calendar = (Calendar) now.clone();
        calendar.set(Calendar.HOUR_OF_DAY, getHour());
        calendar.set(Calendar.MINUTE, getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The time is not after now when equal or past, so it moves to tomorrow. At 07:59 an 08:00
        // alarm is today; at 08:00:30 it is tomorrow.
        if (!calendar.after(now)) {
            // add() rolls over month and year ends, e.g. the last day of a month goes to the 1st
            // of the next.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return calendar;
    }
}
