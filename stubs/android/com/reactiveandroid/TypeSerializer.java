// Stands in for ReActiveAndroid (com.reactiveandroid), the SQLite ORM of the models: column type
// serializers.
package com.reactiveandroid;

import java.lang.reflect.ParameterizedType;

/**
 * Stores fields of type D as values of type S (String, Integer, Long, Double or Boolean). Nulls
 * never reach it: they stay NULL.
 */
public abstract class TypeSerializer<D, S> {

    public abstract S serialize(D data);

    public abstract D deserialize(S serialized);

    public Class<?> getDeserializedType() {
        return typeArgument(0);
    }

    public Class<?> getSerializedType() {
        return typeArgument(1);
    }

    private Class<?> typeArgument(int i) {
        return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[i];
    }
}
