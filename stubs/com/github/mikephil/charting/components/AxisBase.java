// Stand-in for MPAndroidChart (not served by a registry here), with the members TimeControl calls
// from its 3.0.x API: it keeps the data it is given and draws it plainly.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    private boolean drawGridLines = true;
    private float textSize = 10f;
    private Typeface typeface = Typeface.DEFAULT;
    private int textColor = Color.BLACK;
    private float granularity = 1f;
    /**
     * This default prints the raw float, so 3 shows as "3.0", while MPAndroidChart's default
     * formatter picks the number of decimals from the axis range.
     */
    private IAxisValueFormatter valueFormatter = (value, axis) -> String.valueOf(value);
    private float axisMinimum = 0f;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }
}
