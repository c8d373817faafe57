// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: schema
// migrations.
package com.reactiveandroid;

import android.database.sqlite.SQLiteDatabase;

/**
 * Changes the schema from startVersion to endVersion; run on upgrade in order of startVersion.
 */
public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SQLiteDatabase database);
}
