/*
 * Shows a demo table of twenty UserInfo rows, named 测试0 to 测试19 with ages 100 to 119, in a
 * SmartTable. The name and age Column instances are each passed three times to TableData,
 * alternating name and age across six column slots. Before the data is set, the config sets
 * paddings, the content font and a cell background format that returns transparent for every cell.
 * It also hides the title and both sequences, turns off zoom and keeps the table at least as wide
 * as the screen.
 */
package com.bradenia.killdebug.baselib.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.UserInfo;
import com.bradenia.killdebug.baselib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartTableActivity extends AppCompatActivity {
    SmartTable smartTable;
    Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_table);
        context=this;

        smartTable=findViewById(R.id.table);

        Column<String> nameColumn = new Column<>("姓名", "name");
        Column<Integer> ageColumn = new Column<>("年龄", "age");
        //需要添加表格数据的集合
        List<UserInfo> personList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Row i holds the name "测试"+i and the age 100+i, so i=3 gives 测试3 and 103.
            personList.add(new UserInfo("测试"+i, 100+i));
        }
        TableData<UserInfo> tableData = new TableData<>("测试", personList, nameColumn, ageColumn, nameColumn, ageColumn, nameColumn, ageColumn);

        // rowBackgroundColor returns Color.TRANSPARENT for even and odd rows alike, so every
        // content cell gets the same color.
        ICellBackgroundFormat<CellInfo> cellBackgroundFormat=new BaseCellBackgroundFormat<CellInfo>(){
            @Override
            public int getBackGroundColor(CellInfo t) {
                return rowBackgroundColor(t);
            }
            //奇偶行的背景颜色
            public int rowBackgroundColor(CellInfo cellInfo) {
                if(cellInfo.row%2==0){
                }
                return Color.TRANSPARENT;
            }
        };
        smartTable.getConfig().setColumnTitleHorizontalPadding(50);
        smartTable.getConfig().setColumnTitleVerticalPadding(50);
        smartTable.getConfig().setVerticalPadding(50);
        FontStyle fontStyle=new FontStyle();
        // These FontStyle setters are static, so the size and color change the library-wide
        // defaults rather than only fontStyle.
        FontStyle.setDefaultTextSpSize(context,14);
        FontStyle.setDefaultTextColor(ContextCompat.getColor(context,R.color.color_323232));
        smartTable.getConfig().setContentStyle(fontStyle);

        smartTable.getConfig().setContentCellBackgroundFormat(cellBackgroundFormat);
        smartTable.getConfig().setShowYSequence(false);
        smartTable.getConfig().setShowXSequence(false);
        smartTable.getConfig().setShowTableTitle(false);
        // A minimum width equal to the screen width makes a narrower table stretch across the
        // screen.
        int width=ScreenUtils.getScreenWidth(context);
        smartTable.getConfig().setMinTableWidth(width);
        smartTable.setZoom(false);

        // The row-sequence format draws no background and colors its text with color_f88a03.
        smartTable.getConfig().setYSequenceCellBgFormat(new ICellBackgroundFormat<Integer>() {
            @Override
            public void drawBackground(Canvas c, Rect rect, Integer position, Paint paint) {

            }

            @Override
            public int getTextColor(Integer position) {
                return ContextCompat.getColor(context,R.color.color_f88a03);
            }
        });
        // The data is set last, after every config change above.
        smartTable.setTableData(tableData);
    }
}
