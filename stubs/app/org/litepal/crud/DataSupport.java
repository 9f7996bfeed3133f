// Stand-in for the LitePal library (org.litepal), which no registry serves: one table per saved class over SQLite.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /**
     * Inserts this object's fields as a row of its class's table; false when the insert fails.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = table(getClass());
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value != null) {
                    values.put(field.getName(), value.toString());
                }
            }
            // Unlike LitePal, which stores the new row's id on the saved object, this stub keeps
            // the id nowhere.
            return db.insert(getClass().getSimpleName().toLowerCase(), null, values) != -1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * conditions[0] is the where clause with ? placeholders; the rest are its values.
     */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> result = new ArrayList<T>();
            String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
            try (Cursor cursor = table(modelClass).query(modelClass.getSimpleName().toLowerCase(), null,
                    conditions[0], args, null, null, "id")) {
                while (cursor.moveToNext()) {
                    T item = modelClass.newInstance();
                    for (Field field : columns(modelClass)) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (cursor.isNull(index)) {
                            continue;
                        }
                        Class<?> type = field.getType();
                        if (type == boolean.class || type == Boolean.class) {
                            field.set(item, cursor.getInt(index) != 0);
                        } else if (type == int.class || type == Integer.class) {
                            field.set(item, cursor.getInt(index));
                        } else if (type == long.class || type == Long.class) {
                            field.set(item, cursor.getLong(index));
                        } else if (type == double.class || type == Double.class) {
                            field.set(item, cursor.getDouble(index));
                        } else {
                            field.set(item, cursor.getString(index));
                        }
                    }
                    result.add(item);
                }
            } catch (Exception e) {
                throw new DataSupportException(e.getMessage(), e);
            }
            return result;
        }
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Unlike LitePal, which builds its tables from its mapping configuration, this stub creates
     * each table when it is first used, with one column per field of the class.
     */
    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("create table if not exists ")
                .append(modelClass.getSimpleName().toLowerCase())
                .append(" (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            String column = type == String.class ? "text"
                    : (type == double.class || type == float.class) ? "real" : "integer";
            sql.append(", ").append(field.getName()).append(' ').append(column);
        }
        SQLiteDatabase db = Connector.getWritableDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }
}
