/*
 * Mutable result row holding a title, notes, and day, hour and income totals.
 */
package com.pellavik.timecontrol.model;

public class SearchItem {
    public String title = "";
    public int days = 0;
    public float hours = 0;
    public String notes = "";
    public float incomes = 0;
}
