package com.calmeto.alliance.beans;

import java.util.List;

/**
 * Reply of the share detail query: count and the income records.
 */
public class IncomeResponse {

    private int count;
    private List<IncomeItem> list;

    public int getCount() { return count; }

    public List<IncomeItem> getList() { return list; }

    /**
     * One income record: share is the amount, date a yyyy-MM-dd string.
     */
    public static class IncomeItem {

        private double share;
        private String date;

        public double getShare() { return share; }

        public String getDate() { return date; }
    }
}
