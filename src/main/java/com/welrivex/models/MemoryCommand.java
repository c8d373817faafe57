/*
 * Stores user-defined memory commands in the MemoryCommands table and fills or refreshes rows from
 * JSON through createOrUpdate. findIn scans every stored command for the first key or trigger that
 * occurs in a question, and records the matched phrase in currentTrigger on the returned instance.
 * retriveValue then uses that phrase and the command's type to pull a value out of the speech: a
 * known colour, the first number, or the word after or before the trigger. findIn must run first
 * (or currentTrigger must be set some other way), otherwise retriveValue returns null.
 */
package com.welrivex.models;

import android.content.Context;
import android.util.Log;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;
import com.welrivex.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@Table(name="MemoryCommands", database = AppDatabase.class)
public class MemoryCommand extends Model {

    @PrimaryKey
    private Long id;

    @Column(name = "question")
    String question;

    @Column(name = "key")
    String key;

    @Column(name = "triggers")
    String triggers;

    @Column(name = "type")
    Integer type;

    /**
     * Not a column. It is set by findIn and read by retriveValue, and it lives only on this
     * instance.
     */
    public String currentTrigger;

    /**
     * These codes are compared against the stored type column. Any other value, including the 0
     * that JSON gives for a missing "type", makes retriveValue return null.
     */
    public final int TYPE_COLOR = 1;

    public final int TYPE_NUMBER = 2;

    public final int TYPE_WORD_AFTER = 3;

    public final int TYPE_WORD_BEFORE = 4;

    public MemoryCommand () {
    }

    public MemoryCommand (JSONObject json) {
        this();
        setJson(json);
    }

    private void setJson(JSONObject json) {
        // Missing JSON keys fall back to the opt* defaults: 0 for id and type, and "" for the
        // strings.
        this.id = json.optLong("id");
        this.key = json.optString("key");
        this.triggers = json.optString("triggers");
        this.question = json.optString("question");
        this.type = json.optInt("type");
    }

    public static void createOrUpdate(JSONObject json) {
        // The id is read as an int here. A missing id becomes 0. An existing row is overwritten
        // with the JSON, otherwise a new one is built. Both paths end in save().
        MemoryCommand command = find(json.optInt("id"));

        if (command == null) {
            command = new MemoryCommand(json);
        } else {
            command.setJson(json);
        }

        command.save();
    }

    public Long getId() {
        return id;
    }

    public Long getYId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getStringTriggers() {
        return triggers;
    }

    public String[] getTriggers() {
        // The key comes first, then the triggers. For example, key "color" with triggers
        // "colour;shade" gives ["color", "colour", "shade"], and an empty triggers string gives
        // just ["color"].
        return String.format("%s;%s", key, triggers).split(";");
    }

    public String getQuestion() {
        return question;
    }

    public String retriveValue(Context context, String speech) {
        if (currentTrigger == null) {
            return null;
        }

        if (type == TYPE_COLOR) {
            // Returns the first entry of the colors array, in array order, that appears as a
            // substring of speech. The match is case-sensitive.
            String[] color = context.getResources().getStringArray(R.array.colors);

            for (String item : color) {
                if (speech.contains(item)) {
                    return item;
                }
            }

            return null;
        }

        if (type == TYPE_NUMBER) {
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(speech);

            // Turns every run of characters other than digits, '-' and '?' into a space. For
            // example, "set it to 42 and 7" becomes "42 7" after trimming, so "42" is returned.
            // With no digits, the split yields [""] and this branch returns "".
            speech = speech.replaceAll("[^-?0-9]+", " ");

            List<String> numbers = Arrays.asList(speech.trim().split(" "));

            if (numbers.size() > 0) {
                return numbers.get(0);
            }
        }

        // Removes the word "is" before splitting on the trigger.
        speech = speech.replace(" is ", " ").trim();

        if (type == TYPE_WORD_AFTER) {
            // split() treats the trigger as a regex. For example, "my car is red" becomes "my car
            // red", which splits on trigger "my car" into ["", " red"], so "red" is returned. A
            // trigger at the very end leaves only one part, so the result is null.
            String[] afterWord = speech.split(this.currentTrigger);

            if (afterWord.length < 2) {
                return null;
            }

            // Removes one level of doubled spaces and then takes the first word after the trigger.
            String[] after = afterWord[1].replace("  ", " ").trim().split(" ");

            if (after.length < 1) {
                return null;
            }

            return after[0];
        }

        if (type == TYPE_WORD_BEFORE) {
            // For example, "red is my colour" becomes "red my colour", which splits on "my colour"
            // into ["red "], and the last word "red" is returned. A trigger at the start yields
            // "".
            String[] beforeWord = speech.split(this.currentTrigger);

            if (beforeWord.length < 1) {
                return null;
            }

            String[] before = beforeWord[0].replace("  ", " ").trim().split(" ");
            Log.i("splitBySpace", beforeWord[0].replace("  ", " ").trim());

            if (before.length < 1) {
                return null;
            }

            return before[before.length - 1];
        }

        return null;
    }

    /**
     * createOrUpdate treats a null result as meaning no row exists with this id.
     */
    public static MemoryCommand find(int id) {
        return Select
            .from(MemoryCommand.class)
            .where("id = ?", id)
            .limit(1)
            .fetchSingle();
    }

    /**
     * Commands are checked in getAll order and triggers in getTriggers order, and the first
     * case-sensitive substring hit wins. The matched phrase is stored on the returned command for
     * retriveValue.
     */
    public static MemoryCommand findIn(String question) {
        for (MemoryCommand command : MemoryCommand.getAll()) {
            for (String item : command.getTriggers()) {
                if (question.contains(item)) {
                    command.currentTrigger = item;

                    return command;
                }
            }
        }

        return null;
    }

    public static List<MemoryCommand> getAll() {
        return Select
            .from(MemoryCommand.class)
            .fetch();
    }

}
