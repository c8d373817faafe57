// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: one open
// database.
package com.reactiveandroid.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.reactiveandroid.Migration;
import com.reactiveandroid.TypeSerializer;
import com.reactiveandroid.annotation.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the model tables on first open and runs the migrations on upgrade. Foreign keys are not
 * enforced: a model field only holds the referenced row's id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final DatabaseConfig config;
    private final Map<Class<?>, TypeSerializer> serializers = new HashMap<>();

    public DatabaseHelper(Context context, DatabaseConfig config) {
        super(context, config.databaseClass.getAnnotation(Database.class).name() + ".db", null,
                config.databaseClass.getAnnotation(Database.class).version());
        this.config = config;
        try {
            for (Class<? extends TypeSerializer> type : config.typeSerializers) {
                TypeSerializer serializer = type.getDeclaredConstructor().newInstance();
                serializers.put(serializer.getDeserializedType(), serializer);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    TypeSerializer getSerializer(Class<?> type) {
        return serializers.get(type);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> type : config.modelClasses) {
            db.execSQL(TableInfo.get(type).createSql(this));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<Migration> migrations = new ArrayList<>(config.migrations);
        migrations.sort((a, b) -> Integer.compare(a.startVersion, b.startVersion));
        for (Migration migration : migrations) {
            if (migration.startVersion >= oldVersion && migration.endVersion <= newVersion) {
                migration.migrate(db);
            }
        }
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }
}
