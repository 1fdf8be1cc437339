// Small replacement for SmartTable (not served): only the members this app calls.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a table shows: its name, the row objects and the columns.
 */
public class TableData<T> {
    private final String tableName;
    private final List<T> t;
    private final List<Column> columns;

    public TableData(String tableName, List<T> t, Column... columns) {
        this.tableName = tableName;
        this.t = t == null ? new ArrayList<T>() : t;
        this.columns = new ArrayList<>(Arrays.asList(columns));
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return t;
    }

    public List<Column> getColumns() {
        return columns;
    }
}
