package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.R;
import com.welrivex.activities.MainActivity;
import com.welrivex.providers.VisionResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * Obsługa poleceń kalendarza
 */
@Singleton
public class CalendarRecognizer extends BaseRecognizer {

    private final String[] triggers;
    /**
     * The weekday and month names follow the device locale captured when this object is created.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());

    @Inject
    public CalendarRecognizer(@ApplicationContext Context _context, VisionResponse vOne) {
        super(_context, vOne);
        triggers = _context.getResources().getStringArray(R.array.calendarTrigger);
    }

    @Override
    public boolean recognize(String text) {
        String searchWord = findSentence(triggers, text);
        if (searchWord == null) return false;

        // In test mode a fixed token is sent instead of touching the activity, so the UI is not
        // needed.
        if (contextProvider.isTest) {
            visionResponse.onVisionResponse("calendar");
            return true;
        }


        MainActivity.showCalendar();
        Calendar now = Calendar.getInstance();
        visionResponse.onVisionResponse(context.getString(R.string.today_is, sdf.format(now.getTime())));

        return true;
    }
}
