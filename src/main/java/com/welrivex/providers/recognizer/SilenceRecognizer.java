/*
 * Checks a phrase against the known silence commands and reports a match only by throwing: one
 * exception when the command is marked do-not-archive, another otherwise. With no match it returns
 * false, so it never returns true.
 */
package com.welrivex.providers.recognizer;

import android.util.Log;

import com.welrivex.exceptions.VisionFoundButDontArchive;
import com.welrivex.exceptions.VisionRuntimeListen;
import com.welrivex.exceptions.VisionWordNotFound;
import com.welrivex.models.SilenceCommand;

public class SilenceRecognizer {

    private static final String TAG = "SilenceRecognizer";

    public static boolean recognize(String text) throws VisionWordNotFound, VisionRuntimeListen, VisionFoundButDontArchive {
        SilenceCommand command = SilenceCommand.find(text);
        Log.i(TAG, "fromQuery = " + command);
        if (command != null) {
            if (command.isDoNotArchive()) {
                throw new VisionFoundButDontArchive();
            } else {
                throw new VisionRuntimeListen();
            }
        }
        return false;
    }
}
