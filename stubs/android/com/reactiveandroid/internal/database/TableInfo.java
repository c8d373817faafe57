// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: how a model
// class maps to its table.
package com.reactiveandroid.internal.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.reactiveandroid.Model;
import com.reactiveandroid.ReActiveAndroid;
import com.reactiveandroid.TypeSerializer;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of a model class: its @PrimaryKey field is the "id" column, its @Column fields the
 * others. A field of a model type holds the referenced row's id and is loaded back as that row.
 */
public final class TableInfo {
    private static final Map<Class<?>, TableInfo> tables = new ConcurrentHashMap<>();

    public final String name;
    private final Class<?> type;
    private final Class<?> databaseClass;
    private final List<String> columns = new ArrayList<>();
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        this.type = type;
        name = table.name();
        databaseClass = table.database();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                columns.add(0, "id");
                fields.add(0, field);
            } else if (field.isAnnotationPresent(Column.class)) {
                columns.add(field.getAnnotation(Column.class).name());
                fields.add(field);
            }
        }
        for (Field field : fields) {
            field.setAccessible(true);
        }
    }

    public static TableInfo get(Class<?> type) {
        return tables.computeIfAbsent(type, TableInfo::new);
    }

    public static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    public DatabaseHelper database() {
        return ReActiveAndroid.getDatabase(databaseClass);
    }

    String createSql(DatabaseHelper database) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(name) + " (")
                .append(quote("id")).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 1; i < columns.size(); i++) {
            Class<?> fieldType = fields.get(i).getType();
            TypeSerializer serializer = database.getSerializer(fieldType);
            if (serializer != null) {
                fieldType = serializer.getSerializedType();
            }
            String sqlType = fieldType == String.class ? "TEXT"
                    : fieldType == double.class || fieldType == Double.class ? "REAL" : "INTEGER";
            sql.append(", ").append(quote(columns.get(i))).append(' ').append(sqlType);
        }
        return sql.append(')').toString();
    }

    private Long getId(Object model) throws IllegalAccessException {
        return (Long) fields.get(0).get(model);
    }

    public Long save(Model model) {
        DatabaseHelper database = database();
        StringBuilder marks = new StringBuilder();
        List<String> quoted = new ArrayList<>();
        for (String column : columns) {
            quoted.add(quote(column));
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        String sql = "INSERT OR REPLACE INTO " + quote(name) + " (" + String.join(", ", quoted) + ") VALUES (" + marks + ")";
        try (SQLiteStatement statement = database.getWritableDatabase().compileStatement(sql)) {
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                Class<?> fieldType = fields.get(i).getType();
                values[i] = fields.get(i).get(model);
                if (values[i] instanceof Model) {
                    values[i] = get(fieldType).getId(values[i]);
                } else if (values[i] != null && database.getSerializer(fieldType) != null) {
                    values[i] = database.getSerializer(fieldType).serialize(values[i]);
                }
            }
            bind(statement, values);
            Long id = statement.executeInsert();
            fields.get(0).set(model, id);
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void delete(Model model) {
        try {
            execute("DELETE FROM " + quote(name) + " WHERE id = ?", getId(model));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void execute(String sql, Object... args) {
        database().getWritableDatabase().execSQL(sql, args);
    }

    public long count(String sql, Object... args) {
        try (SQLiteStatement statement = database().getReadableDatabase().compileStatement(sql)) {
            bind(statement, args);
            return statement.simpleQueryForLong();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> query(String sql, Object... args) {
        DatabaseHelper database = database();
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().rawQueryWithFactory((db, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null)) {
            while (cursor.moveToNext()) {
                Object model = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    int index = cursor.getColumnIndex(columns.get(i));
                    Object value = index < 0 ? null : read(database, cursor, index, field.getType());
                    if (value != null || (index >= 0 && !field.getType().isPrimitive())) {
                        field.set(model, value);
                    }
                }
                rows.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            DatabaseUtils.bindObjectToProgram(program, i + 1, args[i]);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object read(DatabaseHelper database, Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        }
        TypeSerializer serializer = database.getSerializer(type);
        if (serializer != null) {
            return serializer.deserialize(read(database, cursor, index, serializer.getSerializedType()));
        }
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (Model.class.isAssignableFrom(type)) {
            return Select.from((Class<Model>) type).where("id = ?", cursor.getLong(index)).fetchSingle();
        }
        throw new IllegalArgumentException("No column type for " + type.getName());
    }
}
