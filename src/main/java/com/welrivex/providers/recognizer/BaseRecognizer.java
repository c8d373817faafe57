/*
 * Shared base for the recognizers. It holds the application context, the VisionResponse that
 * receives replies and a per-instance test flag. It also offers string helpers that subclasses
 * combine to find trigger words and to strip filler words before acting.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.R;
import com.welrivex.providers.VisionResponse;

public abstract class BaseRecognizer {
    protected final Context context;
    protected final VisionResponse visionResponse;
    protected final IsTest testMode = new IsTest();

    public BaseRecognizer(Context _context, VisionResponse visionResponse) {
        context = _context;
        this.visionResponse = visionResponse;
    }

    abstract boolean recognize(String text);

    /**
     * Returns the first entry of words, in array order, that occurs anywhere in text, or null if
     * none does; an empty entry would match any text.
     */
    protected String findSentence(String[] words, String text) {
        String searchWord = null;
        for (String q : words) {
            if (text.contains(q)) {
                searchWord = q;
                break;
            }
        }
        return searchWord;
    }

    /**
     * Like findSentence, but the whole text must equal an entry; a longer sentence containing it
     * returns null.
     */
    protected String strictFindSentence(String[] words, String text) {
        String searchWord = null;
        for (String q : words) {
            if (text.equals(q)) {
                searchWord = q;
                break;
            }
        }
        return searchWord;
    }

    /**
     * Removes a low-priority word only where it has a space on both sides, so with "the" listed,
     * "what is the time" becomes "what is time"; the result is trimmed.
     */
    protected String cleanText(String text) {
        for (String lowPriorityWord : context.getResources().getStringArray(R.array.lowPriorityTexts)) {
            text = text.replace(" " + lowPriorityWord + " ", " ");
        }
        return text.trim();
    }

    protected String cleanTextByWords(String text, String... args) {
        // Padding lets the first and last words match too. Because replace does not overlap
        // matches, removing "a" from "a a" leaves one "a".
        text = String.format(" %s ", text);
        for (String s : args) {
            text = text.replace(" " + s + " ", " ");
        }
        return text.trim();
    }

    protected String cleanTextByWordsForce(String text, String... args) {
        // Removes every raw occurrence, even inside other words, and does not trim, so spaces
        // around removed text remain.
        for (String s : args) {
            text = text.replace(s, "");
        }
        return text;
    }

    /**
     * True as soon as any argument is a substring of text; false for no arguments.
     */
    protected boolean contains(String text, String... args) {
        for (String s : args) {
            if (text.contains(s)) return true;
        }
        return false;
    }


    /**
     * When isTest is true, subclasses reply with a fixed token instead of acting; the flag starts
     * false.
     */
    class IsTest {

        boolean isTest = false;
    }
}
