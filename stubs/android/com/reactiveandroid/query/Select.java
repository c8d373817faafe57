// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: SELECT
// queries.
package com.reactiveandroid.query;

import com.reactiveandroid.Model;
import com.reactiveandroid.internal.database.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Select.from(type) [.where(sql, args...)] [.orderBy(sql)] [.limit(n)], then fetch, fetchSingle
 * or count. The where arguments are bound as SQL parameters.
 */
public final class Select<T extends Model> {
    private final TableInfo table;
    private String where;
    private final List<Object> args = new ArrayList<>();
    private String orderBy;
    private Integer limit;

    private Select(Class<T> type) {
        table = TableInfo.get(type);
    }

    public static <T extends Model> Select<T> from(Class<T> type) {
        return new Select<>(type);
    }

    public Select<T> where(String where, Object... args) {
        this.where = where;
        this.args.addAll(Arrays.asList(args));
        return this;
    }

    public Select<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Select<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public List<T> fetch() {
        List<Object> queryArgs = new ArrayList<>(args);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TableInfo.quote(table.name));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ?");
            queryArgs.add(limit);
        }
        return table.query(sql.toString(), queryArgs.toArray());
    }

    /**
     * The first row, or null when there is none.
     */
    public T fetchSingle() {
        limit(1);
        List<T> rows = fetch();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        return (int) table.count("SELECT COUNT(*) FROM " + TableInfo.quote(table.name)
                + (where != null ? " WHERE " + where : ""), args.toArray());
    }
}
