/*
 * Answers questions from stored definitions and, separately, starts encyclopedia lookups.
 * recognize lowercases the text and answers a name question first. It then builds word-order
 * permutations of progressively stripped versions of the text and asks the Definition store for a
 * match, replying with the stored response. wikiRecognize runs only on a wiki trigger with network
 * available; it strips trigger and filler words, then sends the rest to API.wiki, whose reply
 * arrives through the wikiResponse handler. MainActivity's wasJoke and wasWiki flags are set on
 * joke and wiki answers.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;
import android.util.Log;

import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.activities.MainActivity;
import com.welrivex.api.API;
import com.welrivex.api.WikiResponseHandler;
import com.welrivex.helpers.CommandUtils;
import com.welrivex.models.Definition;
import com.welrivex.models.NameTrigger;
import com.welrivex.providers.AfterWiki;
import com.welrivex.providers.VisionResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class DefinitionRecognizer extends BaseRecognizer {

    private static final String TAG = "DefinitionRecognizer";

    private final AfterWiki afterWiki;


    /**
     * Callback given to API.wiki. Success relays the result and marks MainActivity.wasWiki.
     */
    private WikiResponseHandler wikiResponse = new WikiResponseHandler() {
        @Override
        public void onSuccess(String result) {
            visionResponse.onVisionResponse(result);
            MainActivity.wasWiki = true;
        }

        @Override
        public void onFailure(String word) {

            // With afterWiki set the word (null when no article was found) is passed on; a null
            // word means the lookup itself failed; otherwise the command is reported as not found.
            if (afterWiki != null) {
                afterWiki.afterWiki(word);
            } else if (word == null) {
                visionResponse.onVisionResponse(context.getString(R.string.get_definition_problem));
            } else {
                visionResponse.onVisionResponse(context.getString(R.string.command_not_found));
            }
        }
    };

    @Inject
    public DefinitionRecognizer(@ApplicationContext Context _context, VisionResponse visionResponse, AfterWiki afterWiki) {
        super(_context, visionResponse);
        this.afterWiki = afterWiki;
    }

    @Override
    public boolean recognize(String text) {
        text = text.toLowerCase();
        Log.d(TAG, "recognize");
        // The name question is checked first, so it wins over any stored definition.
        if (findMyName(text)) return true;
        // Three variants are built: the text without its command trigger, that text without
        // definition-trigger words (d), and d without low-priority words (d2).
        String originalText = CommandUtils.clearCommandTrigger(text);
        String d = cleanTextByWords(originalText, context.getResources().getStringArray(R.array.definitionTrigger)).trim();
        String d2 = CommandUtils.clearLowPriorityWords(d, context.getResources().getStringArray(R.array.lowPriorityTexts));
        // The joke flag is taken from the text before trigger words are stripped, so it still
        // applies when a joke word is itself a trigger.
        boolean isJoke = originalText.contains("joke") || originalText.contains("zart") || originalText.contains("żart");
        // The least-stripped variant is tried first. d and d2 are only searched when it finds
        // nothing.
        if (findDefinition(getAllPhrases(originalText))) {
            if (isJoke) MainActivity.wasJoke = true;
            return true;
        }
        List<String> phrases = new ArrayList<>();
        phrases.addAll(getAllPhrases(d));
        phrases.addAll(getAllPhrases(d2));
        if (findDefinition(phrases)) {
            if (isJoke) MainActivity.wasJoke = true;
            return true;
        }

        return false;
    }

    /**
     * Returns false without any request unless a wiki trigger occurs in the lowercased text and
     * the network is available. Otherwise it returns true once the request is issued, and the
     * answer or failure comes through wikiResponse.
     */
    public boolean wikiRecognize(String text) {
        //tutaj poszukiwanie wikipedii
        String lcText = text.toLowerCase();
        Log.i("try wiki", lcText);
        boolean wiki = contains(lcText, context.getResources().getStringArray(R.array.wikipediaTriggers));
        if (!wiki) {
            return false;
        }

        if (!Config.isNetworkAvailable(context)) return false;
        // Definition triggers are removed before wiki triggers, then low-priority words, leaving
        // only the subject for the lookup.
        text = cleanTextByWords(lcText, context.getResources().getStringArray(R.array.definitionTrigger)).trim();
        text = cleanTextByWords(text, context.getResources().getStringArray(R.array.wikipediaTriggers)).trim();
        text = CommandUtils.clearLowPriorityWords(text, context.getResources().getStringArray(R.array.lowPriorityTexts));
        Log.d("REQUEST", "WIKI: " + text);

        if (testMode.isTest) {
            visionResponse.onVisionResponse("wiki_response");
        } else {
            API.wiki(text, wikiResponse);
        }

        return true;
    }

    private List<String> getAllPhrases(String text) {
        return CommandUtils.allPermutations(text);
    }

    private boolean findDefinition(List<String> phrases) {
        // A set, so phrases duplicated across variants such as d and d2 are sent only once.
        Set<String> tmpphr = new HashSet<>();
        for (String q : phrases) {
            // "%%" in the format is a literal percent sign, so the phrase "weather" becomes "%;
            // weather ;%".
            tmpphr.add(String.format("%%; %s ;%%", q));
        }
        Log.i("findDefinition", "phrases");
        // The whole set is passed in a single lookup; a null result means no definition matched.
        Definition definition = Definition.findDefinition(tmpphr);
        Log.i("findDefinition", "not found");
        if (definition != null) {
            // The second argument is 1 for a do-not-archive definition, otherwise 0.
            visionResponse.onVisionResponse(definition.getResponse(), definition.isDoNotArchive() ? 1 : 0);
            return true;
        }
        return false;
    }

    private boolean findMyName(String text) {
        // Any name-trigger substring counts. The reply joins the fixed response, a space and the
        // name stored in NameTrigger.
        boolean r = contains(text, context.getResources().getStringArray(R.array.my_name_trigger));
        if (r) {
            NameTrigger nameTrigger = NameTrigger.get();
            visionResponse.onVisionResponse(context.getString(R.string.my_name_response) + " " + nameTrigger.getName());
        }
        return r;
    }

}
