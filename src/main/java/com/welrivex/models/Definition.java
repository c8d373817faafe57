/*
 * Stores the main command definitions in the Definitions table, synced from the server and matched
 * against user phrases. initAll replaces rows by id in the same way as the other command tables.
 * findDefinition looks up either one cleaned trigger in any language, or the first row matching
 * any of several LIKE patterns in the current language. getResponse rotates through the
 * semicolon-separated content and saves the position.
 */
package com.welrivex.models;

import android.util.Log;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Delete;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;
import com.welrivex.Config;
import com.welrivex.helpers.CommandUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(database = AppDatabase.class,name = "Definitions")
public class Definition extends Model implements CommandModel {

    @PrimaryKey
    private Long id;

    @Column (name = "name")
    String name;

    @Column (name = "content")
    String content = null;

    @Column (name = "triggers")
    String triggers;

    @Column (name = "canEdit")
    boolean canEdit;

    @Column (name = "doNotArchive")
    boolean doNotArchive;

    @Column (name = "counter")
    int counter = 0;

    @Column (name = "lang")
    int lang = 0;

    public Definition() {

    }
    /**
     * Same field mapping as AbsoluteCommand; triggers is built from the key with formatTrigger.
     */
    public Definition(JSONObject json) {
        this();
        id = json.optLong("id");
        name = json.optString("key");
        content = json.optString("value");
        canEdit = json.optBoolean("can_edit");
        doNotArchive = json.optBoolean("do_not_archive");
        triggers = CommandUtils.formatTrigger(name);
        lang = "pl".equals(json.optString("lang")) ? 1 : 0;
        counter = 0;
        Log.d("created", name);
    }

    /**
     * Keeps id, canEdit and counter, so the rotation position survives an update.
     */
    public void update(JSONObject json) {
        name = json.optString("key");
        content = json.optString("value");
        doNotArchive = json.optBoolean("do_not_archive");
        triggers = CommandUtils.formatTrigger(name);
        lang = "pl".equals(json.optString("lang")) ? 1 : 0;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTriggers() {
        return triggers;
    }

    public String getContent() {
        return content;
    }
    /**
     * With content 'x;y' the counter alternates 1, 0, 1, so the answers run y, x, y. Content
     * without ';' always returns the whole text.
     */
    public String getResponse() {
        String[] array = content.split(";");
        counter = (counter + 1) % array.length;
        save();

        return array[counter];
    }

    /**
     * Unlike the collection overload, this ignores lang, so a trigger can match a row of either
     * language.
     */
    public static Definition findDefinition(String raw) {
        String clearedTrigger = CommandUtils.clearCommandTrigger(raw);

        return Select.from(Definition.class)
                .where("triggers LIKE ?", String.format("%%; %s ;%%",clearedTrigger))
                .limit(1)
                .fetchSingle();
    }

    /**
     * Each trigger becomes one 'triggers LIKE ?' clause joined by OR, so callers pass whole
     * patterns including any wildcards. For example, two triggers give ' triggers LIKE ?  OR
     * triggers LIKE ? ' with two bound arguments.
     */
    public static Definition findDefinition(Collection<String> triggers) {
        StringBuilder sb = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for(String trigger : triggers) {
            if (sb.length() > 0) {
                sb.append(" OR");
            }
            // bound as a parameter so trigger text cannot alter the query
            sb.append(" triggers LIKE ? ");
            args.add(trigger);
        }
        Log.d("query", sb.toString());
        Log.d("query", triggers.toString());

        String lang = "pl".equals(Config.locale().getLanguage()) ? "1" : "0";
        // lang is always '1' or '0', so formatting it straight into the clause adds only a digit.
        String where = String.format("lang = %s AND (%s)", lang, sb.toString());

        return Select.from(Definition.class)
                .where(where, args.toArray())
                .limit(1)
                .fetchSingle();
    }

    /**
     * Variant whose triggers column is the de-accented key instead of the formatTrigger form; the
     * boolean argument itself is never read.
     */
    public Definition(JSONObject json, boolean deAccent) {
        this();
        id = json.optLong("id");
        name = json.optString("key");
        content = json.optString("value");
        canEdit = json.optBoolean("can_edit");
        doNotArchive = json.optBoolean("do_not_archive");
        triggers = CommandUtils.deAccent(name);
        lang = "pl".equals(json.optString("lang")) ? 1 : 0;
        counter = 0;
        Log.d("created", name);
    }

    public static List<Definition> getAll() {
        return Select.from(Definition.class).fetch();
    }

    public static List<Definition> getMy() {
        return Select.from(Definition.class)
                .where("canEdit = ?",1)
                .fetch();
    }

    /**
     * Same order as AbsoluteCommand.initAll: all deletes complete before any insert is subscribed,
     * and flagged entries are only removed.
     */
    public static void initAll(JSONArray array) {
        if (array == null) {
            return;
        }
        int length = array.length();

        List<Completable> completables = new ArrayList<>();
        List<Single<Definition>> singles = new ArrayList<>();

        for (int i = 0; i < length; i++) {
            JSONObject json = array.optJSONObject(i);
            Completable completable = Delete.from(Definition.class)
                    .where("id = ?", json.optInt("id"))
                    .executeAsync();
            completables.add(completable);

            Boolean delete = json.optBoolean("delete", false);
            if (!delete) {
                Single<Definition> single = (new Definition(json)).saveAsync();
                singles.add(single);
            }
        }

        Completable.merge(completables).subscribeOn(Schedulers.io())
                .subscribe(() -> Single.merge(singles).subscribeOn(Schedulers.io()).subscribe());
    }

    public boolean isDoNotArchive() {
        return doNotArchive;
    }

    @Override
    public int getLang() {
        return lang;
    }
}
