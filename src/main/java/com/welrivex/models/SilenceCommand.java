/*
 * Persists silence commands in the SilenceCommands table and keeps them in step with a JSON array
 * from the server. initAll removes the row for every listed id and, only after all deletions
 * finish, inserts a fresh row built by the JSON constructor for each entry not flagged "delete".
 * find matches a spoken trigger against the stored triggers column, and update refreshes the
 * JSON-derived fields of an existing instance.
 */
package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Delete;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;
import com.welrivex.helpers.CommandUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(database = AppDatabase.class, name = "SilenceCommands")
public class SilenceCommand extends Model implements CommandModel {
    @PrimaryKey
    private Long id;

    @Column(name = "name")
    String name;

    @Column(name = "triggers")
    String triggers;

    @Column(name = "counter")
    int counter;

    @Column(name = "doNotArchive")
    boolean doNotArchive;

    @Column(name = "canEdit")
    boolean canEdit;

    @Column(name = "lang")
    int lang = 0;

    public SilenceCommand(){

    }

    /**
     * The triggers column is derived from "key" through CommandUtils.formatTrigger, and lang
     * becomes 1 only for "pl", 0 for any other or missing value.
     */
    public SilenceCommand(JSONObject json){
        this();

        id = json.optLong("id");
        name = json.optString("key");
        doNotArchive = json.optBoolean("do_not_archive");
        canEdit = json.optBoolean("can_edit");
        triggers = CommandUtils.formatTrigger(name);
        lang = "pl".equals(json.optString("lang")) ? 1 : 0;
    }

    public static List<SilenceCommand> getMy(){
        // Returns only rows whose canEdit was stored as true, saved as 1.
        return Select.from(SilenceCommand.class).where("canEdit = ?", 1).fetch();
    }

    public static List<SilenceCommand> getAll(){
        return Select.from(SilenceCommand.class).fetch();
    }

    public static SilenceCommand find(String trigger) {
        String clearedTrigger = CommandUtils.clearCommandTrigger(trigger);

        // Both the raw trigger and its cleared form are tried inside the delimiters "; " and " ;",
        // so "stop" becomes the pattern "%; stop ;%" and must sit between those delimiters in the
        // column; only the first matching row is returned.
        return Select.from(SilenceCommand.class)
                .where("triggers LIKE ? OR triggers LIKE ?", String.format("%%; %s ;%%", trigger), String.format("%%; %s ;%%", clearedTrigger))
                .limit(1)
                .fetchSingle();
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTriggers() {
        return triggers;
    }

    public boolean isDoNotArchive(){
        return doNotArchive;
    }

    public static void initAll(JSONArray commands) {
        if (commands == null) {
            return;
        }

        List<Completable> deleteList = new ArrayList<>();
        List<Single<?>> insertList = new ArrayList<>();

        for (int i = 0; i < commands.length(); i++) {
            JSONObject json = commands.optJSONObject(i);

            // Every listed id is deleted, including entries re-inserted below, so a changed
            // command replaces its old row instead of clashing on the primary key.
            deleteList.add(
                Delete.from(SilenceCommand.class)
                        .where("id = ?", json.optInt("id"))
                        .executeAsync()
            );

            if (!json.optBoolean("delete", false)) {
                insertList.add(new SilenceCommand(json).saveAsync());
            }
        }

        // Inserts are subscribed inside the completion callback of the merged deletes, so none
        // starts before all deletions have finished; both stages run on the io scheduler.
        Completable.merge(deleteList).subscribeOn(Schedulers.io()).subscribe(() -> Single.merge(insertList).subscribeOn(Schedulers.io()).subscribe());
    }

    @Override
    public void update(JSONObject json){
        // Unlike the constructor, id and canEdit are left as they are, and nothing is saved here.
        name = json.optString("key");
        doNotArchive = json.optBoolean("do_not_archive");
        triggers = CommandUtils.formatTrigger(name);
        lang = "pl".equals(json.optString("lang")) ? 1 : 0;
    }

    @Override
    public int getLang(){
        return lang;
    }
}
