// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: UPDATE
// statements.
package com.reactiveandroid.query;

import com.reactiveandroid.Model;
import com.reactiveandroid.internal.database.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Update.table(type).set("column = ?", args...) [.where(sql, args...)], then execute.
 */
public final class Update<T extends Model> {
    private final TableInfo table;
    private String set;
    private String where;
    private final List<Object> args = new ArrayList<>();

    private Update(Class<T> type) {
        table = TableInfo.get(type);
    }

    public static <T extends Model> Update<T> table(Class<T> type) {
        return new Update<>(type);
    }

    public Update<T> set(String set, Object... args) {
        this.set = set;
        this.args.addAll(0, Arrays.asList(args));
        return this;
    }

    public Update<T> where(String where, Object... args) {
        this.where = where;
        this.args.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        table.execute("UPDATE " + TableInfo.quote(table.name) + " SET " + set
                + (where != null ? " WHERE " + where : ""), args.toArray());
    }
}
