/*
 * Clears the conversation display when a clear-display trigger appears in the text. It deletes
 * every stored conversation item, reloads the shared adapter and confirms through VisionResponse.
 * In test mode it only sends a fixed token.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.reactiveandroid.query.Delete;
import com.welrivex.R;
import com.welrivex.activities.MainActivity;
import com.welrivex.models.ConversationItem;
import com.welrivex.providers.VisionResponse;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * Obsługa poleceń wyczyść ekran
 */
@Singleton
public class ClearDisplayRecognizer extends BaseRecognizer {

    @Inject
    public ClearDisplayRecognizer(@ApplicationContext Context _context, VisionResponse visionResponse) {
        super(_context, visionResponse);
    }

    @Override
    public boolean recognize(String text) {
        String searchWord = findSentence(context.getResources().getStringArray(R.array.clearDisplayTrigger), text);
        if (searchWord == null) return false;

        // In test mode the token "clear" is sent and no rows are deleted.
        if (testMode.isTest) {
            visionResponse.onVisionResponse("clear");
            return true;
        }

        // Rows are deleted before the adapter reloads, so the list rebuilds from the emptied
        // store.
        Delete.from(ConversationItem.class).execute();
        MainActivity.conversationAdapter.reload();
        // Passes -2 as the second argument, rather than the 0 or 1 archive flag that the other
        // recognizers send.
        visionResponse.onVisionResponse(context.getString(R.string.displayCleared), -2);

        return true;
    }
}
