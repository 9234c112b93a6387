/*
 * Maps an entity to ContentValues by reflection over the class's own declared non-static fields;
 * inherited fields are skipped, and a null field adds no key, leaving that column unset.
 */
package com.readystatesoftware.chuck.internal.data;

import android.content.ContentValues;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for Chuck's LocalCupboard (the cupboard ORM): an entity's non-null fields as ContentValues
 * named after the fields; dates as epoch milliseconds, header lists as one "name: value" line each.
 */
public class LocalCupboard {

    private static final LocalCupboard INSTANCE = new LocalCupboard();

    public static LocalCupboard getInstance() {
        return INSTANCE;
    }

    public <T> EntityCompartment<T> withEntity(Class<T> entityClass) {
        return new EntityCompartment<>(entityClass);
    }

    public static class EntityCompartment<T> {

        private final Class<T> mEntityClass;

        EntityCompartment(Class<T> entityClass) {
            mEntityClass = entityClass;
        }

        public ContentValues toContentValues(T entity) {
            ContentValues values = new ContentValues();
            for (Field field : mEntityClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(entity);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                String name = field.getName();
                if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof List) {
                    values.put(name, TextUtils.join("\n", (List<?>) value));
                } else if (value != null) {
                    values.put(name, value.toString());
                }
            }
            return values;
        }
    }
}
