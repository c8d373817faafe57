// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: INSERT
// statements.
package com.reactiveandroid.query;

import com.reactiveandroid.Model;
import com.reactiveandroid.internal.database.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Insert.into(type).columns(names...).values(values...) gives a statement to execute later.
 */
public final class Insert<T extends Model> {
    private final TableInfo table;
    private final List<String> columns = new ArrayList<>();

    private Insert(Class<T> type) {
        table = TableInfo.get(type);
    }

    public static <T extends Model> Insert<T> into(Class<T> type) {
        return new Insert<>(type);
    }

    public Insert<T> columns(String... columns) {
        for (String column : columns) {
            this.columns.add(TableInfo.quote(column));
        }
        return this;
    }

    public Values<T> values(Object... values) {
        return new Values<>(this, values);
    }

    public static final class Values<T extends Model> {
        private final Insert<T> insert;
        private final Object[] values;

        private Values(Insert<T> insert, Object[] values) {
            this.insert = insert;
            this.values = values;
        }

        public void execute() {
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                marks.append(i == 0 ? "?" : ", ?");
            }
            insert.table.execute("INSERT INTO " + TableInfo.quote(insert.table.name) + " ("
                    + String.join(", ", insert.columns) + ") VALUES (" + marks + ")", values);
        }
    }
}
