// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: DELETE
// statements.
package com.reactiveandroid.query;

import com.reactiveandroid.Model;
import com.reactiveandroid.internal.database.TableInfo;

import io.reactivex.Completable;

/**
 * Delete.from(type) [.where(sql, args...)], then execute; without where every row goes.
 */
public final class Delete<T extends Model> {
    private final TableInfo table;
    private String where;
    private Object[] args = {};

    private Delete(Class<T> type) {
        table = TableInfo.get(type);
    }

    public static <T extends Model> Delete<T> from(Class<T> type) {
        return new Delete<>(type);
    }

    public Delete<T> where(String where, Object... args) {
        this.where = where;
        this.args = args;
        return this;
    }

    public void execute() {
        table.execute("DELETE FROM " + TableInfo.quote(table.name) + (where != null ? " WHERE " + where : ""), args);
    }

    public Completable executeAsync() {
        return Completable.fromAction(this::execute);
    }
}
