// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: @PrimaryKey.
package com.reactiveandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the Long field kept in the "id" column (INTEGER PRIMARY KEY AUTOINCREMENT).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
