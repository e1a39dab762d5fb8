/*
 * Builds a styled line-chart data set for the charting library from a list of entries and a label.
 */
package app.util;

import android.graphics.Color;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChartUtil {

    /**
     * The line and its points share one color. Points are solid with size 3 and the line width is
     * 2. Values are hidden and area fill is off, so the text size only matters if values are shown
     * later.
     */
    public static LineDataSet createLineDataSet(List<Entry> entry, String label) {

        //用y轴的集合来设置参数
        LineDataSet lineDataSet = new LineDataSet(entry, label);
        lineDataSet.setColor(Color.parseColor("#51C3F7"));//设置线色
        lineDataSet.setCircleColor(Color.parseColor("#51C3F7"));//设置点的颜色
        lineDataSet.setLineWidth(2f);//设置线宽
        lineDataSet.setCircleSize(3f);//设置点的大小
        lineDataSet.setDrawCircleHole(false);//设置曲线值的圆点是实心还是空心
        lineDataSet.setDrawValues(false);//设置数值显示
        lineDataSet.setValueTextSize(10f);//设置显示值的文字大小
        lineDataSet.setDrawFilled(false);//设置禁用区域填充

        return lineDataSet;
    }
}
