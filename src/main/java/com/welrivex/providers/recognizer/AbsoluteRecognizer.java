/*
 * Matches spoken text against stored absolute commands and, on the first hit, passes that
 * command's response to the VisionResponse. Two passes run. First, every word-order permutation of
 * the text is looked up as a full phrase. Only if none matches are the semicolon-separated
 * triggers of the commands for the current language searched as substrings of the cleaned text.
 */
package com.welrivex.providers.recognizer;

import android.util.Log;

import com.welrivex.helpers.CommandUtils;
import com.welrivex.models.AbsoluteCommand;
import com.welrivex.providers.VisionResponse;

import java.util.List;

/**
 * Obsługa poleceń z przekierowaniem, typu otwórz galerie, otwórz ustawienia
 */
public class AbsoluteRecognizer {
    private static final String TAG = "AbsoluteRecognizer";

    public static boolean recognize(VisionResponse visionResponse, String text) {
        // Text shorter than three characters is rejected before any lookup, so "ok" returns false.
        if (text.length() < 3) return false;
        List<String> phrases = CommandUtils.allPermutations(text);
        AbsoluteCommand definition;
        //wyszukiwanie pełnych fraz
        for (String _text : phrases) {
            definition = AbsoluteCommand.find(_text);
            if (definition != null) {
                // The second argument is 1 when the command is flagged do-not-archive, otherwise
                // 0; the substring pass below sends the same flag.
                visionResponse.onVisionResponse(definition.getResponse(), definition.isDoNotArchive() ? 1 : 0);
                return true;
            }
        }

        Log.d(TAG, "recognize by part");
        // Padding with a space on each side lets a trigger with leading or trailing spaces also
        // match at the very start or end of the text.
        String extraText = String.format(" %s ", CommandUtils.clearCommandTrigger(text));

        //wyszukiwanie fragmentów fraz w tekście
        List<AbsoluteCommand> triggers = AbsoluteCommand.getAllForLang();
        for (AbsoluteCommand trigger : triggers) {
            for (String q : trigger.getTriggers().split(";")) {
                // Triggers under three characters are skipped, including empty pieces from ";;" or
                // a trailing ";", since an empty string is contained in every text.
                if (q.length() < 3) continue;
                if (extraText.contains(q)) {
                    visionResponse.onVisionResponse(trigger.getResponse(), trigger.isDoNotArchive() ? 1 : 0);
                    return true;
                }
            }
        }

        return false;
    }

}
