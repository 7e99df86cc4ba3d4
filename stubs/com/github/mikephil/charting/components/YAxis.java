// Stand-in for MPAndroidChart (not served by a registry here), with the members TimeControl calls
// from its 3.0.x API: it keeps the data it is given and draws it plainly.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}
