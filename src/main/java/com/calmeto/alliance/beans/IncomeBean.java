/*
 * Read-only holder for the income summary reply: eight double fields, filled by parsing and
 * exposed only through getters, with no setters and no logic.
 */
package com.calmeto.alliance.beans;

/**
 * Income summary of the share query. Amounts are numbers, so an absent one reads as 0.
 */
public class IncomeBean {

    private double currentMonth;
    private double preMonth;
    private double expandAward;
    private double friendAward;
    private double spreadAward;
    private double teacherAward;
    private double encourageAward;
    /**
     * Kept as its own field rather than computed from the award fields, so it holds whatever the
     * reply sends.
     */
    private double totalShare;

    public double getCurrentMonth() { return currentMonth; }

    public double getPreMonth() { return preMonth; }

    public double getExpandAward() { return expandAward; }

    public double getFriendAward() { return friendAward; }

    public double getSpreadAward() { return spreadAward; }

    public double getTeacherAward() { return teacherAward; }

    public double getEncourageAward() { return encourageAward; }

    public double getTotalShare() { return totalShare; }
}
