// Small replacement for SmartTable (not served): only the members this app calls.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.table.TableData;

import java.util.List;

/**
 * Draws a TableData as a grid: an optional title line, an optional letter row (X sequence), the
 * column titles, then one line per row object, with an optional row-number column (Y sequence) on
 * the left. Columns are as wide as their widest text plus padding, stretched to the minimum table
 * width when one is set. Zoom is not supported (setZoom only keeps the flag).
 */
public class SmartTable<T> extends View {
    /**
     * Grid lines always use this one fixed colour. The library takes grid lines from line styles
     * that can be set on its config.
     */
    private static final int GRID_COLOR = Color.parseColor("#dddddd");

    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final CellInfo<T> cellInfo = new CellInfo<>();
    private TableData<T> tableData;
    private boolean zoom;
    private int[] columnWidths = new int[0];
    private int ySequenceWidth;
    private int titleHeight;
    private int xSequenceHeight;
    private int columnTitleHeight;
    private int rowHeight;

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TableConfig getConfig() {
        return config;
    }

    /**
     * The flag is stored and returned but does nothing else. Pinch zoom does not work, unlike the
     * library's SmartTable.
     */
    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public boolean isZoom() {
        return zoom;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    private void computeSizes() {
        if (tableData == null) {
            columnWidths = new int[0];
            return;
        }
        List<Column> columns = tableData.getColumns();
        List<T> rows = tableData.getT();
        config.getContentStyle().fillPaint(paint);
        float contentTextSize = paint.getTextSize();
        rowHeight = (int) (contentTextSize + 2 * config.getVerticalPadding());
        columnWidths = new int[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            int width = 0;
            for (T row : rows) {
                width = Math.max(width, (int) paint.measureText(column.format(row)) + 2 * config.getHorizontalPadding());
            }
            columnWidths[i] = width;
        }
        config.getColumnTitleStyle().fillPaint(paint);
        float titleTextSize = paint.getTextSize();
        columnTitleHeight = (int) (titleTextSize + 2 * config.getColumnTitleVerticalPadding());
        for (int i = 0; i < columns.size(); i++) {
            columnWidths[i] = Math.max(columnWidths[i],
                    (int) paint.measureText(columns.get(i).getColumnName()) + 2 * config.getColumnTitleHorizontalPadding());
        }
        titleHeight = config.isShowTableTitle() ? (int) (titleTextSize * 2) : 0;
        xSequenceHeight = config.isShowXSequence() ? (int) (titleTextSize * 2) : 0;
        ySequenceWidth = config.isShowYSequence()
                ? (int) paint.measureText(String.valueOf(rows.size())) + 2 * config.getHorizontalPadding() : 0;
        int total = ySequenceWidth;
        for (int width : columnWidths) {
            total += width;
        }
        int minWidth = config.getMinTableWidth();
        if (minWidth > total && total > ySequenceWidth) {
            int extra = minWidth - total;
            int contentWidth = total - ySequenceWidth;
            int given = 0;
            for (int i = 0; i < columnWidths.length; i++) {
                int add = i == columnWidths.length - 1 ? extra - given : extra * columnWidths[i] / contentWidth;
                columnWidths[i] += add;
                given += add;
            }
        }
    }

    private int tableWidth() {
        int total = ySequenceWidth;
        for (int width : columnWidths) {
            total += width;
        }
        return total;
    }

    private int tableHeight() {
        int rows = tableData == null ? 0 : tableData.getT().size();
        return titleHeight + xSequenceHeight + columnTitleHeight + rows * rowHeight;
    }

    /**
     * The view asks for the full table size and has no scrolling or touch handling of its own. A
     * large table needs an outer scroll container, whereas the library's SmartTable scrolls and
     * flings its content inside its own bounds.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        computeSizes();
        int width = resolveSize(tableWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(tableHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        List<Column> columns = tableData.getColumns();
        List<T> rows = tableData.getT();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left + tableWidth();

        if (titleHeight > 0) {
            config.getColumnTitleStyle().fillPaint(paint);
            drawCenteredText(canvas, tableData.getTableName(), left, top, right, top + titleHeight);
            top += titleHeight;
        }
        if (xSequenceHeight > 0) {
            int x = left + ySequenceWidth;
            config.getColumnTitleStyle().fillPaint(paint);
            for (int i = 0; i < columns.size(); i++) {
                drawCenteredText(canvas, sequenceLetter(i), x, top, x + columnWidths[i], top + xSequenceHeight);
                drawCellBorder(canvas, x, top, x + columnWidths[i], top + xSequenceHeight);
                x += columnWidths[i];
            }
            top += xSequenceHeight;
        }
        int x = left + ySequenceWidth;
        for (int i = 0; i < columns.size(); i++) {
            config.getColumnTitleStyle().fillPaint(paint);
            drawCenteredText(canvas, columns.get(i).getColumnName(), x, top, x + columnWidths[i], top + columnTitleHeight);
            drawCellBorder(canvas, x, top, x + columnWidths[i], top + columnTitleHeight);
            x += columnWidths[i];
        }
        top += columnTitleHeight;

        ICellBackgroundFormat<CellInfo> contentFormat = config.getContentCellBackgroundFormat();
        ICellBackgroundFormat<Integer> yFormat = config.getYSequenceCellBgFormat();
        for (int r = 0; r < rows.size(); r++) {
            T row = rows.get(r);
            int bottom = top + rowHeight;
            if (ySequenceWidth > 0) {
                rect.set(left, top, left + ySequenceWidth, bottom);
                if (yFormat != null) {
                    yFormat.drawBackground(canvas, rect, r, paint);
                }
                config.getContentStyle().fillPaint(paint);
                if (yFormat != null && yFormat.getTextColor(r) != TableConfig.INVALID_COLOR) {
                    paint.setColor(yFormat.getTextColor(r));
                }
                drawCenteredText(canvas, String.valueOf(r + 1), left, top, left + ySequenceWidth, bottom);
                drawCellBorder(canvas, left, top, left + ySequenceWidth, bottom);
            }
            x = left + ySequenceWidth;
            for (int c = 0; c < columns.size(); c++) {
                Column column = columns.get(c);
                String value = column.format(row);
                cellInfo.set(column, row, value, c, r);
                rect.set(x, top, x + columnWidths[c], bottom);
                if (contentFormat != null) {
                    contentFormat.drawBackground(canvas, rect, cellInfo, paint);
                }
                config.getContentStyle().fillPaint(paint);
                if (contentFormat != null && contentFormat.getTextColor(cellInfo) != TableConfig.INVALID_COLOR) {
                    paint.setColor(contentFormat.getTextColor(cellInfo));
                }
                drawCenteredText(canvas, value, x, top, x + columnWidths[c], bottom);
                drawCellBorder(canvas, x, top, x + columnWidths[c], bottom);
                x += columnWidths[c];
            }
            top = bottom;
        }
    }

    private static String sequenceLetter(int index) {
        StringBuilder builder = new StringBuilder();
        int value = index;
        do {
            builder.insert(0, (char) ('A' + value % 26));
            value = value / 26 - 1;
        } while (value >= 0);
        return builder.toString();
    }

    private void drawCenteredText(Canvas canvas, String text, int left, int top, int right, int bottom) {
        if (text == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, (left + right) / 2f, baseline, paint);
    }

    private void drawCellBorder(Canvas canvas, int left, int top, int right, int bottom) {
        int color = paint.getColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(GRID_COLOR);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }
}
