// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: the base
// class of a table row.
package com.reactiveandroid;

import com.reactiveandroid.internal.database.TableInfo;

import io.reactivex.Single;

/**
 * A row of the subclass's @Table. Subclasses keep their own @PrimaryKey Long field and a public
 * no-arg constructor, which loading uses.
 */
public abstract class Model {

    /**
     * Inserts the row, or replaces the row with the same id, and returns the id.
     */
    public Long save() {
        return TableInfo.get(getClass()).save(this);
    }

    public void delete() {
        TableInfo.get(getClass()).delete(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> Single<T> saveAsync() {
        return Single.fromCallable(() -> {
            save();
            return (T) this;
        });
    }
}
