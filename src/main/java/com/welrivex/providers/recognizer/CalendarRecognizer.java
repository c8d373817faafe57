/*
 * Handles calendar requests. When any calendar trigger word occurs in the text, it shows the
 * calendar screen and replies with today's date. The date is written in the default locale as the
 * full weekday, day of month, full month name and four-digit year. In test mode it sends only a
 * fixed token.
 */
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

    @Inject
    public CalendarRecognizer(@ApplicationContext Context _context, VisionResponse visionResponse) {
        super(_context, visionResponse);
    }

    @Override
    public boolean recognize(String text) {
        String searchWord = findSentence(context.getResources().getStringArray(R.array.calendarTrigger), text);
        if (searchWord == null) return false;

        // In test mode the token "calendar" is sent, and both the screen change and the date reply
        // are skipped.
        if (testMode.isTest) {
            visionResponse.onVisionResponse("calendar");
            return true;
        }


        MainActivity.showCalendar();
        Calendar now = Calendar.getInstance();
        // The formatter is built on each call, so the default locale in effect at that moment is
        // used.
        visionResponse.onVisionResponse(context.getString(R.string.today_is, new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault()).format(now.getTime())));

        return true;
    }
}
