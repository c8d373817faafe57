// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: its entry
// point.
package com.reactiveandroid;

import com.reactiveandroid.internal.database.DatabaseConfig;
import com.reactiveandroid.internal.database.DatabaseHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReActiveAndroid {
    private static final Map<Class<?>, DatabaseHelper> databases = new ConcurrentHashMap<>();

    private ReActiveAndroid() {
    }

    /**
     * Opens each configured database, creating its tables or running its migrations.
     */
    public static void init(ReActiveConfig config) {
        for (DatabaseConfig databaseConfig : config.databaseConfigs) {
            DatabaseHelper helper = new DatabaseHelper(config.context, databaseConfig);
            databases.put(databaseConfig.databaseClass, helper);
            helper.getWritableDatabase();
        }
    }

    public static DatabaseHelper getDatabase(Class<?> databaseClass) {
        DatabaseHelper helper = databases.get(databaseClass);
        if (helper == null) {
            throw new IllegalStateException("ReActiveAndroid.init was not called for " + databaseClass.getName());
        }
        return helper;
    }
}
