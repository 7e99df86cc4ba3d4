/*
 * Holds the filter and totals that buildWorkbook prints at the top of a report. Fields are set
 * once in the constructor and only read afterwards.
 */
package app.ads;

public class ReportParams {

    private String from;
    private String to;
    /**
     * Period code: buildWorkbook drops the days column when it is 0, and periodName turns it into
     * text.
     */
    private int period;
    private float hours;
    private float income;
    private int workingDays;
    private String hourType;

    public ReportParams(String from, String to, int period, float hours, float income, int workingDays, String hourType) {
        this.from = from;
        this.to = to;
        this.period = period;
        this.hours = hours;
        this.income = income;
        this.workingDays = workingDays;
        this.hourType = hourType;
    }

    public int getWorkingDays() {
        return workingDays;
    }

    public String getFrom() {
        return from;
    }

    public int getPeriod() {
        return period;
    }

    public float getHours() {
        return hours;
    }

    public float getIncome() {
        return income;
    }

    public String getTo() {
        return to;
    }

    public String getHourType() {
        return hourType;
    }
}
