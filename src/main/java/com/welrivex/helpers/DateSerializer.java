package com.welrivex.helpers;

import com.reactiveandroid.TypeSerializer;

import java.util.Date;

/**
 * Stores a Date as its milliseconds since the epoch.
 */
public class DateSerializer extends TypeSerializer<Date, Long> {

    @Override
    public Long serialize(Date date) {
        // Milliseconds since the epoch are in UTC, so the stored value does not depend on the time
        // zone.
        return date.getTime();
    }

    @Override
    public Date deserialize(Long time) {
        return new Date(time);
    }
}
