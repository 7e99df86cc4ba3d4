// Stand-in for MPAndroidChart (not served by a registry here), with the members TimeControl calls
// from its 3.0.x API: it keeps the data it is given and draws it plainly, bars on the left axis's
// scale and lines on the right axis's, over the visible x range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CombinedData data;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground;
    private float visibleRange = Float.MAX_VALUE;
    private float firstVisibleX;
    private float lastTouchX;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * This setter and the three after it do nothing in this stub, whereas MPAndroidChart turns the
     * matching scale and pinch-zoom gestures on or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * Ignored here; MPAndroidChart draws a shadow behind each bar when this is on.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public CombinedData getData() {
        return data;
    }

    public void setData(CombinedData data) {
        this.data = data;
        firstVisibleX = xAxis.getAxisMinimum();
        invalidate();
    }

    /**
     * Only maxRange is kept and minRange is ignored, whereas MPAndroidChart limits zooming to both
     * bounds.
     */
    public void setVisibleXRange(float minRange, float maxRange) {
        visibleRange = maxRange;
        invalidate();
    }

    /**
     * Redraws at once with no animation, unlike MPAndroidChart, which animates the chart over the
     * given durations.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    /**
     * The x values shown: from the first visible one, as many as the visible range holds.
     */
    private float getLowestVisibleX() {
        return Math.max(firstVisibleX, xAxis.getAxisMinimum());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !dragEnabled || data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float step = getWidth() / Math.max(1f, Math.min(visibleRange, count()));
            firstVisibleX = Math.max(xAxis.getAxisMinimum(), Math.min(firstVisibleX + (lastTouchX - event.getX()) / step,
                    xAxis.getAxisMinimum() + count() - Math.min(visibleRange, count())));
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }

    private int count() {
        return data.getLineData() != null ? data.getLineData().getEntryCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawGridBackground) {
            canvas.drawColor(0xFFF0F0F0);
        }
        if (data == null) {
            return;
        }
        float labelSpace = xAxis.getTextSize() * getResources().getDisplayMetrics().density * 4;
        float chartHeight = getHeight() - labelSpace;
        float slots = Math.max(1f, Math.min(visibleRange, Math.max(count(), 1)));
        float slot = getWidth() / slots;
        float from = getLowestVisibleX();
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        if (data.getBarData() != null) sets.addAll(data.getBarData().getDataSets());
        if (data.getLineData() != null) sets.addAll(data.getLineData().getDataSets());
        // Each set is scaled to its own largest y value, not to the range of the left or right
        // axis it depends on as in MPAndroidChart, and the description, legend and grid lines are
        // never drawn.
        for (DataSet<? extends Entry> set : sets) {
            float max = 0f;
            for (Entry e : set.getValues()) max = Math.max(max, e.getY());
            float scale = max > 0 ? chartHeight * 0.9f / max : 0f;
            paint.setColor(set.getColor());
            float previousX = -1f;
            float previousY = -1f;
            for (Entry e : set.getValues()) {
                float center = (e.getX() - from) * slot + slot / 2;
                if (center < 0 || center > getWidth()) continue;
                float top = chartHeight - e.getY() * scale;
                if (set instanceof BarDataSet) {
                    float half = slot * data.getBarData().getBarWidth() / 2;
                    canvas.drawRect(center - half, top, center + half, chartHeight, paint);
                } else {
                    paint.setStrokeWidth(((LineDataSet) set).getLineWidth() * getResources().getDisplayMetrics().density);
                    if (previousX >= 0) canvas.drawLine(previousX, previousY, center, top, paint);
                    canvas.drawCircle(center, top, ((LineDataSet) set).getCircleRadius() * getResources().getDisplayMetrics().density, paint);
                    previousX = center;
                    previousY = top;
                }
            }
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(xAxis.getTextSize() * getResources().getDisplayMetrics().density);
        if (data.getBarData() != null) {
            for (BarEntry e : data.getBarData().getDataSets().get(0).getValues()) {
                float center = (e.getX() - from) * slot + slot / 2;
                if (center < 0 || center > getWidth()) continue;
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), center, chartHeight + 4);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis), center, chartHeight + 4, paint);
                canvas.restore();
            }
        }
    }
}
