/*
 * Mutable holder for a block of Day entries with entry and exit times, hour and income totals.
 */
package com.pellavik.timecontrol.model;

import java.util.ArrayList;

public class DayBlock {

    public int blockId = 0;
    public String entryTime;
    public String exitTime;
    public float hours = 0;
    public float income = 0;
    public long turn;
    public ArrayList<Day> data = new ArrayList<>();

}
