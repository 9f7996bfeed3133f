package com.calmeto.alliance.beans;

import java.util.List;

/**
 * count is the total across all pages; list holds only the requested page. sum is sent only by
 * the member/child list.
 */
public class MerchantListResponse {

    private int count;
    private long sum;
    private List<Merchant> list;

    public int getCount() { return count; }

    public long getSum() { return sum; }

    public List<Merchant> getList() { return list; }
}
