// Stand-in for MPAndroidChart (not served here): a y axis of a bar chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
