/*
 * Shows an in-app debug log as a list with the newest line on top, each row drawn in the accent
 * colour. Other code writes to it through the static log and errorLog methods. These reach the
 * screen only through a static reference to the live instance. That reference is set in onCreate
 * and onResume and cleared in onStop, so log calls made while the screen is stopped or closed are
 * dropped rather than queued.
 */
package com.welrivex.activities.dev;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseActivity;
import com.welrivex.helpers.Toolbar;

public class DebugActivity extends BaseActivity {

    private ListView debugList;
    private ArrayAdapter<String> debugAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        init();

        debugList = findViewById(R.id.debugList);

        // Subclassing ArrayAdapter only to recolour each row. The cast to TextView holds because
        // item_simple is used with no text view id, which ArrayAdapter only accepts when the
        // layout root is itself a TextView.
        debugAdapter = new ArrayAdapter<String>(this, R.layout.item_simple) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);

                view.setTextColor(Vision.accentColor());

                return view;
            }
        };

        debugList.setAdapter(debugAdapter);

        Toolbar.setup(this);

        activity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this point log() sees null and returns, so nothing is kept for the next time the
        // screen opens.
        activity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
    }

    /**
     * Single shared instance that the static logging methods write into; it is only non-null
     * between onCreate/onResume and onStop.
     */
    private static DebugActivity activity;

    public static void log(String log) {
        if (activity == null) return;
        // Inserting at index 0 rather than appending keeps the newest message as the first row.
        activity.debugAdapter.insert(log, 0);
    }

    public static void errorLog(int error) {
        // For example, ERROR_NO_MATCH produces "error - <code> - NO_MATCH", with the raw number
        // kept next to its name.
        log("error - " + error + " - " + getErrorString(error));
    }

    private static String getErrorString(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "AUDIO";
            case SpeechRecognizer.ERROR_CLIENT:
                return "CLIENT";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "INSUFFICIENT_PERMISSIONS";
            case SpeechRecognizer.ERROR_NETWORK:
                return "NETWORK";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "NETWORK_TIMEOUT";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "NO_MATCH";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "RECOGNIZER_BUSY";
            case SpeechRecognizer.ERROR_SERVER:
                return "SERVER";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "SPEECH_TIMEOUT";
            // Any code not in the list above is still logged with its number, labelled UNKNOWN.
            default:
                return "UNKNOWN";
        }
    }
}
