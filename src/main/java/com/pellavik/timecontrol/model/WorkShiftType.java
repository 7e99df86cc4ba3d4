/*
 * Serializable shift type. Equality compares only ids, and toString returns the name.
 */
package com.pellavik.timecontrol.model;

import java.io.Serializable;

public class WorkShiftType implements Serializable {

    public Long id;
    public Boolean enabled = true;
    public String name;
    public Integer order;


    @Override
    public boolean equals(Object obj) {
        // The other object's id must be non-null; enabled, name and order play no part in
        // equality.
        return (obj instanceof WorkShiftType && ((WorkShiftType) obj).id.equals(id));
    }

    @Override
    public String toString() {
        return name;
    }
}
