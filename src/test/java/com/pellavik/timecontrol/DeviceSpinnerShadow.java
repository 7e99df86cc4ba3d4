package com.pellavik.timecontrol;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric reports a spinner selection to its listener even when the position does not change;
 * a device reports only changes. The home screen's filter re-selects its own position from the
 * listener, so it needs the device's behaviour. Installed for every test in
 * robolectric.properties.
 */
@Implements(AbsSpinner.class)
public class DeviceSpinnerShadow extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        boolean changed = position != spinner.getSelectedItemPosition();
        reflector(AbsSpinnerReflector.class, spinner).setSelection(position);
        if (changed && spinner.getOnItemSelectedListener() != null && spinner.getAdapter() != null) {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, spinner.getAdapter().getItemId(position));
        }
    }

    @ForType(AbsSpinner.class)
    interface AbsSpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
