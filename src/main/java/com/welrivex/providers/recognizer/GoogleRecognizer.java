/*
 * Matches spoken text against two trigger arrays and acts on the first match. A general search
 * trigger starts a web search for the rest of the sentence, and a maps trigger launches the maps
 * app. Both paths report to the shared VisionResponse and need MainActivity.self to be set.
 * Returning true tells the caller the text was handled, even when the only result was an error
 * message.
 */
package com.welrivex.providers.recognizer;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;

import com.welrivex.R;
import com.welrivex.activities.MainActivity;
import com.welrivex.providers.VisionResponse;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class GoogleRecognizer extends BaseRecognizer {
    @Inject
    public GoogleRecognizer(@ApplicationContext Context context, VisionResponse parent) {
        super(context, parent);
    }

    @Override
    public boolean recognize(String text) {
        // Without a live activity no intent can be started, so the text is left for other
        // recognizers.
        if (MainActivity.self == null)
            return false;

        // Search triggers are checked first with findSentence and maps triggers second with
        // strictFindSentence, so a text that matches both goes to search.
        String command = findSentence(context.getResources().getStringArray(R.array.googleTriggers), text);

        if (command != null) {
            return googleFind(text, command);
        }

        command = strictFindSentence(context.getResources().getStringArray(R.array.googleMapsTriggers), text);

        if (command != null) {
            return run("com.google.android.apps.maps");
        }

        return false;
    }

    private boolean googleFind(String text, String command) {
        // The query is the text with the trigger words removed and then trimmed; fewer than 3
        // characters, such as "ab", counts as no query.
        String message = cleanTextByWordsForce(text, command).trim();

        if (message.length() < 3) {
            visionResponse.onVisionResponse(context.getString(R.string.google_search_no_query));
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.setPackage("com.google.android.googlequicksearchbox");
                intent.putExtra(SearchManager.QUERY, message);
                // Any exception while starting the search lands in the catch and gives the error
                // message; the method still returns true.
                MainActivity.self.startActivity(intent);
                visionResponse.onVisionResponse("");
            } catch (Exception e) {
                visionResponse.onVisionResponse(context.getString(R.string.gogle_search_error));
            }
        }

        return true;
    }

    private boolean run(String packageName) {
        // getLaunchIntentForPackage yields null when the package has no launch entry; false then
        // lets recognize report the text as unhandled.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (launchIntent != null && MainActivity.self != null) {
            visionResponse.onVisionResponse(context.getString(R.string.google_maps_opening));
            context.startActivity(launchIntent);
            return true;
        }

        return false;
    }
}
