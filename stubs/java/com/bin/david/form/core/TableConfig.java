// Small replacement for SmartTable (not served): only the members this app calls.
package com.bin.david.form.core;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;

/**
 * Layout and look of a SmartTable; paddings are in px. Setters return the config for chaining.
 */
public class TableConfig {
    public static final int INVALID_COLOR = 0;

    private int columnTitleHorizontalPadding = 40;
    private int columnTitleVerticalPadding = 20;
    private int horizontalPadding = 40;
    private int verticalPadding = 20;
    private FontStyle contentStyle;
    private FontStyle columnTitleStyle;
    private ICellBackgroundFormat<CellInfo> contentCellBackgroundFormat;
    private ICellBackgroundFormat<Integer> ySequenceCellBgFormat;
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private boolean showTableTitle = true;
    private int minTableWidth = -1;

    public TableConfig setColumnTitleHorizontalPadding(int padding) {
        this.columnTitleHorizontalPadding = padding;
        return this;
    }

    public TableConfig setColumnTitleVerticalPadding(int padding) {
        this.columnTitleVerticalPadding = padding;
        return this;
    }

    public TableConfig setHorizontalPadding(int padding) {
        this.horizontalPadding = padding;
        return this;
    }

    public TableConfig setVerticalPadding(int padding) {
        this.verticalPadding = padding;
        return this;
    }

    public TableConfig setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
        return this;
    }

    public TableConfig setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
        return this;
    }

    public TableConfig setContentCellBackgroundFormat(ICellBackgroundFormat<CellInfo> format) {
        this.contentCellBackgroundFormat = format;
        return this;
    }

    public TableConfig setYSequenceCellBgFormat(ICellBackgroundFormat<Integer> format) {
        this.ySequenceCellBgFormat = format;
        return this;
    }

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        return this;
    }

    public TableConfig setMinTableWidth(int minTableWidth) {
        this.minTableWidth = minTableWidth;
        return this;
    }

    public int getColumnTitleHorizontalPadding() {
        return columnTitleHorizontalPadding;
    }

    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public FontStyle getContentStyle() {
        if (contentStyle == null) {
            contentStyle = new FontStyle();
        }
        return contentStyle;
    }

    public FontStyle getColumnTitleStyle() {
        if (columnTitleStyle == null) {
            columnTitleStyle = new FontStyle();
        }
        return columnTitleStyle;
    }

    public ICellBackgroundFormat<CellInfo> getContentCellBackgroundFormat() {
        return contentCellBackgroundFormat;
    }

    public ICellBackgroundFormat<Integer> getYSequenceCellBgFormat() {
        return ySequenceCellBgFormat;
    }

    public boolean isShowXSequence() {
        return showXSequence;
    }

    public boolean isShowYSequence() {
        return showYSequence;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public int getMinTableWidth() {
        return minTableWidth;
    }
}
