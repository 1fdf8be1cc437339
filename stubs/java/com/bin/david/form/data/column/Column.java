// Small replacement for SmartTable (not served): only the members this app calls.
package com.bin.david.form.data.column;

import java.lang.reflect.Field;

/**
 * A table column: its title and the name of the row object's field it shows.
 */
public class Column<T> {
    private final String columnName;
    private final String fieldName;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * The text of this column for one row object: its field's value, "" when null or absent.
     */
    public String format(Object row) {
        if (row == null || fieldName == null) {
            return "";
        }
        Class<?> type = row.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(row);
                return value == null ? "" : String.valueOf(value);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            } catch (IllegalAccessException e) {
                return "";
            }
        }
        return "";
    }
}
