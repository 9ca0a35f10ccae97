// Stand-in for MPAndroidChart (not served here): a bar made of stacked values; its y is their sum.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        yVals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float value : vals) sum += value;
        return sum;
    }

    public float[] getYVals() {
        return yVals;
    }
}
