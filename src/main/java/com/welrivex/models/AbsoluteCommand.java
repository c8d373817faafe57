/*
 * Stores fixed command-and-response pairs in the AbsoluteCommands table and looks them up by
 * spoken trigger. Rows come from server JSON through initAll, which deletes each listed id and
 * inserts it again unless the entry is marked delete. find matches a cleaned trigger against the
 * stored triggers text for the current locale's language. getResponse cycles through the
 * semicolon-separated answers and saves the position after each call.
 */
package com.welrivex.models;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(database = AppDatabase.class,name = "AbsoluteCommands")
public class AbsoluteCommand extends Model implements CommandModel{

    @PrimaryKey
    private Long id;

    @Column (name = "name")
    String name;

    @Column (name = "response")
    String response = null;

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

    public AbsoluteCommand() {

    }

    /**
     * The trigger is wrapped as '%; word ;%', so it matches only where the stored triggers text
     * holds the cleaned trigger framed by '; ' and ' ;'. lang is 1 for a Polish locale and 0 for
     * any other.
     */
    public static AbsoluteCommand find(String raw) {
        String clearedTrigger = CommandUtils.clearCommandTrigger(raw);
        String lang = "pl".equals(Config.locale().getLanguage()) ? "1" : "0";
        return Select.from(AbsoluteCommand.class)
                .where("lang = ? AND triggers LIKE ?", lang, String.format("%%; %s ;%%", clearedTrigger))
                .limit(1)
                .fetchSingle();
    }

    /**
     * Builds a row from server JSON. The id is the server's, so later syncs replace the same row;
     * missing string keys become empty strings, and counter starts at 0.
     */
    public AbsoluteCommand(JSONObject json) {
        this();
        id = json.optLong("id");
        name = json.optString("key");
        response = json.optString("value");
        canEdit = json.optBoolean("can_edit");
        doNotArchive = json.optBoolean("do_not_archive");
        triggers = CommandUtils.formatTrigger(name);
        lang = "pl".equals(json.optString("lang")) ? 1 : 0;
        counter = 0;
    }

    /**
     * Only rows the server marked can_edit are returned.
     */
    public static List<AbsoluteCommand> getMy() {
        return Select.from(AbsoluteCommand.class)
                .where("canEdit = ?",1)
                .fetch();
    }

    public static List<AbsoluteCommand> getAll() {
        // Editable rows are listed first.
        return Select.from(AbsoluteCommand.class)
                .orderBy("canEdit DESC")
                .fetch();
    }

    public static List<AbsoluteCommand> getAllForLang() {
        String lang = "pl".equals(Config.locale().getLanguage()) ? "1" : "0";
        return Select.from(AbsoluteCommand.class)
                .where("lang = ?",lang)
                .fetch();
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Unlike the JSON constructor, this keeps id, canEdit and counter, so the rotation position
     * survives an update.
     */
    public void update(JSONObject json) {
        name = json.optString("key");
        response = json.optString("value");
        doNotArchive = json.optBoolean("do_not_archive");
        triggers = CommandUtils.formatTrigger(name);
        lang = "pl".equals(json.optString("lang")) ? 1 : 0;
    }


    public String getTriggers() {
        return triggers;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return response;
    }

    /**
     * counter is advanced before reading, so with 'a;b;c' and counter 0 the answers run b, c, a,
     * b. The new position is saved at once so the rotation persists.
     */
    public String getResponse() {
        String[] array = response.split(";");
        counter = (counter + 1) % array.length;
        save();

        return array[counter];
    }

    /**
     * Every delete must complete before the inserts are subscribed, so a changed entry is removed
     * and written anew instead of colliding with its old row. Entries flagged delete are only
     * removed. Both chains run on the io scheduler, and this method returns before the work
     * finishes.
     */
    public static void initAll(JSONArray array) {
        if (array == null) {
            return;
        }
        int length = array.length();

        List<Completable> completables = new ArrayList<>();
        List<Single<AbsoluteCommand>> singles = new ArrayList<>();

        for (int i = 0; i < length; i++) {
            JSONObject json = array.optJSONObject(i);
            Completable completable = Delete.from(AbsoluteCommand.class)
                    .where("id = ?", json.optInt("id"))
                    .executeAsync();
            completables.add(completable);

            Boolean delete = json.optBoolean("delete", false);
            if (!delete) {
                Single<AbsoluteCommand> single = (new AbsoluteCommand(json)).saveAsync();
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
