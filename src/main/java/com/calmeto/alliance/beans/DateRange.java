package com.calmeto.alliance.beans;

/**
 * Query range for the list screens: dates as yyyy-MM-dd; openStatus is "TRUE", "FALSE" or null
 * for no filter.
 */
public class DateRange {

    private String startDate;
    private String endDate;
    private String openStatus;

    public String getStartDate() { return startDate; }
    public void setStartDate(String value) { this.startDate = value; }

    public String getEndDate() { return endDate; }
    public void setEndDate(String value) { this.endDate = value; }

    public String getOpenStatus() { return openStatus; }
    public void setOpenStatus(String value) { this.openStatus = value; }
}
