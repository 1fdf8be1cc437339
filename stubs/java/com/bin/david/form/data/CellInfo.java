// Small replacement for SmartTable (not served): only the members this app calls.
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

/**
 * One content cell handed to the cell formats: its row and column index, row object and shown text.
 */
public class CellInfo<T> {
    public T data;
    public int row;
    public int col;
    public Column column;
    public String value;

    public void set(Column column, T data, String value, int col, int row) {
        this.column = column;
        this.data = data;
        this.value = value;
        this.col = col;
        this.row = row;
    }
}
