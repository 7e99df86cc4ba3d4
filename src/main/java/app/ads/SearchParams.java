/*
 * Holds the items and the summed hours, days and income of a search, with totals starting at zero.
 */
package app.ads;

import android.net.Uri;

import com.pellavik.timecontrol.model.SearchItem;

import java.util.ArrayList;

public class SearchParams {
    public ArrayList<SearchItem> items;
    public float totalHours = 0;
    public int totalDays = 0;
    public float totalIncome = 0;
    public Uri exportUri = null;
}
