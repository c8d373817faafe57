// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: what one
// database holds.
package com.reactiveandroid.internal.database;

import com.reactiveandroid.Migration;
import com.reactiveandroid.TypeSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseConfig {
    public final Class<?> databaseClass;
    final List<Class<? extends TypeSerializer>> typeSerializers;
    final List<Migration> migrations;
    final List<Class<?>> modelClasses;

    private DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        typeSerializers = builder.typeSerializers;
        migrations = builder.migrations;
        modelClasses = builder.modelClasses;
    }

    public static class Builder {
        private final Class<?> databaseClass;
        private final List<Class<? extends TypeSerializer>> typeSerializers = new ArrayList<>();
        private final List<Migration> migrations = new ArrayList<>();
        private final List<Class<?>> modelClasses = new ArrayList<>();

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        @SafeVarargs
        public final Builder addTypeSerializers(Class<? extends TypeSerializer>... serializers) {
            typeSerializers.addAll(Arrays.asList(serializers));
            return this;
        }

        public Builder addMigrations(Migration... migrations) {
            this.migrations.addAll(Arrays.asList(migrations));
            return this;
        }

        public Builder addModelClasses(Class<?>... classes) {
            modelClasses.addAll(Arrays.asList(classes));
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
