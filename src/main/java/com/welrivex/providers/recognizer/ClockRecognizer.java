/*
 * Handles clock requests. When any clock trigger word occurs in the text, it shows the clock
 * screen and replies with the current time as hours and minutes. In test mode it sends only a
 * fixed token and skips both steps.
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
 * Obsługa poleceń zegar
 */
@Singleton
public class ClockRecognizer extends BaseRecognizer {

    /**
     * Uses the 24-hour pattern in the default locale. It is created once per instance, so the
     * locale at construction time is kept, and "14:05" is the form of the output.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());


    @Inject
    public ClockRecognizer(@ApplicationContext Context _context, VisionResponse visionResponse) {
        super(_context, visionResponse);
    }

    @Override
    public boolean recognize(String text) {
        String searchWord = findSentence(context.getResources().getStringArray(R.array.clockTrigger), text);
        if (searchWord == null) return false;

        // In test mode the token "clock" is sent instead of the screen change and the time.
        if (testMode.isTest) {
            visionResponse.onVisionResponse("clock");
            return true;
        }

        MainActivity.showClock();
        Calendar now = Calendar.getInstance();
        visionResponse.onVisionResponse(context.getString(R.string.now_its, sdf.format(now.getTime())));

        return true;
    }
}
