// Stand-in for MPAndroidChart (not served by a registry here), with the members TimeControl calls
// from its 3.0.x API: it keeps the data it is given and draws it plainly.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition { ABOVE_CHART_LEFT }

    private float formSize = 8f;
    private float textSize = 10f;
    private float xEntrySpace = 6f;
    private LegendPosition position = LegendPosition.ABOVE_CHART_LEFT;

    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
