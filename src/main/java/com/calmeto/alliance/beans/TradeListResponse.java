package com.calmeto.alliance.beans;

import java.util.List;

/**
 * count is the number of trading merchants across all pages and sum their total as a decimal
 * string; list holds only the requested page.
 */
public class TradeListResponse {

    private int count;
    private String sum;
    private List<MerchantDeal> list;

    public int getCount() { return count; }

    public String getSum() { return sum; }

    public List<MerchantDeal> getList() { return list; }
}
