/*
 * Defines the fixed hour-type groups, a color per group, and the fields of one hour type. The
 * static helpers find a group's index in HOUR_TYPE_GROUPS and use it to look up the matching color
 * or name resource. Two hour types are equal when their ids are equal.
 */
package com.pellavik.timecontrol.model;

import android.content.Context;

import com.pellavik.timecontrol.R;

import java.util.Arrays;
import java.util.List;

public class HourType {
    @Deprecated
    public static final Long STANDAR_HOUR_ID = -1L;

    public static final int HOUR_TYPE_GROUP_WORK = 1;
    public static final int HOUR_TYPE_GROUP_MEALSTIME = 2;
    public static final int HOUR_TYPE_GROUP_HOLYDAYS = 3;
    public static final int HOUR_TYPE_GROUP_OTHER = 100;

    /**
     * HOUR_TYPE_GROUPS and HOUR_TYPE_GROUPS_COLOR are parallel by index: HOUR_TYPE_GROUP_OTHER
     * (100) sits at index 3, so its color is R.color.hour_type_others.
     */
    public static final List<Integer> HOUR_TYPE_GROUPS = Arrays.asList(
        HOUR_TYPE_GROUP_WORK, HOUR_TYPE_GROUP_MEALSTIME, HOUR_TYPE_GROUP_HOLYDAYS, HOUR_TYPE_GROUP_OTHER
    );
    public static final List<Integer> HOUR_TYPE_GROUPS_COLOR = Arrays.asList(
            R.color.hour_type_work, R.color.hour_type_mealstime, R.color.hour_type_holydays, R.color.hour_type_others
    );


    public Long id;
    public String type;
    public Float grossPerHour; // TODO: ver si es necesario que no sea finlaPriceGross...
    public int group = HOUR_TYPE_GROUP_WORK;
    public Boolean defaultType = false;


    /**
     * A null groupId returns 0. Any other id must be in HOUR_TYPE_GROUPS, or indexOf gives -1 and
     * the color lookup throws.
     */
    public static Integer getColorForGroupId(Context context, Integer groupId) {
        int color = 0;
        if (groupId != null) {
            int position = HOUR_TYPE_GROUPS.indexOf(groupId);
            int colorId = HOUR_TYPE_GROUPS_COLOR.get(position);
            color = context.getResources().getColor(colorId);
        }
        return color;
    }

    /**
     * Uses the same index into the hour_type_group_names array, so that array must list names in
     * HOUR_TYPE_GROUPS order; there is no null check here.
     */
    public static String getNameForGroupId(Context context, Integer groupId) {
        int position = HOUR_TYPE_GROUPS.indexOf(groupId);
        return context.getResources().getStringArray(R.array.hour_type_group_names)[position];
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof HourType))
            return false;

        HourType hourType = (HourType) obj;
        // Only ids are compared, and this object's id must be non-null.
        return id.equals(hourType.id);
    }
}
